/*
 * Runs document parsing as a service. Each parse asks the factory for a parser, then runs it. Any
 * exception thrown by the parser is logged and rethrown as DocumentParserException with the file
 * name. Errors in choosing the parser occur before the try block, so they reach the caller as the
 * factory's UnsupportedOperationException.
 */
package com.garnedor.idp.docparse.service.impl;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.docparse.exception.DocumentParserException;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.docparse.parser.DocumentParser;
import com.garnedor.idp.docparse.parser.DocumentParserFactory;
import com.garnedor.idp.docparse.service.IDocumentParserService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文档解析器上下文类，负责管理和调度文档解析器以解析文档。
 * 实现了 IDocumentParserService 接口，提供了文档解析的服务功能。
 */
@Service
public class DocumentParserContext implements IDocumentParserService {

    /**
     * 文档解析器工厂实例，用于获取特定的文档解析器。
     * 该工厂类提供了根据文档类型获取对应的解析器实例的功能。
     */
    @Autowired
    private DocumentParserFactory factory;
    private static final Logger log = LoggerFactory.getLogger(DocumentParserContext.class);

    /**
     * 解析文档信息并返回解析结果。
     *
     * 该方法通过工厂类获取文档解析器，然后调用解析器解析给定的文档信息，并将解析结果返回。
     * 如果解析过程中发生任何异常，将记录错误并抛出自定义异常。
     *
     * @param fileInfo 待解析的文件信息对象，包含文档的基本信息和内容。
     * @param config 解析器配置对象，包含解析过程中所需的配置信息。
     * @return 返回解析后的文档解析结果对象。
     * @throws DocumentParserException 当解析过程中发生异常时，抛出该异常。
     */
    public DocumentParserResult parse(BaseFileInfo fileInfo, ParserConfiguration config) {
        // The parser is chosen outside the try, so a missing or unsupported parser is not wrapped.
        DocumentParser<ParserConfiguration> parser = factory.get(fileInfo, config);
        try {
            // The same config that chose the parser is passed on to it, including its parser key.
            return parser.parse(fileInfo, config);
        } catch (Exception e) {
            log.error(DocumentParserFactory.unscramble(""), e);
            // The original exception is kept as the cause, next to the file name.
            throw new DocumentParserException(fileInfo.getFileName(), e);
        }
    }

    /**
     * 解析给定的文件信息并返回结果。
     * <p>此方法重载了另一个 parse 方法，但只接受文件信息作为参数，而不需要配置对象。</p>
     * <p>主要作用是通过使用默认配置来解析文件信息，并在解析过程中捕获异常，确保服务的稳定性。</p>
     *
     * @param fileInfo 文件信息对象，不能为null，代表待解析的文件信息。
     * @return 解析后的文件解析结果对象，包含了文件解析的所有相关信息。
     */
    public DocumentParserResult parse(BaseFileInfo fileInfo) {
        // A null configuration makes the factory use the default parser for the file's format.
        DocumentParser<ParserConfiguration> parser = factory.get(fileInfo, null);
        try {
            // The single-argument parse lets the parser choose its own settings. In
            // AbstractDocumentParser these come from createDefaultConfiguration.
            return parser.parse(fileInfo);
        } catch (Exception e) {
            log.error(DocumentParserFactory.unscramble(""), e);
            throw new DocumentParserException(fileInfo.getFileName(), e);
        }
    }

}
