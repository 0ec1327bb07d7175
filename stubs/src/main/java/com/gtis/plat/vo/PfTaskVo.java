// Stand-in for the workflow platform's record of a task.
package com.gtis.plat.vo;

public class PfTaskVo {
    private final String activityId;

    public PfTaskVo(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }
}
