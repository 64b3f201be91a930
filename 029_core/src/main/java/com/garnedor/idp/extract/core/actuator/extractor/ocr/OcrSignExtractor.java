/*
 * Looks up one signature region by the configured element name in an OCR response and returns it
 * with its location. The generic extract entry point casts its arguments and delegates to the
 * typed method. That method returns a single result in every case: an empty result when the
 * response or the entry is missing or the entry's flag is false. Otherwise the result holds the
 * signature and a TempLocation built from its page, box, page info and JSON form.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.extractconfig.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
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
 * 依据 调用OCR接口得到的结果的config.element_name 找到 sign字段 对应的 单条签字区域的信息
 *
 */
@Service
@Qualifier("ocrExtractor")
public class OcrSignExtractor extends AbstractOcrExtractor {
    private static final Logger log = LoggerFactory.getLogger(OcrSignExtractor.class);
    @Override
    public List extract(Object response, ExtractConfig config) {
        // Arguments of any other type fail here with ClassCastException.
        return extract((ConfigOcrResponse) response, (OcrSignConfig) config);
    }

    public List<ExtractResult> extract(ConfigOcrResponse response, OcrSignConfig config) {
        log.info(ConverterManager.super_(""));
        List<ExtractResult> extractResultList = new ArrayList<>();
        // A missing response yields an empty result with no error message, unlike the seal
        // extractor.
        if (response == null) {
            ExtractResult extractResult = new ExtractResult();
            extractResultList.add(extractResult);
            return extractResultList;
        }
        // Fetches the signature entry keyed by the configured element name and casts it to
        // SingleSignInfo.
        SingleSignInfo singleSignInfo = (SingleSignInfo) response.getSign().get(config.getElement_name());
        ExtractResult extractResult;
        if (singleSignInfo == null) {
            extractResult = new ExtractResult();
            // The response's error message is attached only when one exists; otherwise the empty
            // result carries none.
            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                extractResult.setExtractErrorMsg(response.getErrorMsg());
            }
            extractResultList.add(extractResult);
            return extractResultList;
        }
        // A present entry whose flag is false is treated as not found and, unlike the missing
        // case, never carries the response's error message.
        if (!singleSignInfo.isFlag()) {
            extractResult = new ExtractResult();
            extractResultList.add(extractResult);
            return extractResultList;
        }
        TempLocation tempLocation = new TempLocation();
        // page_id is zero-based; the stored page number adds one.
        tempLocation.setPageNum(singleSignInfo.getPage_id() + 1);
        tempLocation.setTextBox(singleSignInfo.getObj_box());
        // Stores the page_info entry object itself at page_id, so the location shares it with the
        // response instead of holding a copy as the seal extractor does.
        tempLocation.setPageInfo((OcrPageInfo) response.getPage_info().get(singleSignInfo.getPage_id()));
        // 签字信息序列化为JSON字符串
        String signInfo = JSON.toJSONString(singleSignInfo);
        tempLocation.setContext(signInfo);
        tempLocation.setText(signInfo);
        tempLocation.setFileId(response.getFileId());
        extractResult = new ExtractResult(singleSignInfo, tempLocation, ReturnTypeEnum.SING.getKey(), implCodeDto().getImplCode());
        extractResultList.add(extractResult);
        return extractResultList;
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.SING));
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SIGN.getCode(), GroupLevel3Enum.OCR_SIGN.getName(), 2);
    }

}
