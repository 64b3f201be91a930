/*
 * Implements the document check contract by turning a DuplicateCheckInfo into calls on
 * MutilCompareFeignHttp. checkRepeat builds a request map from the candidate sentences and
 * attachment values and returns the parsed comparison result. deleteRemoteDoc and
 * addIgnoreSentence send project-scoped requests, and return early without any remote call when a
 * required attachment is empty.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.entity.DuplicateCheckIgnoreSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.entity.DuplicateCheckRimDoc;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.feign.MutilCompareFeignHttp;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.system.utils.DuplicateCheckProgress;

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
        // Keys are in snake case because this map is posted as the request body to the compare
        // endpoint.
        Map<String,Object> map = new HashMap<>();
        map.put("sentence",info.getCandidateSentenceList());
        map.put("project_id",info.getAttachment("projectId",String.class));
        map.put("document_id",info.getAttachment("docId",String.class));
        map.put("sim_thresh",info.getAttachment("simThresh",Double.class));
        // update_lib is always sent as the string "1" and is not read from info.
        map.put("update_lib","1");
        DuplicateCheckResponse response = iMutilCompareFeignHttp.compare(map).getData();
        log.info("调用审查服务结束。");
        // Progress for this check id is set to 20 only after the remote call returns, so if
        // compare throws, this line is not reached.
        DuplicateCheckProgress.setProgress(checkId,20);
        return  response;
    }

    @Override
    public void deleteRemoteDoc(DuplicateCheckInfo info) {
        List<String> docIds = info.getAttachment("uploadIds",List.class);
        DuplicateCheckRimDoc rimDoc = new DuplicateCheckRimDoc();
        // A missing or empty uploadIds list still produces a request, with an empty document_id
        // list.
        if (CollectionUtils.isNotEmpty(docIds)){
            rimDoc.setDocument_id(docIds);
        }else {
            rimDoc.setDocument_id(new ArrayList<>());
        }
        String projectId = info.getAttachment("projectId",String.class);
        // Without a project id nothing is sent, even when document ids exist, and the object built
        // above is dropped.
        if (StringUtils.isEmpty(projectId)){
            return;
        }
        rimDoc.setProject_id(projectId);
        // The delete endpoint takes a list, so the single request is wrapped in a one-element
        // list.
        iMutilCompareFeignHttp.deleteRemoteDoc(Arrays.asList(rimDoc));
    }

    @Override
    public void addIgnoreSentence(DuplicateCheckInfo info) {
        String projectId = info.getAttachment("projectId",String.class);
        if (StringUtils.isEmpty(projectId)){
            return;
        }
        String text = info.getAttachment("text",String.class);
        // Both project id and text must be non-empty, otherwise the method returns without a
        // remote call.
        if (StringUtils.isEmpty(text)){
            return;
        }
        iMutilCompareFeignHttp.addIgnoreSentence(new DuplicateCheckIgnoreSentence(projectId,text));
    }
}
