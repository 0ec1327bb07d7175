// Stand-in for the workflow platform's record of an activity.
package com.gtis.plat.vo;

public class PfActivityVo {
    private final String activityDefinitionId;

    public PfActivityVo(String activityDefinitionId) {
        this.activityDefinitionId = activityDefinitionId;
    }

    public String getActivityDefinitionId() {
        return activityDefinitionId;
    }
}
