/*
 * Stand-in for the map SDK's location options (see AMapLocationClient): a device's last fix is
 * answered once, so only the address option changes what is answered.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode mode = AMapLocationMode.Battery_Saving;
    private boolean needAddress = true;

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public void setOnceLocation(boolean once) {
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setWifiActiveScan(boolean scan) {
    }

    public void setHttpTimeOut(long ms) {
    }

    public enum AMapLocationMode {
        Battery_Saving
    }
}
