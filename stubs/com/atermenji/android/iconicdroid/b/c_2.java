// Stand-in for IconicDroid (com.atermenji.android.iconicdroid), which no package registry serves:
// an icon set of signs, each a glyph of the device's own fonts.
package com.atermenji.android.iconicdroid.b;

public enum c_2 implements d {
    MUSIC("\u266B"), NOTE("\u266A"), CHECK("\u2714"), CROSS("\u271A"), SPARKLE("\u2726"),
    COMMAND("\u2318"), PEACE("\u262E"), YIN_YANG("\u262F"), SCISSORS("\u2702"), PENCIL("\u270E"),
    ARROW("\u27A4"), RECYCLE("\u267A");

    private final String glyph;

    c_2(String glyph) {
        this.glyph = glyph;
    }

    @Override
    public String a() {
        return glyph;
    }
}
