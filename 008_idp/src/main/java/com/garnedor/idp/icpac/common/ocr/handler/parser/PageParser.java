/*
 * Converts the per-page OCR data in PdfOcrResponse into ExtractElement rows that carry the
 * recognised text plus a JSON-encoded page location. The constructor hands the response, its
 * docId, format "5" and type "text" to OcrBaseParser, and records the response's page-info type.
 * parse uses that type to choose between reading each page's texts or its objects. Each element
 * comes from the inherited extractElement(), and its recognised text goes into both the origin and
 * element text fields.
 */
package com.garnedor.idp.icpac.common.ocr.handler.parser;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.response.generic.OcrPageResponse;
import com.garnedor.idp.icpac.common.response.generic.OcrSeal;
import com.garnedor.idp.icpac.common.response.generic.OcrText;
import com.garnedor.idp.icpac.docexamine.entity.location.OcrCoord;
import com.garnedor.idp.icpac.docexamine.entity.location.OcrTextLocation;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PageParser extends OcrBaseParser{

    private String type;

    public PageParser(PdfOcrResponse ocrResponse) {
        super(ocrResponse,ocrResponse.getDocId(),"5", "text");
        this.type = ocrResponse.getPageInfoType();
    }

    public List<ExtractElement> parse() {
        List<ExtractElement> result = new ArrayList<>();
        List<OcrPageResponse> pageInfos = ocrResponse.getPageInfos();
        // A null or empty page list gives an empty result rather than an error.
        if(CollectionUtil.isEmpty(pageInfos)){
            return result;
        }
        for (OcrPageResponse pageInfo : pageInfos) {
            if("text".equals(type)){
                List<OcrText> textes = pageInfo.getTextes();
                // Each text box is read as eight numbers, four x/y pairs clockwise from the
                // top-left. For box [10,20,110,20,110,40,10,40] the corners are (10,20), (110,20),
                // (110,40) and (10,40).
                for (OcrText text : textes) {
                    ExtractElement extractElement = extractElement();
                    OcrTextLocation location = new OcrTextLocation();
                    location.setPageIndex(pageInfo.getPage_id());
                    location.setPageHeight(pageInfo.getPage_size().getH());
                    location.setPageWidth(pageInfo.getPage_size().getW());
                    List<Double> box = text.getBox();
                    //单框四个顶点坐标
                    location.setType(type);
                    location.setLeftTop(new OcrCoord(box.get(0), box.get(1)));
                    location.setRightTop(new OcrCoord(box.get(2), box.get(3)));
                    location.setRightBottom(new OcrCoord(box.get(4), box.get(5)));
                    location.setLeftBottom(new OcrCoord(box.get(6), box.get(7)));
                    // The location is stored as a JSON string, so consumers must parse it back to
                    // get the page size and corners.
                    String locationStr = JSON.toJSONString(location);
                    extractElement.setOriginText(text.getText());
                    extractElement.setElementText(text.getText());
                    extractElement.setElementLocation(locationStr);
                    result.add(extractElement);
                }
            }else{
                //非文本类型按印章对象处理
                List<OcrSeal> objects = pageInfo.getObjects();
                // Object boxes are read as four numbers, top-left then bottom-right, and the other
                // two corners get empty OcrCoord instances. For example, [5,5,50,30] yields
                // leftTop (5,5) and rightBottom (50,30).
                for (OcrSeal seal : objects) {
                    ExtractElement extractElement = extractElement();
                    OcrTextLocation location = new OcrTextLocation();
                    location.setPageIndex(pageInfo.getPage_id());
                    location.setPageHeight(pageInfo.getPage_size().getH());
                    location.setPageWidth(pageInfo.getPage_size().getW());
                    List<Double> box = seal.getBox();
                    //单框只有左上与右下坐标
                    location.setType(type);
                    location.setLeftTop(new OcrCoord(box.get(0), box.get(1)));
                    location.setRightTop(new OcrCoord());
                    location.setRightBottom(new OcrCoord(box.get(2), box.get(3)));
                    location.setLeftBottom(new OcrCoord());
                    String locationStr = JSON.toJSONString(location);
                    extractElement.setOriginText(seal.getText());
                    extractElement.setElementText(seal.getText());
                    extractElement.setElementLocation(locationStr);
                    result.add(extractElement);
                }
            }
        }
        return result;
    }
}
