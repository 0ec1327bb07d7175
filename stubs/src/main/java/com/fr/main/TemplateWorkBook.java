// Stand-in for the report server's template workbook.
package com.fr.main;

import com.fr.report.elementcase.TemplateElementCase;

public interface TemplateWorkBook {
    TemplateElementCase getTemplateReport(int index);
}
