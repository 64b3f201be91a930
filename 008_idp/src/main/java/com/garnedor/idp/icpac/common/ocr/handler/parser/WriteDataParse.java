/*
 * Turns the handwritten-data map of a PdfOcrResponse into one ExtractElement per entry, keyed by
 * the map key, with the entry's details serialised to JSON as the element text.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleWriteDataInfo;
import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 手写要素相关的识别
 */
public class WriteDataParse {

    private PdfOcrResponse ocrResponse;
    private Long docId;
    private String docFormat;
    private String elementType;

    /**
     * docId is read once from the response at construction.
     */
    public WriteDataParse(PdfOcrResponse ocrResponse, String docFormat, String elementType) {
        this.ocrResponse = ocrResponse;
        this.docId = ocrResponse.getDocId();
        this.docFormat = docFormat;
        this.elementType = elementType;
    }

    public List<ExtractElement> parse() {
        // An empty map yields an empty list, and each element gets a fresh random id.
        Map<String, SingleWriteDataInfo> data = this.ocrResponse.getWritedate();

        List<ExtractElement> elementResults = new ArrayList<>();
        for (Map.Entry<String, SingleWriteDataInfo> entry : data.entrySet()) {
            SingleWriteDataInfo dataInfo = entry.getValue();
            ExtractElement extractElement = new ExtractElement();
            extractElement.setId(IdUtil.fastSimpleUUID());
            extractElement.setDocId(this.docId);
            extractElement.setDocFormat(this.docFormat);
            extractElement.setElementType(this.elementType);
            extractElement.setDocElementId(IdUtil.simpleUUID());
            extractElement.setElementText(getTransElement(dataInfo));
            // This key replaces the UUID assigned above, so docElementId always matches the map
            // key.
            extractElement.setDocElementId(entry.getKey());

            elementResults.add(extractElement);
        }

        return elementResults;
    }

    /**
     * A null entry is serialised as a default SingleWriteDataInfo, so the element text is a
     * serialised object rather than "null".
     */
    private String getTransElement(SingleWriteDataInfo dataInfo) {
        if(ObjectUtils.isEmpty(dataInfo)) {
            return JSON.toJSONString(new SingleWriteDataInfo());
        }

        return JSON.toJSONString(dataInfo);
    }
}
