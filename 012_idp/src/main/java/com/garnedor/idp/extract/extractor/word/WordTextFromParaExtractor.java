/*
 * Pulls text out of paragraphs in two passes. First, targetParas keeps the paragraphs for which
 * MatchTextUtil.isMatch accepts the configured paragraph regex. Then extract runs
 * MatchTextUtil.match with the second regex on each kept paragraph and concatenates what it
 * returns. It takes the WORD_PARA output of WordParaExtractor as input and produces WORD_TEXT
 * strings.
 */
package com.garnedor.idp.extract.extractor.word;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.word.WordTextFromParaConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.word.WordParagraphInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Word段落文本抽取器，从匹配的段落中按正则抽取文本
 */

@Service
public class WordTextFromParaExtractor extends AbstractExtractor<WordParagraphInfo, String, WordTextFromParaConfig> {

    /**
     * 初始化抽取器信息，此方法中只需创建ExtractorIntiInfo对象，将抽取器输入输出类型code赋值即可
     *
     * @return 抽取器信息 {@link ExtractorIntiInfo}
     */
    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(
                ExtractorEnum.WORD_PARA.getCode(),
                ExtractorEnum.WORD_TEXT.getCode()
        );
    }

    /**
     * 扩展方法，自定义抽取器逻辑方法
     *
     * @param paraInfos   输入数据集合 {@link WordParagraphInfo}
     * @param config 配置文件 {@link WordTextFromParaConfig}
     * @return 输出数据 List<{@link String}>
     */
    @Override
    public List<String> extract(List<WordParagraphInfo> paraInfos, WordTextFromParaConfig config) {
        List<String> result = new ArrayList<>();
        List<WordParagraphInfo> paragraphInfos = targetParas(paraInfos,config);
        // Strings are appended paragraph by paragraph in input order, so results from an earlier
        // paragraph precede those from a later one. Paragraphs rejected by the filter contribute
        // nothing.
        for (WordParagraphInfo para: paragraphInfos){
            result.addAll(MatchTextUtil.match(config.getRegex(),para.getText()));
        }
        return result;
    }

    /**
     * Returns a new list holding the accepted paragraphs in their input order.
     */
    private List<WordParagraphInfo> targetParas(List<WordParagraphInfo> paraInfos, WordTextFromParaConfig config) {
        List<WordParagraphInfo> result = new ArrayList<>();
        for (WordParagraphInfo paraInfo : paraInfos) {
            if (MatchTextUtil.isMatch(config.getParaRegex(),paraInfo.getText())){
                result.add(paraInfo);
            }
        }
        return result;
    }

}
