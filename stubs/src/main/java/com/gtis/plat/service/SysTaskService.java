// Stand-in for the workflow platform's task service.
package com.gtis.plat.service;

import com.gtis.plat.vo.PfActivityVo;
import com.gtis.plat.vo.PfTaskVo;

public interface SysTaskService {
    PfTaskVo getTask(String taskId);

    PfActivityVo getActivity(String activityId);
}
