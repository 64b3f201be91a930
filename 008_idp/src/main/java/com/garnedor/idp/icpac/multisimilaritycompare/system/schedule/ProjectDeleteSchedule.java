/*
 * A Spring scheduled job fetches the projects that getTmpDocumentLib returns, collects their ids
 * and passes them all to the project service's delete in one call.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.schedule;

import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckProject;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckProjectService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 定时任务删除临时文档库项目
 */
@Component
public class ProjectDeleteSchedule {
    @Resource
    private DuplicateCheckProjectService projectService;

    /**
     * In Spring's six-field cron this fires at second 0 and minute 0 of every hour on day-of-week
     * 2 and 4, which is Tuesday and Thursday since 0 and 7 are Sunday, so it runs 24 times on each
     * of those days.
     */
    @Scheduled(cron = "0 0 * ? * 2,4")
    public void deleteTmpDocument() {
        List<DuplicateCheckProjectDto> projectDtoList = projectService.getTmpDocumentLib();
        List<String> ids = projectDtoList.stream().map(DuplicateCheckProject::getId).collect(Collectors.toList());
        // Skipping the call on an empty list keeps delete from being run with no ids.
        if (CollectionUtils.isNotEmpty(ids)) {
            projectService.delete(ids);
        }
    }
}
