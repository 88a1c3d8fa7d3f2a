// Stand-in for Baidu location's BDLocation: one location result.
package com.baidu.location;

public class BDLocation {

    /** Result type of a successful GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** Result type when no location could be found. */
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude) {
        this.locType = TypeGpsLocation;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
