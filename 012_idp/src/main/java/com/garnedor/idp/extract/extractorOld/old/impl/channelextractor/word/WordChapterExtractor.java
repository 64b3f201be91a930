/*
 * Finds chapters of a parsed Word document whose titles match the configured text and, when the
 * match strategy is 0, narrows the list to the first hit. extract filters the chapter infos in
 * document order through match, and after reduces that list. The config's handle method decides
 * between a substring check and a regex search.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordChapterConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.AbstractChannelExtractor;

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
        // Any strategy other than 0, or an empty list, gives null.
        int matchStrategy = config.getMatchStrategy();
        if (CollUtil.isNotEmpty(list) && matchStrategy == 0) {
            return list.get(0);
        }
        return null;
    }

    private boolean match(String title, WordChapterConfig config) {
        String matchText = config.getMatchText();
        if (config.getHandleMethod() == 0) {
            // Spaces and line feeds are removed from the title only, not from matchText. Example:
            // a title "Chapter 1" followed by a line break and "Scope" becomes "Chapter1Scope",
            // which contains "1Scope" but not "Chapter 1".
            title = title.replaceAll(" |\n|", "");
            return title.contains(matchText);

        } else if (config.getHandleMethod() == 1) {
            // The pattern is compiled on each call, and find accepts a match anywhere in the
            // title, so anchors are needed to require a whole-title match.
            Pattern pattern = Pattern.compile(matchText);
            Matcher matcher = pattern.matcher(title);
            return matcher.find();
        }
        // Handle methods other than 0 and 1 match no chapter.
        return false;
    }
}
