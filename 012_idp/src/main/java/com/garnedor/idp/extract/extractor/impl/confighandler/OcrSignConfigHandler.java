/*
 * Builds from an OcrSignConfig the same keyword-position JSONObject as the seal handler, but
 * registers under the OCR_SIGN code, so the container holds the two handlers under separate keys.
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

@Component
public class OcrSignConfigHandler extends AbstractConfigHandler<OcrSignConfig, JSONObject> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SIGN.getCode(), GroupLevel3Enum.OCR_SIGN.getName());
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

        // Entries are positional: the keyword first, then x offset, y offset, area width and area
        // height, each cast to double. Adding after the put still shows in result, since result
        // references this same list.
        List<Object> keyword_position = new ArrayList<>();
        result.put("keyword_position",keyword_position);
        keyword_position.add(config.getKeyword());
        keyword_position.add((double)config.getXOffset());
        keyword_position.add((double)config.getYOffset());
        keyword_position.add((double)config.getAreaWidth());
        keyword_position.add((double)config.getAreaHeight());

        // Both rectangles are string-keyed maps taken from the config and grouped under the rects
        // key.
        Map<String, Map<String,String>> rects = new HashMap<>();
        rects.put("anchorRect", config.getAnchorRect());
        rects.put("areaRect",config.getAreaRect());
        result.put("rects", rects);
        return result;
    }
}
