/*
 * Holds one resolved location: coordinates, country code and name, province, city and street, plus
 * the wall-clock time in milliseconds when it was built. LocationService fills it from the first
 * geocoder address, saves it through LocationRepo, and treats a non-null instance as a finished
 * lookup. Country name, province and street have setters but no getters, so they are read back
 * only through toString.
 */
package com.lorbevia.mangostar.service.lbs;

public class LocationInfo {
    private double latitude;//纬度
    private double longitude;//经度
    private String countryCode;//国家码
    private String countryName;//国家名文
    private String province;//所在省份
    private String city;//所在城市
    private String street;//所在街道
    private long timestamp;//取得位置的时间戳

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    public String toString() {
        // The timestamp is left out. %f prints six decimals, so latitude 31.2 appears as
        // 31.200000.
        return String.format("LocationInfo{latitude:%f, longitude:%f, countryCode:%s, countryName:%s, province:%s, city:%s, street:%s}", latitude, longitude, countryCode, countryName, province, city, street);
    }
}
