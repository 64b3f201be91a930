/*
 * Returns the whole Word parse result as a single WORD_INFO result, without picking any field out
 * of it.
 */
package com.garnedor.idp.extract.core.actuator.extractor.word;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.extractconfig.word.WordBasicTypeConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Word页数据抽取器
 * </p>
 *
 */
@Service
@Qualifier("wordExtractor")
public class WordPageExtractor extends AbstractWordExtractor<WordBasicTypeConfig> {
    private static final Logger log = LoggerFactory.getLogger(WordPageExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        // Registers the extractor under the WORD_PAGE group code and name.
        return new ImplCodeDto(GroupLevel3Enum.WORD_PAGE.getCode(), GroupLevel3Enum.WORD_PAGE.getName(),1);
    }

    @Override
    protected List<ExtractResult> extract(WordParserResult rawData, WordBasicTypeConfig config) {
        log.info(JsonInfo.assert_(""));
        List<ExtractResult> results = new ArrayList<>();
        // The raw WordParserResult is the value, with no location. It is typed WORD_INFO and
        // tagged with the WORD_BASIC_TYPE group code, while implCodeDto reports WORD_PAGE.
        results.add(new ExtractResult(rawData, null, ReturnTypeEnum.WORD_INFO.getKey(), GroupLevel3Enum.WORD_BASIC_TYPE.getCode()));
        // The caller receives a fresh list holding exactly one result.
        return new ArrayList<>(results);
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // Declares WORD_INFO and STRING result types.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.WORD_INFO), new ResultDataType(ReturnTypeEnum.STRING));
    }

}
