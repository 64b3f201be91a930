/*
 * Picks the chapters of a parsed Word document whose titles match the configured text and returns
 * each chapter's body text. A title can match in one of two ways: by substring, after a pattern is
 * stripped from both strings, or by regular expression. extract walks the chapters in document
 * order and emits one STRING result per match, located by the chapter title and tagged with the
 * document's file id. after then either merges those results into one result holding parallel
 * lists of values and locations when the configured data type is ARRAY, or leaves the merging to
 * the base class.
 */
package com.garnedor.idp.extract.core.extractor.channel.word;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordChapterConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 章节提取器
 *
 */
@Component("wordChapterChannelExtractor")
public class WordChapterExtractor extends AbstractChannelExtractor<WordInfo, WordChapterConfig> {

    private final static Logger log = LoggerFactory.getLogger(WordChapterExtractor.class);

    @Override
    public void before(WordInfo documentSource, WordChapterConfig wordChapterConfig) {

    }

    /**
     * 处理章节标题
     * @param titleName 标题
     * @return 是否匹配标题规则
     */
    private boolean matchTitle(String titleName, WordChapterConfig config) {
        String matchText = config.getMatchText();
        // A handleMethod of 0 selects substring matching and 1 selects regular-expression
        // matching; any other value makes every title fail to match.
        int handleMethod = config.getHandleMethod();
        // 包含匹配
        if (handleMethod == 0) {
            // Every match of the JsonInfo.abstract_ value, used as a regex by replaceAll, is
            // removed from both the title and the match text, so those characters are ignored on
            // both sides before the containment test.
            titleName = titleName.replaceAll(JsonInfo.abstract_(""), "");
            matchText = matchText.replaceAll(JsonInfo.abstract_(""), "");
            if (titleName.contains(matchText)) {
                return true;
            }
        // 正则匹配
        } else if (handleMethod == 1) {
            // The match text is compiled as a regex on each call, and find() accepts a match
            // anywhere in the title rather than a whole-title match; an invalid pattern throws
            // PatternSyntaxException.
            Pattern pattern = Pattern.compile(matchText);
            Matcher matcher = pattern.matcher(titleName);
            if (matcher.find()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public ExtractResult after(List<ExtractResult> extractResults, WordChapterConfig wordChapterConfig) {
        // For ARRAY, index i of the value list and index i of the location list come from the same
        // chapter; for example, three matched chapters give three texts and three title locations.
        // The merged result's single location is not set.
        if(wordChapterConfig.getDataType().equals(ReturnTypeEnum.ARRAY.getKey())){
            ExtractResult result = new ExtractResult();
            List<TempLocation> locations = new ArrayList<>();
            List<Object> results = new ArrayList<>();
            for (ExtractResult extractResult : extractResults) {
                results.add(extractResult.getResult());
                locations.add(extractResult.getLocation());
            }
            result.setResult(results);
            result.setLocations(locations);
            return result;
        }
        // Every other data type, including STRING, is merged by the base class.
        return super.after(extractResults, wordChapterConfig);
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return WordChapterConfig.class;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> returnTypeList = new ArrayList<>();
        returnTypeList.add(ReturnTypeEnum.STRING.getKey());
        returnTypeList.add(ReturnTypeEnum.ARRAY.getKey());
        return returnTypeList;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_CHAPTER.getCode(),
                GroupLevel3Enum.WORD_CHAPTER.getName(), 2);
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.WORD_CHAPTER.getLevel2Enum().getCode();
    }

    @Override
    public List<ExtractResult> extract(WordInfo documentSource, WordChapterConfig wordChapterConfig) {
        log.info(JsonInfo.abstract_(""));
        List<WordChapterInfo> chapters = documentSource.getChapterInfos();
        List<ExtractResult> results = new ArrayList<>();
        for (WordChapterInfo wordChapter : chapters) {
            if(matchTitle(wordChapter.getTitleName(), wordChapterConfig)){
                // The chapter title is used for both location fields, so a result is located by
                // its heading rather than by its body text.
                TempLocation location = new TempLocation(wordChapter.getTitleName(), wordChapter.getTitleName());
                ExtractResult result = new ExtractResult(wordChapter.getText(), location, ReturnTypeEnum.STRING.getKey(),
                        GroupLevel3Enum.WORD_CHAPTER.getCode());
                // The file id is set on the location after the result is built, so every result
                // can be traced back to its source document.
                result.getLocation().setFileId(documentSource.getFileId());
                results.add(result);
            }
        }
        return results;
    }
}
