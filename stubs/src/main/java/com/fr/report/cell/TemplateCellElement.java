// Stand-in for the report server's cell: a C element, its background kept as an attribute.
package com.fr.report.cell;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import org.dom4j.Element;

import java.awt.Color;

public class TemplateCellElement {
    private final Element cell;

    public TemplateCellElement(Element cell) {
        this.cell = cell;
    }

    public Widget getWidget() {
        Element widget = cell.element("Widget");
        return widget == null ? null : new Widget(widget);
    }

    public Style getStyle() {
        String color = cell.attributeValue("background");
        return new Style(color == null ? null : ColorBackground.getInstance(Color.decode(color)));
    }

    public void setStyle(Style style) {
        ColorBackground background = style.getBackground();
        cell.addAttribute("background", background == null ? null
                : String.format("#%06x", background.getColor().getRGB() & 0xffffff));
    }

    public static class Widget {
        private final Element widget;

        Widget(Element widget) {
            this.widget = widget;
        }

        public String getWidgetName() {
            return widget.valueOf("WidgetName/@name");
        }
    }
}
