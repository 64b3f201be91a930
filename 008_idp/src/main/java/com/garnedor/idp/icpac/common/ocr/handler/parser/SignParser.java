/*
 * Turns the signature map of a PdfOcrResponse into one ExtractElement per entry, keyed by the map
 * key, whose text is a Chinese marker for whether a signature was found.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 签名要素相关的识别
 */
public class SignParser {
    private PdfOcrResponse ocrResponse;
    private Long docId;
    private String docFormat;
    private String elementType;

    /**
     * docId is captured once from the response when the parser is built.
     */
    public SignParser(PdfOcrResponse ocrResponse, String docFormat, String elementType) {
        this.ocrResponse = ocrResponse;
        this.docId = ocrResponse.getDocId();
        this.docFormat = docFormat;
        this.elementType = elementType;
    }

    public List<ExtractElement> parse() {
        Map<String, SingleSignInfo> sign = this.ocrResponse.getSign();

        List<ExtractElement> elementResults = new ArrayList<>();
        // Elements follow the map's iteration order, and each one gets a fresh random id.
        for (Map.Entry<String, SingleSignInfo> entry : sign.entrySet()) {
            String key = entry.getKey();
            SingleSignInfo signInfo = sign.get(key);

            ExtractElement extractElement = new ExtractElement();
            extractElement.setId(IdUtil.fastSimpleUUID());
            extractElement.setDocId(this.docId);
            extractElement.setDocFormat(this.docFormat);
            extractElement.setElementType(this.elementType);
            extractElement.setDocElementId(key);
            extractElement.setElementText(checkBoolean(signInfo));

            elementResults.add(extractElement);
        }

        return elementResults;
    }

    /**
     * There are three outcomes: a null entry gives "否", a set flag gives "有" and a cleared flag
     * gives "无". Consumers comparing the text must accept all three.
     */
    private String checkBoolean(SingleSignInfo signInfo) {
        if(ObjectUtils.isEmpty(signInfo)) {
            return "否";
        }

        return signInfo.isFlag() ? "有" : "无";
    }
}
