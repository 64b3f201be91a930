/*
 * Runs element extraction for one subtask: it loads the file record, the element configurations
 * for the subtask's document version and the stored subtask record, then builds one result per
 * element. createElement takes a fresh element from loadElement, which parses the element's JSON
 * rule into text settings, and stamps identifying fields on it. Any exception swaps in the base
 * class's empty element and reports partial progress. Afterwards progress is set to 80 and the
 * subtask is saved with status 1 if nothing failed, 2 otherwise.
 */
package com.garnedor.idp.style.executor.imp;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.extractsetting.TextExtractSettings;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.query.ConfigDocElementQuery;
import com.garnedor.idp.style.entity.ruleEntity.ExtractRule;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.ExtractElement;
import com.garnedor.idp.style.executor.IExtractor;
import com.garnedor.idp.style.progressbar.entity.PollSentProcess;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * word抽取器执行器
 */
@Service
public class WordDocExtractorImpl extends AbstractExtractor implements IExtractor {
    private static final Logger log = LoggerFactory.getLogger(WordDocExtractorImpl.class);

    @Autowired
    private DocFileService docFileIoService;

    @Resource
    private IDocSubtaskService subtaskService;

    /**
     * Hands its format code to AbstractExtractor, which registers this bean in ExecutorFactory.
     */
    protected WordDocExtractorImpl() {
        super("");
    }

    @Override
    public List<ExtractElement> extract(DocSubtaskDto subtask) {
        // 抽取结果集合
        List<ExtractElement> extractElements = new ArrayList<>();
        // 1.获取文件以及提取设定
        DocFilePo file = docFileIoService.getById(Long.valueOf(subtask.getDocId()));
        ConfigDocElementQuery query = new ConfigDocElementQuery();
        query.setDocVersionId(subtask.getDocVersionId());
        List<ConfigDocElement> elements = docElementService.getList(query);
        DocSubtask docSubtask = subtaskService.getDetail(subtask.getId());
        // Status 2 is set on the first failure and never reset; status 1 is written only when
        // every element succeeded, which includes the case of no elements.
        boolean failed = false;
        // Every element contributes exactly one entry, real or empty, so the result list matches
        // the configuration list in size and order.
        for (ConfigDocElement element : elements) {
            ExtractElement extractElement;
            try {
                // 2.开始抽取
                extractElement = createElement(subtask, element);
            } catch (Exception e) {
                extractElement = extractEmptyElement(subtask, element);
                // extractElements.size() counts the elements finished before this one, and the
                // fraction is scaled to 78: with 3 of 10 done, 0.3 * 78 = 23.4. Inside the loop
                // elements is non-empty, so the division cannot be by zero.
                double size = (double) extractElements.size() / elements.size();
                double taskProgress = size * 78;
                PollSentProcess.put(subtask.getId(), String.format(CorrectSuffUtil.while_(""), taskProgress));
                // 如果解析失败，则外部返回解析状态
                docSubtask.setExecuteStatus(2);
                failed = true;
                log.error(ListItemNumReview.short_("") + element.getElementName() + CorrectSuffUtil.while_(""), e);
            }
            extractElements.add(extractElement);
        }
        // Set regardless of failures; String.valueOf(80.0) yields "80.0".
        PollSentProcess.put(subtask.getId(), String.valueOf(80.0));
        if (!failed) {
            docSubtask.setExecuteStatus(1);
        }
        subtaskService.updateById(docSubtask);
        return extractElements;
    }


    /**
     * Exceptions from loadElement propagate unchanged to extract, which swaps in an empty element.
     */
    private ExtractElement createElement(DocSubtaskDto subtask, ConfigDocElement docElement) {
        // 处理结果集合
        ExtractElement extractElement = loadElement(docElement);
        extractElement.setId(IdUtil.simpleUUID());
        extractElement.setDocId(subtask.getDocId());
        extractElement.setDocElementId(docElement.getId());
        extractElement.setDocFormat(subtask.getDocFormat());
        extractElement.setElementType(docElement.getElementType());

        extractElement.setDocElementId(docElement.getId());
        return extractElement;
    }


    /**
     * getFromTabFlag() must return non-null, since toString is called on it; otherwise the
     * exception reaches extract and the element falls back to an empty one.
     */
    private ExtractElement loadElement(ConfigDocElement docElement) {
        ExtractElement extractElement = new ExtractElement();
        // 提取规则
        ExtractRule extractRule = getExtractRule(docElement.getExtractRule());
        // 配置对象
        ExtractSettings extractSettings = extractRule.getExtractSettings();
        TextExtractSettings textExtractSettings = getExtractSettings(extractSettings, TextExtractSettings.class);
        textExtractSettings.getExtractRange();
        String fromTabFlag = textExtractSettings.getFromTabFlag().toString();
        textExtractSettings.getFromTable();
        textExtractSettings.getCondition();
        textExtractSettings.getTextContent();
        textExtractSettings.getLocation();
        textExtractSettings.getRegulars();
        textExtractSettings.getMatchStrategy();
        List<String> regulars = new ArrayList<>();
        return extractElement;
    }

    protected ExtractRule getExtractRule(String extractRule) {
        return JSON.parseObject(extractRule, ExtractRule.class);
    }

    /**
     * Strips characters matched by one pattern, then takes group 1 of a second pattern as the
     * number and group 1 of a third as the unit type. Type 0 divides by 20 and type 1 by 240, both
     * as integer division, and a suffix is appended, so "30" with type 0 gives 1 plus the suffix.
     * Other types keep the raw number. If no number matched, value stays empty, and types 0 and 1
     * then throw NumberFormatException.
     */
    private static String parseSize(String sizeString) {
        sizeString = sizeString.replaceAll(ListItemNumReview.short_(""), "");
        Pattern wPattern = Pattern.compile(CorrectSuffUtil.while_(""));
        Pattern valPattern = Pattern.compile(ListItemNumReview.short_(""));

        Matcher wMatcher = wPattern.matcher(sizeString);
        Matcher valMatcher = valPattern.matcher(sizeString);
        // 提取匹配的组
        String value = "";
        if (wMatcher.find()) {
            value = wMatcher.group(1);
        } else {
            log.error(CorrectSuffUtil.while_(""));
        }
        if (valMatcher.find()) {
            // 按单位类型换算数值
            int sizeType = Integer.parseInt(valMatcher.group(1));
            if (sizeType == 0) {
                value = Integer.parseInt(value) / 20 + ListItemNumReview.short_("");
            } else if (sizeType == 1) {
                value = Integer.parseInt(value) / 240 + CorrectSuffUtil.while_("");
            }
        } else {
            log.error(ListItemNumReview.short_(""));
        }
        return value;
    }


    /**
     * 读取文档格式信息
     */
    private WordFormatInfo readFormatInfo(String docFilePath) {
        WordFormatInfo info = new WordFormatInfo();
        // Parses the file with Apache POI's HWPFDocument, which reads the binary Word 97-2003
        // format; any IOException is rethrown unchecked, and try-with-resources closes the stream.
        try (InputStream inputStream = Files.newInputStream(new File(docFilePath).toPath());) {
            HWPFDocument document = new HWPFDocument(inputStream);
            Range range = document.getMainTextboxRange();
            Range overallRange = document.getOverallRange();
            Range headerStoryRange = document.getHeaderStoryRange();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return info;
    }
}
