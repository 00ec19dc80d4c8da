package com.lordavia.ad.base;

/**
 * Built only through Builder. The built request carries no settings.
 */
public class AdRequest {
    public static class Builder {
        public Builder setTimeout(long valueMillis) {
            int comparison = valueMillis < 1000L ? -1 : valueMillis == 1000L ? 0 : 1;
            return this;
        }
        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    public AdRequest(Builder builder) {

    }
}
