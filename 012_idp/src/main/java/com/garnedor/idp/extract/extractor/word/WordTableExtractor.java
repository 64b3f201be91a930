/*
 * Locates tables by their position relative to an anchor paragraph. For each body paragraph whose
 * text passes MatchTextUtil.matchOld against the configured basic text, it takes the element at
 * the paragraph's index plus the configured offset and keeps it only if it is a table. Only each
 * document's top-level element list is searched.
 */
package com.garnedor.idp.extract.extractor.word;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.word.WordTableConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.WordInfo;
import com.garnedor.idp.extract.util.entity.word.WordElementInfo;
import com.garnedor.idp.extract.util.entity.word.WordParagraphInfo;
import com.garnedor.idp.extract.util.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Word表格抽取器，按基准段落及偏移量定位表格
 */

@Service
public class WordTableExtractor extends AbstractExtractor<WordInfo, WordTableInfo, WordTableConfig> {

    /**
     * 初始化抽取器信息，此方法中只需创建ExtractorIntiInfo对象，将抽取器输入输出类型code赋值即可
     *
     * @return 抽取器信息 {@link ExtractorIntiInfo}
     */
    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(
                ExtractorEnum.WORD_INFO.getCode(),
                ExtractorEnum.WORD_TABLE.getCode()
        );
    }

    /**
     * 扩展方法，自定义抽取器逻辑方法
     *
     * @param wordInfos  输入数据集合 {@link WordInfo}
     * @param config 配置文件 {@link WordTableConfig}
     * @return 输出数据 List<{@link WordTableInfo}>
     */
    @Override
    public List<WordTableInfo> extract(List<WordInfo> wordInfos, WordTableConfig config) {
        List<WordTableInfo> result = new ArrayList<>();
        for (WordInfo wordInfo : wordInfos) {
            List<WordElementInfo> elementInfos = wordInfo.getElementInfos();
            // The index counts paragraphs and tables together, since both sit in elementInfos.
            for (int i = 0; i < elementInfos.size(); i ++) {
                WordElementInfo wordElementInfo = elementInfos.get(i);
                if ("para".equals(wordElementInfo.getType())){
                    WordParagraphInfo paragraphInfo = (WordParagraphInfo) wordElementInfo;
                    if (MatchTextUtil.matchOld(config.getBasicText(),paragraphInfo.getText())){
                        try {
                            // Example: an anchor at index 3 with offset 1 picks element 4, and
                            // offset -1 picks element 2. Offset 0 points at the anchor paragraph
                            // itself, so it never yields a table.
                            WordElementInfo target = elementInfos.get(i + config.getOffset());
                            if ("table".equals(target.getType())){
                                result.add((WordTableInfo) target);
                            }
                        } catch (Exception ignored) {

                        }

                    }
                }
            }
        }

        return result;
    }
}
