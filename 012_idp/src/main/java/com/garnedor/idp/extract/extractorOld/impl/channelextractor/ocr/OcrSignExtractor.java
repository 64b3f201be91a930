/*
 * Picks one signature entry out of an OCR response by the configured element name and wraps it as
 * a single located extraction result. extract reads the response's sign map and fills a
 * TempLocation from the entry: the page number, the box and the page info for the entry's page.
 * The entry's JSON serialisation is set as both context and text. A null response or an unknown
 * name yields an empty list. before is a no-op, and init only calls the parent after Spring
 * constructs the bean.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSignInfo;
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
public class OcrSignExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrSignExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        // Code and name both come from OCR_SIGN, and extract tags its result with that code.
        return new ImplCodeDto(GroupLevel3Enum.OCR_SIGN.getCode(), GroupLevel3Enum.OCR_SIGN.getName());
    }

    /**
     * 解析配置样版统一接口
     */
    @Override
    public List<ExtractResult> extract(ConfigOcrResponse configOcrResponse, OcrSignConfig config) {
        log.info(RGTableCellDto.instanceof_(""));
        List<ExtractResult> list = new ArrayList<>();
        if (configOcrResponse == null) {
            return list;
        }
        // Looks the element name up in the sign map; a missing name gives null and an empty
        // result.
        SingleSignInfo singleSingInfo = configOcrResponse.getSign().get(config.getElement_name());
        if (singleSingInfo == null) {
            return list;
        }
        TempLocation tempLocation = new TempLocation();
        // page_id indexes page_info directly, but the stored page number is page_id plus one, e.g.
        // page_id 2 is stored as page 3.
        tempLocation.setPageNum(singleSingInfo.getPage_id() + 1);
        tempLocation.setTextBox(singleSingInfo.getObj_box());
        tempLocation.setPageInfo(configOcrResponse.getPage_info().get(singleSingInfo.getPage_id()));
        // The serialised entry serves as both context and text, so both fields hold the full JSON
        // of the signature.
        String text = JSON.toJSONString(singleSingInfo);
        tempLocation.setContext(text);
        tempLocation.setText(text);
        // The signature object is the value, tagged with the SING return key and the OCR_SIGN
        // code.
        ExtractResult extractResult = new ExtractResult(singleSingInfo, tempLocation,
                ReturnTypeEnum.SING.getKey(), GroupLevel3Enum.OCR_SIGN.getCode());
        list.add(extractResult);
        return list;
    }

    /**
     * Empty hook; nothing is prepared before extract runs.
     */
    @Override
    public void before(ConfigOcrResponse configOcrResponse, OcrSignConfig signConfig) {

    }

    /**
     * Called once after Spring creates the bean, and delegates to the parent init.
     */
    @PostConstruct
    @Override
    public void init() {
        super.init();
    }
}
