/*
 * Spring scheduled job that asks the project service for the temporary document libraries,
 * collects their ids and passes them all to the service's delete in a single call. The call is
 * made only when at least one id was found.
 */
package com.garnedor.idp.icpac.schedule;

import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.icpac.service.DuplicateCheckProjectService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 删除临时文档库定时任务
 */
@Component
public class ProjectDeleteSchedule {

    @Resource
    private DuplicateCheckProjectService projectService;

    /**
     * 每周二，周四0点0分执行，删除临时文档库及对应文档库内的文档
     */
    @Scheduled(cron = "0 0 0 ? * 2,4")
    public void deleteTmpDocument() {
        List<DuplicateCheckProjectDto> projectDtoList = projectService.getTmpDocumentLib();
        // The DTO stream can be mapped with the DuplicateCheckProject getter because each DTO is a
        // DuplicateCheckProject.
        List<String> ids = projectDtoList.stream().map(DuplicateCheckProject::getId).collect(Collectors.toList());
        // Skips the call when there are no ids, so delete is never handed an empty list.
        if (CollectionUtils.isNotEmpty(ids)) {
            projectService.delete(ids);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String abstract_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String transient_(String s) {
        return s;
    }
}
