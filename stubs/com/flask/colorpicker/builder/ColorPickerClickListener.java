// Stand-in for the colour picker library (com.flask.colorpicker), which no package registry
// serves: the OK button's listener, told the picked colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
