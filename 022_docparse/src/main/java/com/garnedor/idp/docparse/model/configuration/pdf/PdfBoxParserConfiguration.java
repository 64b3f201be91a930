/*
 * Holds PdfBox parsing switches for images, tables, headers and footers, and page numbers, plus a
 * warm-up page count, with Lombok-generated accessors and constructors. Call normalize after setup
 * to repair the warm-up count.
 */
package com.garnedor.idp.docparse.model.configuration.pdf;

import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * PdfBox解析器配置
 * 包含图片提取、表格检测等针对PdfBox的特殊配置
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PdfBoxParserConfiguration extends ParserConfiguration {
    
    /**
     * 是否提取图片
     */
    private boolean extractImages = true;
    
    /**
     * 是否进行表格检测
     */
    private boolean detectTables = true;
    
    /**
     * 是否提取页眉页脚
     */
    private boolean detectHeadersFooters = true;
    
    /**
     * 是否检测页码
     */
    private boolean extractPageNumbers = true;
    
    /**
     * 预热页数，用于识别页眉、页脚、页码等固定结构
     */
    private int preHeatPages = 20;
    
    /**
     * 配置标准化方法，确保所有必要字段都有合理的默认值
     */
    public PdfBoxParserConfiguration normalize() {
        // preHeatPages默认为20
        if (preHeatPages <= 0) {
            // A zero or negative count, such as 0 passed to the all-args constructor, falls back
            // to 20.
            preHeatPages = 20;
        }
        
        return this;
    }
}
