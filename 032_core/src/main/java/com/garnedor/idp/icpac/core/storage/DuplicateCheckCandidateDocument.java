/*
 * Represents one document in a duplicate-check run. It holds the uploaded file, and on the first
 * request for candidate sentences it parses that file into structured word info and candidate
 * elements (sentences and images). Almost every setting is read from the per-document
 * paramConfiguration first and from the candidate group otherwise. Handlers taken from the group
 * are cloned, while those from paramConfiguration are returned as they are, except post
 * processors, which are cloned from either source. completeTask runs the result handler, persists
 * its output through the shared context, records progress and then signals completion to the
 * context.
 */
package com.garnedor.idp.icpac.core.storage;

import cn.hutool.core.io.file.FileNameUtil;

import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandlerFactory;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateElement;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckChapterConfig;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTaskResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckCandidateElementPostProcessor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckObjectClone;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultPersistence;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckResultFilter;
import com.garnedor.idp.icpac.core.handler.sentencehandler.DuplicateCheckCandidateElementExtractor;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;
import com.garnedor.idp.icpac.core.presist.images.service.DuplicateCheckCandidateImageService;
import com.garnedor.idp.icpac.core.progress.DuplicateCheckProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 候选文档
 *
 */
@Data
@Slf4j
public class DuplicateCheckCandidateDocument {

    // 文档id
    private String documentId;

    // 需要处理的文件
    private MultipartFile file;

    // 参数配置
    private DuplicateCheckParamConfiguration paramConfiguration;

    // 忽略语句参数
    private IgnoreSentenceParam ignoreSentenceParam;

    // 文档名字
    private String fileName;

    // 文档格式
    private String format;

    // 临时保存其他需要的属性
    private Map<String, Object> attachmentCollections;

    // 候选文档组
    private DuplicateCheckCandidateGroup candidateGroup;

    /**
     * Structured form of the file, set by extractCandidateElement from the document handler's
     * structuredDoc result.
     */
    private WordInfo wordInfo;

    /**
     * Number of extracted sentences, counted before post processors run, so changes they make to
     * the list are not reflected here.
     */
    private int candidateSentenceNum;

    /**
     * Set to true before any parsing work starts, so a later call never parses again, even if the
     * first attempt threw.
     */
    private boolean isParse = false;

    /**
     * Its success flag decides in completeTask between 100% progress and a failed state, so it
     * must be set before completeTask is called.
     */
    private DuplicateCheckTaskResult checkTaskResult;

    /**
     * Stays null until extractCandidateElement runs; getCandidateImageList reads it directly, so
     * getCandidateSentenceList has to be called first.
     */
    private DuplicateCheckCandidateElement candidateElement;

    // 选项
    private List<String> chooseDocumentIdList;

    /**
     * Filled in completeTask with the string ids of every image stored for this library, before
     * the result handler runs; it stays an empty list when none exist.
     */
    private List<String> candidateImageIdList = new ArrayList<>();

    // 构造器
    public DuplicateCheckCandidateDocument() {
        // Starts non-null, but the generated setter can replace it with null, which is why every
        // getter below checks it before falling back to the group.
        paramConfiguration = new DuplicateCheckParamConfiguration();
        attachmentCollections = new HashMap<>();
    }

    /**
     * A null file is ignored and leaves the previous file, name and format untouched.
     */
    public void setFile(MultipartFile file) {
        if (file != null) {
            this.file = file;
            this.fileName = file.getOriginalFilename();
            // Format is the suffix without the dot, e.g. "report.docx" gives "docx"; it is empty
            // when the name has no extension.
            this.format = FileNameUtil.getSuffix(fileName);
        }
    }

    /**
     * Read from the group's context, so candidateGroup must be set.
     */
    public String getLibId() {
        return getContext().getLibId();
    }

    /**
     * 添加附件
     *
     * @param key        key
     * @param attachment 附件
     * @return 该key原有的附件
     */
    public Object addAttachment(String key, Object attachment) {
        // Null keys are rejected up front, even though the underlying HashMap would accept them.
        if (key == null) {
            throw new NullPointerException("给定的key不能为null");
        }
        // Remove-then-put returns the previous value, or null when the key was absent or mapped to
        // null.
        Object oldAttachment = this.attachmentCollections.remove(key);
        this.attachmentCollections.put(key, attachment);
        return oldAttachment;
    }


