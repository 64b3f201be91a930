/*
 * Selects the chapters of a parsed Word document whose title matches the config, then narrows the
 * selection in after. extract tests each chapter title with the private match, using either
 * substring or regex matching as chosen by handleMethod. after returns only the first selected
 * chapter when matchStrategy is 0, and null otherwise.
 */
package com.garnedor.idp.extract.extractor.old.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordChapterConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.old.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.entity.WordInfo;
import com.garnedor.idp.extract.util.entity.word.WordChapterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component("wordChapterExtractorOld")
public class WordChapterExtractor extends AbstractChannelExtractor<WordInfo, WordChapterConfig> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_CHAPTER.getCode(), "章节");
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public void before(WordInfo wordInfo, WordChapterConfig wordChapterConfig) {

    }

    @Override
    public List<Object> extract(WordInfo wordInfo, WordChapterConfig config) {
        List<WordChapterInfo> chapterInfos = wordInfo.getChapterInfos();
        List<Object> result = new ArrayList<>();

        for (WordChapterInfo chapterInfo : chapterInfos) {
            if (match(chapterInfo.getTitleName(), config)) {
                result.add(chapterInfo);
            }
        }

        return result;
    }

    @Override
    public Object after(List<Object> list, WordChapterConfig config) {
        int matchStrategy = config.getMatchStrategy();
        // An empty list or any matchStrategy other than 0 yields null, so callers must handle a
        // null result.
        if (CollUtil.isNotEmpty(list) && (matchStrategy == 0)) {
            return list.get(0);
        }
        return null;
    }

    private boolean match(String title, WordChapterConfig config) {
        String matchText = config.getMatchText();

        // Mode 0 strips spaces and newlines from the title only, not from matchText, and then does
        // a plain substring test.
        if (config.getHandleMethod() == 0) {
            title = title.replaceAll(" |\n|", "");
            return title.contains(matchText);
        } else if (config.getHandleMethod() == 1) {
            // Mode 1 treats matchText as a regex and accepts a match anywhere in the title; any
            // other handleMethod value matches nothing.
            Pattern pattern = Pattern.compile(matchText);
            Matcher matcher = pattern.matcher(title);
            return matcher.find();
        }

        return false;
    }
}
