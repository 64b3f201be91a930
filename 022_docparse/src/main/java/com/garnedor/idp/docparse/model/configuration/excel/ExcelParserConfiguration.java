package com.garnedor.idp.docparse.model.configuration.excel;

import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Excel解析器配置
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class ExcelParserConfiguration extends ParserConfiguration {
    /**
     * 是否提取图片
     */
    private boolean extractImages = false;

    /**
     * 是否提取文本样式（字体、颜色等）
     */
    private boolean extractTextFormatting = false;

    /**
     * 是否提取批注
     */
    private boolean extractComments = false;

    /**
     * 是否跳过空内容
     */
    private boolean skipEmptyContent = true;

    /**
     * 最大嵌套深度
     */
    private int maxParseDepth = 10;

    /**
     * 解析超时时间（毫秒）
     */
    private long timeout = 300000;

    /**
     * 是否跳过隐藏sheet
     */
    private boolean skipHiddenSheets = true;

    /**
     * 是否跳过空行
     */
    private boolean skipEmptyRows = true;

    /**
     * 是否包含公式计算结果
     */
    private boolean includeFormulaResults = true;

    /**
     * 是否提取单元格样式信息
     */
    private boolean includeCellStyle = false;

}
