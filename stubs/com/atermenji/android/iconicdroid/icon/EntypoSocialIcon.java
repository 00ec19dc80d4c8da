// Stand-in for IconicDroid (com.atermenji.android.iconicdroid), which no package registry serves:
// the Entypo Social icon set, here of nature signs, each a glyph of the device's own fonts.
package com.atermenji.android.iconicdroid.icon;

public enum EntypoSocialIcon implements Icon {
    FLOWER("\u273F"), FLORETTE("\u2740"), SUN("\u263C"), CLOUD("\u2601"), SNOWFLAKE("\u2746"),
    MOON("\u263E"), UMBRELLA("\u2602"), LEAF("\u2766"), CLOVER("\u2618"), STAR_FLOWER("\u273E");

    private final String glyph;

    EntypoSocialIcon(String glyph) {
        this.glyph = glyph;
    }

    @Override
    public String getGlyph() {
        return glyph;
    }
}
