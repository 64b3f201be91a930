/*
 * Looks up one named seal in an OCR response and returns it, with its position, as a single SEAL
 * result. The element name from OcrSignConfig selects the entry in the response's seal map. A
 * missing response, a missing entry or an unset flag each yield one result with no data, and only
 * a missing entry copies the OCR error message. For a found seal, the location gets the seal JSON
 * as text, its box, its page and the matching page info.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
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
 * OcrSealExtractor 是一个用于从 OCR 结果中提取印章信息的提取器。
 * 它继承自 AbstractOcrExtractor 类，使用指定的配置类型和结果类型。
 */
@Service
@Qualifier("ocrExtractor")
public class OcrSealExtractor extends AbstractOcrExtractor<OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrSealExtractor.class);

    /**
     * 获取实现代码的方法。
     *
     * @return ImplCodeDto 对象，包含实现代码信息。
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SEAL.getCode(), GroupLevel3Enum.OCR_SEAL.getName(), 4);
    }

    /**
     * 提取印章信息的方法。
     *
     * @param ocrResponse OCR 响应结果，包含识别到的内容。
     * @param ocrSignConfig OCR 签署配置，指定提取时的配置参数。
     * @return 提取结果列表，包含提取的印章信息。
     */
    @Override
    public List<ExtractResult> extract(ConfigOcrResponse ocrResponse, OcrSignConfig ocrSignConfig) {
        log.info(DocExtractMcpService.long_(""));
        List<ExtractResult> results = new ArrayList<>();

        // 如果 OCR 响应为空，返回空的提取结果
        if (ocrResponse == null) {
            results.add(new ExtractResult());
            return results;
        }

        // 从 OCR 响应中获取印章信息
        SingleSealInfo sealInfo = ocrResponse.getSeal().get(ocrSignConfig.getElement_name());

        // 如果印章信息为空，返回不含数据的提取结果
        if (sealInfo == null) {
            ExtractResult extractResult = new ExtractResult();
            // 如果 OCR 响应中有错误信息，则设置提取错误消息
            if (StringUtils.isNotEmpty(ocrResponse.getErrorMsg())) {
                extractResult.setExtractErrorMsg(ocrResponse.getErrorMsg());
            }
            results.add(extractResult);
            return results;
        }

        // 如果印章信息的标志位为 false，返回空的提取结果
        if (!sealInfo.isFlag()) {
            results.add(new ExtractResult());
            return results;
        }

        // 将印章信息转换为 JSON 字符串
        String str = JSON.toJSONString(sealInfo);
        // The serialised seal serves as both the context and the text of the location.
        TempLocation tempLocation = new TempLocation(str, str);
        // page_id is zero-based: page_id 0 becomes page number 1, while the same id indexes
        // page_info, so that list must hold at least page_id + 1 entries.
        tempLocation.setPageNum(sealInfo.getPage_id() + 1);
        tempLocation.setTextBox(sealInfo.getObj_box());
        tempLocation.setPageInfo(ocrResponse.getPage_info().get(sealInfo.getPage_id()));
        tempLocation.setFileId(ocrResponse.getFileId());

        // 将提取结果添加到结果列表中
        results.add(new ExtractResult(sealInfo, tempLocation, ReturnTypeEnum.SEAL.getKey(), implCodeDto().getImplCode()));
        return results;
    }

    /**
     * 获取提取器返回的数据类型。
     *
     * @return 返回数据类型列表，指定提取结果的类型。
     */
    @Override
    public List<ResultDataType> resultDataTypes() {
        // Only SEAL is declared, since extract returns either a seal result or a result with no
        // data.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.SEAL));
    }
}
