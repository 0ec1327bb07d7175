// Stand-in for the workflow platform's workflow instance service.
package com.gtis.plat.service;

import com.gtis.plat.vo.PfWorkFlowInstanceVo;

public interface SysWorkFlowInstanceService {
    PfWorkFlowInstanceVo getWorkflowInstanceByProId(String proId);
}
