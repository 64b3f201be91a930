package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;

import java.util.List;

/**
 * 文档解析器接口
 *
 * @param <C> 解析器配置类型，继承自 ParserConfiguration
 */
public interface DocumentParser<C extends ParserConfiguration> {

    /**
     * 解析给定的文件信息并返回解析结果
     *
     * @param fileInfo     包含要解析的文件信息的 BaseFileInfo 对象
     * @param config       解析器的配置对象
     * @return 解析结果，类型为 R，继承自 DocumentParserResult
     */
    <R extends DocumentParserResult> R parse(BaseFileInfo fileInfo, C config);

    /**
     * 获取当前文档解析器支持的文件格式列表
     *
     * @return 返回支持的文件格式列表，类型为 List<DocFormat>
     */
    List<DocFormat> getSupportedFormats();

    /**
     * 获取当前文档解析器的名称
     *
     * @return 返回文档解析器的名称，类型为字符串
     */
    String getName();

    /**
     * 解析输入的文件信息对象，并返回解析结果
     *
     * @param fileInfo 要解析的文件信息对象，类型为 BaseFileInfo
     * @return 返回解析结果对象，类型为 <R extends DocumentParserResult>
     */
    <R extends DocumentParserResult> R parse(BaseFileInfo fileInfo);

    /**
     * 判断当前文档解析器是否支持解析给定的文件信息
     *
     * @param fileInfo 包含文件信息的 BaseFileInfo 对象
     * @return 如果支持解析该文件信息，返回 true；否则返回 false
     */
    boolean support(BaseFileInfo fileInfo);

}
