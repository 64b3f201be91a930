/*
 * Holds the shared state of one duplicate-check request: candidate groups, an optional shared
 * parameter configuration, and the concurrency tools used by the tasks that process each document.
 * Callers add groups and then call init. init validates, fills defaults, derives cross-group
 * choose and exclude lists when needed, buckets documents by operation model and folds all delete
 * documents into one task. It then resets progress and builds the barrier, latch and thread pool
 * sized from those buckets. Worker tasks meet at waitOthers and each calls completeOperation once,
 * while a coordinator blocks in waitCompleteByOperation and finally calls clear; the remaining
 * getters read paramConfiguration and fall back to null, an empty string or a number when it or
 * the value is absent.
 */
package com.garnedor.idp.icpac.core.storage;

import com.garnedor.idp.icpac.core.call.DuplicatecheckOverInterface;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckExecuteModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckChapterConfig;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckCandidateElementPostProcessor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckGroupResultHandler;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultPersistence;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckResultFilter;
import com.garnedor.idp.icpac.core.handler.sentencehandler.DuplicateCheckCandidateElementExtractor;
import com.garnedor.idp.icpac.core.paramconfig.DefaultParamConfig;
import com.garnedor.idp.icpac.core.progress.DuplicateCheckProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查重上下文
 *
 */
