/*
 * Holds OFD-specific parsing options on top of the shared parser settings. Lombok generates the
 * accessors, a no-arg constructor and an all-args constructor that covers only these five fields,
 * and equality ignores the superclass fields.
 */
package com.garnedor.idp.docparse.model.configuration;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * OFD文档解析配置
 * <p>
 * 继承自ParserConfiguration，添加OFD解析特有配置。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@AllArgsConstructor
@NoArgsConstructor
public class OfdParserConfiguration extends ParserConfiguration {

    /** 是否提取图片，默认true */
    private boolean extractImages = true;

    /** 是否提取表格，默认true */
    private boolean extractTables = true;

    /** 是否保留页码信息，默认true */
    private boolean keepPageInfo = true;

    /** 图片保存路径 */
    private String imageSavePath = "";

    /** 是否启用OCR补充识别图片中的文字，默认false */
    private boolean enableOcr = false;

    /**
     * 构造函数，设置解析器标识
     *
     * @param parserKey 解析器标识
     */
    public OfdParserConfiguration(String parserKey) {
        // The key goes to the superclass. The field initializers then run, so images, tables and
        // page info stay on, OCR stays off and the save path is empty.
        super(parserKey);
    }
}
