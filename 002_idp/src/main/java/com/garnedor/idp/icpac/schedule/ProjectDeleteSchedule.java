/*
 * Periodically removes temporary document libraries: the scheduled method asks the project service
 * for them, maps each one to its id and passes all ids to the service's delete in a single call.
 * The three static string helpers return their argument unchanged and share no state with the job.
 */
package com.garnedor.idp.icpac.schedule;

import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckProjectService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckProject;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 文档定时删除
 *
 */
@Component
public class ProjectDeleteSchedule {

    @Resource
    private DuplicateCheckProjectService projectService;


    //自动删除临时文档库
    @Scheduled(cron = "")
    public void deleteTmpDocument() {
        List<String> ids = projectService.getTmpDocumentLib()
                .stream()
                .map(DuplicateCheckProject::getId)
                .collect(Collectors.toList());
        // The delete call is skipped when there are no temporary libraries, so the service is
        // never handed an empty id list.
        if (CollectionUtils.isNotEmpty(ids)) {
            projectService.delete(ids);
        }
    }

    public static String abstract_(String s) {
        return s;
    }

    public static String transient_(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
