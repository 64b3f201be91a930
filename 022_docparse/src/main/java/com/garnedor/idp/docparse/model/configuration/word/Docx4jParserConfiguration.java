package com.garnedor.idp.docparse.model.configuration.word;

import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import lombok.Data;

/**
 * Docx4j解析器配置
 * Docx4j特有的配置选项
 */
@Data
public class Docx4jParserConfiguration extends ParserConfiguration {

    /**
     * 是否清洗修订和批注信息
     */
    private boolean cleanCommentsAndRevisions = true;

    /**
     * 是否启用样式解析
     */
    private boolean enableStyleParsing = false;

    /**
     * 是否启用图片提取
     */
    private boolean enableImgExtract = false;

    /**
     * 是否启用图片解析
     */
    private boolean enableImgParse = false;

}
