package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;

/**
 * 抽象文档解析器类，用于提供Parser常用方法的实现
 *
 * @param <C> 解析器配置类型参数，继承自ParserConfiguration类
 */
public abstract class AbstractDocumentParser<C extends ParserConfiguration> implements DocumentParser<C> {

    /**
     * Determines if the provided file information is supported based on its format.
     *
     * @param fileInfo object of type BaseFileInfo
     * containing details about the file, including its format
     * @return true if the file's format is supported, false otherwise
     */
    @Override
    public boolean support(BaseFileInfo fileInfo) {
        return getSupportedFormats().contains(getRealFormat(fileInfo));
    }

    /**
     * 获取解析器的类名
     *
     * @return 返回解析器类名，类型为String
     */
    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 对输入的文件信息进行解析，并返回解析结果
     *
     * @param fileInfo BaseFileInfo对象，包含待解析文件的相关信息
     * @return 返回解析结果，类型为DocumentParserResult
     */
    @Override
    public DocumentParserResult parse(BaseFileInfo fileInfo) {
        return this.parse(fileInfo, this.createDefaultConfiguration());
    }

    /**
     * Retrieves the document format for a given file information object.
     *
     * This method returns the document format associated with the provided
     * BaseFileInfo object. The default implementation returns the document
     * format directly as specified in the file information. Subclasses can
     * override this method to provide a more detailed or specific format
     * determination.
     *
     * @param fileInfo     the BaseFileInfo object containing file details
     * @return the document format of the file
     */
    protected DocFormat getRealFormat(BaseFileInfo fileInfo) {
        return fileInfo.getDocFormat();
    }

    /**
     * 创建默认的配置对象。
     * <p>
     * 子类需要实现该方法以提供特定的默认配置。
     *
     * @return ParserConfiguration 解析器的配置对象。
     */
    protected abstract C createDefaultConfiguration();

}
