/*
 * Plain holder for the platform, scene and format strings that BaseAd creates lazily and reads
 * through its getters; acceptScene ignores its argument and leaves scene unchanged.
 */
package com.lordavia.ad.model;

public class AdConfig {
    private String platform;
    private String scene;
    private String format;
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getScene() {
        return scene;
    }

    public void acceptScene(String scene){
        // 不做任何处理
    }


    public String getFormat() {
        return format;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setFormat(String format) {
        this.format = format;
    }

}
