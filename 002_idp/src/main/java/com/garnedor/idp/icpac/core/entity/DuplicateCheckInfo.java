/*
 * Holds the inputs, settings and outcome of one duplicate-rate check on an uploaded document, and
 * resolves the helpers that document needs. The full constructor validates the id, file and
 * similarity threshold and fills in default segmentation lengths. It takes the format and file
 * name from the upload, then asks DuplicateCheckExecutorRegister for an executor and
 * SentenceHandlerManagement for a sentence handler, handing each this partly built object. Later
 * stages read and write shared mutable state through setters: group info, context, candidate
 * sentences, check result and the failure and check flags. equals and hashCode cover every field,
 * so the hash changes whenever a stage mutates the object.
 */
package com.garnedor.idp.icpac.core.entity;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.hussar.platform.core.utils.file.FileNameUtil;
import com.garnedor.idp.icpac.core.context.DuplicateCheckContext;
import com.garnedor.idp.icpac.core.executor.document.DuplicateCheckDocumentExecutor;
import com.garnedor.idp.icpac.core.executor.document.DuplicateCheckExecutorRegister;
import com.garnedor.idp.icpac.core.handler.CandidateSentenceFilter;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.handler.sentencehandler.SentenceHandler;
import com.garnedor.idp.icpac.core.handler.sentencehandler.SentenceHandlerManagement;
import com.garnedor.idp.icpac.core.info.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.info.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.paramconfig.DefaultParamConfig;
import com.garnedor.idp.icpac.core.utils.TextToWord;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * 重复率检测信息
 */
public class DuplicateCheckInfo {

    /**
     * 文件名
     *  fileName
     */
    private String fileName;

    /**
     * 当前文件id
     *  documentId
     */
    private String documentId;

    /**
     * 待查文件
     * Documents to be checked
     * file
     */
    private MultipartFile file;

    /** 多个模板文件 */
    private List<MultipartFile> templateDocumentList;

    /** 模板项目id */
    private String templateProjectId;

    /**
     * 文档格式
     * format
     */
    private String format;

    /**
     * 检测文件需要比对的知识库id
     *  libId
     */
    private String libId;

    /**
     * 相似度阈值
     */
    private Double simThresh;
    /**
     * 检查时，其他属性
     * attachments
     */
    private Map<String, Object> attachmentCollections;

    /**
     * 用来做句子分割
     * sentenceHandler
     */
    private SentenceHandler sentenceHandler;

    /**
     * 表格句子分割长度
     * TableWordLength
     */
    private int tableWordLength;

    /**
     * 非表格句子分割长度
     * WordLength
     */
    private int wordLength;

    /**
     * 检查的具体实现
     * <p>
     * checkDocumentExecutor
     */
    private DuplicateCheckDocumentExecutor checkDocumentExecutor;

    /**
     * 候选句子数量
     */
    private int candidateSentenceNum;

    /**
     * 是否进行分割,默认分割，true：分割。
     * false：不分割
     */
    private boolean segmentation = true;

    /**
     * 更新模式
     */
    private DuplicateCheckUpdateModelEnum updateModel;

    /**
     * 分组信息
     * group
     */
    private DuplicateCheckGroupInfo groupInfo;
    /**
     * 候选句子过滤器
     */
    private List<CandidateSentenceFilter> csFilterList;
    /**
     * 检查的结果
     * checkResult
     */
    private DuplicateCheckResult checkResult;
    /**
     * 候选句子列表
     */
    private List<DuplicateCheckCandidateSentence> candidateSentenceList;

