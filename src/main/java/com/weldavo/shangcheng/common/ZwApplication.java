/*
 * Stores itself in a static field when Android creates it, so getInstance returns null only before
 * Application.onCreate has run.
 */
package com.weldavo.shangcheng.common;

import android.app.Application;

/**
 * 应用入口，插件和工具类从这里取 Context
 */
public class ZwApplication extends Application {
    private static ZwApplication instance;

    public static ZwApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
