/*
 * Template for a per-format duplicate check. Each subclass only supplies the candidate sentences.
 * This base class records progress, stores the sentences on the check info and forwards the check
 * to the injected remote client. Constructing any subclass registers it with
 * DuplicateCheckProcessRegister, and this happens before Spring injects the client field. Ignore
 * and delete requests go straight to the same client.
 */
package com.garnedor.idp.icpac.core.process;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.rmi.DefaultDuplicateCheckRmi;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDuplicateCheckDocProcess implements DuplicateCheckDocProcess {

    private static final Logger log = LoggerFactory.getLogger(AbstractDuplicateCheckDocProcess.class);

    @Resource
    private DefaultDuplicateCheckRmi defaultCheckRmi;

    public AbstractDuplicateCheckDocProcess() {
        DuplicateCheckProcessRegister.register(this);
    }

    @Override
    public DuplicateCheckResponse checkRepeat(DuplicateCheckInfo checkInfo) throws Exception {
        // Sets progress 5 for this check id before extraction starts, so the progress entry exists
        // even when extraction throws.
        DuplicateCheckProgress.setProgress(checkInfo.getCheckId(), 5);
        // 获取待查重片段
        List<DuplicateCheckCandidateSentence> candidateSentenceList = this.getCandidateSentence(checkInfo);
        // A null list and an empty list both end the check here with a null response, so the
        // remote client is never called without sentences and callers must handle null.
        if (CollectionUtils.isEmpty(candidateSentenceList)) {
            log.info(checkInfo.getFileName() + "：获取待查重的句子条数为0,无法进行查重，查重结束");
            return null;
        }
        // The list and its count are stored on checkInfo so that they reach the remote client with
        // the rest of the check data.
        checkInfo.setCandidateSentenceList(candidateSentenceList);
        checkInfo.setCandidateSentenceNum(candidateSentenceList.size());
        return defaultCheckRmi.checkRepeat(checkInfo);
    }

    /**
     * 获取候选句子，不同类型的文件有不同的处理方式
     *
     * @param checkInfo 检重信息
     *
     * @return 查重句子信息
     *
     * @throws Exception 查重异常
     */
    protected abstract List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception;


    @Override
    public void addIgnoreSentence(DuplicateCheckInfo info) {
        defaultCheckRmi.addIgnoreSentence(info);
    }

    @Override
    public void deleteRemoteDoc(DuplicateCheckInfo checkInfo) {
        defaultCheckRmi.deleteRemoteDoc(checkInfo);
    }

}