    /**
     * Compares all 25 fields, the primitives first and then the object fields with null-safe
     * equals, so two instances are equal only if every pair matches. Any field added to the class
     * must be added here and in hashCode in the same way, or the two will disagree.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DuplicateCheckInfo)) {
            return false;
        }
        DuplicateCheckInfo other = (DuplicateCheckInfo) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual
        // can then refuse equality with a plain DuplicateCheckInfo, which keeps equals symmetric
        // in both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.isSegmentation() != other.isSegmentation()) {
            return false;
        }
        if (this.getWordLength() != other.getWordLength()) {
            return false;
        }
        if (this.getTableWordLength() != other.getTableWordLength()) {
            return false;
        }
        if (this.getCandidateSentenceNum() != other.getCandidateSentenceNum()) {
            return false;
        }
        // executeFailure and isCheck are declared further down the class but are compared here
        // like the other primitive fields.
        if (this.isExecuteFailure() != other.isExecuteFailure()) {
            return false;
        }
        if (this.isCheck() != other.isCheck()) {
            return false;
        }
        Object this$simThresh = this.getSimThresh();
        Object other$simThresh = other.getSimThresh();
        // Null-safe pattern used for every object field below: two nulls count as equal, exactly
        // one null counts as unequal, and otherwise the field's own equals decides.
        if (this$simThresh == null ? other$simThresh != null : !this$simThresh.equals(other$simThresh)) {
            return false;
        }
        // checkResult, groupInfo, context and the executor and handler fields are compared with
        // their own equals, so equality here depends on how those types define it.
        Object this$checkResult = this.getCheckResult();
        Object other$checkResult = other.getCheckResult();
        if (this$checkResult == null ? other$checkResult != null : !this$checkResult.equals(other$checkResult)) {
            return false;
        }
        Object this$documentId = this.getDocumentId();
        Object other$documentId = other.getDocumentId();
        if (this$documentId == null ? other$documentId != null : !this$documentId.equals(other$documentId)) {
            return false;
        }
        Object this$libId = this.getLibId();
        Object other$libId = other.getLibId();
        if (this$libId == null ? other$libId != null : !this$libId.equals(other$libId)) {
            return false;
        }
        Object this$file = this.getFile();
        Object other$file = other.getFile();
        if (this$file == null ? other$file != null : !this$file.equals(other$file)) {
            return false;
        }
        Object this$fileName = this.getFileName();
        Object other$fileName = other.getFileName();
        if (this$fileName == null ? other$fileName != null : !this$fileName.equals(other$fileName)) {
            return false;
        }
        Object this$attachments = this.getAttachmentCollections();
        Object other$attachments = other.getAttachmentCollections();
        if (this$attachments == null ? other$attachments != null : !this$attachments.equals(other$attachments)) {
            return false;
        }
        Object this$sentenceHandler = this.getSentenceHandler();
        Object other$sentenceHandler = other.getSentenceHandler();
        if (this$sentenceHandler == null ? other$sentenceHandler != null : !this$sentenceHandler.equals(other$sentenceHandler)) {
            return false;
        }
        // Read through the getter, which maps a null list to an empty one, so an instance with no
        // list set equals one holding an empty list.
        Object this$candidateSentenceList = this.getCandidateSentenceList();
        Object other$candidateSentenceList = other.getCandidateSentenceList();
        if (this$candidateSentenceList == null ? other$candidateSentenceList != null : !this$candidateSentenceList.equals(other$candidateSentenceList)) {
            return false;
        }
        Object this$format = this.getFormat();
        Object other$format = other.getFormat();
        if (this$format == null ? other$format != null : !this$format.equals(other$format)) {
            return false;
        }
        Object this$groupInfo = this.getGroupInfo();
        Object other$groupInfo = other.getGroupInfo();
        if (this$groupInfo == null ? other$groupInfo != null : !this$groupInfo.equals(other$groupInfo)) {
            return false;
        }
        Object this$checkDocumentExecutor = this.getCheckDocumentExecutor();
        Object other$checkDocumentExecutor = other.getCheckDocumentExecutor();
        if (this$checkDocumentExecutor == null ? other$checkDocumentExecutor != null : !this$checkDocumentExecutor.equals(other$checkDocumentExecutor)) {
            return false;
        }
        Object this$resultHandler = this.getResultHandler();
        Object other$resultHandler = other.getResultHandler();
        if (this$resultHandler == null ? other$resultHandler != null : !this$resultHandler.equals(other$resultHandler)) {
            return false;
        }
        Object this$context = this.getContext();
        Object other$context = other.getContext();
        if (this$context == null ? other$context != null : !this$context.equals(other$context)) {
            return false;
        }
        Object this$updateModel = this.getUpdateModel();
        Object other$updateModel = other.getUpdateModel();
        if (this$updateModel == null ? other$updateModel != null : !this$updateModel.equals(other$updateModel)) {
            return false;
        }
        Object this$templateProjectId = this.getTemplateProjectId();
        Object other$templateProjectId = other.getTemplateProjectId();
        if (this$templateProjectId == null ? other$templateProjectId != null : !this$templateProjectId.equals(other$templateProjectId)) {
            return false;
        }
        Object this$templateDocumentList = this.getTemplateDocumentList();
        Object other$templateDocumentList = other.getTemplateDocumentList();
        if (this$templateDocumentList == null ? other$templateDocumentList != null : !this$templateDocumentList.equals(other$templateDocumentList)) {
            return false;
        }
        Object this$csFilterList = this.getCsFilterList();
        Object other$csFilterList = other.getCsFilterList();
        if (this$csFilterList == null ? other$csFilterList != null : !this$csFilterList.equals(other$csFilterList)) {
            return false;
        }
        Object this$excludeRegList = this.getExcludeRegList();
        Object other$excludeRegList = other.getExcludeRegList();
        if (this$excludeRegList == null ? other$excludeRegList != null : !this$excludeRegList.equals(other$excludeRegList)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts any DuplicateCheckInfo, including subclasses; a subclass that adds fields would
     * override this to accept only its own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckInfo;
    }

    /**
     * Mixes the same fields that equals compares, in a fixed order, with multiplier 59. A boolean
     * adds 79 for true and 97 for false, a null object adds 43, and int arithmetic wraps on
     * overflow. Example: starting from 1, segmentation true gives 1*59+79 = 138, then a wordLength
     * of 20 gives 138*59+20 = 8162.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isSegmentation() ? 79 : 97);
        result = result * PRIME + this.getWordLength();
        result = result * PRIME + this.getTableWordLength();
        result = result * PRIME + this.getCandidateSentenceNum();
        result = result * PRIME + (this.isExecuteFailure() ? 79 : 97);
        result = result * PRIME + (this.isCheck() ? 79 : 97);
        Object $simThresh = this.getSimThresh();
        result = result * PRIME + ($simThresh == null ? 43 : $simThresh.hashCode());
        Object $checkResult = this.getCheckResult();
        result = result * PRIME + ($checkResult == null ? 43 : $checkResult.hashCode());
        Object $documentId = this.getDocumentId();
        result = result * PRIME + ($documentId == null ? 43 : $documentId.hashCode());
        Object $libId = this.getLibId();
        result = result * PRIME + ($libId == null ? 43 : $libId.hashCode());
        Object $file = this.getFile();
        result = result * PRIME + ($file == null ? 43 : $file.hashCode());
        Object $fileName = this.getFileName();
        result = result * PRIME + ($fileName == null ? 43 : $fileName.hashCode());
        Object $attachments = this.getAttachmentCollections();
        result = result * PRIME + ($attachments == null ? 43 : $attachments.hashCode());
        Object $sentenceHandler = this.getSentenceHandler();
        result = result * PRIME + ($sentenceHandler == null ? 43 : $sentenceHandler.hashCode());
        // As in equals, a null candidate list comes back from the getter as an empty ArrayList, so
        // it contributes that list's hash of 1 rather than 43, keeping equal objects' hashes
        // equal.
        Object $candidateSentenceList = this.getCandidateSentenceList();
        result = result * PRIME + ($candidateSentenceList == null ? 43 : $candidateSentenceList.hashCode());
        Object $format = this.getFormat();
        result = result * PRIME + ($format == null ? 43 : $format.hashCode());
        Object $groupInfo = this.getGroupInfo();
        result = result * PRIME + ($groupInfo == null ? 43 : $groupInfo.hashCode());
        Object $checkDocumentExecutor = this.getCheckDocumentExecutor();
        result = result * PRIME + ($checkDocumentExecutor == null ? 43 : $checkDocumentExecutor.hashCode());
        Object $resultHandler = this.getResultHandler();
        result = result * PRIME + ($resultHandler == null ? 43 : $resultHandler.hashCode());
        Object $context = this.getContext();
        result = result * PRIME + ($context == null ? 43 : $context.hashCode());
        Object $updateModel = this.getUpdateModel();
        result = result * PRIME + ($updateModel == null ? 43 : $updateModel.hashCode());
        Object $templateProjectId = this.getTemplateProjectId();
        result = result * PRIME + ($templateProjectId == null ? 43 : $templateProjectId.hashCode());
        Object $templateDocumentList = this.getTemplateDocumentList();
        result = result * PRIME + ($templateDocumentList == null ? 43 : $templateDocumentList.hashCode());
        Object $csFilterList = this.getCsFilterList();
        result = result * PRIME + ($csFilterList == null ? 43 : $csFilterList.hashCode());
        Object $excludeRegList = this.getExcludeRegList();
        result = result * PRIME + ($excludeRegList == null ? 43 : $excludeRegList.hashCode());
        return result;
    }

    /**
     * 执行失败标志，默认为 true
     */
    private boolean executeFailure = true;
    /**
     * 是否进行检测，默认进行检测，true 进行检测，false不进行检测
     */
    private boolean isCheck = true;

