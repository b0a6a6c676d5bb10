// Stand-in for QuadFlask's colour picker (not served here).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
