/*
 * Runs the duplicate-check flow shared by document executors: a subclass supplies the candidate
 * sentences, and the work is passed to DefaultDuplicateCheckRmi for checking, vectorization,
 * ignore-sentence and remote-delete calls. Each instance registers itself with
 * DuplicateCheckExecutorRegister when constructed. Both check methods bracket their work with wait
 * and notify, which share a per-project Redis counter under the "check:" prefix. Calls whose
 * "updateLib" attachment is "1" raise the counter and lower it when done, while other calls for
 * that project sleep until it reaches zero or disappears.
 */
package com.garnedor.idp.icpac.core.executor;

import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.rmi.DefaultDuplicateCheckRmi;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ValueOperations;

/**
 * 文档查重执行器
 * 提供查重流程编排方法
 */
public abstract class AbstractDuplicateCheckDocumentExecutor implements DuplicateCheckDocumentExecutor{

    private static final Logger log = LoggerFactory.getLogger(AbstractDuplicateCheckDocumentExecutor.class);

    /**
     * Passed to DuplicateCheckProgress.setProgress at the start of both check methods.
     */
    private static final int CHECK_TIME = 5;
    private static final String PREFIX = "check:";


    private StringRedisTemplate redisTemplate;

    @Resource
    private DefaultDuplicateCheckRmi defaultCheckRmi;
    /**
     * Every instance built is registered, so a non-default subclass constructed twice is listed
     * twice; the Redis template is fetched through SpringUtils rather than injected like
     * defaultCheckRmi.
     */
    public AbstractDuplicateCheckDocumentExecutor (){
        // 注册执行器
        DuplicateCheckExecutorRegister.register(this);
        this.redisTemplate = SpringUtils.getBean(StringRedisTemplate.class);

    }
    @Override
    public DuplicateCheckResponse checkRepeat(DuplicateCheckInfo checkInfo) throws Exception {
        DuplicateCheckProgress.setProgress(checkInfo.getCheckId(), CHECK_TIME);
        // wait runs outside the try, so notify only decrements after a wait that returned; an
        // early null return for an empty sentence list still reaches the finally and releases the
        // counter.
        wait(checkInfo);
        try {
            List<DuplicateCheckCandidateSentence> candidateSentenceList = getCandidateSentence(checkInfo);
            if (CollectionUtils.isEmpty(candidateSentenceList)) {
                log.info(checkInfo.getFileName() + "：获取待查重的句子条数为0,无法进行查重，查重结束");
                return null;
            }
            checkInfo.setCandidateSentenceList(candidateSentenceList);
            checkInfo.setCandidateSentenceNum(candidateSentenceList.size());
            return defaultCheckRmi.checkRepeat(checkInfo);
        }finally {
            notify(checkInfo);
        }
    }

    @Override
    public DuplicateCheckResponse checkRepeatNoVectorization(DuplicateCheckInfo checkInfo) throws Exception {
        DuplicateCheckProgress.setProgress(checkInfo.getCheckId(), CHECK_TIME);
        wait(checkInfo);
        try {
            // Sentences already set on checkInfo are reused as they are; getCandidateSentence is
            // only called when that list is null or empty.
            List<DuplicateCheckCandidateSentence> candidateSentenceList = checkInfo.getCandidateSentenceList();
            if (CollectionUtils.isEmpty(candidateSentenceList)) {
                candidateSentenceList = getCandidateSentence(checkInfo);
                if (CollectionUtils.isEmpty(candidateSentenceList)) {
                    log.info(checkInfo.getFileName() + "：获取待查重的句子条数为0,无法进行查重，查重结束");
                    return null;
                }
                checkInfo.setCandidateSentenceList(candidateSentenceList);
                checkInfo.setCandidateSentenceNum(candidateSentenceList.size());
            }
            return defaultCheckRmi.checkRepeatNoVectorization(checkInfo);
        }finally {
            notify(checkInfo);
        }
    }
    /**
     * Takes a DuplicateCheckInfo argument, so it overloads rather than overrides Object.notify and
     * uses no monitor; the same holds for wait below.
     */
    private void notify(DuplicateCheckInfo checkInfo){
        String updateLib = checkInfo.getAttachment("updateLib",String.class);
        String redisKey = PREFIX + checkInfo.getAttachment("projectId",String.class);
        if(Objects.equals(updateLib,"1")){
            ValueOperations<String,String> valueOperations = this.redisTemplate.opsForValue();
            String documentCountStr = valueOperations.get(redisKey);
            // Decrementing only an existing key avoids recreating an expired counter at -1; once
            // it reaches 0 the key is deleted, so waiters read null and carry on.
            if(StringUtils.isNotEmpty(documentCountStr)){
                Long decrement = valueOperations.decrement(redisKey);
                if(decrement != null && decrement == 0){
                    this.redisTemplate.delete(redisKey);
                }
            }
        }
    }
    private void wait(DuplicateCheckInfo checkInfo) {
        String updateLib = checkInfo.getAttachment("updateLib",String.class);
        String redisKey = PREFIX + checkInfo.getAttachment("projectId",String.class);
        if(Objects.equals(updateLib,"1")){
            ValueOperations<String,String> valueOperations = this.redisTemplate.opsForValue();
            // setIfAbsent seeds the counter at "0" with a one-hour expiry so the first increment
            // yields 1; expire then resets the expiry to an hour after every increment, so a
            // counter that is never decremented still lapses and frees waiters.
            valueOperations.setIfAbsent(redisKey, "0", 1L, TimeUnit.HOURS);
            valueOperations.increment(redisKey);
            this.redisTemplate.expire(redisKey,1,TimeUnit.HOURS);
        }else{
            while (true){
                ValueOperations<String,String> valueOperations = this.redisTemplate.opsForValue();
                String documentCountStr = valueOperations.get(redisKey);
                // A missing key counts as 0. The sleep grows with the count: with 3 pending
                // updates the loop sleeps 3 * 5 * 1000 = 15000 ms before reading again.
                int documentCount = documentCountStr == null ? 0 : Integer.parseInt(documentCountStr);
                if(documentCount <=0){
                    break;
                }
                try {
                    log.info(checkInfo.getFileName() + "正在等待");
                    Thread.sleep(documentCount * 5 * 1000L);
                }catch (InterruptedException e){}
            }
        }
    }
    @Override
    public void vectorization(DuplicateCheckInfo checkInfo) throws Exception {

        // Unlike the check methods, this sets no progress and neither waits on nor changes the
        // Redis counter.
        List<DuplicateCheckCandidateSentence> candidateSentenceList = getCandidateSentence(checkInfo);
        if (CollectionUtils.isEmpty(candidateSentenceList)) {
            log.info(checkInfo.getFileName() + "：获取待查重的句子条数为0,无法进行向量化");
            return;
        }
        checkInfo.setCandidateSentenceList(candidateSentenceList);
        checkInfo.setCandidateSentenceNum(candidateSentenceList.size());
        defaultCheckRmi.vectorization(checkInfo);
    }

    protected abstract List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception;

    @Override
    public void addIgnoreSentence(DuplicateCheckInfo info){
        defaultCheckRmi.addIgnoreSentence(info);
    }

    @Override
    public void deleteRemoteDoc(DuplicateCheckInfo checkInfo) {
        defaultCheckRmi.deleteRemoteDoc(checkInfo);
    }
}