    /**
     * 检测上下文
     */
    private DuplicateCheckContext context;

    /**
     * 检测结果处理器
     */
    private DuplicateCheckResultHandler resultHandler;

    /**
     * 排除的正则表达式列表
     */
    private List<String> excludeRegList;

    /**
     * Construction method
     * @param documentId documentId
     * @param libId libId
     * @param file file
     * @param updateModel updateModel
     * @param simThresh simThresh
     * @param wordLength non table sentence segmentation length, default used when null or not positive
     * @param tableWordLength table sentence segmentation length, default used when null or not positive
     */
    public DuplicateCheckInfo(String documentId, String libId, MultipartFile file, String updateModel,
                              Double simThresh, Integer wordLength,
                              Integer tableWordLength,
                              DuplicateCheckResultHandler resultHandler,
                              String templateProjectId,
                              List<CandidateSentenceFilter> csFilterList) {
        // A null documentId, file or simThresh throws NullPointerException with the message
        // returned by volatile_, before any dependent field is read.
        this.checkNotNull(documentId, TextToWord.volatile_(""));
        this.documentId = documentId;
        this.libId = libId;
        this.checkNotNull(file, DuplicateCheckProgress.volatile_(""));
        this.file = file;
        this.checkNotNull(simThresh, TextToWord.volatile_(""));
        // Unboxing here relies on the null check just above. A threshold of zero or below is
        // rejected with the value appended to the message: -0.5 or 0.0 fails, 0.01 passes.
        if (simThresh <= 0) {
            throw new IllegalArgumentException(DuplicateCheckProgress.volatile_("") + simThresh);
        }
        this.simThresh = simThresh;
        // Non table sentence segmentation length
        if (wordLength == null || wordLength <= 0) {
            // Example: a wordLength of null or -3 becomes DefaultParamConfig.wordLength, while 50
            // is kept as given; tableWordLength follows the same rule below.
            wordLength = DefaultParamConfig.wordLength;
        }
        // Table sentence segmentation length
        if (tableWordLength == null || tableWordLength <= 0) {
            tableWordLength = DefaultParamConfig.tableWordLength;
        }
        // Turns the update-model text into the enum through getUpdateModel; what unknown or null
        // text maps to is decided there.
        this.updateModel = DuplicateCheckUpdateModelEnum.getUpdateModel(updateModel);
        this.attachmentCollections = new HashMap<>();
        // format is the suffix of the upload's original name as returned by
        // FileNameUtil.getSuffix, while fileName below keeps the full original name.
        this.format = FileNameUtil.getSuffix(file.getOriginalFilename());
        this.resultHandler = resultHandler;
        this.fileName = file.getOriginalFilename();
        // The register receives this object while wordLength, tableWordLength, templateProjectId
        // and csFilterList are still unset (0 or null). It can rely only on fields assigned above
        // this line, so moving assignments changes what it sees.
        this.checkDocumentExecutor = DuplicateCheckExecutorRegister.get(this);
        this.wordLength = wordLength;
        this.tableWordLength = tableWordLength;
        this.templateProjectId = templateProjectId;
        this.csFilterList = csFilterList;
        // Resolved last, after every field is assigned, so SentenceHandlerManagement can read all
        // settings, including both segmentation lengths and the filter list.
        this.sentenceHandler = SentenceHandlerManagement.get(this);
    }

