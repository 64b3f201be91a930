/*
 * Implements DocCheckRmi by turning a DuplicateCheckInfo's candidate sentences and attachments
 * into requests to the similarity service, sent through MutilCompareFeignHttp. checkRepeat builds
 * a snake_case parameter map, posts it, and records progress for the check id once the reply
 * arrives. deleteRemoteDoc and addIgnoreSentence return quietly without a remote call when a
 * required attachment is empty.
 */
package com.garnedor.idp.icpac.core.rmi;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckIgnoreSentence;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckRimDoc;
import com.garnedor.idp.icpac.core.rmi.feign.MutilCompareFeignHttp;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DefaultDuplicateCheckRmi implements DocCheckRmi {
    private static final Logger log = LoggerFactory.getLogger(DefaultDuplicateCheckRmi.class);

    @Autowired
    protected MutilCompareFeignHttp iMutilCompareFeignHttp;

    @Override
    public DuplicateCheckResponse checkRepeat(DuplicateCheckInfo info) throws IOException {
        log.info("调用审查服务开启。。。。。。");
        String checkId = info.getCheckId();
        Map<String, Object> map = new HashMap<>();
        map.put("sentence", info.getCandidateSentenceList());
        map.put("project_id", info.getAttachment("projectId", String.class));
        map.put("document_id", info.getAttachment("docId", String.class));
        map.put("sim_thresh", info.getAttachment("simThresh", Double.class));
        // Sent as a fixed string on every comparison; it is not taken from the info object.
        map.put("update_lib", "1");
        // compare always wraps its parsed body with ApiResponse.success, so getData returns that
        // parsed body directly.
        DuplicateCheckResponse response = iMutilCompareFeignHttp.compare(map).getData();
        log.info("调用审查服务结束。");
        // Progress is set only after the remote call returns; if compare throws, the progress for
        // this checkId stays as it was.
        DuplicateCheckProgress.setProgress(checkId, 20);
        return response;
    }

    @Override
    public void deleteRemoteDoc(DuplicateCheckInfo info) {
        List<String> docIds = info.getAttachment("uploadIds", List.class);
        DuplicateCheckRimDoc rimDoc = new DuplicateCheckRimDoc();
        // document_id is never left null: with no uploadIds, an empty list is sent instead.
        if (CollectionUtils.isNotEmpty(docIds)) {
            rimDoc.setDocument_id(docIds);
        } else {
            rimDoc.setDocument_id(new ArrayList<String>());
        }
        String projectId = info.getAttachment("projectId", String.class);
        // The document is built before this check, but nothing is sent without a project id.
        if (StringUtils.isEmpty(projectId)) {
            return;
        }
        rimDoc.setProject_id(projectId);
        // The delete endpoint takes a list, so the single document is wrapped in a one-element
        // list.
        iMutilCompareFeignHttp.deleteRemoteDoc(Arrays.asList(rimDoc));
    }

    @Override
    public void addIgnoreSentence(DuplicateCheckInfo info) {
        String projectId = info.getAttachment("projectId", String.class);
        if (StringUtils.isEmpty(projectId)) {
            return;
        }
        String text = info.getAttachment("text", String.class);
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // Both projectId and text must be non-empty, as checked above, before the sentence is
        // sent.
        iMutilCompareFeignHttp.addIgnoreSentence(new DuplicateCheckIgnoreSentence(projectId, text));
    }
}
