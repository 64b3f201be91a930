/*
 * Looks up one named signature in an OCR response and returns it with its location. extract reads
 * the signature stored in the response's sign map under the config's element name. A hit yields
 * one result with a TempLocation built from the signature's page, box and page info; a miss yields
 * one result carrying only an error message. The other overrides register the extractor under
 * OCR_SIGN with the single SING return type; before does nothing.
 */
package com.garnedor.idp.extract.core.extractor.channel.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSignInfo;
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
 * 基于可视化OCR后的相关抽取器
 */
@Component("ocrSignChannelExtractor")
public class OcrSignExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {


    private static final Logger log = LoggerFactory.getLogger(OcrSignExtractor.class);

    @Override
    public void before(ConfigOcrResponse doc, OcrSignConfig config) {

    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass(){
        return OcrSignConfig.class;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SIGN.getCode(),
                GroupLevel3Enum.OCR_SIGN.getName(),
                2);
    }

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse doc, OcrSignConfig config) {
        log.info(JsonInfo.abstract_(""));
        List<ExtractResult> res = new ArrayList<>();
        // A null response still yields a one-element list holding a result with only an error
        // message.
        if (doc == null) {
            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(RGTableCellDto.public_(""));
            res.add(result);
            return res;
        }
        // A missing key and a null value both fall through to the error branch below.
        SingleSignInfo singleSignInfo = doc.getSign().get(config.getElement_name());
        if (singleSignInfo != null) {
            TempLocation signLocation = new TempLocation();
            // page_id is 0-based, so 1 is added for the page number, while the page info lookup
            // below uses the raw page_id.
            signLocation.setPageNum(singleSignInfo.getPage_id()+1);
            signLocation.setTextBox(singleSignInfo.getObj_box());
            signLocation.setPageInfo(doc.getPage_info().get(singleSignInfo.getPage_id()));
            // The signature's whole JSON serves as both context and text.
            String context = JSON.toJSONString(singleSignInfo);
            signLocation.setContext(context);
            signLocation.setText(context);
            signLocation.setFileId(doc.getFileId());
            // The result is tagged with OCR_SIGN's own code, the same one implCodeDto reports.
            res.add(new ExtractResult(singleSignInfo, signLocation, ReturnTypeEnum.SING.getKey(), GroupLevel3Enum.OCR_SIGN.getCode()));
        } else {
            ExtractResult result = new ExtractResult();
            // The response's own error message takes precedence over the fixed message.
            if (StringUtils.isNotEmpty(doc.getErrorMsg())) {
                result.setExtractErrorMsg(doc.getErrorMsg());
            } else {
                result.setExtractErrorMsg(JsonInfo.abstract_(""));
            }
            res.add(result);
        }
        return res;
    }

    @Override
    public String belongExtractorImplCode() {
        // Returns the level-2 group code of OCR_SIGN, not OCR_SIGN's own code.
        return GroupLevel3Enum.OCR_SIGN.getLevel2Enum().getCode();
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> datatype = new ArrayList<>();
        datatype.add(ReturnTypeEnum.SING.getKey());
        return datatype;
    }



}
