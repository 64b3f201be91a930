/*
 * Collects Word paragraphs whose text contains a match of the configured regex. For each document,
 * every table cell is scanned first and then the body, so table paragraphs come before body
 * paragraphs in the result. Each match is added to the carrier's data together with a Location
 * built from the paragraph text, which keeps both lists aligned. The filled carrier is returned
 * through toJsonList.
 */
package com.garnedor.idp.extract.extractor.defaults.word;

import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.extract.domain.config.word.WordParaConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.extract.params.common.ExtractorConfigUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
 * <p>
 * WORD段落抽取器
 * </p>
 */
@Service
@Extractor(group = ExtractorGroupEnum.DOCUMENT_PARSE, name = "", order = 13)
public class WordParaExtractor extends AbstractDefaultExtractor<WordInfo, WordParagraphInfo, WordParaConfig> {

    @Override
    public ExtractorCarrier<WordParagraphInfo> outPut(List<WordInfo> infos, WordParaConfig config) {
        // addMatchedParagraphs appends straight into these two lists; with an empty document list
        // the carrier is returned with nothing added.
        ExtractorCarrier<WordParagraphInfo> carrier = carrier(new ArrayList<>(), new ArrayList<>());

        for (WordInfo wordInfo : infos) {
            // 表格里面
            for (WordTableInfo table : wordInfo.getTableInfos()) {
                // Tables are walked row by row and cell by cell, so matches keep document order
                // within each table.
                for (WordRowInfo row : table.getRows()) {
                    for (WordCellInfo cell : row.getCells()) {
                        addMatchedParagraphs(carrier, cell.getElementInfos(), config);
                    }
                }
            }
            // 正文
            addMatchedParagraphs(carrier, wordInfo.getElementInfos(), config);
        }

        return carrier.toJsonList();
    }

    /**
     * 如果匹配，则添加
     * @param carrier 抽取器载体
     * @param elementInfos 所有段落
     * @param config 参数
     */
    private void addMatchedParagraphs(ExtractorCarrier<WordParagraphInfo> carrier, List<WordElementInfo> elementInfos, WordParaConfig config) {
        for (WordElementInfo elementInfo : elementInfos) {
            // Elements of any other type are skipped, so the cast below only runs on elements that
            // pass this type check.
            if (ExtractorConfigUtils.import_("").equals(elementInfo.getType())) {
                // The double cast through Object compiles whatever the declared types are; it
                // relies on the type check above for the element to really be a WordParagraphInfo.
                WordParagraphInfo paragraphInfo = (WordParagraphInfo) (Object) elementInfo;
                // find() accepts a match anywhere in the text: for example, regex \d+ matches the
                // paragraph "Total 42 items". The pattern is compiled again for every paragraph.
                if (Pattern.compile(config.getRegex()).matcher(paragraphInfo.getText()).find()) {
                    carrier.getData().add(paragraphInfo);
                    carrier.getLocations().add(new Location(paragraphInfo.getText()));
                }
            }
        }
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.WORD_PARA;
    }

    @Override
    public Class<?> outputClass() {
        return WordParagraphInfo.class;
    }
}
