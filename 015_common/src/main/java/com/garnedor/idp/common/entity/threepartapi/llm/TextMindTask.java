/*
 * Lombok data holder describing a task: file name, Base64 content, file URLs, a manifest version
 * id, manifest JSON objects and a mode string. Through @Data, the four package-private fields
 * still get getters and setters.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TextMindTask {

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 文件base64串
     */
    private String base64String;

    /**
     * 文件URL
     */
    List<String> fileURLs;

    /**
     * manifest的唯一标识
     */
    String manifestVersionId;

    /**
     * manifest配置
     */
    List<JSONObject> manifest;

    /**
     * 模式
     */
    String mode;

    @Override
    public String toString() {
        // The separators come from LLMRequest.implements_ and Knowledge.final_ called with an
        // empty string. For empty input, implements_ returns an empty string because its loop
        // never runs.
        return LLMRequest.implements_("") +
                fileName + Knowledge.final_("") +
                base64String +
                LLMRequest.implements_("") +
                fileURLs + Knowledge.final_("") +
                manifestVersionId +
                LLMRequest.implements_("") +
                manifest + Knowledge.final_("") + mode +
                LLMRequest.implements_("");
    }

    /**
     * Returns its argument unchanged.
     */
    public static String throws_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged, like throws_.
     */
    public static String void_(String s) {
        return s;
    }
}
