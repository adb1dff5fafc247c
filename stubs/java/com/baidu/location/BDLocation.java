/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one location result. The result
 * codes are the SDK's: 61 GPS fix, 161 network fix, 62 no location possible (no provider
 * enabled), 63 network error, 66/67 offline fix / offline failure, 167 server error.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_MID = 2;
    public static final int GPS_ACCURACY_BAD = 3;

    public static final int OPERATORS_TYPE_UNKONW = 0;
    public static final int OPERATORS_TYPE_MOBILE = 1;
    public static final int OPERATORS_TYPE_UNICOM = 2;
    public static final int OPERATORS_TYPE_TELECOMU = 3;

    public static final int USER_INDOOR_UNKNOW = -1;

    int locType = TypeNone;
    String time = "";
    double latitude;
    double longitude;
    float radius;
    float speed;
    float direction;
    double altitude;
    boolean hasAltitude;
    int satelliteNumber;
    int operators = OPERATORS_TYPE_UNKONW;
    String countryCode;
    String country;
    String province;
    String cityCode;
    String city;
    String district;
    String street;
    String streetNumber;
    String addrStr;
    String adCode;
    String locationDescribe;
    final List<Poi> poiList = new ArrayList<>();

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "GPS location successful";
            case TypeNetWorkLocation:
                return "NetWork location successful";
            case TypeOffLineLocation:
                return "Offline location successful";
            case TypeCriteriaException:
                return "No location result, please check the location permission and location switch";
            case TypeNetWorkException:
                return "Network exception, please check the network";
            default:
                return "Location failed";
        }
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public int getGpsAccuracyStatus() {
        if (locType != TypeGpsLocation) {
            return 0;
        }
        return radius <= 20 ? GPS_ACCURACY_GOOD : radius <= 100 ? GPS_ACCURACY_MID : GPS_ACCURACY_BAD;
    }

    public int getOperators() {
        return operators;
    }

    /**
     * Always USER_INDOOR_UNKNOW in this stub, whereas the Baidu SDK can also report the user as
     * indoors or outdoors.
     */
    public int getUserIndoorState() {
        return USER_INDOOR_UNKNOW;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
