// Stand-in for the report server's request: its parameters.
package com.fr.web.request;

import java.util.Map;

public class ReportletRequest {
    private final Map<String, String> parameters;

    public ReportletRequest(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }
}
