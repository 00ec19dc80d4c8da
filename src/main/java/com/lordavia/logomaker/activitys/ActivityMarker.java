/*
 * Empty marker interface with no methods or constants.
 */
package com.lordavia.logomaker.activitys;

public interface ActivityMarker {
}
