/*
 * Holds the settings for one duplicate check: the similarity threshold and length limits, the
 * plug-in extractor, post-processors, filters and detectors, chapter rules, exclusion patterns and
 * optional template documents whose text serves as an extra comparison base. Lombok generates most
 * accessors, while the no-argument constructor prepares empty lists for the add methods to append
 * to. Template documents are turned into text lazily: the first call to getTemplateTextList parses
 * each queued file once, flattens its chapters with mergeText and caches the result. Documents
 * must therefore be added before that first call.
 */
package com.garnedor.idp.icpac.core.storage;

import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandlerFactory;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckChapterConfig;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckCandidateElementPostProcessor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckResultFilter;
import com.garnedor.idp.icpac.core.handler.sentencehandler.DuplicateCheckCandidateElementExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 查重参数调节器
 */
@Data
@AllArgsConstructor
public class DuplicateCheckParamConfiguration {

    /**
     * Used only to log template documents that fail to parse.
     */
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckParamConfiguration.class);

    /**
     * 文档间的碰撞阈值, 0.0～1.0
     */
    private Double simThresh;

    /**
     * 最小文本长度限制, 字段长度小于这个长度的不参与重复性检测
     */
    private Integer minTextLength;

    /**
     * 最小表格长度限制, 表格单元格总数量小于这个值不参与重复性检测
     */
    private Integer minTableLength;

    /**
     * 是否检查图片重复性
     */
    private Boolean duplicateImageFlag;

    /**
     * 查重结果库更新策略
     */
    private DuplicateCheckUpdateModelEnum updateModel;

    /**
     * 模板库ID
     */
    private String templateLibId;

    /**
     * 段落章节匹配方案
     */
    private String chapterMatchType;

    /**
     * 自定义候选句提取器
     */
    private DuplicateCheckCandidateElementExtractor candidateElementExtractor;

    /**
     * 配置支持查重的特定章节
     */
    private List<DuplicateCheckChapterConfig> chapterConfigList;

    /**
     * 查重扩展: 模板文档, 利用指定模板文档作为查重底库
     */
    private List<MultipartFile> templateDocumentList;

    /**
     * 查重候选句后处理器: 在需要的情况下对候选句进行后处理操作
     */
    private List<DuplicateCheckCandidateElementPostProcessor> candidateElementPostProcessorList;

    /**
     * 查重结果过滤器
     */
    private List<DuplicateCheckResultFilter> checkResultFilterList;

    /**
     * 高风险句检测器
     */
    private List<DuplicateCheckHighRiskDetector> highRiskDetectorList;

    /**
     * 模板文档解析出的文本
     */
    private List<TemplateText> templateTextList;

    /**
     * 是否解析过模板文档
     */
    private boolean templateParseFlag;

    /**
     * 是否进行文本切分
     */
    private Boolean textSegmentation;

    /**
     * 结果处理器
     */
    private DuplicateCheckResultHandler resultHandler;

    /**
     * 排除的内容
     */
    private List<String> excludeRegList;

    /**
     * Sets the defaults the add methods and template parsing rely on: empty lists rather than
     * null, text segmentation on, and templates not yet parsed. The all-arguments constructor
     * takes every value as given, so its lists must be non-null before any add method is called.
     */
    public DuplicateCheckParamConfiguration() {
        this.templateTextList = new ArrayList<>();
        this.templateParseFlag = false;
        this.textSegmentation = true;
        this.templateDocumentList = new ArrayList<>();
        this.candidateElementPostProcessorList = new ArrayList<>();
        this.checkResultFilterList = new ArrayList<>();
        this.highRiskDetectorList = new ArrayList<>();
        this.chapterConfigList = new ArrayList<>();
        this.excludeRegList = new ArrayList<>();
    }

    /**
     * Replaces the generated Boolean setter, since Lombok skips a setter whose name already
     * exists. The flag becomes true only for the exact string "1"; any other value, including null
     * or "true", gives false.
     */
    public void setDuplicateImageFlag(String duplicateImageFlag) {
        this.duplicateImageFlag = Objects.equals(duplicateImageFlag, "1");
    }

    /**
     * 解析模板文件
     */
    private void handleTemplateFile () {
        // The flag is raised before any parsing, so a later call never retries, even if every file
        // failed or the list was empty. Documents added after the first call are never parsed.
        if (!this.templateParseFlag) {
            templateParseFlag = true;
            if (CollectionUtils.isEmpty(templateDocumentList)) {
                return;
            }

            for (MultipartFile file : templateDocumentList) {
                StringBuilder sb = new StringBuilder();
                // The handler lookup is outside the try, so an exception from it reaches the
                // caller. Only failures while structuring or merging are caught; such a file is
                // logged and left out of the cached texts.
                DocumentHandler handler = DocumentHandlerFactory.getDocumentHandler(file);
                try {
                    WordInfo wordInfo = handler.structuredDoc(file);
                    mergeText(sb, wordInfo.getLevelChapterInfos());
                    templateTextList.add(new TemplateText(file, sb.toString()));
                } catch (Exception e) {
                    log.error("{},模版文件解析出错", file.getOriginalFilename(), e);
                }
            }
        }
    }

    /**
     * Flattens a chapter tree depth first into one string with no separators: each chapter's
     * title, then its paragraphs and the cells of its tables row by row, then its child chapters.
     * For a chapter titled A holding paragraph x and a child chapter B holding paragraph y, the
     * result is AxBy. A null or empty list ends the recursion.
     */
    private void mergeText (StringBuilder textContainer, List<WordChapterInfo> wordChapterList) {
        if (wordChapterList == null || wordChapterList.size() == 0) {
            return;
        }

        for (WordChapterInfo wordChapterInfo : wordChapterList) {
            // 将章节标题也拼接好
            if (!Objects.equals(wordChapterInfo.getTitleName(), "virtual_chapter")) {
                // A chapter titled virtual_chapter adds no title, but its content and children are
                // still merged.
                textContainer.append(wordChapterInfo.getTitleName());
            }
            List<WordElementInfo> eInfoList = wordChapterInfo.getChildParagraphList();
            if (CollectionUtils.isNotEmpty(eInfoList)) {
                for (WordElementInfo info : eInfoList) {
                    // Elements whose type is neither para nor table add nothing. The casts assume
                    // the type string matches the concrete class.
                    if ("para".equals(info.getType())) {
                        WordParagraphInfo pInfo = (WordParagraphInfo) info;
                        textContainer.append(pInfo.getText());
                    } else if ("table".equals(info.getType())) {
                        WordTableInfo tInfo = (WordTableInfo) info;
                        for (WordRowInfo row : tInfo.getRows()) {
                            for (WordCellInfo cell : row.getCells()) {
                                textContainer.append(cell.getText());
                            }
                        }
                    }
                }
            }

            mergeText(textContainer, wordChapterInfo.getChildChapterList());
        }

    }

    /**
     * Replaces the generated getter so callers receive plain strings. It triggers the one-time
     * template parsing, then copies each cached text into a new list, so changes to the returned
     * list do not touch the cache.
     */
    public List<String> getTemplateTextList () {
        handleTemplateFile();
        List<String> templateTextList = new ArrayList<>();
        for (TemplateText templateText : this.templateTextList) {
            templateTextList.add(templateText.text);
        }
        return templateTextList;
    }

    /**
     * Appends without checking for duplicates or null. Queued files are read only on the first
     * template text request.
     */
    public void addTemplateDocument (MultipartFile templateDocument) {
        this.templateDocumentList.add(templateDocument);
    }

    public void addAllTemplateDocument (List<MultipartFile> templateDocumentList) {
        this.templateDocumentList.addAll(templateDocumentList);
    }

    public void addCandidatePostProcessor (DuplicateCheckCandidateElementPostProcessor candidateElementPostProcessor) {
        this.candidateElementPostProcessorList.add(candidateElementPostProcessor);
    }

    public void addAllCandidatePostProcessor (List<DuplicateCheckCandidateElementPostProcessor> candidateElementPostProcessorList) {
        this.candidateElementPostProcessorList.addAll(candidateElementPostProcessorList);
    }

    public void addCheckResultFilter (DuplicateCheckResultFilter checkResultFilter) {
        this.checkResultFilterList.add(checkResultFilter);
    }

    public void addAllCheckResultFilter (List<DuplicateCheckResultFilter> checkResultFilterList) {
        this.checkResultFilterList.addAll(checkResultFilterList);
    }

    public void addHighRiskDetector (DuplicateCheckHighRiskDetector highRiskDetector) {
        this.highRiskDetectorList.add(highRiskDetector);
    }

    public void addAllHighRiskDetector (List<DuplicateCheckHighRiskDetector> highRiskDetectorList) {
        this.highRiskDetectorList.addAll(highRiskDetectorList);
    }

    public void addChapterConfig (DuplicateCheckChapterConfig chapterConfig) {
        this.chapterConfigList.add(chapterConfig);
    }

    public void addAllChapterConfig (List<DuplicateCheckChapterConfig> chapterConfigList) {
        this.chapterConfigList.addAll(chapterConfigList);
    }

    public void addExcludeReg (String exclude) {
        this.excludeRegList.add(exclude);
    }

    public void addAllExcludeReg (List<String> excludeRegList) {
        this.excludeRegList.addAll(excludeRegList);
    }

    /**
     * Pairs a template file with its flattened text; only the text is read back, by
     * getTemplateTextList. As a non-static inner class, each instance is tied to the configuration
     * that created it.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    private class TemplateText {
        private MultipartFile file;
        private String text;
    }
}
