/*
 * Runs one duplicate check as a template: a subclass turns the request into candidate sentences,
 * and this base sets progress, stores those sentences on the request and hands it to the injected
 * remote client, which also serves the ignore-sentence and remote-delete calls. Each instance
 * registers itself with DuplicateCheckProcessRegister while being constructed, so creating the
 * beans is what fills the lookup.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.process;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.DefaultDuplicateCheckRmi;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.DuplicateCheckProgress;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象实现类,处理查重动作.
 */
public abstract class AbstractDuplicateCheckDocProcess implements DuplicateCheckDocProcess {

    private static final Logger log = LoggerFactory.getLogger(AbstractDuplicateCheckDocProcess.class);

    @Resource
    private DefaultDuplicateCheckRmi defaultCheckRmi;

    public AbstractDuplicateCheckDocProcess() {
        DuplicateCheckProcessRegister.register(this);
    }

    @Override
    public DuplicateCheckResponse checkRepeat(DuplicateCheckInfo checkInfo) throws Exception {

        //设置进度值
        DuplicateCheckProgress.setProgress(checkInfo.getCheckId(),5);

        //首先获取待查重的候选句子。
        List<DuplicateCheckCandidateSentence> candidateSentenceList = getCandidateSentence(checkInfo);
        // Null and empty lists both end the check here, returning null instead of calling the
        // remote client, so callers must handle a null response.
        if (CollectionUtils.isEmpty(candidateSentenceList)) {
            log.info(checkInfo.getFileName() + "：获取待查重的句子条数为0,无法进行查重，查重结束");
            return null;
        }

        // The caller's checkInfo is changed in place and keeps the list and its count after the
        // call returns.
        checkInfo.setCandidateSentenceList(candidateSentenceList);
        checkInfo.setCandidateSentenceNum(candidateSentenceList.size());

        //进行查重
        return defaultCheckRmi.checkRepeat(checkInfo);
    }

    /**
     * 将文档数据转换成待查重的句子
     *
     * @param checkInfo 文件数据
     * @return 待查重的句子
     * @throws Exception 异常
     */
    protected abstract List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo)
            throws Exception;

    @Override
    public void addIgnoreSentence(DuplicateCheckInfo info) {
        defaultCheckRmi.addIgnoreSentence(info);
    }

    @Override
    public void deleteRemoteDoc(DuplicateCheckInfo checkInfo) {
        defaultCheckRmi.deleteRemoteDoc(checkInfo);
    }
}