    /**
     * 获取附件
     *
     * @param key  key
     * @param type 对象类型
     * @param <T>  类型
     * @return 附件，不存在时为null
     */
    public <T> T getAttachment(String key, Class<T> type) {
        Object o = this.attachmentCollections.get(key);
        if (o == null) {
            return null;
        }
        // Unchecked cast; the type argument only drives inference, so a mismatch surfaces as a
        // ClassCastException where the caller assigns the result.
        return (T) o;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Triggers the one-time extraction, then returns the element's sentence list, or a fresh empty
     * list when that list is null.
     */
    public List<DuplicateCheckCandidateSentence> getCandidateSentenceList() {
        extractCandidateElement();
        return candidateElement.getCandidateSentenceList() == null ? new ArrayList<DuplicateCheckCandidateSentence>() : candidateElement.getCandidateSentenceList();
    }


    // 提取待候选元素
    private void extractCandidateElement() {
        // Any failure is logged and rethrown wrapped in a RuntimeException, so callers see a
        // single unchecked exception type.
        try {
            if (!isParse) {
                isParse = true;
                // The factory picks a handler for this file, and that handler turns it into word
                // info, which the extractor then reads through this object.
                DocumentHandler documentHandler = DocumentHandlerFactory.getDocumentHandler(file);
                wordInfo = documentHandler.structuredDoc(file);
                // Resolved from paramConfiguration first, otherwise cloned from the group; null
                // means neither source configured one.
                DuplicateCheckCandidateElementExtractor candidateElementExtractor = this.getCandidateElementExtractor();
                if (candidateElementExtractor == null) {
                    throw new RuntimeException("当前带候选元素提取器为空，无法进行获取待候选语元素");
                }
                // 执行提取
                candidateElement = candidateElementExtractor.extractCandidateElement(this);
                // Images are saved only when image checking is on and some were found; existing
                // rows for this document id are deleted first, so a rerun replaces them instead of
                // adding duplicates.
                if (this.isDuplicateImageFlag() && CollectionUtils.isNotEmpty(candidateElement.getCandidateImageList())) {
                    DuplicateCheckCandidateImageService imageService = SpringUtils.getBean(DuplicateCheckCandidateImageService.class);
                    imageService.deleteByDocId(Arrays.asList(getDocumentId()));
                    imageService.saveBatch(candidateElement.getCandidateImageList());
                }
                // 获取所有候选语句
                List<DuplicateCheckCandidateSentence> candidateSentenceList = candidateElement.getCandidateSentenceList();

                this.candidateSentenceNum = candidateSentenceList == null ? 0 : candidateSentenceList.size();

                candidateElement.setCandidateSentenceList(candidateSentenceList);
                // Post processors run only when there is at least one sentence, so an image-only
                // document skips them.
                if (CollectionUtils.isNotEmpty(candidateSentenceList)) {
                    postCandidateElement();
                }
            }
        } catch (Exception e) {
            log.error("提取结果出错", e);
            throw new RuntimeException("提取结果出错", e);
        }
    }

    private void postCandidateElement() {
        List<DuplicateCheckCandidateElementPostProcessor> candidateElementPostProcessorList = this.getCandidateElementPostProcessors();
        if (CollectionUtils.isNotEmpty(candidateElementPostProcessorList)) {
            // Chained: each processor receives the element returned by the previous one, so list
            // order determines the final result.
            for (DuplicateCheckCandidateElementPostProcessor candidateElementPostProcessor : candidateElementPostProcessorList) {
                candidateElement = candidateElementPostProcessor.post(this, candidateElement);
            }
        }
    }

    /**
     * Uses the parameter list when it is non-empty, otherwise the group's list; both are cloned,
     * and the result is an empty list when the group has none.
     */
    private List<DuplicateCheckCandidateElementPostProcessor> getCandidateElementPostProcessors() {
        List<DuplicateCheckCandidateElementPostProcessor> candidateElementPostProcessorList = null;
        if (paramConfiguration != null) {
            candidateElementPostProcessorList = paramConfiguration.getCandidateElementPostProcessorList();
            if (CollectionUtils.isNotEmpty(candidateElementPostProcessorList)) {
                return cloneHandlerObject(candidateElementPostProcessorList);
            }
        }
        return cloneHandlerObject(candidateGroup.getCandidateElementPostProcessorList());
    }

    /**
     * A parameter extractor is returned uncloned, a group extractor is cloned; null is returned
     * when neither exists, and extractCandidateElement turns that into an error.
     */
    private DuplicateCheckCandidateElementExtractor getCandidateElementExtractor() {
        if (paramConfiguration != null) {
            DuplicateCheckCandidateElementExtractor candidateElementExtractor = paramConfiguration.getCandidateElementExtractor();
            if (candidateElementExtractor != null) {
                return candidateElementExtractor;
            }
        }
        DuplicateCheckCandidateElementExtractor elementExtractor = candidateGroup.getCandidateElementExtractor();
        if (elementExtractor != null) {
            return elementExtractor.cloneObject();
        }
        return null;
    }

    public DuplicateCheckOperationEnum getOperationModel() {
        return this.getContext().getOperationModel();
    }

    /**
     * chooseDocumentIdList is never initialised in this class, so it must be assigned before
     * either add method is used.
     */
    public void addChooseDocumentId(String chooseDocumentId) {
        this.chooseDocumentIdList.add(chooseDocumentId);
    }

    public void addAllChooseDocumentId(List<String> chooseDocumentIdList) {
        this.chooseDocumentIdList.addAll(chooseDocumentIdList);
    }


    public DuplicateCheckModelEnum getCheckModel() {
        // Falls back to VECTORIZATION when the group has no check model.
        return candidateGroup.getCheckModel() == null ? DuplicateCheckModelEnum.VECTORIZATION : candidateGroup.getCheckModel();
    }

    public boolean isDuplicateImageFlag() {
        if (paramConfiguration != null) {
            // A null Boolean means unset and defers to the group's flag.
            Boolean duplicateImageFlag = paramConfiguration.getDuplicateImageFlag();
            if (duplicateImageFlag != null) {
                return duplicateImageFlag;
            }
        }
        return candidateGroup.isDuplicateImageFlag();
    }


    /**
     * Can return null when neither source sets a threshold.
     */
    public Double getSimThresh() {
        if (paramConfiguration != null) {
            Double simThresh = paramConfiguration.getSimThresh();
            if (simThresh != null) {
                return simThresh;
            }
        }
        return candidateGroup.getSimThresh();
    }

    public DuplicateCheckUpdateModelEnum getUpdateModel() {
        if (paramConfiguration != null) {
            DuplicateCheckUpdateModelEnum updateModel = paramConfiguration.getUpdateModel();
            if (updateModel != null) {
                return updateModel;
            }
        }
        return candidateGroup.getUpdateModel();
    }

    public Object getTemplateProjectId() {
        if (paramConfiguration != null) {
            String templateProjectId = paramConfiguration.getTemplateLibId();
            // An empty templateLibId counts as unset, and the group's template project id is used
            // instead.
            if (StringUtils.isNotEmpty(templateProjectId)) {
                return templateProjectId;
            }
        }
        return candidateGroup.getTemplateProjectId();
    }

    public DuplicateCheckContext getContext() {
        return this.candidateGroup.getContext();
    }

    public void waitOthers() {
        // Blocks on the context only for CHECK operations whose results are persisted; any other
        // mode returns at once.
        if (getOperationModel() == DuplicateCheckOperationEnum.CHECK && getUpdateModel() != DuplicateCheckUpdateModelEnum.NO_PERSIST) {
            getContext().waitOthers();
        }
    }


    /**
     * The parameter handler is shared as is, while the group handler is cloned on every call, so
     * each call yields a separate instance.
     */
    public DuplicateCheckResultHandler getResultHandler() {
        if (paramConfiguration != null) {
            DuplicateCheckResultHandler resultHandler = paramConfiguration.getResultHandler();
            if (resultHandler != null) {
                return resultHandler;
            }
        }
        DuplicateCheckResultHandler checkResultHandler = candidateGroup.getResultHandler();
        if (checkResultHandler != null) {
            return checkResultHandler.cloneObject();
        }
        return null;
    }

    /**
     * Needs candidateElement, so extraction must already have happened; a null image list becomes
     * an empty one.
     */
    public List<DuplicateCheckCandidateImage> getCandidateImageList() {
        return candidateElement.getCandidateImageList() == null ? new ArrayList<DuplicateCheckCandidateImage>() : candidateElement.getCandidateImageList();
    }

    public void completeTask() {
        // Without a result handler, result handling and persistence are skipped, but progress and
        // completion below still run.
        DuplicateCheckResultHandler resultHandler = getResultHandler();
        if (resultHandler != null) {
            DuplicateCheckCandidateImageService imageService = SpringUtils.getBean(DuplicateCheckCandidateImageService.class);
            //查询项目所有相关图片
            List<DuplicateCheckCandidateImage> candidateImages = imageService.getByProjectId(getLibId());
            if (CollectionUtils.isNotEmpty(candidateImages)) {
                // Concatenating with an empty string turns each id into text, so a null id becomes
                // "null".
                candidateImageIdList = candidateImages.stream().map(k -> k.getId() + "").collect(Collectors.toList());
            }
            Object result = resultHandler.handleResult(this);
            DuplicateCheckResultPersistence resultPersistence = getContext().getResultPersistence();
            // Persistence is optional; with no persistence object, the handler's result is not
            // stored.
            if (resultPersistence != null) {
                resultPersistence.persist(result);
            }
        }

        // Success sets progress to 100, otherwise this document is marked failed; checkTaskResult
        // must be non-null here.
        if (checkTaskResult.isSuccess()) {
            DuplicateCheckProgress.setProgress(documentId, 100);
        }else {
            DuplicateCheckProgress.setFail(documentId);
        }
        // Called last on every path that gets this far, with or without a result handler.
        getContext().completeOperation();
    }

    /**
     * A non-empty parameter list is returned uncloned, otherwise the group's filters are cloned.
     */
    public List<DuplicateCheckResultFilter> getCheckResultFilter() {

        if (paramConfiguration != null) {
            List<DuplicateCheckResultFilter> checkResultFilterList = paramConfiguration.getCheckResultFilterList();
            if (CollectionUtils.isNotEmpty(checkResultFilterList)) {
                return checkResultFilterList;
            }
        }
        List<DuplicateCheckResultFilter> resultFilter = candidateGroup.getCheckResultFilter();
        return cloneHandlerObject(resultFilter);
    }

    /**
     * Always builds a new list of cloned items, in the same order; null or empty input gives an
     * empty list.
     */
    private <T> List<T> cloneHandlerObject(List<? extends DuplicateCheckObjectClone<T>> resultFilter) {
        List<T> cloneResultFilter = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(resultFilter)) {
            for (DuplicateCheckObjectClone<T> filter : resultFilter) {
                cloneResultFilter.add(filter.cloneObject());
            }
        }
        return cloneResultFilter;
    }