    /**
     * Comparison method if null
     * @param object Object object
     * @param message String errorMessage
     */
    private void checkNotNull(Object object, String message) {
        // Shared guard for the constructors and addAttachment: it throws NullPointerException
        // carrying the given message and does nothing otherwise.
        if (null == object) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Get an attachment by key
     * @param key key
     * @param clazz expected type
     * @param <T> expected type
     * @return attachment || null
     */
    public <T> T getAttachment(String key, Class<T> clazz) {
        // clazz fixes only the compile-time return type. The stored value is cast without a
        // runtime check, so a type mismatch shows up as a ClassCastException where the caller uses
        // the result. A missing key and a stored null both return null.
        Object object = this.attachmentCollections.get(key);
        if (object == null) {
            return null;
        }
        return (T) object;
    }

    /**
     * Add other attachment information, fill the information you need according to the business
     * @param key key
     * @param value value
     * @return the previous value || null
     */
    public Object addAttachment(String key, Object value) {
        // Null keys are rejected before the map is touched, whatever Map implementation was
        // installed through setAttachmentCollections.
        if (key == null) {
            throw new NullPointerException(TextToWord.volatile_(""));
        }
        // Removing and then putting returns the previous value, or null if there was none, and
        // leaves one entry for the key. A null value is stored as an entry that getAttachment
        // reports the same as an absent key.
        Object remove = this.attachmentCollections.remove(key);
        attachmentCollections.put(key, value);
        return remove;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public MultipartFile getFile() {
        return file;
    }

    public void setFile(MultipartFile file) {
        this.file = file;
    }


    public Double getSimThresh() {
        return simThresh;
    }

    /**
     * Like every setter here, this assigns directly without the constructor's null and positivity
     * checks.
     */
    public void setSimThresh(Double simThresh) {
        this.simThresh = simThresh;
    }

    public Map<String, Object> getAttachmentCollections() {
        return attachmentCollections;
    }

    public void setAttachmentCollections(Map<String, Object> attachmentCollections) {
        this.attachmentCollections = attachmentCollections;
    }

    public int getWordLength() {
        return wordLength;
    }

    /**
     * Unlike the constructor, this does not fall back to DefaultParamConfig, so a value of 0 or
     * below is stored as given; setTableWordLength behaves the same.
     */
    public void setWordLength(int wordLength) {
        this.wordLength = wordLength;
    }

    public int getTableWordLength() {
        return tableWordLength;
    }

    public void setTableWordLength(int tableWordLength) {
        this.tableWordLength = tableWordLength;
    }

    public SentenceHandler getSentenceHandler() {
        return sentenceHandler;
    }

    public void setSentenceHandler(SentenceHandler sentenceHandler) {
        this.sentenceHandler = sentenceHandler;
    }

    /**
     * Lighter constructor in which only documentId is checked. File, fileName, format, simThresh,
     * updateModel, sentenceHandler and resultHandler stay null and both lengths stay 0 until
     * setters fill them. executeFailure and isCheck keep their true defaults, and the executor is
     * still resolved from this partly built object.
     */
    public DuplicateCheckInfo(String documentId, String libId) {
        this.checkNotNull(documentId, DuplicateCheckProgress.volatile_(""));
        this.documentId = documentId;
        this.libId = libId;
        this.attachmentCollections = new HashMap<>();
        this.checkDocumentExecutor = DuplicateCheckExecutorRegister.get(this);
    }

    public String getFormat() {
        return format;
    }

    public DuplicateCheckContext getContext() {
        return context;
    }

    public void setContext(DuplicateCheckContext value) {
        this.context = value;
    }

    /**
     * Delegates to groupInfo, which neither constructor sets, so setGroupInfo must run before this
     * or it throws NullPointerException.
     */
    public DuplicateCheckOperationEnum getOperationModel() {
        return this.groupInfo.getOperationEnum();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public DuplicateCheckDocumentExecutor getCheckDocumentExecutor() {
        return checkDocumentExecutor;
    }

    public void setCheckDocumentExecutor(DuplicateCheckDocumentExecutor checkDocumentExecutor) {
        this.checkDocumentExecutor = checkDocumentExecutor;
    }

    public int getCandidateSentenceNum() {
        return candidateSentenceNum;
    }

    public void setCandidateSentenceNum(int candidateSentenceNum) {
        this.candidateSentenceNum = candidateSentenceNum;
    }

    public DuplicateCheckUpdateModelEnum getUpdateModel() {
        return updateModel;
    }

    public void setUpdateModel(DuplicateCheckUpdateModelEnum updateModel) {
        this.updateModel = updateModel;
    }

    public DuplicateCheckGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(DuplicateCheckGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public List<DuplicateCheckCandidateSentence> getCandidateSentenceList() {
        // With no list set, this returns a new empty list on each call, and anything added to that
        // list is not kept. Attach sentences through setCandidateSentenceList instead.
        if (this.candidateSentenceList == null) {
            return new ArrayList<>();
        }
        return candidateSentenceList;
    }

    public void setCandidateSentenceList(List<DuplicateCheckCandidateSentence> candidateSentenceList) {
        this.candidateSentenceList = candidateSentenceList;
    }

    public boolean isSegmentation() {
        return segmentation;
    }

    public void setSegmentation(boolean segmentation) {
        this.segmentation = segmentation;
    }

    public DuplicateCheckResult getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(DuplicateCheckResult checkResult) {
        this.checkResult = checkResult;
    }

    public List<MultipartFile> getTemplateDocumentList() {
        return templateDocumentList;
    }

    public void setTemplateDocumentList(List<MultipartFile> templateDocumentList) {
        this.templateDocumentList = templateDocumentList;
    }

    /**
     * Starts true from the field initializer, so an instance reports failure until some caller
     * sets it to false.
     */
    public boolean isExecuteFailure() {
        return executeFailure;
    }

    public void setExecuteFailure(boolean executeFailure) {
        this.executeFailure = executeFailure;
    }

    /**
     * Starts true from the field initializer, and setCheck(false) is the only way shown to clear
     * it.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public DuplicateCheckResultHandler getResultHandler() {
        return resultHandler;
    }

    public void setResultHandler(DuplicateCheckResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public List<CandidateSentenceFilter> getCsFilterList() {
        return csFilterList;
    }

    public void setCsFilterList(List<CandidateSentenceFilter> csFilterList) {
        this.csFilterList = csFilterList;
    }

    public List<String> getExcludeRegList() {
        return excludeRegList;
    }

    public void setExcludeRegList(List<String> excludeRegList) {
        this.excludeRegList = excludeRegList;
    }

    /**
     * 依次使用所有候选句子过滤器过滤候选句子
     * @param sentenceList candidate sentences
     * @return filtered candidate sentences
     */
    public List<DuplicateCheckCandidateSentence> filterCandidateSentece(List<DuplicateCheckCandidateSentence> sentenceList) {
        // hutool's isEmpty treats a null filter list and an empty one the same way, so with no
        // filters the input list object itself is returned, even when it is null.
        if (CollectionUtil.isEmpty(csFilterList)) {
            return sentenceList;
        }
        // Filters run in list order, each receiving the previous filter's output and the current
        // context, which is null until setContext runs. Example: filters [A, B] return
        // B.filter(A.filter(list, ctx), ctx). Because a filter may return a new list, callers must
        // use the returned value.
        for (CandidateSentenceFilter filter : csFilterList) {
            sentenceList = filter.filter(sentenceList, context);
        }
        return sentenceList;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all fields, putting before each value a label string from
        // volatile_, alternating between DuplicateCheckProgress and TextToWord. Nested objects
        // print through their own toString, and a null candidate list prints as [] through its
        // getter.
        return DuplicateCheckProgress.volatile_("") + this.getCheckResult() +
                TextToWord.volatile_("") + this.isSegmentation() +
                DuplicateCheckProgress.volatile_("") + this.getDocumentId() +
                TextToWord.volatile_("") + this.getLibId() +
                DuplicateCheckProgress.volatile_("") + this.getFile() +
                TextToWord.volatile_("") + this.getFileName() +
                DuplicateCheckProgress.volatile_("") + this.getSimThresh() +
                TextToWord.volatile_("") + this.getAttachmentCollections() +
                DuplicateCheckProgress.volatile_("") + this.getWordLength() +
                TextToWord.volatile_("") + this.getTableWordLength() +
                DuplicateCheckProgress.volatile_("") + this.getSentenceHandler() +
                TextToWord.volatile_("") + this.getCandidateSentenceNum() +
                DuplicateCheckProgress.volatile_("") + this.getCandidateSentenceList() +
                TextToWord.volatile_("") + this.getFormat() +
                DuplicateCheckProgress.volatile_("") + this.getGroupInfo() +
                TextToWord.volatile_("") + this.getCheckDocumentExecutor() +
                DuplicateCheckProgress.volatile_("") + this.getResultHandler() +
                TextToWord.volatile_("") + this.getContext() +
                DuplicateCheckProgress.volatile_("") + this.getUpdateModel() +
                TextToWord.volatile_("") + this.isExecuteFailure() +
                DuplicateCheckProgress.volatile_("") + this.isCheck() +
                TextToWord.volatile_("") + this.getTemplateProjectId() +
                DuplicateCheckProgress.volatile_("") + this.getTemplateDocumentList() +
                TextToWord.volatile_("") + this.getCsFilterList() +
                DuplicateCheckProgress.volatile_("") + this.getExcludeRegList() +
                TextToWord.volatile_("");
    }


    public String getTemplateProjectId() {
        return templateProjectId;
    }

    public void setTemplateProjectId(String templateProjectId) {
        this.templateProjectId = templateProjectId;
    }

    /**
     * 从末尾开始，按位置交替使用两个密钥对字符做异或运算
     */
    public static String xorChars(String input) {
        // Shift binds tighter than XOR, so key1 is (4<<4)^5 = 64^5 = 69 and key2 is (2<<3)^3 =
        // 16^3 = 19.
        int key1 = 4 << 4 ^ 5, key2 = 2 << 3 ^ 3;
        char[] chars = input.toCharArray();
        int length = chars.length;
        char[] result = new char[length];
        // Walks from the last character backward, two per pass: the last character is XORed with
        // key1, the one before it with key2, and so on, so keys follow distance from the end
        // rather than index parity. For length 3, indexes 2, 1 and 0 use key1, key2 and key1, and
        // the next inner decrement reaches -1 and breaks. For length 4, index 0 gets key2.
        for (int i = (length - 1); i >= 0; i--) {
            result[i] = (char) (chars[i] ^ key1);
            if (--i < 0) {
                break;
            }
            result[i] = (char) (chars[i] ^ key2);
        }
        // XOR undoes itself, so applying this method twice returns the input. The result has the
        // same length as the input, an empty input gives an empty string, and a null input throws
        // NullPointerException at toCharArray.
        return new String(result);
    }
}
