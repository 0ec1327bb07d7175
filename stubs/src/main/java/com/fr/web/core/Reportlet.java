// Stand-in for the report server's reportlet.
package com.fr.web.core;

import com.fr.main.TemplateWorkBook;
import com.fr.web.WebletException;
import com.fr.web.request.ReportletRequest;

import java.util.Map;

public abstract class Reportlet {
    public abstract TemplateWorkBook createReport(ReportletRequest request) throws WebletException;

    public abstract void setParameterMap(Map parameterMap);

    public abstract void setTplPath(String tplPath);
}
