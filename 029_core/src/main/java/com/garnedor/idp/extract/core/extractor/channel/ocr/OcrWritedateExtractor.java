/*
 * Picks the single handwritten-date entry for the configured element out of an OCR response and
 * wraps it, with its page position, as one WRITEDATE result. extract returns a one-element list
 * whether it succeeds or fails. A missing response or a missing entry under the element name gives
 * an error result, and the response's own error message is preferred. On success the entry itself
 * is the data, and its JSON form serves as both location context and text.
 */
package com.garnedor.idp.extract.core.extractor.channel.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleWriteDataInfo;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * ocr手写日期提取器
 */
@Component("ocrWritedateChannelExtractor")
public class OcrWritedateExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrWritedateExtractor.class);

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return OcrSignConfig.class;
    }

    @Override
    public void before(ConfigOcrResponse response, OcrSignConfig config) {

    }

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse response, OcrSignConfig config) {
        log.info(RGTableCellDto.public_(""));
        List<ExtractResult> resultList = new ArrayList<>();
        ExtractResult extractResult;
        if (response == null) {
            extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(JsonInfo.abstract_(""));
            resultList.add(extractResult);
            return resultList;
        }
        // 日期结果
        SingleWriteDataInfo writeDataInfo = (SingleWriteDataInfo)response.getWritedate().get(config.getElement_name());
        if (writeDataInfo == null) {
            extractResult = new ExtractResult();
            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                extractResult.setExtractErrorMsg(response.getErrorMsg());
            } else {
                extractResult.setExtractErrorMsg(RGTableCellDto.public_(""));
            }
            resultList.add(extractResult);
            return resultList;
        }
        TempLocation tempLocation = new TempLocation();
        // page_id is zero-based while the location page number is one-based, so page_id 0 becomes
        // page 1.
        tempLocation.setPageNum(writeDataInfo.getPage_id() + 1);
        tempLocation.setTextBox(writeDataInfo.getObj_box());
        // The same zero-based page_id indexes the response's page info, which is cast to
        // OcrPageInfo.
        tempLocation.setPageInfo((OcrPageInfo) response.getPage_info().get(writeDataInfo.getPage_id()));
        // Context and text share one JSON serialization of the whole entry.
        String json = JSON.toJSONString(writeDataInfo);
        tempLocation.setContext(json);
        tempLocation.setText(json);
        tempLocation.setFileId(response.getFileId());
        // The code is taken straight from OCR_WRITE_DATE, the same code that implCodeDto reports.
        extractResult = new ExtractResult(writeDataInfo,tempLocation, ReturnTypeEnum.WRITEDATE.getKey(), GroupLevel3Enum.OCR_WRITE_DATE.getCode());
        resultList.add(extractResult);
        return resultList;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.OCR_WRITE_DATE.getLevel2Enum().getCode();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                GroupLevel3Enum.OCR_WRITE_DATE.getCode(),
                GroupLevel3Enum.OCR_WRITE_DATE.getName(),
                6
        );
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> supportDataTypes = new ArrayList<>();
        supportDataTypes.add(ReturnTypeEnum.WRITEDATE.getKey());
        return supportDataTypes;
    }

}
