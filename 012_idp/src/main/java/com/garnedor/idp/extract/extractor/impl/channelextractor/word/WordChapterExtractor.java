/*
 * Selects the chapters of a parsed Word document whose titles fit a configured text, and can
 * reduce the hits to one. extract keeps, in list order, each chapter for which match is true.
 * after then returns the first hit when matchStrategy is 0, and null otherwise, including when
 * nothing matched.
 */
package com.garnedor.idp.extract.extractor.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordChapterConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.entity.word.WordChapterInfo;
import com.garnedor.idp.extract.util.entity.word.WordInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * 描述：文档章节提取
 *
 */
@Component
public class WordChapterExtractor extends AbstractChannelExtractor<WordInfo, WordChapterConfig> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_CHAPTER.getCode(), "章节");
    }

    @PostConstruct
    public void init(){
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
    public Object after(List<Object> list, WordChapterConfig config){
        int matchStrategy = config.getMatchStrategy();
        if(CollUtil.isNotEmpty(list) && matchStrategy == 0){
            return list.get(0);
        }
        return null;
    }

    /**
     * 自定义文本匹配
     * @param title:
     * @param config:
     * @return boolean
     */
    private boolean match(String title, WordChapterConfig config){
        String matchText = config.getMatchText();
        // handleMethod 0 is a literal test: spaces and line breaks are stripped from the title, so
        // a matchText of "Chapter1" is found in "Chapter 1"; matchText itself is not stripped.
        if(config.getHandleMethod() == 0){
            title = title.replaceAll(" |\n|", "");
            return title.contains(matchText);
        }
        // handleMethod 1 treats matchText as a regular expression, compiled on every call, and
        // accepts a match anywhere in the title; any other handleMethod matches nothing.
        if(config.getHandleMethod() == 1){
            Pattern pattern = Pattern.compile(matchText);
            Matcher matcher = pattern.matcher(title);
            return matcher.find();
        }
        return false;
    }
}
