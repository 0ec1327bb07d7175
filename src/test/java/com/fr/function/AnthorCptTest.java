/*
 * Tests AnthorCpt.createReport end to end against a fresh temporary WEB-INF folder per test,
 * comparing the exported template XML that comes back. Before each test the demo form is copied
 * under reportlets and FRContext is pointed at the folder. request() turns space-separated
 * key=value pairs into a ReportletRequest, and cell() reads one widget's cell back. The tests
 * cover plain templates, paths leaving reportlets, task permissions with their cache file,
 * required-field colouring and reading cached Excel sheets.
 */
package com.fr.function;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.web.request.ReportletRequest;
import com.gtis.config.AppConfig;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.io.SAXReader;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class AnthorCptTest {
    /**
     * Parameters of a workflow task request; tests derive variants by appending ywType or swapping
     * R1 for R2.
     */
    private static final String TASK = "cpturl=demo/form proid=P100 taskid=T200 rid=R1";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File template;
    private File cache;

    @Before
    public void copyExample() throws Exception {
        template = new File(folder.getRoot(), "reportlets/demo/form.cpt");
        // The expected cache name ends with the rid and the template path, its slash turned to an
        // underscore.
        cache = new File(folder.getRoot(), "cache/wfRegister_actReview_R1_demo_form.cpt");
        template.getParentFile().mkdirs();
        // The source path is relative to the working directory, so tests must run from the project
        // root.
        Files.copy(new File("stubs/WEB-INF/reportlets/demo/form.cpt").toPath(), template.toPath());
        // FRContext holds the Env statically, so it is reset before every test to this test's
        // folder.
        FRContext.setCurrentEnv(new Env(folder.getRoot().getPath()));
    }

    private Document request(String parameters) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : parameters.split(" ")) {
            // Split at each '=', so "cpturl=demo/form" maps cpturl to demo/form, and a pair
            // without '=' throws.
            map.put(pair.split("=")[0], pair.split("=")[1]);
        }
        return xml(new AnthorCpt().createReport(new ReportletRequest(map)));
    }

    private static Document xml(TemplateWorkBook workbook) throws Exception {
        // A null report passes through as null so tests can assert it.
        if (workbook == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((WorkBook) workbook).export(out);
        return DocumentHelper.parseText(out.toString("UTF-8"));
    }

    private static String cell(Document doc, String field, String path) {
        // valueOf gives an empty string when no cell or attribute matches, which the R2 check
        // relies on.
        return doc.valueOf("//C[Widget/WidgetName/@name='" + field + "']/" + path);
    }

    @Test
    public void plainTemplateComesBackAsWritten() throws Exception {
        assertEquals(new SAXReader().read(template).asXML(), request("cpturl=demo/form").asXML());
    }

    @Test
    public void pathOutsideReportletsGivesNoReport() throws Exception {
        assertNull(request("cpturl=../demo/form"));
    }

    @Test
    public void taskPermissionsAreAppliedAndCached() throws Exception {
        Document doc = request(TASK);
        assertEquals("true", cell(doc, "owner", "Widget/WidgetAttr/@disabled"));
        assertEquals("true", cell(doc, "area", "Widget/WidgetAttr/@invisible"));
        assertEquals("Submit Export", doc.valueOf("normalize-space(//ToolBar)"));
        assertTrue(cache.isFile());
        // The same task with rid R2 must leave the owner widget enabled.
        assertEquals("", cell(request(TASK.replace("R1", "R2")), "owner", "Widget/WidgetAttr/@disabled"));

        template.delete();
        // With the template deleted, the R1 report can only come from the cache written above.
        assertEquals("true", cell(request(TASK), "owner", "Widget/WidgetAttr/@disabled"));
    }

    @Test
    public void businessTypePaintsRequiredFields() throws Exception {
        Document doc = request(TASK + " ywType=register");
        String color = AppConfig.getProperty("RequiredField.bgcolor");
        // setStyle writes colours as lowercase "#rrggbb", so a setting of "#FFCC00" would come
        // back as "#ffcc00" and fail this match.
        assertEquals(2, doc.selectNodes("//C[@background='" + color + "'][.//@name='address' or .//@name='phone']").size());
        // No cell other than the two required ones may carry a background.
        assertEquals(2, doc.selectNodes("//C[@background]").size());
        assertEquals(color, cell(new SAXReader().read(cache), "phone", "@background"));
    }

    @Test
    public void unknownTaskGetsThePlainTemplate() throws Exception {
        assertEquals(new SAXReader().read(template).asXML(), request("cpturl=demo/form proid=P100 taskid=T999 rid=R1").asXML());
        // An unknown task must not even create the cache folder.
        assertFalse(cache.getParentFile().exists());
    }

    @Test
    public void readCacheTemplateWorkBookReadsExcelAndNamesWhatIsMissing() throws Exception {
        Env env = FRContext.getCurrentEnv();
        assertTrue(assertThrows(Exception.class, () -> AnthorCpt.readCacheTemplateWorkBook(env, "missing.cpt"))
                .getMessage().contains("missing.cpt"));
        HSSFWorkbook excel = new HSSFWorkbook();
        excel.createSheet().createRow(1).createCell(2).setCellValue("owner");
        cache.getParentFile().mkdirs();
        // Only the file name is passed below, so it is expected to be found in the cache folder.
        try (FileOutputStream out = new FileOutputStream(new File(cache.getParentFile(), "sheet.xls"))) {
            excel.write(out);
        }
        // Row 1, column 2 (zero-based) become the attributes r='1' and c='2'.
        assertEquals("owner", xml(AnthorCpt.readCacheTemplateWorkBook(env, "sheet.xls")).valueOf("//C[@c='2'][@r='1']/O"));
    }
}
