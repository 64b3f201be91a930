/*
 * Turns an OcrSignConfig into a JSONObject describing a keyword-position element for seal
 * detection. The object holds the element name, a fixed match_method, an IoU threshold, the target
 * pages, and a keyword_position list. It also carries the anchor and area rectangles under rects.
 * The handler is registered under the OCR_SEAL code when init runs at startup; its body is the
 * same as the signature handler and differs only in that code.
 */
package com.garnedor.idp.extract.extractor.old.impl.confighandler;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ocr.OcrSignConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class OcrSealConfigHandler extends AbstractConfigHandler<OcrSignConfig, JSONObject> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SEAL.getCode(), GroupLevel3Enum.OCR_SEAL.getName());
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public JSONObject handle(OcrSignConfig config) {
        JSONObject result = new JSONObject();
        result.put("element_name", config.getName());
        result.put("match_method", "keyword_position");
        result.put("iou_thresh", config.getIouThresh());
        result.put("detect_page", config.getTargetPages());

        List<Object> keyword_position = new ArrayList<>();
        // The list is added to the result before it is filled; the JSONObject holds the same list,
        // so the later adds appear in the result.
        result.put("keyword_position", keyword_position);

        // The entries carry no keys, so only their position tells them apart: keyword, x offset, y
        // offset, area width, area height.
        keyword_position.add(config.getKeyword());
        // Each number is converted with Double.valueOf, so all four enter the list as Double
        // values.
        keyword_position.add(Double.valueOf(config.getXOffset()));
        keyword_position.add(Double.valueOf(config.getYOffset()));
        keyword_position.add(Double.valueOf(config.getAreaWidth()));
        keyword_position.add(Double.valueOf(config.getAreaHeight()));

        // The two rectangle maps are taken from the config as they are and grouped under rects as
        // anchorRect and areaRect.
        Map<String, Map<String, String>> rects = new HashMap<>();
        rects.put("anchorRect", config.getAnchorRect());
        rects.put("areaRect", config.getAreaRect());
        result.put("rects", rects);

        return result;
    }
}
