/*
 * Minimal request object built through a nested Builder whose setter returns the builder for
 * chaining.
 */
package com.lordavia.ad.base;

public class AdRequest {
    public static class Builder {
        public Builder setTimeout(long valueMillis) {
            return this;
        }
        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    public AdRequest(Builder builder) {

    }
}