    /**
     * Same rule as the result filters: parameter detectors are shared, group detectors are cloned.
     */
    public List<DuplicateCheckHighRiskDetector> getHighRiskDetectorList() {
        if (paramConfiguration != null) {
            List<DuplicateCheckHighRiskDetector> riskDetectorList = paramConfiguration.getHighRiskDetectorList();
            if (CollectionUtils.isNotEmpty(riskDetectorList)) {
                return riskDetectorList;
            }
        }
        return cloneHandlerObject(candidateGroup.getHighRiskDetectorList());
    }

    /**
     * An empty parameter list counts as unset and falls back to the group.
     */
    public List<String> getTemplateTextList() {
        if (paramConfiguration != null) {
            List<String> templateTextList = paramConfiguration.getTemplateTextList();
            if (CollectionUtils.isNotEmpty(templateTextList)) {
                return templateTextList;
            }
        }

        return candidateGroup.getTemplateTextList();
    }

    /**
     * A null Integer from paramConfiguration means unset and defers to the group's value.
     */
    public int getMinTextLength() {
        if (paramConfiguration != null) {
            Integer minTextLength = paramConfiguration.getMinTextLength();
            if (minTextLength != null) {
                return minTextLength;
            }
        }
        return candidateGroup.getMinTextLength();
    }

