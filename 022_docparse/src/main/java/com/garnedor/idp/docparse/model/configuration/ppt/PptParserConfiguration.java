/*
 * Holds PowerPoint parsing switches for image extraction, text formatting and skipping empty
 * content, with Lombok-generated accessors and an equality check that includes the parent's
 * fields.
 */
package com.garnedor.idp.docparse.model.configuration.ppt;

import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PowerPoint解析器配置类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PptParserConfiguration extends ParserConfiguration {
    
    /**
     * 是否提取图片
     */
    private boolean extractImages = false;
    
    /**
     * 是否提取文本格式信息（字体、颜色等）
     */
    private boolean extractTextFormatting = false;
    
    /**
     * 是否跳过空内容
     */
    private boolean skipEmptyContent = true;
    
    /**
     * 默认构造函数
     */
    public PptParserConfiguration() {
        // Leaves the field defaults in place: no images, no formatting, and empty content skipped.
        super();
    }
    
    /**
     * 带参数的构造函数
     *
     * @param extractImages 是否提取图片
     * @param extractTextFormatting 是否提取文本格式信息
     * @param skipEmptyContent 是否跳过空内容
     */
    public PptParserConfiguration(boolean extractImages, boolean extractTextFormatting, boolean skipEmptyContent) {
        // The parent's no-argument constructor runs implicitly before these assignments, which
        // override the field defaults.
        this.extractImages = extractImages;
        this.extractTextFormatting = extractTextFormatting;
        this.skipEmptyContent = skipEmptyContent;
    }
}
