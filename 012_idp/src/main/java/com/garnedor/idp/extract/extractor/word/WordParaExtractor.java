/*
 * Finds paragraphs whose text contains a match for the configured regex. It searches both the body
 * elements of each parsed Word document and the element lists inside every table cell. extract
 * walks this structure and passes each element list to match, which keeps only elements of type
 * "para". Its WORD_PARA output is the input type of WordTextFromParaExtractor.
 */
package com.garnedor.idp.extract.extractor.word;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.word.WordParaConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.entity.WordInfo;
import com.garnedor.idp.extract.util.entity.word.WordCellInfo;
import com.garnedor.idp.extract.util.entity.word.WordElementInfo;
import com.garnedor.idp.extract.util.entity.word.WordParagraphInfo;
import com.garnedor.idp.extract.util.entity.word.WordRowInfo;
import com.garnedor.idp.extract.util.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
 * Word段落抽取器，按正则匹配正文及表格单元格中的段落
 */

@Service
public class WordParaExtractor extends AbstractExtractor<WordInfo, WordParagraphInfo, WordParaConfig> {

    /**
     * 初始化抽取器信息，此方法中只需创建ExtractorIntiInfo对象，将抽取器输入输出类型code赋值即可
     *
     * @return 抽取器信息 {@link ExtractorIntiInfo}
     */
    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(
                ExtractorEnum.WORD_INFO.getCode(),
                ExtractorEnum.WORD_PARA.getCode()
        );
    }

    /**
     * 扩展方法，自定义抽取器逻辑方法
     *
     * @param wordInfos 输入数据集合 {@link WordInfo}
     * @return 输出数据 List<{@link WordParagraphInfo}>
     */
    @Override
    public List<WordParagraphInfo> extract(List<WordInfo> wordInfos, WordParaConfig config) {
        List<WordParagraphInfo> result = new ArrayList<>();
        for (WordInfo wordInfo : wordInfos) {
            // Cell paragraphs of a document come first, in table, row and cell order, followed by
            // its body paragraphs; then the next document follows.
            for (WordTableInfo tableInfo: wordInfo.getTableInfos()){
                for (WordRowInfo row: tableInfo.getRows()){
                    for (WordCellInfo cell: row.getCells()){
                        result.addAll(match(cell.getElementInfos(),config));
                    }
                }
            }
            result.addAll(match(wordInfo.getElementInfos(),config));
        }
        return result;
    }

    private List<WordParagraphInfo> match(List<WordElementInfo> elementInfos,WordParaConfig config){
        List<WordParagraphInfo> result = new ArrayList<>();
        for (WordElementInfo elementInfo : elementInfos) {
            if ("para".equals(elementInfo.getType())){
                // The cast relies on elements typed "para" being WordParagraphInfo instances.
                WordParagraphInfo paraInfo = (WordParagraphInfo) elementInfo;
                // An invalid regex raises PatternSyntaxException here, which aborts the whole
                // extraction rather than skipping the paragraph.
                Pattern pattern = Pattern.compile(config.getRegex());
                Matcher m = pattern.matcher(paraInfo.getText());
                // find accepts a match anywhere in the text, so the regex \d+ keeps "Total 12
                // items"; anchor it with ^ and $ to require the whole text.
                if (m.find()) {
                    result.add(paraInfo);
                }
            }
        }
        return result;
    }
}
