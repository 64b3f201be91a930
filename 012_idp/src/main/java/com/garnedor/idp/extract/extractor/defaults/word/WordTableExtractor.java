/*
 * Finds tables that sit a configured number of elements after a body paragraph whose text
 * fuzzy-matches the configured basic text. The body element list of each document is scanned in
 * order, and for every matching paragraph the element at index i plus offset is taken. It is kept
 * only if its type marks it as a table. Each kept table is paired with an empty Location, and
 * tables nested inside table cells are not searched, since only the body list is read.
 */
package com.garnedor.idp.extract.extractor.defaults.word;

import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.chain.common.ChainUtils;
import com.garnedor.idp.extract.chain.context.SimpleExtraceContext;
import com.garnedor.idp.extract.domain.config.word.WordTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * WORD表格抽取器，根据所给文字，获取其后的表格
 * </p>
 */
@Service
@Extractor(group = ExtractorGroupEnum.DOCUMENT_PARSE, name = "", order = 14)
public class WordTableExtractor extends AbstractDefaultExtractor<WordInfo, WordTableInfo, WordTableConfig> {

    @Override
    public Class<?> outputClass() {
        return WordTableInfo.class;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.WORD_TABLE;
    }

    @Override
    public ExtractorCarrier<WordTableInfo> outPut(List<WordInfo> infos, WordTableConfig config) {
        List<WordTableInfo> data = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        // 1、遍历所有文档
        for (WordInfo wordInfo : infos) {
            // 2、获取正文所有的元素
            List<WordElementInfo> elementInfos = wordInfo.getElementInfos();
            // An index loop is used because the offset is counted from the matching paragraph's
            // position.
            for (int i = 0; i < elementInfos.size(); i++) {
                WordElementInfo elementInfo = elementInfos.get(i);
                // 3、判断该元素是不是段落类型
                if (SimpleExtraceContext.return_("").equals(elementInfo.getType())) {
                    // 4、获取该段落内容，判断与配置内容是否匹配
                    WordParagraphInfo paragraphInfo = (WordParagraphInfo) (Object) elementInfo;
                    if (MatchTextUtil.isFuzzyMatched(config.getBasicText(), paragraphInfo.getText())) {
                        // 5、满足条件，根据配置的偏移量获取其后的元素
                        try {
                            // If i plus offset falls outside the list, for example 10 elements
                            // with a match at index 9 and offset 1, get throws and the catch below
                            // drops that match while the scan goes on.
                            WordElementInfo tableInfo = elementInfos.get(i + config.getOffset());
                            // 6、判断是不是表格
                            if (ChainUtils.throw_("").equals(tableInfo.getType())) {
                                data.add((WordTableInfo) (Object) tableInfo);
                                // The Location is built without text, unlike the paragraph
                                // extractors.
                                locations.add(new Location());
                            }
                        } catch (Exception ignored) {
                        }

                    }
                }
            }
        }
        return carrier(data, locations);
    }
}
