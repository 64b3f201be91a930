/*
 * Builds one seal result from an OCR response. It looks up the seal under the config's element
 * name and serialises it to JSON, which becomes both the text and the context of a TempLocation.
 * The zero-based page id is mapped to a one-based page number, and the box, page info and file id
 * are attached. A null response or a missing seal yields a single error result instead.
 */
package com.garnedor.idp.extract.core.extractor.channel.ocr;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.OcrPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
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
 * ocr印章提取器
 *
 */
@Component("ocrSealChannelExtractor")
public class OcrSealExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrSignConfig> {


    private static final Logger log = LoggerFactory.getLogger(OcrSealExtractor.class);

    @Override
    public void before(ConfigOcrResponse response, OcrSignConfig config) {
    }

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse response, OcrSignConfig config) {
        log.info(RGTableCellDto.public_(""));
        // The result type is always the seal type, whatever data type the config holds.
        String type = ReturnTypeEnum.SEAL.getKey();
        List<ExtractResult> rets = new ArrayList<>();
        if (response == null) {
            ExtractResult re = new ExtractResult();
            re.setExtractErrorMsg(RGTableCellDto.public_(""));
            rets.add(re);
            return rets;
        }

        // Seals are keyed by element name. A name that is not present gives null and takes the
        // error branch below.
        SingleSealInfo sealInfo = response.getSeal().get(config.getElement_name());

        if (sealInfo == null) {
            ExtractResult re = new ExtractResult();
            // The response's own error message is used when present, with fixed text as the
            // fallback.
            if(StringUtils.isNotEmpty(response.getErrorMsg())){
                re.setExtractErrorMsg(response.getErrorMsg());
            }else {
                re.setExtractErrorMsg(RGTableCellDto.public_(""));
            }
            rets.add(re);
            return rets;
        }

        String sealInfoStr = JSON.toJSONString(sealInfo);
        TempLocation location = new TempLocation(sealInfoStr, sealInfoStr);
        // page_id is zero-based, so page_id 0 becomes page 1.
        location.setPageNum(sealInfo.getPage_id()  + 1);
        location.setTextBox(sealInfo.getObj_box());
        // page_info is indexed by the same zero-based page id, so its order must match the seal
        // page ids.
        location.setPageInfo((OcrPageInfo) response.getPage_info().get(sealInfo.getPage_id()));
        location.setFileId(response.getFileId());
        // The SingleSealInfo object itself is the extracted value, not its JSON string.
        ExtractResult re = new ExtractResult(sealInfo, location, type, implCodeDto().getImplCode());
        rets.add(re);
        return rets;
    }



    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return OcrSignConfig.class;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> list = new ArrayList<>();
        // Only the seal type is supported, matching the fixed type used in extract.
        list.add(ReturnTypeEnum.SEAL.getKey());
        return list;
    }


    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                GroupLevel3Enum.OCR_SEAL.getCode(),
                GroupLevel3Enum.OCR_SEAL.getName(),
                4);
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.OCR_SEAL.getLevel2Enum().getCode();
    }
}
