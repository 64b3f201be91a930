/*
 * Turns the seal map of a PdfOcrResponse into one ExtractElement per entry, using the map key as
 * docElementId and the seal details serialised to JSON as the element text.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 印章要素相关的识别
 */
public class SealParser {

    private PdfOcrResponse ocrResponse;
    private Long docId;
    private String docFormat;
    private String elementType;

    /**
     * docId is read once here, so later changes to the response's docId are not seen by parse.
     */
    public SealParser(PdfOcrResponse ocrResponse, String docFormat, String elementType) {
        this.ocrResponse = ocrResponse;
        this.docId = ocrResponse.getDocId();
        this.docFormat = docFormat;
        this.elementType = elementType;
    }

    public List<ExtractElement> parse() {
        Map<String, SingleSealInfo> seal = this.ocrResponse.getSeal();

        List<ExtractElement> elementResults = new ArrayList<>();
        // Each entry gets a fresh random id, and an empty map yields an empty list.
        for (Map.Entry<String, SingleSealInfo> entry : seal.entrySet()) {
            String key = entry.getKey();
            SingleSealInfo sealInfo  = seal.get(key);

            ExtractElement extractElement = new ExtractElement();
            extractElement.setId(IdUtil.fastSimpleUUID());
            extractElement.setDocId(this.docId);
            extractElement.setDocFormat(this.docFormat);
            extractElement.setElementType(this.elementType);
            extractElement.setDocElementId(key);
            extractElement.setElementText(getTransElement(sealInfo));

            elementResults.add(extractElement);
        }

        return elementResults;
    }

    /**
     * A null seal entry is replaced by a default SingleSealInfo, so the element text is a
     * serialised object rather than "null".
     */
    private String getTransElement(SingleSealInfo sealInfo) {
        if(ObjectUtils.isEmpty(sealInfo)) {
            return JSON.toJSONString(new SingleSealInfo());
        }

        return  JSON.toJSONString(sealInfo);
    }
}
