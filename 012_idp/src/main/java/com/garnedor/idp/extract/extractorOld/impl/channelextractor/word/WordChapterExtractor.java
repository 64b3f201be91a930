/*
 * Picks the chapters of a parsed Word document whose title matches the configured text and returns
 * each matching chapter's body text as its own extraction result, tagged with the word-chapter
 * group code. extract walks the chapter list in document order, tests each title through isMatch,
 * and wraps each hit with a TempLocation built from the title. before does nothing and init only
 * delegates to the parent, so each extract call reads its rules straight from the config passed in
 * and keeps no state between calls.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.word;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordChapterConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>
 * word标题章节解析提取器
 * </p>
 *
 */

@Component(value = "wordChapterExtractorOld")
public class WordChapterExtractor extends AbstractChannelExtractor<com.garnedor.idp.common.entity.util.docparse.word.WordInfo, com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordChapterConfig> {

    private static final Logger log = LoggerFactory.getLogger(com.garnedor.idp.extract.extractorOld.impl.channelextractor.word.WordChapterExtractor.class);

    @Override
    public void before(com.garnedor.idp.common.entity.util.docparse.word.WordInfo documentContent, com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordChapterConfig config) {

    }

    /**
     * Chooses the test by handle method: 0 is plain substring search, 1 is a regular expression,
     * and any other value never matches.
     */
    private boolean isMatch(String text, com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordChapterConfig config) {
        String matchText = config.getMatchText();
        //文本匹配
        if (config.getHandleMethod() == 0) {
            // Every match of the pattern returned by RGTableCellDto.instanceof_ is removed from
            // both the title and the configured text, so a difference that the pattern covers does
            // not stop a match.
            text = text.replaceAll(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""), "");
            matchText = matchText.replaceAll(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""), "");
            // If the configured text is empty after removal, contains returns true, so every
            // chapter matches.
            return text.contains(matchText);
            //正则表达式
        } else if (config.getHandleMethod() == 1) {
            // The pattern is compiled again on every call, once for each chapter title.
            Pattern compile = Pattern.compile(matchText);
            Matcher matcher = compile.matcher(text);
            // find succeeds on a match anywhere in the title, so a pattern such as "Scope" matches
            // the title "2 Scope of work" without having to cover the whole title.
            return matcher.find();
        } else {
            return false;
        }
    }


    @Override
    public List<ExtractResult> extract(com.garnedor.idp.common.entity.util.docparse.word.WordInfo documentContent, com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordChapterConfig config) {
        log.info(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""));
        List<com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo> chapterInfos = documentContent.getChapterInfos();

        // 用来收集所有的被抽取出来的节点
        List<ExtractResult> result = new ArrayList<>();
        // Each matching chapter adds a separate result, so two chapters with the same title both
        // appear, in document order.
        for (com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo chapterInfo : chapterInfos) {
            // 章节标题
            String titleName = chapterInfo.getTitleName();
            boolean match = isMatch(titleName, config);

            if (match) {
                // The title is passed as both constructor arguments of the location.
                TempLocation location = new TempLocation(chapterInfo.getTitleName(), chapterInfo.getTitleName());
                // The extracted value is the chapter's text, not its title, and the title is kept
                // only in the location.
                result.add(new ExtractResult(chapterInfo.getText(), location, config.getDataType(), GroupLevel3Enum.WORD_CHAPTER.getCode()));
            }
        }
        return result;
    }


    /**
     * 初始化
     */
    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_CHAPTER.getCode(), com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""));
    }
}
