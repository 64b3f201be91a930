/*
 * Base for duplicate-check executors: subclasses supply candidate sentences, and this class
 * filters them and forwards the request to the remote check service. Each instance registers
 * itself with DuplicateCheckExecutorRegister when it is built. vectorization, checkRepeat and
 * checkRepeatNoVectorization share a per-library Redis counter. Requests that update the library
 * raise the counter and lower it again when they finish. Requests with NO_UPDATE wait until the
 * counter is zero or gone. The ignore-sentence and delete calls go straight to the remote service
 * without this gate.
 */
package com.garnedor.idp.icpac.core.executor.document;

import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.info.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.rmi.DefaultDuplicateCheckRmi;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckVectorizatioResult;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;
import com.garnedor.idp.icpac.utils.SentenceStrUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ValueOperations;

/**
 * 查重接口默认实现，远程服务和模型服务都需要使用
 *
 */
public abstract class AbstractDuplicateCheckDocumentExecutor implements DuplicateCheckDocumentExecutor {

    private static final Logger log = LoggerFactory.getLogger(AbstractDuplicateCheckDocumentExecutor.class);

    /**
     * Prefix of the Redis counter key; the full key is this plus the library id, so each library
     * has its own counter.
     */
    private static final String PREFIX = "check:";

    private static final int CHECK_TIME = 5;

    @Resource
    private DefaultDuplicateCheckRmi defaultCheckRmi;

    /**
     * Looked up through SpringUtils in the constructor rather than injected, so it is already set
     * when the constructor runs; this needs the Spring context to be available by then.
     */
    private StringRedisTemplate redisTemplate;

    public AbstractDuplicateCheckDocumentExecutor() {
        // Registering here means every concrete subclass instance becomes selectable through the
        // register.
        DuplicateCheckExecutorRegister.register(this);
        redisTemplate = SpringUtils.getBean(StringRedisTemplate.class);
    }

