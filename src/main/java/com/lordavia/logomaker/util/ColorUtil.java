package com.lordavia.logomaker.util;

import java.util.Random;

/**
 * Colours for the icons of the icon grid.
 */
public class ColorUtil {
    private static final int[] COLORS = new int[]{
            0xffe53935, 0xffd81b60, 0xff8e24aa, 0xff5e35b1, 0xff3949ab, 0xff1e88e5, 0xff039be5,
            0xff00acc1, 0xff00897b, 0xff43a047, 0xff7cb342, 0xffc0ca33, 0xfffdd835, 0xffffb300,
            0xfffb8c00, 0xfff4511e, 0xff6d4c41, 0xff546e7a};
    private static final Random RANDOM = new Random();

    /**
     * A colour picked at random from a fixed palette of strong colours.
     */
    public static int getColor() {
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }
}
