/*
 * Listens for project events and, on a DELETE event, deletes all documents of each listed project
 * through the operation service. The constructor adds this instance to the static list in
 * DuplicateCheckProjectListenerManger, so every constructed instance receives published project
 * events. The event data is read as a list of project id strings.
 */
package com.garnedor.idp.icpac.listen;

import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckOperationService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDeleteOperationParam;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectListener;
import com.garnedor.idp.icpac.listen.baseinfo.DuplicateCheckProjectListenerManger;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.listen.event.MultiSimilarityEventType;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 默认的项目监听器，删除项目时同时删除其文档
 * </p>
 */
@Component
public class DefaultProjectListener implements DuplicateCheckProjectListener {

    @Resource
    private DuplicateCheckOperationService operatorService;

    @Resource
    private DuplicateCheckDocService docService;

    public DefaultProjectListener() {
        DuplicateCheckProjectListenerManger.register(this);
    }

    @Override
    public void onEvent(DuplicateCheckEvent event) {
        if (event == null) {
            return;
        }
        MultiSimilarityEventType multiSimilarityEventType = event.getEventType();
        if (multiSimilarityEventType != MultiSimilarityEventType.DELETE) {
            return;
        }
        // This cast is unchecked, so data that is not a List fails here with ClassCastException,
        // while non-String elements fail later inside the loop.
        List<String> projectIds = (List<String>) event.getData();
        if (projectIds == null) {
            return;
        }
        for (String projectId : projectIds) {
            List<? extends DuplicateCheckDoc> docs = docService.listByProjectId(projectId);
            // Projects without documents are skipped, so no delete operation is ever sent with an
            // empty id list. Each other project gets one operation carrying all of its document
            // ids.
            if (CollectionUtils.isNotEmpty(docs)) {
                //删除项目的同时，删除文档
                operatorService.executeDeleteOperation(new DuplicateCheckDeleteOperationParam(projectId,
                        docs.stream().map(DuplicateCheckDoc::getId).collect(Collectors.toList())));
            }
        }
    }
}
