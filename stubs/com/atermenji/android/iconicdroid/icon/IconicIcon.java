// Stand-in for IconicDroid (com.atermenji.android.iconicdroid), which no package registry serves:
// the Iconic icon set, here of places and things, each a glyph of the device's own fonts.
package com.atermenji.android.iconicdroid.icon;

public enum IconicIcon implements Icon {
    HOME("\u2302"), LOCATION("\u25CE"), LOCATION_INV("\u25C9"), FLAG("\u2691"), PHONE("\u260E"),
    MAIL("\u2709"), PLANE("\u2708"), CASTLE("\u265C"), CROWN("\u265A"), TOOLS("\u2692");

    private final String glyph;

    IconicIcon(String glyph) {
        this.glyph = glyph;
    }

    @Override
    public String getGlyph() {
        return glyph;
    }
}
