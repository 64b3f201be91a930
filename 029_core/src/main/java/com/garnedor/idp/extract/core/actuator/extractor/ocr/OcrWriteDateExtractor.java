/*
 * Reads the handwritten-date entry that matches the configured element name from an OCR response
 * and turns it into one extraction result with a page location. Every path returns a list holding
 * exactly one ExtractResult. A null response, a missing entry or an entry whose flag is false each
 * yield an empty result, and only the missing-entry case carries the response's error message. For
 * a usable entry, the location records the one-based page, the box, that page's info and the entry
 * serialized to JSON.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleWriteDataInfo;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.domain.extractconfig.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * OCR 手写日期提取
 *
 */
@Service
@Qualifier("ocrExtractor")
public class OcrWriteDateExtractor extends AbstractOcrExtractor<OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrWriteDateExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_WRITE_DATE.getCode(), GroupLevel3Enum.OCR_WRITE_DATE.getName(),
                6);
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(
                new ResultDataType(ReturnTypeEnum.WRITEDATE));
    }

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse ocrResponse, OcrSignConfig baseConfig) {
        log.info(ConverterManager.super_(""));
        List<ExtractResult> resultList = new ArrayList<>();
        // A null response still yields one empty result, so callers always receive a non-empty
        // list.
        if (ocrResponse == null) {
            ExtractResult result = new ExtractResult();
            resultList.add(result);
            return resultList;
        }
        Map<String, SingleWriteDataInfo> writedate = ocrResponse.getWritedate();
        // Entries are keyed by the configured element name; a name with no entry falls into the
        // empty-result branch below.
        SingleWriteDataInfo singleWriteDataInfo = writedate.get(baseConfig.getElement_name());
        if (singleWriteDataInfo == null) {
            ExtractResult result = new ExtractResult();
            if (StringUtils.isNotEmpty(ocrResponse.getErrorMsg())) {
                result.setExtractErrorMsg(ocrResponse.getErrorMsg());
            }
            resultList.add(result);
            return resultList;
        }
        // An entry that exists but has flag false is treated as not found, and the response's
        // error message is not copied.
        if (!singleWriteDataInfo.isFlag()) {
            resultList.add(new ExtractResult());
            return resultList;
        }
        TempLocation tempLocation = new TempLocation();
        // page_id is zero-based while the page number is one-based, so page_id 0 becomes page 1.
        tempLocation.setPageNum(singleWriteDataInfo.getPage_id() + 1);
        tempLocation.setTextBox(singleWriteDataInfo.getObj_box());
        // The same zero-based page_id indexes the response's page_info list, so page_id 0 reads
        // its first element.
        tempLocation.setPageInfo((OcrPageInfo) ocrResponse.getPage_info().get(singleWriteDataInfo.getPage_id()));
        // The JSON form of the whole entry is stored as both the context and the text of the
        // location.
        String context = JSON.toJSONString(singleWriteDataInfo);
        tempLocation.setContext(context);
        tempLocation.setText(context);
        tempLocation.setFileId(ocrResponse.getFileId());
        // The result type is always the WRITEDATE key, which matches the single type declared by
        // resultDataTypes.
        ExtractResult result = new ExtractResult(singleWriteDataInfo, tempLocation, ReturnTypeEnum.WRITEDATE.getKey(), implCodeDto().getImplCode());
        resultList.add(result);
        return resultList;
    }

}
