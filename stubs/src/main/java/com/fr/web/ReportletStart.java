// The start, in the report server's place: one request in, the report out.
package com.fr.web;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.function.AnthorCpt;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.web.request.ReportletRequest;

import java.util.HashMap;
import java.util.Map;

public class ReportletStart {
    public static void main(String[] args) throws Exception {
        FRContext.setCurrentEnv(new Env(args[0]));
        Map<String, String> parameters = new HashMap<String, String>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            parameters.put(pair[0], pair[1]);
        }
        TemplateWorkBook workbook = new AnthorCpt().createReport(new ReportletRequest(parameters));
        if (workbook == null) {
            System.out.println("No report.");
        } else {
            ((WorkBook) workbook).export(System.out);
            System.out.println();
        }
    }
}
