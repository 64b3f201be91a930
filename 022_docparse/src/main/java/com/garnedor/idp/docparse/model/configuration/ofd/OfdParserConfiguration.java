/*
 * Settings for an OFD parser, adding image, table, page-info and OCR switches, an image save path
 * and a page-exclusion regex to the inherited parserKey. The Lombok all-args constructor takes
 * only these six fields, not parserKey.
 */
package com.garnedor.idp.docparse.model.configuration.ofd;

import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * OFD解析器配置
 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OfdParserConfiguration extends ParserConfiguration {
    /**
     * 是否提取图片
     */
    private boolean extractImages= true;
    /**
     * 是否提取表格
     */
    private boolean extractTables = true;

    /**
     * 是否保留页面信息
     */
    private boolean keepPageInfo = true;

    /**
     * 提取图片保存路径
     */
    private String imageSavePath = "";

    /**
     * 是否OCR识别
     */
    private boolean enableOcr = false;

    /**
     * 不提取内容的页码正则（如：\d+-\d+$）
     */
    private String excludePageRegex = "";

    /**
     * Sets only parserKey; every OFD option keeps its field default, so images, tables and page
     * info are on and OCR is off.
     */
    public OfdParserConfiguration(String parserKey) {
        super(parserKey);
    }

}
