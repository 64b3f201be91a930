/*
 * Extracts strings from Word paragraphs in two stages. Paragraphs are first kept only when
 * MatchTextUtil.isMatch accepts the paragraph regex against their text, and then the main regex is
 * applied to each kept paragraph. With an empty main regex the whole paragraph text is taken.
 * Otherwise each match gives either the whole match or its capture groups joined by a separator.
 * match fills the carrier in place, and outPut returns it through toJsonList.
 */
package com.garnedor.idp.extract.extractor.defaults.word;

import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.config.ExtractorConfig;
import com.garnedor.idp.extract.domain.config.word.WordTextFromParaConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.model.base.dto.CategoryDto;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * WORD段落正则抽取器
 * </p>
 *
 */
@Service
@Extractor(group = ExtractorGroupEnum.DOCUMENT_PARSE, name = "", order = 15)
public class WordTextFromParaExtractor extends AbstractDefaultExtractor<WordParagraphInfo, String, WordTextFromParaConfig> {

    @Override
    public ExtractorCarrier<String> outPut(List<WordParagraphInfo> infos, WordTextFromParaConfig config) {
        // Both lists start empty and are filled by match for each filtered paragraph, in input
        // order.
        ExtractorCarrier<String> carrier = carrier(new ArrayList<>(), new ArrayList<>());
        for (WordParagraphInfo info : filterParagraphs(infos, config)) {
            match(carrier, config.getRegex(), info.getText());
        }
        return carrier.toJsonList();
    }

    /**
     * 正则抽取，获取分组
     *
     * @param carrier 抽取器载体
     * @param regex   正则
     * @param text    段落文本
     */
    public void match(ExtractorCarrier<String> carrier, String regex, String text) {
        // These are the carrier's own lists, so adding to them fills the carrier that outPut
        // returns.
        List<String> data = carrier.getData();
        List<Location> locations = carrier.getLocations();
        // The pattern is compiled before the empty check; when regex is empty, the branch below
        // returns before the pattern is used.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        // An empty regex takes the whole paragraph text once, as both the data value and the
        // location.
        if (StringUtils.isEmpty(regex)) {
            data.add(text);
            locations.add(new Location(text));
            return;
        }
        // 如果有匹配，则执行将组添加到data 坐标添加到locations
        while (matcher.find()) {
            // The group count depends only on the pattern, so it is the same for every match.
            int groupCount = matcher.groupCount();
            if (groupCount == 0) {
                // With no groups the whole match is kept: regex \d+ on "a 12 b 34" adds "12" and
                // "34".
                data.add(matcher.group());
            } else {
                StringBuilder sb = new StringBuilder();
                // Groups are joined with the separator from RGTableCellDto.final_ between them but
                // not after the last; a group that did not take part adds an empty string through
                // defaultString.
                for (int i = 1; i <= groupCount; i++) {
                    sb.append(StringUtils.defaultString(matcher.group(i)));
                    if (i < groupCount) {
                        sb.append(RGTableCellDto.final_(""));
                    }
                }
                // If every group is empty, no data entry is added, but a location is still added
                // below, so data can end up shorter than locations.
                if (StringUtils.isNotEmpty(sb.toString())) {
                    data.add(sb.toString());
                }
            }
            // The location always holds the whole match, even when the data entry holds only the
            // groups.
            locations.add(new Location(matcher.group()));
        }
    }

    /**
     * 返回符合条件的段落
     *
     * @param infos  所有段落
     * @param config 参数配置
     * @return 符合条件的段落
     */
    private List<WordParagraphInfo> filterParagraphs(List<WordParagraphInfo> infos, WordTextFromParaConfig config) {
        List<WordParagraphInfo> paragraphInfos = new ArrayList<>();
        for (WordParagraphInfo info : infos) {
            // Paragraphs that pass keep their input order, and an empty input list gives an empty
            // result.
            if (MatchTextUtil.isMatch(config.getParaRegex(), info.getText())) {
                paragraphInfos.add(info);
            }
        }
        return paragraphInfos;
    }


    @Override
    protected CategoryDto categoryDto() {
        return stringCategoryDto();
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.WORD_TEXT_FROM_PARA;
    }


    @Override
    public Class<?> outputClass() {
        return String.class;
    }

}
