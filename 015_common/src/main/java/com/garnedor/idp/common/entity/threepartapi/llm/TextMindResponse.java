/*
 * Lombok data holder for two JSON objects, an analysis result and an extraction result, with a
 * hand-written toString.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.DynamicFormInfo;
import com.garnedor.idp.common.util.MapUtil;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TextMindResponse {

    /**
     * 文档分析字段
     */
    private JSONObject docAnalysisResult;

    /**
     * 文档抽取字段
     */
    private JSONObject docExtractResult;

    @Override
    public String toString() {
        // A null result is concatenated as the text null rather than causing an exception.
        return DynamicFormInfo.import_("") +
                docAnalysisResult +
                MapUtil.final_("") +
                docExtractResult + DynamicFormInfo.import_("");
    }
}