    /**
     * Same fallback rule as getMinTextLength, applied to the table length.
     */
    public int getMinTableLength() {
        if (paramConfiguration != null) {
            Integer minTableLength = paramConfiguration.getMinTableLength();
            if (minTableLength != null) {
                return minTableLength;
            }
        }
        return candidateGroup.getMinTableLength();
    }

    /**
     * Only null defers to the group, so an empty parameter list overrides the group's chapter
     * config, unlike the other list settings.
     */
    public List<DuplicateCheckChapterConfig> getChapterConfig() {
        if (paramConfiguration != null) {
            List<DuplicateCheckChapterConfig> chapterConfigList = paramConfiguration.getChapterConfigList();
            if (chapterConfigList != null) {
                return chapterConfigList;
            }
        }
        return candidateGroup.getChapterConfig();
    }

    /**
     * Null from both sources yields false.
     */
    public boolean isTextSegmentation() {
        if (paramConfiguration != null) {
            Boolean textSegmentation = paramConfiguration.getTextSegmentation();
            if (textSegmentation != null) {
                return textSegmentation;
            }
        }
        Boolean textSegmentation = candidateGroup.isTextSegmentation();
        return textSegmentation == null ? false : textSegmentation;
    }

    /**
     * An empty value from both sources yields "0".
     */
    public String getChapterMatchType() {
        if (paramConfiguration != null) {
            String chapterMatchType = paramConfiguration.getChapterMatchType();
            if (StringUtils.isNotEmpty(chapterMatchType)) {
                return chapterMatchType;
            }
        }
        String chapterMatchType = candidateGroup.getChapterMatchType();
        return StringUtils.isEmpty(chapterMatchType) ? "0" : chapterMatchType;
    }

    public boolean isParamConfigurationNull(){
        return this.paramConfiguration == null;
    }

    /**
     * The parameter's exclude list (excludeRegList) is used when non-empty, otherwise the group's
     * exclude library list.
     */
    public List<String> getExcludeLibList() {
        if (paramConfiguration != null) {
            List<String> excludeRegList = paramConfiguration.getExcludeRegList();
            if (CollectionUtils.isNotEmpty(excludeRegList)) {
                return excludeRegList;
            }
        }
        return candidateGroup.getExcludeLibList();
    }
}
