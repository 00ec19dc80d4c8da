// Stand-in for IconicDroid (com.atermenji.android.iconicdroid), which no package registry serves:
// the Font Awesome icon set, here of signs, each a glyph of the device's own fonts.
package com.atermenji.android.iconicdroid.icon;

public enum FontAwesomeIcon implements Icon {
    MUSIC("\u266B"), NOTE("\u266A"), CHECK("\u2714"), CROSS("\u271A"), SPARKLE("\u2726"),
    COMMAND("\u2318"), PEACE("\u262E"), YIN_YANG("\u262F"), SCISSORS("\u2702"), PENCIL("\u270E"),
    ARROW("\u27A4"), RECYCLE("\u267A");

    private final String glyph;

    FontAwesomeIcon(String glyph) {
        this.glyph = glyph;
    }

    @Override
    public String getGlyph() {
        return glyph;
    }
}
