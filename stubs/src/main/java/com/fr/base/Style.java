// Stand-in for the report server's cell style: its background alone.
package com.fr.base;

import com.fr.base.background.ColorBackground;

public class Style {
    private final ColorBackground background;

    public Style(ColorBackground background) {
        this.background = background;
    }

    public ColorBackground getBackground() {
        return background;
    }

    public Style deriveBackground(ColorBackground background) {
        return new Style(background);
    }
}
