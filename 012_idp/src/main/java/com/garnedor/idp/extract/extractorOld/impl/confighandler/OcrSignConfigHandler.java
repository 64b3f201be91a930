/*
 * Spring component that converts an OcrSignConfig into a JSONObject for the signature case and
 * registers itself under the OCR_SIGN code once the bean is built. Its output is the seal
 * handler's without the object type and confidence fields.
 */
package com.garnedor.idp.extract.extractorOld.impl.confighandler;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class OcrSignConfigHandler extends AbstractConfigHandler<OcrSignConfig, JSONObject> {

    /**
     * Called by Spring after construction; the base init adds this handler to
     * ConfigHandlerContainer keyed by the OCR_SIGN code.
     */
    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SIGN.getCode(), GroupLevel3Enum.OCR_SIGN.getName());
    }

    @Override
    public JSONObject handle(OcrSignConfig config) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(RGTableCellDto.instanceof_(""), config.getName());
        jsonObject.put(RGTableCellDto.instanceof_(""), RGTableCellDto.instanceof_(""));
        jsonObject.put(RGTableCellDto.instanceof_(""), config.getIouThresh());
        jsonObject.put(RGTableCellDto.instanceof_(""), config.getDetectPageStr());
        List<Object> keyword = new ArrayList<Object>();
        // Added while still empty; the later adds show up because the object keeps the list
        // reference.
        jsonObject.put(RGTableCellDto.instanceof_(""), keyword);
        // Order matters: keyword, x offset, y offset, area width, area height.
        keyword.add(config.getKeyword());
        keyword.add(Double.valueOf(config.getXOffset()));
        keyword.add(Double.valueOf(config.getYOffset()));
        keyword.add(Double.valueOf(config.getAreaWidth()));
        keyword.add(Double.valueOf(config.getAreaHeight()));
        // Anchor and area rectangles nested under one key.
        Map<String, Object> sealRect = new HashMap<>();
        sealRect.put(RGTableCellDto.instanceof_(""), config.getAnchorRect());
        sealRect.put(RGTableCellDto.instanceof_(""), config.getAreaRect());
        jsonObject.put(RGTableCellDto.instanceof_(""), sealRect);
        return jsonObject;
    }
}