    /**
     * 获取候选句子列表
     *
     * @param info 请求参数
     * @return 候选句子列表
     */
    protected abstract List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo info) throws Exception;

    @Override
    public DuplicateCheckVectorizatioResult vectorization(DuplicateCheckInfo info) throws Exception {
        // The gate is entered before the try, and release runs in finally, so the counter drops
        // even when fetching throws or the method returns null early.
        waitIfBusy(info);
        try {
            List<DuplicateCheckCandidateSentence> candidateSenteceList;
            // 从候选文档获取句子
            candidateSenteceList = getCandidateSentence(info);
            // Records the count before the ignore-table filter, so it is the unfiltered number of
            // sentences.
            info.setCandidateSentenceNum(candidateSenteceList.size());
            // 根据忽略表过滤
            candidateSenteceList = info.filterCandidateSentece(candidateSenteceList);
            info.setCandidateSentenceList(candidateSenteceList);
            // Returns null when nothing is left after filtering, and the remote service is then
            // not called.
            if (CollectionUtils.isEmpty(candidateSenteceList)) {
                log.error(info.getFileName() + DuplicateCheckInfo.package_(""));
                return null;
            }
            return defaultCheckRmi.vectorization(info);
        } finally {
            release(info);
        }
    }

    /**
     * For updating requests this increments the counter and returns at once. For NO_UPDATE
     * requests it polls the counter and only leaves once the counter is absent or <= 0.
     */
    private void waitIfBusy(DuplicateCheckInfo requestParam) {
        final DuplicateCheckUpdateModelEnum model = requestParam.getUpdateModel();
        String key = PREFIX + requestParam.getLibId();
        if (model != DuplicateCheckUpdateModelEnum.NO_UPDATE) {
            ValueOperations<String, String> operations = redisTemplate.opsForValue();
            // Seeds the key with "0" and a one-hour lifetime only if it is missing, so the
            // increment below starts from a key that expires.
            operations.setIfAbsent(key, "0", 1, TimeUnit.HOURS);
            operations.increment(key);
            // Resets the one-hour lifetime on every new updater, so a counter that is never
            // released lapses an hour after the last updater arrived.
            redisTemplate.expire(key, 1, TimeUnit.HOURS);
            return;
        }

        for (; ; ) {
            ValueOperations<String, String> operations = redisTemplate.opsForValue();
            String waitCountStr = operations.get(key);
            int waitCount = waitCountStr != null ? Integer.parseInt(waitCountStr) : 0;
            if (waitCount <= 0) {
                break;
            }
            try {
                log.info(requestParam.getFileName() + SentenceStrUtils.protected_(""));
                // The sleep grows with the number of updaters: a count of 3 sleeps 3*5*1000 =
                // 15000 ms, then the counter is read again.
                Thread.sleep(waitCount * 5 * 1000L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void release(DuplicateCheckInfo requestParam) {
        final DuplicateCheckUpdateModelEnum model = requestParam.getUpdateModel();
        String key = PREFIX + requestParam.getLibId();
        if (model != DuplicateCheckUpdateModelEnum.NO_UPDATE) {
            ValueOperations<String, String> operations = redisTemplate.opsForValue();
            // If the key has expired or is missing, nothing is decremented, which avoids Redis
            // creating the key at -1.
            if (StringUtils.isEmpty(operations.get(key))) {
                return;
            }
            Long result = operations.decrement(key);
            if (result != null && result == 0) {
                // Deletes the key at zero, so waiting readers get null and treat it as 0.
                redisTemplate.delete(key);
            }
        }
    }

    @Override
    public DuplicateCheckResponse checkRepeat(DuplicateCheckInfo info) throws Exception {
        // Sets progress to 5 before any waiting, so the document shows as started even while it is
        // blocked.
        DuplicateCheckProgress.setProgress(info.getDocumentId(), 5);

        waitIfBusy(info);
        try {
            List<DuplicateCheckCandidateSentence> candidateSenteceList;
            // 从候选文档获取句子
            candidateSenteceList = getCandidateSentence(info);
            info.setCandidateSentenceNum(candidateSenteceList.size());
            // 根据忽略表过滤
            List<DuplicateCheckCandidateSentence> filterList = info.filterCandidateSentece(candidateSenteceList);
            info.setCandidateSentenceList(filterList);
            if (CollectionUtils.isEmpty(filterList)) {
                log.info(info.getFileName() + SentenceStrUtils.protected_(""));
                return null;
            }
            return defaultCheckRmi.checkRepeat(info);
        } finally {
            release(info);
        }
    }

    @Override
    public DuplicateCheckResponse checkRepeatNoVectorization(DuplicateCheckInfo info) throws Exception {
        DuplicateCheckProgress.setProgress(info.getDocumentId(), 5);

        waitIfBusy(info);
        try {
            // The check reuses the sentences already on info. It only fetches and filters them
            // again when that list is empty.
            List<DuplicateCheckCandidateSentence> candidateSenteceList = info.getCandidateSentenceList();
            info.setCandidateSentenceNum(candidateSenteceList.size());
            if (CollectionUtils.isEmpty(candidateSenteceList)) {
                candidateSenteceList = info.filterCandidateSentece(getCandidateSentence(info));
                info.setCandidateSentenceList(candidateSenteceList);
                if (CollectionUtils.isEmpty(candidateSenteceList)) {
                    log.info(info.getFileName() + DuplicateCheckInfo.package_(""));
                    return null;
                }
            }

            return defaultCheckRmi.checkRepeatNoVectorization(info);
        } finally {
            release(info);
        }
    }

    @Override
    public DuplicateCheckIgnoreResponse addIgnoreSentence(DuplicateCheckInfo info) {
        return defaultCheckRmi.addIgnoreSentence(info);
    }

    @Override
    public DuplicateCheckIgnoreResponse cancelIgnoreSentence(DuplicateCheckInfo info) {
        return defaultCheckRmi.cancelIgnoreSentence(info);
    }

    @Override
    public void deleteRemoteDoc(DuplicateCheckInfo info) {
        defaultCheckRmi.deleteRemoteDoc(info);
    }

}
