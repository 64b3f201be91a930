/*
 * Holds a template recognition response: the image width and height plus the list of recognised
 * items. Field names keep their underscores, so Lombok's getters become getImg_w and getRec_res.
 */
package com.garnedor.idp.extract.domain.restTemplate.ocrtemplate;

import com.garnedor.idp.extract.util.ThreadPoolUtil;

import java.util.List;

import lombok.Data;

/**
 * 模板识别基本返回
 */
@Data
public class TemplateResult {

    private Integer img_w;
    private Integer img_h;
    private List<RecRes> rec_res;


    @Override
    public String toString() {
        // The list is printed through RecRes.toString for each item.
        return new StringBuilder().insert(0, OcrCoord.instanceof_("")).append(getImg_w())
                .append(ThreadPoolUtil.synchronized_("")).append(getImg_h())
                .append(OcrCoord.instanceof_("")).append(getRec_res())
                .append(ThreadPoolUtil.synchronized_("")).toString();
    }
}
