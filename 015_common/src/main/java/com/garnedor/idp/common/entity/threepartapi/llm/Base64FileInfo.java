/*
 * Holds a file name with its content as a Base64 string; Lombok generates the accessors,
 * equals/hashCode and both constructors.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import com.garnedor.idp.common.excel.ExcelExportUtils;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Base64文件信息类
 *
 * <p>
 * 保存文件名及其Base64编码的文件内容。
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Base64FileInfo {
    /**
     * 文件名
     */
    private String fileName;

    /**
     * Base64编码的文件内容
     */
    private String base64String;

    @Override
    public String toString() {
        // Puts the file name and the full Base64 content between two copies of the
        // LLMAnswers.float_ text, separated by the ExcelExportUtils.class_ text.
        return new StringBuilder().insert(0, LLMAnswers.float_(""))
                .append(getFileName()).append(ExcelExportUtils.class_(""))
                .append(getBase64String()).append(LLMAnswers.float_("")).toString();
    }
}
