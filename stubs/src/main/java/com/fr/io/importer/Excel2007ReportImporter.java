// Stand-in for the report server's .xlsx importer: POI reads both kinds alike.
package com.fr.io.importer;

public class Excel2007ReportImporter extends ExcelReportImporter {
}
