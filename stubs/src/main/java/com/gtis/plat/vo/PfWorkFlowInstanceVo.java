// Stand-in for the workflow platform's record of a workflow instance.
package com.gtis.plat.vo;

public class PfWorkFlowInstanceVo {
    private final String workflowDefinitionId;

    public PfWorkFlowInstanceVo(String workflowDefinitionId) {
        this.workflowDefinitionId = workflowDefinitionId;
    }

    public String getWorkflowDefinitionId() {
        return workflowDefinitionId;
    }
}
