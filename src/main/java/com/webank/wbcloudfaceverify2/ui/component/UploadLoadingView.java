/*
 * Draws upload progress as an arc that starts at the top and sweeps clockwise through 360 degrees
 * times progress. A value animator moves progress. Each new animation cancels the running one and
 * starts from the current progress, so animateCount and animateRemaining can follow each other
 * without a jump. For example, progress at 0.6 reaches 1 over the time given to animateRemaining.
 */
package com.webank.wbcloudfaceverify2.ui.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.webank.wbcloudfaceverify2.R;

/**
 * 上传进度环
 */
public class UploadLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public UploadLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(getResources().getColor(R.color.wbcf_blue));
    }

    /**
     * 在 ms 毫秒内把进度走到 fraction（0 到 1）
     */
    public void animateCount(long ms, float fraction) {
        animateTo(ms, fraction, null);
    }

    /**
     * 在 ms 毫秒内走完剩余进度，走满后调用 listener
     */
    public void animateRemaining(long ms, OnFinishListener listener) {
        animateTo(ms, 1f, listener);
    }

    private void animateTo(long ms, float fraction, final OnFinishListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from progress rather than zero continues from wherever the cancelled animation
        // stopped.
        animator = ValueAnimator.ofFloat(progress, fraction);
        animator.setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                // Android also calls onAnimationEnd after onAnimationCancel. This flag stops a
                // superseded animation from reporting finish; a later animateRemaining call brings
                // its own listener.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        listener.onFinish();
                    }
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by the full stroke width keeps
        // the ring inside the view bounds.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is twelve o'clock; a progress of 0.25 sweeps 90 degrees, ending at three
        // o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
