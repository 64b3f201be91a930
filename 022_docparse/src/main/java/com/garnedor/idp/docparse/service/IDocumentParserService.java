package com.garnedor.idp.docparse.service;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;

/**
 * parse(fileInfo) uses the default configuration, while parse(fileInfo, configuration) uses the
 * one passed in; both return a DocumentParserResult.
 */
public interface IDocumentParserService {

    /**
     * 运行文档解析的方法, 使用默认配置
     *
     * @param fileInfo 文件信息对象
     * @return DocumentParserResult 文档解析结果对象
     */
    DocumentParserResult parse(BaseFileInfo fileInfo);

    /**
     * 运行文档解析的方法
     *
     * @param fileInfo 文件信息对象
     * @param configuration 解析配置
     * @return DocumentParserResult 文档解析结果对象
     */
    DocumentParserResult parse(BaseFileInfo fileInfo, ParserConfiguration configuration);
}
