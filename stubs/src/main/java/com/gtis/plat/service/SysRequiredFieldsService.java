// Stand-in for the workflow platform's required fields service of a business type.
package com.gtis.plat.service;

import java.util.List;

public interface SysRequiredFieldsService {
    List<String> getResourceRequiredFieldsByResourceName(String workflowDefinitionId, String activityDefinitionId, String resourceName);
}
