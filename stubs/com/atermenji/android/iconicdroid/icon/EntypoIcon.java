// Stand-in for IconicDroid (com.atermenji.android.iconicdroid), which no package registry serves:
// the Entypo icon set, here of plain shapes, each a glyph of the device's own fonts.
package com.atermenji.android.iconicdroid.icon;

public enum EntypoIcon implements Icon {
    STAR("\u2605"), STAR_OUTLINE("\u2606"), HEART("\u2665"), DIAMOND("\u25C6"), CIRCLE("\u25CF"),
    SQUARE("\u25A0"), TRIANGLE("\u25B2"), HEXAGON("\u2B22"), PENTAGON("\u2B1F"), SPADE("\u2660"),
    CLUB("\u2663"), LOZENGE("\u25CA");

    private final String glyph;

    EntypoIcon(String glyph) {
        this.glyph = glyph;
    }

    @Override
    public String getGlyph() {
        return glyph;
    }
}
