/*
 * Picks one write-date entry out of an OCR response by the configured element name and returns it
 * as a single located extraction result. extract reads the response's writedate map and copies the
 * entry's page, box and page info into a TempLocation. The entry's JSON serialisation is used as
 * both context and text. A null response or an unknown name gives an empty list. init runs the
 * parent init after Spring builds the bean, and before does nothing.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleWriteDataInfo;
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
public class OcrWritedateExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrWritedateExtractor.class);


    /**
     * Called once after Spring constructs the bean, and only delegates to the parent init.
     */
    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Code and name both come from OCR_WRITE_DATE, and extract tags its result with that code.
        return new ImplCodeDto(GroupLevel3Enum.OCR_WRITE_DATE.getCode(), GroupLevel3Enum.OCR_WRITE_DATE.getName());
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
        // Looks the element name up in the writedate map; a missing name yields null and an empty
        // list.
        SingleWriteDataInfo singleWriteDataInfo = configOcrResponse.getWritedate().get(config.getElement_name());
        if (singleWriteDataInfo == null) {
            return list;
        }
        TempLocation tempLocation = new TempLocation();
        // page_id indexes page_info as is, while the stored page number adds one, e.g. page_id 0
        // becomes page 1.
        tempLocation.setPageNum(singleWriteDataInfo.getPage_id() + 1);
        tempLocation.setTextBox(singleWriteDataInfo.getObj_box());
        tempLocation.setPageInfo(configOcrResponse.getPage_info().get(singleWriteDataInfo.getPage_id()));
        // The whole entry serialised to JSON serves as both context and text.
        String text = JSON.toJSONString(singleWriteDataInfo);
        tempLocation.setContext(text);
        tempLocation.setText(text);
        // The entry itself is the value, tagged with the WRITEDATE return key and the
        // OCR_WRITE_DATE code.
        ExtractResult extractResult = new ExtractResult(singleWriteDataInfo, tempLocation,
                ReturnTypeEnum.WRITEDATE.getKey(), GroupLevel3Enum.OCR_WRITE_DATE.getCode());
        list.add(extractResult);
        return list;
    }

    /**
     * Empty hook; no preparation happens before extract.
     */
    @Override
    public void before(ConfigOcrResponse configOcrResponse, OcrSignConfig signConfig) {

    }
}
