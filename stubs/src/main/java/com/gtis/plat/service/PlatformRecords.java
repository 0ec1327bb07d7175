// Stand-in for the workflow platform's records, from platform.properties.
package com.gtis.plat.service;

import com.gtis.plat.vo.PfActivityVo;
import com.gtis.plat.vo.PfPartitionInfoVo;
import com.gtis.plat.vo.PfTaskVo;
import com.gtis.plat.vo.PfWorkFlowInstanceVo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class PlatformRecords implements SysAuthorService, SysWorkFlowInstanceService, SysTaskService, SysRequiredFieldsService {
    private final Properties records = new Properties();

    public PlatformRecords() throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/platform.properties")) {
            records.load(in);
        }
    }

    public PfWorkFlowInstanceVo getWorkflowInstanceByProId(String proId) {
        String id = records.getProperty("instance." + proId);
        return id == null ? null : new PfWorkFlowInstanceVo(id);
    }

    public PfTaskVo getTask(String taskId) {
        String id = records.getProperty("task." + taskId);
        return id == null ? null : new PfTaskVo(id);
    }

    public PfActivityVo getActivity(String activityId) {
        String id = records.getProperty("activity." + activityId);
        return id == null ? null : new PfActivityVo(id);
    }

    public List<PfPartitionInfoVo> getTaskFormAuthorList(String taskId, String type, String rid) {
        List<PfPartitionInfoVo> result = new ArrayList<PfPartitionInfoVo>();
        for (String entry : list("author." + taskId + "." + type + "." + rid)) {
            String[] part = entry.split(":");
            result.add(new PfPartitionInfoVo(part[0], Integer.parseInt(part[1])));
        }
        return result;
    }

    public List<String> getResourceRequiredFieldsByResourceName(String workflowDefinitionId, String activityDefinitionId, String resourceName) {
        return list("required." + workflowDefinitionId + "." + activityDefinitionId + "." + resourceName);
    }

    private List<String> list(String key) {
        String value = records.getProperty(key, "");
        return value.isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }
}
