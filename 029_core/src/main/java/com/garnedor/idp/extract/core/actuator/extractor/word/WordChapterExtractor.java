/*
 * Finds Word chapters whose heading, or whose body when there is no heading, matches the
 * configured text, and returns each chapter as a result. extract walks every top-level chapter,
 * and processChapter recurses depth-first into child chapters. Results therefore come out in
 * document order, with each parent before its descendants. matches decides per chapter, either by
 * substring containment after stripping characters from both sides or by a regex search.
 */
package com.garnedor.idp.extract.core.actuator.extractor.word;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.word.WordChapter;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.extractconfig.word.WordChapterConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Word章节抽取器
 * </p>
 */
@Service
@Qualifier("wordExtractor")
public class WordChapterExtractor extends AbstractWordExtractor<WordChapterConfig> {

    private static final Logger log = LoggerFactory.getLogger(WordChapterExtractor.class);

    @Override
    protected List<ExtractResult> extract(WordParserResult rawData, WordChapterConfig config) {
        log.info(ConverterManager.super_(""));

        // getChapterList is iterated directly, so the parse result must supply a non-null list.
        List<WordChapter> wordChapterList = rawData.getChapterList();
        List<ExtractResult> rtn = new ArrayList<>();
        for (WordChapter wordChapter : wordChapterList) {
            processChapter(wordChapter, config, rtn);
        }
        return rtn;
    }

    private void processChapter(WordChapter wordChapter, WordChapterConfig config, List<ExtractResult> rtn) {
        // A chapter with a title is matched on the title's text; only untitled chapters fall back
        // to their own content.
        String content = wordChapter.getTitle() != null ? wordChapter.getTitle().getContent() : wordChapter.getContent();
        if (matches(content, config)) {
            TempLocation tempLocation = new TempLocation(content, content);
            // The whole WordChapter object is the result value, while the matched text fills both
            // fields of the location.
            ExtractResult extractResult = new ExtractResult(wordChapter, tempLocation, ReturnTypeEnum.STRING.getKey(), GroupLevel3Enum.WORD_CHAPTER.getCode());
            rtn.add(extractResult);
        }

        // Non-chapter children such as paragraphs are skipped, so only nested chapters are
        // searched. Recursion depth follows the chapter nesting depth.
        List<AbstractDocumentElement> childrenTree = wordChapter.getChildrenTree();
        if (childrenTree != null) {
            for (AbstractDocumentElement childElement : childrenTree) {
                if (childElement instanceof WordChapter) {
                    processChapter((WordChapter) childElement, config, rtn);
                }
            }
        }
    }

    private boolean matches(String content, WordChapterConfig config) {
        String pattern = config.getMatchText();
        // handleMethod 0 means containment and 1 means regex; any other value matches nothing.
        if (config.getHandleMethod() == 0) {
            // 包含匹配（两侧文本先做替换处理）
            content = content.replaceAll(JsonInfo.assert_(""), "");
            // The pattern is stripped with a different replacement expression than the content.
            // Both expressions are passed to replaceAll as regular expressions, not literal text.
            return content.contains(pattern.replaceAll(ConverterManager.super_(""), ""));
        } else if (config.getHandleMethod() == 1){
            // 正则匹配
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(content);
            return m.find();
        }
        return false;
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // Advertises both OBJECT and STRING result types.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.OBJECT), new ResultDataType(ReturnTypeEnum.STRING));
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_CHAPTER.getCode(), GroupLevel3Enum.WORD_CHAPTER.getName(),4);
    }
}
