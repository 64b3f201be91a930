/*
 * Converts an OcrSignConfig into a JSONObject of detection settings, and registers under the
 * OCR_SEAL code when Spring runs init. handle copies the element name, IoU threshold and target
 * pages, fixes match_method to keyword_position, and adds a keyword_position list and a rects map.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.confighandler;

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

        //处理关键字位置信息
        List<Object> keyword_position = new ArrayList<>();
        result.put("keyword_position", keyword_position);

        // The order is fixed: keyword, x offset, y offset, area width, area height, with the four
        // numbers converted through Double.valueOf.
        keyword_position.add(config.getKeyword());
        keyword_position.add(Double.valueOf(config.getXOffset()));
        keyword_position.add(Double.valueOf(config.getYOffset()));
        keyword_position.add(Double.valueOf(config.getAreaWidth()));
        keyword_position.add(Double.valueOf(config.getAreaHeight()));

        //处理绝对位置信息
        Map<String, Map<String, String>> rects = new HashMap<>();
        rects.put("anchorRect", config.getAnchorRect());
        rects.put("areaRect", config.getAreaRect());
        result.put("rects", rects);

        return result;
    }
}
