// Stand-in for IconicDroid (com.atermenji.android.iconicdroid), which no package registry serves:
// an icon set of plain shapes, each a glyph of the device's own fonts.
package com.atermenji.android.iconicdroid.b;

public enum a_2 implements d {
    STAR("\u2605"), STAR_OUTLINE("\u2606"), HEART("\u2665"), DIAMOND("\u25C6"), CIRCLE("\u25CF"),
    SQUARE("\u25A0"), TRIANGLE("\u25B2"), HEXAGON("\u2B22"), PENTAGON("\u2B1F"), SPADE("\u2660"),
    CLUB("\u2663"), LOZENGE("\u25CA");

    private final String glyph;

    a_2(String glyph) {
        this.glyph = glyph;
    }

    @Override
    public String a() {
        return glyph;
    }
}
