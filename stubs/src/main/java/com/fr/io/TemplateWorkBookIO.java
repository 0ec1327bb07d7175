// Stand-in for the report server's template reader.
package com.fr.io;

import com.fr.base.Env;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class TemplateWorkBookIO {
    public static TemplateWorkBook readTemplateWorkBook(Env env, String path) throws Exception {
        try (InputStream in = env.readBean(path, "reportlets")) {
            if (in == null) {
                throw new FileNotFoundException(path);
            }
            WorkBook workBook = new WorkBook();
            workBook.readStream(in);
            return workBook;
        }
    }
}
