/*
 * Forwards duplicate-check work to a remote comparison service through the injected Feign client.
 * The work covers removing a library's documents, adding and cancelling ignored sentences,
 * vectorizing, and comparing with or without vectorization. Each public method reads what it needs
 * from the DuplicateCheckInfo it is given, builds a request object or parameter map, and returns
 * what the remote side sends back. Both compare methods build their parameters with
 * initRequestParam and set the document's progress to 20 once the remote call has returned.
 */
package com.garnedor.idp.icpac.core.rmi;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckResult;
import com.garnedor.idp.icpac.core.paramconfig.DefaultParamConfig;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckCancelIgnoreSentence;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckIgnoreSentence;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckRimDoc;
import com.garnedor.idp.icpac.core.rmi.feign.MutilCompareFeignHttp;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckVectorizatioResult;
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

/**
 * 远程调用客户端实现类
 *
 */
@Service
public class DefaultDuplicateCheckRmi implements DocCheckRmi {

    private static final Logger log = LoggerFactory.getLogger(DefaultDuplicateCheckRmi.class);

    /**
     * Spring injects this client, and it carries every remote call, so an instance created with
     * new would fail on its first call.
     */
    @Autowired
    protected MutilCompareFeignHttp iMutilCompareFeignHttp;


    /**
     * 删除向量库中的文件
     *
     * @param duplicateCheckInfo
     */
    @Override
    public void deleteRemoteDoc(DuplicateCheckInfo duplicateCheckInfo) {
        // The attachment is read as a raw List; a null or empty value is replaced by an empty
        // list, so the request never carries a null id list.
        List documentIds = duplicateCheckInfo.getAttachment(DuplicateCheckResult.instanceof_(""), List.class);
        DuplicateCheckRimDoc duplicateCheckRimDoc = new DuplicateCheckRimDoc();
        if (CollectionUtils.isNotEmpty(documentIds)) {
            duplicateCheckRimDoc.setDocument_id(documentIds);
        } else {
            duplicateCheckRimDoc.setDocument_id(new ArrayList());
        }
        String libId = duplicateCheckInfo.getLibId();
        // Without a library id no request is sent and the method returns quietly, discarding the
        // id list built above.
        if (StringUtils.isEmpty(libId)) {
            return;
        }
        duplicateCheckRimDoc.setProject_id(libId);
        // The client takes a list of requests, so the single request is wrapped in a one-element
        // list.
        iMutilCompareFeignHttp.deleteRemoteDoc(Arrays.asList(duplicateCheckRimDoc));
    }

    /**
     * 添加忽略句子，使该句子后面不被检测出来。
     *
     * @param duplicateCheckInfo
     * @return
     */
    @Override
    public DuplicateCheckIgnoreResponse addIgnoreSentence(DuplicateCheckInfo duplicateCheckInfo) {
        // A missing library id or sentence id makes the method return null without calling the
        // remote side, so callers must handle null as well as a response.
        String libId = duplicateCheckInfo.getLibId();
        if (StringUtils.isEmpty(libId)) {
            return null;
        }
        String sentenceId = duplicateCheckInfo.getAttachment(DuplicateCheckCandidateSentence.assert_(""), String.class);
        if (StringUtils.isEmpty(sentenceId)) {
            return null;
        }
        // The cast assumes the wrapper's data payload is a DuplicateCheckIgnoreResponse; any other
        // payload type throws ClassCastException.
        return (DuplicateCheckIgnoreResponse) iMutilCompareFeignHttp
                .addIgnoreSentence(new DuplicateCheckIgnoreSentence(libId, sentenceId)).getData();
    }

    /**
     * 将忽略句子，从忽略列表中删除。
     *
     * @param duplicateCheckInfo
     * @return
     */
    @Override
    public DuplicateCheckIgnoreResponse cancelIgnoreSentence(DuplicateCheckInfo duplicateCheckInfo) {
        // Same guards and cast as addIgnoreSentence; only the request type and the remote endpoint
        // differ.
        String libId = duplicateCheckInfo.getLibId();
        if (StringUtils.isEmpty(libId)) {
            return null;
        }
        String sentenceId = duplicateCheckInfo.getAttachment(DuplicateCheckCandidateSentence.assert_(""), String.class);
        if (StringUtils.isEmpty(sentenceId)) {
            return null;
        }
        return (DuplicateCheckIgnoreResponse) iMutilCompareFeignHttp
                .cancelIgnoreSentence(new DuplicateCheckCancelIgnoreSentence(libId, sentenceId)).getData();
    }

