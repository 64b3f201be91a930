/*
 * Builds request parameters from a DuplicateCheckCandidateDocument and passes them through
 * MutilCompareFeignHttp to a remote similarity service. The calls cover sentence comparison with
 * or without vectorization, standalone vectorization, adding and cancelling ignored sentences,
 * adding and searching images, and deleting documents. Each method reads the library id, document
 * id, thresholds, sentences, images or attachments from the document, so the document must be
 * filled in before the call. After the remote call returns, both compare methods set the shared
 * DuplicateCheckProgress entry for the document id to 20.
 */
package com.garnedor.idp.icpac.core.duplicate.vectorization.remote;

import com.garnedor.idp.icpac.core.duplicate.vectorization.remote.feign.MutilCompareFeignHttp;
import com.garnedor.idp.icpac.core.entity.request.DuplicateCheckCancelIgnoreSentence;
import com.garnedor.idp.icpac.core.entity.request.DuplicateCheckIgnoreSentence;
import com.garnedor.idp.icpac.core.entity.request.DuplicateCheckRimDoc;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckImgResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationImageResultResponse;
import com.garnedor.idp.icpac.core.entity.resp.DuplicateCheckVectorizationResultResponse;
import com.garnedor.idp.icpac.core.paramconfig.DefaultParamConfig;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;
import com.garnedor.idp.icpac.core.progress.DuplicateCheckProgress;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DefaultDuplicateCheckRemoteServer implements DuplicateCheckRemoteServer {
    private static final Logger log = LoggerFactory.getLogger(DefaultDuplicateCheckRemoteServer.class);

    /**
     * The client that makes every HTTP call; this class only builds the parameters and unwraps the
     * results.
     */
    @Autowired
    protected MutilCompareFeignHttp iMutilCompareFeignHttp;

    /**
     * 用于初始化请求相似服务的远程对象
     *
     * @param candidateDocument 候选对象
     * @return 远程对象
     */
    public Map<String, Object> initRequestParam(DuplicateCheckCandidateDocument candidateDocument) {
        // Both checkRepeat and checkRepeatNoVectorization send this map, so renaming or removing a
        // key changes what both compare endpoints receive.
        Map<String, Object> param = new HashMap<>();
        param.put("sentence", candidateDocument.getCandidateSentenceList());
        param.put("project_id", candidateDocument.getLibId());
        param.put("document_id", candidateDocument.getDocumentId());
        param.put("sim_thresh", candidateDocument.getSimThresh());
        // getUpdateModel() must not be null, because its flag is read unconditionally.
        param.put("update_lib", candidateDocument.getUpdateModel().getFlag());
        param.put("template_id", candidateDocument.getTemplateProjectId());
        // The template threshold is the document threshold minus 20, and 20 is used when that
        // difference would go below zero: 80 sends 60, 30 sends 10 and 15 sends 20.
        param.put("template_sim_thresh", candidateDocument.getSimThresh() - 20 < 0 ? 20 : candidateDocument.getSimThresh() - 20 );
        // Both diff thresholds are fixed DefaultParamConfig constants and do not come from the
        // document.
        param.put("sim_diff_thresh", DefaultParamConfig.SIM_DIFF_THRESH);
        param.put("template_sim_diff_thresh", DefaultParamConfig.TEMPLATE_SIM_DIFF_THRESH);
        return param;
    }

    /**
     * 判断文件是否重复
     *
     * @param info 候选相似文件
     * @return DuplicateCheckResultResponse
     * @throws IOException
     */
    @Override
    public DuplicateCheckResultResponse checkRepeat(DuplicateCheckCandidateDocument info) throws IOException {
        log.info("调用审查服务开启。。。。。。");
        String checkId = info.getDocumentId();
        //封装参数
        Map<String, Object> requestParam = initRequestParam(info);
        // getData() unwraps the parsed response that compare wrapped with ApiResponse.success.
        DuplicateCheckResultResponse response = iMutilCompareFeignHttp.compare(requestParam).getData();
        log.info("调用审查服务结束。");
        // Progress is set only after the remote call returns, so if compare throws, the progress
        // entry is left unchanged.
        DuplicateCheckProgress.setProgress(checkId, 20);
        return response;
    }

    /**
     * 判断文件是否重复
     *
     * @param info 候选相似文件
     * @return DuplicateCheckResultResponse
     */
    @Override
    public DuplicateCheckResultResponse checkRepeatNoVectorization(DuplicateCheckCandidateDocument info) {
        log.info("调用审查服务开启。。。。。。");
        String checkId = info.getDocumentId();
        //封装参数
        Map<String, Object> requestParam = initRequestParam(info);
        // Sends the same parameters as checkRepeat to the no-vectorization endpoint and moves
        // progress to the same value of 20.
        DuplicateCheckResultResponse response = iMutilCompareFeignHttp.compareNoVectorization(requestParam).getData();
        log.info("调用审查服务结束。");
        DuplicateCheckProgress.setProgress(checkId, 20);
        return response;
    }

    @Override
    public DuplicateCheckVectorizationResultResponse vectorization(
            DuplicateCheckCandidateDocument info) {
        log.info("调用向量化服务开始。。。。。。");
        // Sends only the sentence, library, document and update_lib keys of initRequestParam, with
        // no thresholds and no template id.
        Map<String, Object> map = new HashMap<>();
        // 设置参数
        map.put("sentence", info.getCandidateSentenceList());
        map.put("project_id", info.getLibId());
        map.put("document_id", info.getDocumentId());
        map.put("update_lib", info.getUpdateModel().getFlag());
        // The parsed result is returned directly, with no ApiResponse wrapper and no progress
        // update.
        DuplicateCheckVectorizationResultResponse vectorization = iMutilCompareFeignHttp.vectorization(map);
        log.info("调用向量化服务结束");
        return vectorization;
    }


    @Override
    public DuplicateCheckIgnoreResponse cancelIgnoreSentence(
        DuplicateCheckCandidateDocument checkInfo) {
        String projectId = checkInfo
            .getLibId();
        // A null or empty library id or text id returns null without any remote call, so callers
        // must handle a null result.
        if (StringUtils.isEmpty(projectId)) {
            return null;
        }
        String textId = checkInfo.getAttachment("aiTextId", String.class);
        if (StringUtils.isEmpty(textId)) {
            return null;
        }
        // The cast holds because cancelIgnoreSentence wraps a parsed DuplicateCheckIgnoreResponse
        // in its ApiResponse.
        return (DuplicateCheckIgnoreResponse) iMutilCompareFeignHttp.cancelIgnoreSentence(
            new DuplicateCheckCancelIgnoreSentence(projectId, textId)).getData();
    }


    @Override
    public DuplicateCheckVectorizationImageResultResponse addImages(
            DuplicateCheckCandidateDocument checkInfo) {
        List<DuplicateCheckCandidateImage> imageList = checkInfo.getCandidateImageList();
        Map<String, Object> params = new HashMap<>();
        params.put("project_id", checkInfo.getLibId());
        params.put("document_id", checkInfo.getDocumentId());
        List<Map<String, Object>> imgParamList = new ArrayList<>();
        // The image list must not be null for this loop; an empty list sends an empty img array.
        for (DuplicateCheckCandidateImage candidateImage : imageList) {
            Map<String, Object> imgParam = new HashMap<>();
            imgParam.put("img_id", candidateImage.getId()+"");
            imgParam.put("img_file", candidateImage.getBase64());
            imgParam.put("filename",candidateImage.getFileName());
            imgParamList.add(imgParam);
        }
        params.put("img",imgParamList);
        return iMutilCompareFeignHttp.addImages(params);

    }

    @Override
    public DuplicateCheckImgResponse imagesim(DuplicateCheckCandidateDocument checkInfo) {
        List<DuplicateCheckCandidateImage> imageList = checkInfo.getCandidateImageList();
        Map<String, Object> params = new HashMap<>();
        // The threshold key here is sim_thr rather than the sim_thresh used by initRequestParam,
        // and the loop below sends only image ids, without the base64 data that addImages posts.
        params.put("sim_thr",checkInfo.getSimThresh());
        params.put("project_id", checkInfo.getLibId());
        params.put("document_id", checkInfo.getDocumentId());
        List<Map<String, Object>> imgParamList = new ArrayList<>();
        for (DuplicateCheckCandidateImage candidateImage : imageList) {
            Map<String, Object> imgParam = new HashMap<>();
            imgParam.put("img_id", candidateImage.getId()+"");
            imgParamList.add(imgParam);
        }
        params.put("img",imgParamList);
        return iMutilCompareFeignHttp.imagesim(params);
    }

    /**
     * @param info 审查信息
     * @return 删除结果或无需删除的原因
     */
    @Override
    public String deleteRemoteDoc(DuplicateCheckCandidateDocument info) {
        // Unchecked cast: the uploadIds attachment is taken to be a list of document id strings.
        List<String> docIds = info.getAttachment("uploadIds", List.class);
        DuplicateCheckRimDoc rimDoc = new DuplicateCheckRimDoc();
        // Document ids are checked before the library id; if either is missing, a reason string is
        // returned instead of calling the service.
        if (CollectionUtils.isEmpty(docIds)) {
            return "没有docId 无需删除";
        }
        rimDoc.setDocument_id(docIds);
        String projectId = info.getLibId();
        if (StringUtils.isEmpty(projectId)) {
            return "没有projectId 无需删除";
        }
        rimDoc.setProject_id(projectId);
        // A single DuplicateCheckRimDoc holding all the ids is sent inside a one-element list.
        String deleteResult = iMutilCompareFeignHttp
            .deleteRemoteDoc(Arrays.asList(rimDoc));
        // A non-empty response body is returned as it is; an empty or null body returns the
        // fallback message.
        if (StringUtils.isNotEmpty(deleteResult)) {
            return deleteResult;
        }
        return "未找到任何返回结果";
    }

    @Override
    public DuplicateCheckIgnoreResponse addIgnoreSentence(DuplicateCheckCandidateDocument info) {
        String projectId = info.getLibId();
        if (StringUtils.isEmpty(projectId)) {
            return null;
        }
        // The text to ignore comes from the sentence attachment and follows the same
        // return-null-when-missing rules as cancelIgnoreSentence.
        String text = info.getAttachment("sentence", String.class);
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        // The cast holds because addIgnoreSentence stores a parsed DuplicateCheckIgnoreResponse as
        // the data of the raw ApiResponse.
        return (DuplicateCheckIgnoreResponse) iMutilCompareFeignHttp.addIgnoreSentence(
            new DuplicateCheckIgnoreSentence(projectId, text)).getData();
    }
}
