/*
 * Gson target for the version check: a success flag, the latest version with its download url and
 * description, and whether an update applies.
 */
package com.renrenex.florist.bean;

/**
 * 版本更新信息
 */
public class NewVersionBean {
    private boolean success;
    private String version;
    private String url;
    private String description;
    /**
     * Filled from the key isUpdata by field name; the getter is isIsUpdata.
     */
    private boolean isUpdata;

    public boolean isSuccess() {
        return success;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public boolean isIsUpdata() {
        return isUpdata;
    }
}
