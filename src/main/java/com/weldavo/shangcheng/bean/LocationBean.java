/*
 * Carries an address split into province, city and district, plus longitude and latitude, all as
 * strings. Gson reads the private fields directly, so the field names, plural spellings included,
 * are the JSON keys the page sees.
 */
package com.weldavo.shangcheng.bean;

/**
 * 定位结果，经 gson 转为 JSON 返回网页
 */
public class LocationBean {
    private String detailAddress;
    private String provinces;
    private String citys;
    private String districts;
    private String longitudes;
    private String latitudes;

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }

    public void setDistricts(String districts) {
        this.districts = districts;
    }

    public void setLongitudes(String longitudes) {
        this.longitudes = longitudes;
    }

    public void setLatitudes(String latitudes) {
        this.latitudes = latitudes;
    }
}
