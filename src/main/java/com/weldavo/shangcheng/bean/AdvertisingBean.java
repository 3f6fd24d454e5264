/*
 * Holds a host string and a list of Url entries, each with one activity image URL string; setters
 * store values as given and getters return them unchanged.
 */
package com.weldavo.shangcheng.bean;

import java.util.ArrayList;

public class AdvertisingBean {

    private String host;
    private ArrayList<Url> url;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public ArrayList<Url> getUrl() {
        return url;
    }

    public void setUrl(ArrayList<Url> url) {
        this.url = url;
    }

    /**
     * Inner, non-static class, so each Url instance needs an enclosing AdvertisingBean instance to
     * be created.
     */
    public class Url {

        private String activity_img_url;

        public String getActivity_img_url() {
            return activity_img_url;
        }

        public void setActivity_img_url(String activity_img_url) {
            this.activity_img_url = activity_img_url;
        }
    }
}
