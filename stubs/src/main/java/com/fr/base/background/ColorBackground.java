// Stand-in for the report server's plain colour background.
package com.fr.base.background;

import java.awt.Color;

public class ColorBackground {
    private final Color color;

    private ColorBackground(Color color) {
        this.color = color;
    }

    public static ColorBackground getInstance(Color color) {
        return new ColorBackground(color);
    }

    public Color getColor() {
        return color;
    }
}
