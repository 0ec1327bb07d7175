// Stand-in for the report server's report: a Report element of the template.
package com.fr.report.elementcase;

import com.fr.report.cell.TemplateCellElement;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TemplateElementCase {
    private final Element report;

    public TemplateElementCase(Element report) {
        this.report = report;
    }

    public Iterator cellIterator() {
        List<TemplateCellElement> cells = new ArrayList<TemplateCellElement>();
        for (Object cell : report.selectNodes("CellElementList/C")) {
            cells.add(new TemplateCellElement((Element) cell));
        }
        return cells.iterator();
    }
}
