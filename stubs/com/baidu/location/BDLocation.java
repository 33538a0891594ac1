// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one location result as
// LocationClient reports it (coordinates in the option's coordinate type, the result type, and the
// address when the option asked for it).
package com.baidu.location;

public class BDLocation {

    /** Result type of a fix taken from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** Result type of a fix taken from the network provider. */
    public static final int TypeNetWorkLocation = 161;
    /** Result type when no provider had a fix (no coordinates). */
    static final int TYPE_NO_FIX = 62;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private int locType = TYPE_NO_FIX;
    private String addrStr;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
