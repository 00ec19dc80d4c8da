// Stand-in for IconicDroid (com.atermenji.android.iconicdroid), which no package registry serves:
// an icon of an icon set, drawn by a_2 as one glyph of the device's own fonts.
package com.atermenji.android.iconicdroid.b;

public interface d {
    /** The glyph that draws this icon. */
    String a();
}
