/*
 * Picks one seal entry out of an OCR response by the configured element name and turns it into a
 * single located extraction result. extract looks the name up in the response's seal map and
 * serialises the entry found to JSON, which becomes both the text and the context of a
 * TempLocation. The entry's page_id picks the page info, and page_id plus one is stored as the
 * page number; the entry's box is attached too. A null response or a missing entry gives an empty
 * list. before is a no-op, and init defers to the parent after Spring builds the bean.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OcrSealExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrSealExtractor.class);

    @Override
    public void before(ConfigOcrResponse configOcrResponse, OcrSignConfig signConfig) {

    }

    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Both code and name come from OCR_SEAL, and extract tags its result with the same code.
        return new ImplCodeDto(GroupLevel3Enum.OCR_SEAL.getCode(), GroupLevel3Enum.OCR_SEAL.getName());
    }

    /**
     * 解析配置样版统一接口
     */
    @Override
    public List<ExtractResult> extract(ConfigOcrResponse configOcrResponse, OcrSignConfig config) {
        log.info(RGTableCellDto.instanceof_(""));
        List<ExtractResult> list = new ArrayList<>();
        // Returns an empty list rather than null, so callers can always iterate.
        if (configOcrResponse == null) {
            return list;
        }
        // An element name absent from the seal map gives null here, which ends the call with an
        // empty list.
        SingleSealInfo singleSealInfo = configOcrResponse.getSeal().get(config.getElement_name());
        if (singleSealInfo == null) {
            return list;
        }
        String text = JSON.toJSONString(singleSealInfo);
        // The same JSON string is passed as both constructor arguments, so the located text and
        // its context are identical.
        TempLocation tempLocation = new TempLocation(text, text);
        // The raw page_id indexes page_info below, while the stored page number adds one, e.g.
        // page_id 0 becomes page 1.
        tempLocation.setPageNum(singleSealInfo.getPage_id() + 1);
        tempLocation.setTextBox(singleSealInfo.getObj_box());
        tempLocation.setPageInfo(configOcrResponse.getPage_info().get(singleSealInfo.getPage_id()));
        // Carries the seal object itself as the value, tagged with the SEAL return key and the
        // OCR_SEAL code.
        ExtractResult extractResult = new ExtractResult(singleSealInfo, tempLocation,
                ReturnTypeEnum.SEAL.getKey(), GroupLevel3Enum.OCR_SEAL.getCode());
        list.add(extractResult);
        return list;
    }
}
