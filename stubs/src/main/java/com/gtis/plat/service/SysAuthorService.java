// Stand-in for the workflow platform's form permission service.
package com.gtis.plat.service;

import com.gtis.plat.vo.PfPartitionInfoVo;

import java.util.List;

public interface SysAuthorService {
    List<PfPartitionInfoVo> getTaskFormAuthorList(String taskId, String type, String rid);
}
