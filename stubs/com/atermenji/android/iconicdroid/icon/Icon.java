// Stand-in for IconicDroid (com.atermenji.android.iconicdroid), which no package registry serves:
// an icon of an icon set, drawn by IconicFontDrawable as one glyph of the device's own fonts.
package com.atermenji.android.iconicdroid.icon;

public interface Icon {
    /** The glyph that draws this icon. */
    String getGlyph();
}