@Data
public class DuplicateCheckContext {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckContext.class);

    /**
     * 栅栏
     */
    private volatile CyclicBarrier cyclicBarrier;

    /**
     *   执行完成计数器
     */
    private volatile CountDownLatch countDownLatch;

    /**
     * 线程池
     */
    private ThreadPoolExecutor taskThreadPool;

    /**
     * 结果持久化对象
     */
    private DuplicateCheckResultPersistence resultPersistence;

    /**
     * 审查对象集合
     */
    private List<DuplicateCheckCandidateGroup> candidateGroupList = new ArrayList<>();

    /**
     * 通用参数配置
     */
    private DuplicateCheckParamConfiguration paramConfiguration;

    /**
     * （异步or同步执行模式）
     */
    private DuplicateCheckExecuteModelEnum executorModelEnum;

    /**
     * 查重的模式
     */
    private DuplicateCheckModelEnum checkModel = DuplicateCheckModelEnum.VECTORIZATION;

    /**
     * 审查结束后的回调
     */
    private List<DuplicatecheckOverInterface> censorOverInterfaces = new ArrayList<>();

    /**
     * 分组结果处理
     */
    private DuplicateCheckGroupResultHandler groupResultHandler;

    /**
     * 操作模式
     */
    private DuplicateCheckOperationEnum operationModel;

    /**
     * 按操作模式分类的候选文档
     */
    Map<DuplicateCheckOperationEnum, List<DuplicateCheckCandidateDocument>> operationClassifiers = new HashMap<>();

    /**
     * 上下文整体的文档列表
     */
    private List<String> documentIdList;

    /**
     *  开始时间
     */
    private long startTime;

    /**
     * 知识库ID
     */
    private String libId;

    /**
     * 获得结果持久化对象
     * @return
     */
    public DuplicateCheckResultPersistence getResultPersistence(){
        return resultPersistence == null? null : resultPersistence;
    }

    /**
     * 等待向量完成
     */
    public void waitOthers(){
        try {
            // Blocks until every party counted in initThreadControl has arrived; any exception,
            // including interruption or a broken barrier, is only logged, and the caller then
            // carries on as if all parties had arrived.
            cyclicBarrier.await();
        } catch (Exception e) {
            log.error("等待其他线程向量化出现错误",e);
        }
        log.info("当前完成任务的线程为：{}",Thread.currentThread().getName());
    }

    /**
     * 完成计数器工作
     */
    public void completeOperation(){
        // Each task must call this exactly once, because the latch starts at the task count set in
        // initThreadControl; a missing call leaves waitCompleteByOperation blocked, and calls
        // after the count reaches zero have no effect.
        countDownLatch.countDown();
    }

    /**
     * 等到其他线程的完成计数器
     */
    public void waitCompleteByOperation(){
        try {
            // Returns once every task has called completeOperation; an interrupt also ends the
            // wait but is only logged, so the caller cannot tell the two outcomes apart.
            countDownLatch.await();
        } catch (InterruptedException e) {
            log.error("等待全部任务执行完毕超时",e);
        }
    }

    /**
     * 初始化
     */
    public void init(){
        // Runs first, so an empty group list fails before any defaults are written; the defaults
        // below are written into paramConfiguration only when a shared one is set.
        validate();
        // Only missing values are filled in, so caller-supplied thresholds and lengths are kept;
        // without a shared configuration, the getters below supply their own fallbacks instead.
        if(paramConfiguration != null){
            // 判断两文档中句子的相似度最低阈值
            Double simThresh = paramConfiguration.getSimThresh();
            if(simThresh == null){
                paramConfiguration.setSimThresh(DefaultParamConfig.SIM_DIFF_THRESH);
            }
            // 表格最低长度
            if(paramConfiguration.getMinTableLength() == null){
                paramConfiguration.setMinTableLength(DefaultParamConfig.tableWordLength);
            }
            // 文本最低长度
            if(paramConfiguration.getMinTextLength() == null){
                paramConfiguration.setMinTextLength(DefaultParamConfig.wordLength);
            }
        }
        this.startTime = System.currentTimeMillis();
        // 判断是否走整体分组的顺序
        if(isHandle()){
            // Runs before classifyOperation and combineDeleteCheck, which bucket and merge
            // documents but leave each group's choose and exclude lists as set here.
            handleGroup();
        }
        // 根据操作模式进行分类
        classifyOperation();
        //整合删除
        combineDeleteCheck();
        //初始化进度模块
        initProcess();
        //初始化线程模块
        initThreadControl();
    }

    /**
     * 分组信息进行预处理
     */
    private void handleGroup(){
        // Maps each group id to that group's document ids, then gives every group its own ids as
        // excluded and all other groups' ids as chosen, so documents are compared only across
        // groups. For group A with d1,d2 and group B with d3, A excludes d1,d2 and chooses d3,
        // while B excludes d3 and chooses d1,d2. Groups sharing one id collapse to the later
        // group's ids in the map, and both groups exclude those.
        Map<String,List<String>> groupIdWithDocumentIdList = new HashMap<>();
        for(DuplicateCheckCandidateGroup candidateGroup : candidateGroupList){
            groupIdWithDocumentIdList.put(candidateGroup.getGroupId(),candidateGroup.getCandidateDocumentList().stream().map(DuplicateCheckCandidateDocument::getDocumentId).collect(Collectors.toList()));
        }
        // 根据分组信息，将候选文档信息维护到分组中
        for(DuplicateCheckCandidateGroup candidateGroup : candidateGroupList){
            List<String> documentId = groupIdWithDocumentIdList.get(candidateGroup.getGroupId());
            candidateGroup.addAllExcludeDocumentId(documentId);
            for(Map.Entry<String,List<String>> entry : groupIdWithDocumentIdList.entrySet()){
                String groupId = entry.getKey();
                if(!Objects.equals(candidateGroup.getGroupId(), entry.getKey())){
                    // The comparison is by group id, so a group never chooses the ids stored under
                    // its own id, and every differently named group contributes its list.
                    candidateGroup.addAllChooseDocumentId(entry.getValue());
                }
            }
        }
    }

    /**
     * 判断是否执行分组操作
     */
    private boolean isHandle() {
        // The context-level operation model decides, not each document's; any value other than
        // CHECK, including null, skips grouping.
        DuplicateCheckOperationEnum operationModel = getOperationModel();
        if(operationModel != DuplicateCheckOperationEnum.CHECK){
            return false;
        }
        // A single group has no other group to be compared with, so nothing is derived.
        if(candidateGroupList.size() == 1){
            return false;
        }
        for(DuplicateCheckCandidateGroup candidateGroup : candidateGroupList){
            // If any group already carries an explicit choose or exclude list, the caller's lists
            // are kept and nothing is derived for any group.
            if(CollectionUtils.isNotEmpty(candidateGroup.getChooseDocumentIdList()) || CollectionUtils.isNotEmpty(candidateGroup.getExcludeDocumentIdList())){
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化进度工作
     */
    private void initProcess(){
        // Runs after combineDeleteCheck, so of several delete documents only the first, which now
        // carries every delete id, has its progress reset to 0.
        for(List<DuplicateCheckCandidateDocument> candidateDocuments:operationClassifiers.values()){
            for(DuplicateCheckCandidateDocument candidateDocument:candidateDocuments){
                try {
                    DuplicateCheckProgress.setProgress(candidateDocument.getDocumentId(),0);
                } catch (Exception e) {
                    // A failure for one document is logged and the loop goes on with the rest.
                    log.error("{}：进度初始化失败。。",candidateDocument.getFileName(),e);
                }
            }
        }
    }

    /**
     * 合并删除操作
     */
    private void combineDeleteCheck() {
        // Folds all DELETE documents into the first, so the whole delete runs as one task. For
        // deletes d4, d5 and d6, d4 gets an uploadIds attachment holding d4, d5 and d6, and the
        // DELETE bucket becomes a list of d4 alone. This lowers the task count used for the latch
        // and the pool.
        List<DuplicateCheckCandidateDocument> deleteCandidateDocumentList = operationClassifiers.get(DuplicateCheckOperationEnum.DELETE);
        List<String> candidateDeleteDocumentIdList = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(deleteCandidateDocumentList)){
            for(DuplicateCheckCandidateDocument deleteCandidateDocument : deleteCandidateDocumentList){
                candidateDeleteDocumentIdList.add(deleteCandidateDocument.getDocumentId());
            }
            DuplicateCheckCandidateDocument candidateDocument = deleteCandidateDocumentList.get(0);
            candidateDocument.addAttachment("uploadIds",candidateDeleteDocumentIdList);
            // Arrays.asList gives a fixed-size list, so adding to this bucket afterwards throws
            // UnsupportedOperationException.
            operationClassifiers.put(DuplicateCheckOperationEnum.DELETE, Arrays.asList(candidateDocument));
        }
    }

    /**
     * 初始化线程控制模块
     */
    private void initThreadControl(){
        // 获得向量任务的数量
        List<DuplicateCheckCandidateDocument>  checkCandidateDocumentList =  operationClassifiers.get(DuplicateCheckOperationEnum.CHECK);
        // Barrier parties are CHECK documents whose update model is set and is not NO_PERSIST;
        // each of them must call waitOthers once. If that count is 0, no barrier is created.
        int needCheckCount = 0;
        if(CollectionUtils.isNotEmpty(checkCandidateDocumentList)){
            for(DuplicateCheckCandidateDocument checkCandidateDocument:checkCandidateDocumentList){
                DuplicateCheckUpdateModelEnum updateModel = checkCandidateDocument.getUpdateModel();
                if(updateModel != null){
                    if(updateModel!=DuplicateCheckUpdateModelEnum.NO_PERSIST){
                        needCheckCount ++ ;
                    }
                }
            }
            if(needCheckCount > 0){
                // A barrier trips only when all parties have called await, so a counted CHECK task
                // that never calls waitOthers leaves the others blocked.
                this.cyclicBarrier = new CyclicBarrier(needCheckCount);
            }
        }

        // 初始化处理一次请求中所有查重任务的线程池
        // 1.遍历所有的操作模块
        int taskCount = 0;
        for(Map.Entry<DuplicateCheckOperationEnum, List<DuplicateCheckCandidateDocument>> operation : operationClassifiers.entrySet()){
            // Counted after deletes were merged; three CHECK documents plus any number of DELETE
            // documents give 3 + 1 = 4, which becomes both the latch count and the pool size.
            taskCount = operation.getValue().size() + taskCount;
        }
        // Latch and pool both use taskCount, so every task can run on its own thread instead of
        // waiting in the unbounded queue. ThreadPoolExecutor rejects a maximum size of zero, so at
        // least one document is needed. With an unbounded queue, AbortPolicy rejects only tasks
        // submitted after shutdown.
        this.countDownLatch = new CountDownLatch(taskCount);
        // 2.生成线程池
        taskThreadPool = new ThreadPoolExecutor(taskCount,taskCount,60, TimeUnit.MINUTES,
                new LinkedBlockingQueue(),
                new DefaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());


    }

    /**
     * 按照操作模式分类
     */
    private void classifyOperation(){
        // Buckets documents by each document's own operation model, which may differ from the
        // context-level operationModel; buckets are only appended to, so init should run once per
        // context.
        for(DuplicateCheckCandidateGroup candidateGroup : candidateGroupList){
            List<DuplicateCheckCandidateDocument> candidateDocumentList = candidateGroup.getCandidateDocumentList();
            for(DuplicateCheckCandidateDocument candidateDocument : candidateDocumentList){
                DuplicateCheckOperationEnum operationModel = candidateDocument.getOperationModel();
                operationClassifiers.computeIfAbsent(operationModel, k -> new ArrayList<>()).add(candidateDocument);
            }
        }
    }


    public void addCandidateGroup(DuplicateCheckCandidateGroup candidateGroup){
        // Links the group back to this context before storing it; groups placed directly into
        // candidateGroupList through its setter skip that link.
        candidateGroup.setContext(this);
        candidateGroupList.add(candidateGroup);
    }

    /**
     * Adds in list order, each through addCandidateGroup so every group gets its context; the
     * parameter shadows the field of the same name.
     */
    public void addAllCandidateGroup(List<DuplicateCheckCandidateGroup> candidateGroupList){
        for(DuplicateCheckCandidateGroup candidateGroup:candidateGroupList){
            addCandidateGroup(candidateGroup);
        }
    }

    /**
     * 验证
     */
    public void validate(){
        // 断言文档队列不能为空
        if(CollectionUtils.isEmpty(this.candidateGroupList)){
            // init calls this first; a null or empty group list fails here.
            throw new RuntimeException("未找到任何需要查重的分组信息。。。。。。。");
        }
        // 获得每一个待排重的对象
        for(DuplicateCheckCandidateGroup candidateGroup : candidateGroupList){
            //验证参数不能为空
            boolean result = candidateGroup.isParamConfigurationNull();
            // A group without its own configuration may rely on the shared paramConfiguration;
            // validation fails only when both are missing.
            if(result && this.paramConfiguration == null){
                throw new RuntimeException("未配置任何有效得关键信息");
            }
        }
    }

    /**
     * 表格部分是否以全图的方式进行判别
     * @return
     */
    public boolean isDuplicateImageFlag(){
        // A missing configuration or an unset flag both mean false.
        if(paramConfiguration != null){
            Boolean duplicateImageFlag = paramConfiguration.getDuplicateImageFlag();
            if(duplicateImageFlag!=null){
                return duplicateImageFlag;
            }
        }
        return false;
    }


    public Double getSimThresh(){
        if(paramConfiguration != null){
            Double simThresh = paramConfiguration.getSimThresh();
            if(simThresh!=null){
                return simThresh;
            }
        }
        // When paramConfiguration is set, init has already written a default into it, so this 80
        // is reached mostly without a shared configuration or before init.
        return 80D;
    }

    /**
     * 获取更新模式
     * @return
     */
    public DuplicateCheckUpdateModelEnum getUpdateModel(){
        if(this.paramConfiguration != null){
            DuplicateCheckUpdateModelEnum updateModel = paramConfiguration.getUpdateModel();
            if(updateModel!=null){
                return updateModel;
            }
        }
        // Unlike the other getters, there is no fallback here: callers must set an update model on
        // the shared configuration or handle the exception.
        throw new RuntimeException("没有指定该文档类型是方式");
    }

    /**
     * 获得候选元素抽取器
     * @return
     */
    public DuplicateCheckCandidateElementExtractor getCandidateElementExtractor(){
        // Assumes paramConfiguration is set; with none, this call throws NullPointerException.
        return paramConfiguration.getCandidateElementExtractor();
    }

    /**
     * 获得组信息结果处理器
     * @return
     */
    public DuplicateCheckGroupResultHandler getDuplicateCheckGroupResultHandler(){
        // Each call hands out the result of cloneObject rather than the stored handler, so callers
        // get separate objects; null when no handler was set.
        return groupResultHandler == null?null:groupResultHandler.cloneObject();
    }

    /**
     * 销毁业务方法
     */
    public void clear(){
        // Requires init to have built the pool; shutdownNow interrupts running tasks, so a worker
        // blocked in waitOthers logs the interruption and carries on.
        taskThreadPool.shutdownNow();
        log.info("停止线程池");
    }

    /**
     * 获取结果处理器
     * @return
     */
    public DuplicateCheckResultHandler getResultHandler(){
        if(this.paramConfiguration != null){
            DuplicateCheckResultHandler resultHandler = this.paramConfiguration.getResultHandler();
            if(resultHandler!=null){
                return resultHandler;
            }
        }
        // Null, not a default handler, when nothing is configured, so callers must check.
        return null;
    }

    /**
     * 获得候选元素后处理器集合
     */
    public List<DuplicateCheckCandidateElementPostProcessor> getCandidateElementPostProcessorList(){
        if(this.paramConfiguration != null){
            // Passes through whatever the configuration holds, possibly null or empty, unlike the
            // filter and detector getters below, which turn an empty list into null.
            return this.paramConfiguration.getCandidateElementPostProcessorList();
        }
        return null;
    }

    /**
     * 添加结束后回调方法
     * @param censorOver
     */
    public void addCensorOver(DuplicatecheckOverInterface censorOver){
        // Callbacks are only stored here; the list keeps insertion order and duplicates.
        this.censorOverInterfaces.add(censorOver);
    }

    /**
     * 添加所有结束后回调方法
     */
    public void addAllCensorOver(List<DuplicatecheckOverInterface> censorOverList){
        // Null or empty input is ignored.
        if(CollectionUtils.isNotEmpty(censorOverList)){
            this.censorOverInterfaces.addAll(censorOverList);
        }
    }

    /**
     * 获得检测的再过滤器
     * @return
     */
    public List<DuplicateCheckResultFilter> getCheckResultFilter(){
        if(this.paramConfiguration != null){
            List<DuplicateCheckResultFilter> checkResultFilterList = this.paramConfiguration.getCheckResultFilterList();
            // An empty configured list is reported as null, so callers have one case to check.
            if(CollectionUtils.isNotEmpty(checkResultFilterList)){
                return checkResultFilterList;
            }
        }
        return null;
    }

    /**
     * 获得高风险检测的执行对象
     * @return
     */
    public List<DuplicateCheckHighRiskDetector> getHighRiskDetectorList(){
        if(this.paramConfiguration != null){
            List<DuplicateCheckHighRiskDetector> riskDetectorList = this.paramConfiguration.getHighRiskDetectorList();
            // Same rule as the filters: an empty list becomes null.
            if(CollectionUtils.isNotEmpty(riskDetectorList)){
                return riskDetectorList;
            }
        }
        return null;
    }

    /**
     * 获得模板文本列表
     * @return
     */
    public List<String> getTemplateTextList(){
        if(this.paramConfiguration != null){
            List<String> templateTextList = this.paramConfiguration.getTemplateTextList();
            // Uses the mybatis-plus CollectionUtils, which performs the same null-or-empty check
            // as the Apache one used elsewhere.
            if(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(templateTextList)){
                return templateTextList;
            }
        }
        return null;
    }

    /**
     * 获取文本最小长度
     * @return
     */
    public int getMinTextLength(){
        if(this.paramConfiguration != null){
            Integer minTextLength = this.paramConfiguration.getMinTextLength();
            if(minTextLength != null){
                return minTextLength;
            }
        }
        // -1 means no minimum was configured; after init with a shared configuration, the
        // wordLength default from DefaultParamConfig is in place instead.
        return -1;
    }

    /**
     * 获取表格最小长度
     * @return
     */
    public int getMinTableLength(){
        if(this.paramConfiguration != null){
            Integer minTableLength = this.paramConfiguration.getMinTableLength();
            if(minTableLength != null){
                return minTableLength;
            }
        }
        // Same -1 rule as getMinTextLength; init fills it from the tableWordLength default.
        return -1;
    }

    /**
     * 获得章节配置集合
     * @return
     */
    public List<DuplicateCheckChapterConfig> getChapterConfig(){
        if(this.paramConfiguration != null){
            // May return null even when the configuration exists.
            return this.paramConfiguration.getChapterConfigList();
        }
        return null;
    }

    /**
     * 是否启用段落分割
     * @return
     */
    public Boolean isTextSegmentation(){
        if(this.paramConfiguration != null){
            // A Boolean that stays null when unset, so callers that unbox it need a null check.
            return this.paramConfiguration.getTextSegmentation();
        }
        return null;
    }

    /**
     * 获得章节自动匹配类型
     * @return
     */
    public String getChapterMatchType(){
        if(this.paramConfiguration != null){
            String chapterMatchType = this.paramConfiguration.getChapterMatchType();
            // Empty strings count as unset and become null.
            if(StringUtils.isNotEmpty(chapterMatchType)){
                return chapterMatchType;
            }
        }
        return null;
    }

    /**
     * 获得全部的文档Id列表
     * @return
     */
    public List<String> getAllDocumentIdList(){
        // Returns the stored list as is, possibly null; it is not derived from the groups or the
        // buckets.
        return this.documentIdList;
    }

    /**
     * 得到整体的所有被检测对象
     * @return
     */
    public List<DuplicateCheckCandidateDocument> getAllCandidateDocumentList(){
        // Flattens the buckets in HashMap iteration order, so the order across operations is
        // unspecified; after init, merged deletes appear only as the first delete document.
        if(this.operationClassifiers == null || this.operationClassifiers.size() == 0){
            return new ArrayList<>();
        }
        Collection<List<DuplicateCheckCandidateDocument>> allTaskCollection = this.operationClassifiers.values();
        List<DuplicateCheckCandidateDocument> candidateDocumentList = new ArrayList<>();
        for(List<DuplicateCheckCandidateDocument> task :allTaskCollection){
            candidateDocumentList.addAll(task);
        }
        return candidateDocumentList;
    }

    /**
     * 获得模板文件的ProjectId
     * @return
     */
    public String getTemplateProjectId(){
        if(this.paramConfiguration != null){
            String templateProjectId = this.paramConfiguration.getTemplateLibId();
            if(StringUtils.isNotEmpty(templateProjectId)){
                return templateProjectId;
            }
        }
        // Unlike most lookups here, the fallback is an empty string rather than null; the value
        // comes from the template library id.
        return "";
    }

    /**
     * 获得排除列表
     * @return
     */
    public List<String> getExcludeLibList(){
        if(this.paramConfiguration != null){
            // Reads excludeRegList from the configuration; an empty list becomes null.
            List<String> excludeRegList = this.paramConfiguration.getExcludeRegList();
            if(CollectionUtils.isNotEmpty(excludeRegList)){
                return excludeRegList;
            }
        }
        return null;
    }

    /**
     * 默认的线程工厂类
     */
    public static class DefaultThreadFactory implements ThreadFactory {
        /**
         * Threads join the security manager's group when one is installed, otherwise the group of
         * the thread that built the factory.
         */
        private final ThreadGroup group;
        /**
         * Numbering starts at 1 for each factory, and init builds a new factory for each pool, so
         * numbers restart per context.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public DefaultThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null)? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // The creation time in milliseconds keeps thread names from pools of different
            // contexts apart, giving names like <millis>_check_duplicate--thread-1.
            namePrefix = System.currentTimeMillis()+"_check_duplicate--thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the stack size to the JVM default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // Threads are forced to non-daemon and normal priority whatever the creating thread
            // had, so live pool threads keep the JVM running until clear shuts the pool down.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

}
