/*
 * Turns an OcrSignConfig into a JSONObject describing a keyword-position search for seals. It
 * registers itself under the OCR_SEAL code through the base init once Spring has built the bean.
 */
package com.garnedor.idp.extract.extractor.impl.confighandler;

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

/**
 * 类描述：印章图章提取
 *
 */
@Component
public class OcrSealConfigHandler extends AbstractConfigHandler<OcrSignConfig, JSONObject> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SEAL.getCode(), GroupLevel3Enum.OCR_SEAL.getName());
    }

    @PostConstruct
    public void init(){
        super.init();
    }

    @Override
    public JSONObject handle(OcrSignConfig config) {
        JSONObject result = new JSONObject();
        result.put("element_name", config.getName());
        result.put("match_method", "keyword_position");
        result.put("iou_thresh", config.getIouThresh());
        result.put("detect_page", config.getTargetPages());

        // keyword_position is a positional list: keyword, x offset, y offset, area width, area
        // height, with the numbers cast to double. The list is put into result before it is
        // filled, and the later entries still appear because result holds the same list.
        List<Object> keyword_position = new ArrayList<>();
        result.put("keyword_position",keyword_position);
        keyword_position.add(config.getKeyword());
        keyword_position.add((double)config.getXOffset());
        keyword_position.add((double)config.getYOffset());
        keyword_position.add((double)config.getAreaWidth());
        keyword_position.add((double)config.getAreaHeight());

        // The anchor and area rectangles are passed on as string maps, grouped under the rects
        // key.
        Map<String, Map<String,String>> rects = new HashMap<>();
        rects.put("anchorRect", config.getAnchorRect());
        rects.put("areaRect",config.getAreaRect());
        result.put("rects", rects);
        return result;
    }

}
