/*
 * Filters the chapters of parsed Word documents by name: each WordInfo's chapters are tested
 * against the configured chapter name with MatchTextUtil.matchOld, and the chapters that match are
 * collected. It takes the WORD_INFO type as input and produces WORD_CHAPTER, so it runs on the
 * output of the Word parsing extractor.
 */
package com.garnedor.idp.extract.extractor.word;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.word.WordChapterConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.WordInfo;
import com.garnedor.idp.extract.util.entity.word.WordChapterInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Word章节抽取器，按章节名匹配章节
 */

@Service
public class WordChapterExtractor extends AbstractExtractor<WordInfo, WordChapterInfo, WordChapterConfig> {

    /**
     * 初始化抽取器信息，此方法中只需创建ExtractorIntiInfo对象，将抽取器输入输出类型code赋值即可
     *
     * @return 抽取器信息 {@link ExtractorIntiInfo}
     */
    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(
                ExtractorEnum.WORD_INFO.getCode(),
                ExtractorEnum.WORD_CHAPTER.getCode()
        );
    }

    /**
     * 扩展方法，自定义抽取器逻辑方法
     *
     * @param wordInfos 输入数据集合 {@link WordInfo}
     * @return 输出数据 List<{@link WordChapterInfo}>
     */
    @Override
    public List<WordChapterInfo> extract(List<WordInfo> wordInfos, WordChapterConfig config) {
        List<WordChapterInfo> result = new ArrayList<>();
        // Results keep input order: documents in list order, and within each document the order of
        // getChapterInfos. The chapter objects themselves are returned, and an empty input list
        // yields an empty result.
        for (WordInfo wordInfo: wordInfos){
            for (WordChapterInfo chapterInfo: wordInfo.getChapterInfos()){
                if (MatchTextUtil.matchOld(config.getChapterName(),chapterInfo.getTitleName())){
                    result.add(chapterInfo);
                }
            }
        }
        return result;
    }
}