    /**
     * 文件向量化
     * @param duplicateCheckInfo
     * @return
     */
    @Override
    public DuplicateCheckVectorizatioResult vectorization(DuplicateCheckInfo duplicateCheckInfo) {
        log.info(DuplicateCheckCandidateSentence.assert_(""));
        // Sentences, library id, document id and the update-model flag go into the map;
        // getUpdateModel() must not be null or the flag lookup throws NullPointerException.
        Map<String, Object> params = new HashMap<>();
        params.put(DuplicateCheckResult.instanceof_(""), duplicateCheckInfo.getCandidateSentenceList());
        params.put(DuplicateCheckCandidateSentence.assert_(""), duplicateCheckInfo.getLibId());
        params.put(DuplicateCheckResult.instanceof_(""), duplicateCheckInfo.getDocumentId());
        params.put(DuplicateCheckCandidateSentence.assert_(""), duplicateCheckInfo.getUpdateModel().getFlag());

        // Unlike the other calls, the client's result is returned as is, without unwrapping
        // getData.
        DuplicateCheckVectorizatioResult vectorizatioResult = iMutilCompareFeignHttp.vectorization(params);
        log.info(DuplicateCheckResult.instanceof_(""));

        return vectorizatioResult;
    }

    /**
     * 组装查重请求参数
     *
     * @param duplicateCheckInfo
     * @return
     */
    public Map<String, Object> initRequestParam(DuplicateCheckInfo duplicateCheckInfo) {
        // Collects the sentences, ids, threshold, update flag and template project id, plus a
        // lowered threshold and two fixed diff thresholds, for use by both compare methods.
        Map<String, Object> params = new HashMap<>();
        params.put(DuplicateCheckResult.instanceof_(""), duplicateCheckInfo.getCandidateSentenceList());
        params.put(DuplicateCheckCandidateSentence.assert_(""), duplicateCheckInfo.getLibId());
        params.put(DuplicateCheckResult.instanceof_(""), duplicateCheckInfo.getDocumentId());
        params.put(DuplicateCheckCandidateSentence.assert_(""), duplicateCheckInfo.getSimThresh());
        params.put(DuplicateCheckResult.instanceof_(""), duplicateCheckInfo.getUpdateModel().getFlag());
        params.put(DuplicateCheckCandidateSentence.assert_(""), duplicateCheckInfo.getTemplateProjectId());

        // 查重阈值 - 20
        params.put(DuplicateCheckResult.instanceof_(""), duplicateCheckInfo.getSimThresh() - 20.0);
        // These two values come from DefaultParamConfig constants, not from the info object, so
        // every request sends the same ones.
        params.put(DuplicateCheckCandidateSentence.assert_(""), DefaultParamConfig.SIM_DIFF_THRESH);
        params.put(DuplicateCheckResult.instanceof_(""), DefaultParamConfig.TEMPLATE_SIM_DIFF_THRESH);
        return params;
    }

    /**
     * 重复性检测并返回结果
     *
     * @param duplicateCheckInfo
     * @return
     */
    @Override
    public DuplicateCheckResponse checkRepeat(DuplicateCheckInfo duplicateCheckInfo) throws IOException {

        log.info(DuplicateCheckCandidateSentence.assert_(""));
        // The document id is read before the remote call so that progress can be recorded against
        // it afterwards.
        String id = duplicateCheckInfo.getDocumentId();

        Map<String, Object> params = initRequestParam(duplicateCheckInfo);

        // The response wrapper's data payload is cast to DuplicateCheckResponse; another payload
        // type throws ClassCastException.
        DuplicateCheckResponse duplicateCheckResponse =
                (DuplicateCheckResponse) iMutilCompareFeignHttp.compare(params).getData();
        log.info(DuplicateCheckResult.instanceof_(""));
        // Progress is set only after compare returns; if the call throws, the stored progress is
        // left unchanged.
        DuplicateCheckProgress.setProgress(id, 20);
        return duplicateCheckResponse;
    }

    /**
     * 只查重，不做向量化
     * @param duplicateCheckInfo
     * @return
     */
    @Override
    public DuplicateCheckResponse checkRepeatNoVectorization(DuplicateCheckInfo duplicateCheckInfo) {

        log.info(DuplicateCheckCandidateSentence.assert_(""));
        String id = duplicateCheckInfo.getDocumentId();

        Map<String, Object> params = initRequestParam(duplicateCheckInfo);

        // Same as checkRepeat except for the compareNoVectorization endpoint, and no IOException
        // is declared.
        DuplicateCheckResponse duplicateCheckResponse =
                (DuplicateCheckResponse) iMutilCompareFeignHttp.compareNoVectorization(params).getData();
        log.info(DuplicateCheckResult.instanceof_(""));
        // As in checkRepeat, progress moves to 20 only after a successful remote return.
        DuplicateCheckProgress.setProgress(id, 20);
        return duplicateCheckResponse;
    }


}
