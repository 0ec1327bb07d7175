// Stand-in for the report server's Excel importer: the first sheet's values as cells.
package com.fr.io.importer;

import com.fr.main.impl.WorkBook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.io.IOException;
import java.io.InputStream;

public class ExcelReportImporter {
    public WorkBook generateWorkBookByStream(InputStream in) throws IOException {
        Document document = DocumentHelper.createDocument();
        Element cells = document.addElement("WorkBook").addElement("Report").addElement("CellElementList");
        DataFormatter formatter = new DataFormatter();
        try (Workbook excel = WorkbookFactory.create(in)) {
            for (Row row : excel.getSheetAt(0)) {
                for (Cell cell : row) {
                    cells.addElement("C").addAttribute("c", String.valueOf(cell.getColumnIndex()))
                            .addAttribute("r", String.valueOf(row.getRowNum()))
                            .addElement("O").setText(formatter.formatCellValue(cell));
                }
            }
        }
        return new WorkBook(document);
    }
}
