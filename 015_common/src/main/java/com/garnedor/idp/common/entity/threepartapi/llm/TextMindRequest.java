/*
 * Lombok-generated data holder carrying a file's name, its Base64 content, a list of JSON manifest
 * configuration objects and a list of page numbers to extract, with toString as its only
 * hand-written method.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.common.util.MapUtil;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TextMindRequest {

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 文件base64串
     */
    private String base64String;

    /**
     * manifest配置
     */
    private List<JSONObject> manifestConfig;

    /**
     * 提取页数
     */
    private List<Integer> pageFilters;

    @Override
    public String toString() {
        // Interleaves the field values with strings returned by helper calls on an empty argument.
        // The whole Base64 content is included, so the text grows with the file size.
        return OcrTableCell.byte_("") +
                fileName + MapUtil.final_("") +
                base64String +
                OcrTableCell.byte_("") +
                manifestConfig + MapUtil.final_("") +
                pageFilters + OcrTableCell.byte_("");
    }

}
