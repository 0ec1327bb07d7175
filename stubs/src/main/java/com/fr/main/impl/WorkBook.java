// Stand-in for the report server's workbook: the template's XML.
package com.fr.main.impl;

import com.fr.main.TemplateWorkBook;
import com.fr.report.elementcase.TemplateElementCase;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WorkBook implements TemplateWorkBook {
    private Document document;

    public WorkBook() {
    }

    public WorkBook(Document document) {
        this.document = document;
    }

    public void readStream(InputStream in) throws Exception {
        document = new SAXReader().read(in);
    }

    public void export(OutputStream out) throws IOException {
        XMLWriter writer = new XMLWriter(out);
        writer.write(document);
        writer.flush();
    }

    public TemplateElementCase getTemplateReport(int index) {
        return new TemplateElementCase((Element) document.getRootElement().elements("Report").get(index));
    }
}
