// Stand-in for the Baidu Location SDK (not served by any registry): how LocationClient should
// locate. Only the address flag changes what the stand-in reports; GPS, coordinate type, scan
// period, description and direction are accepted as given.
package com.baidu.location;

public final class LocationClientOption {

    private boolean needAddress;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
