/*
 * Describes one parser for listing: its key, its display name and the DocFormat values it handles.
 * Lombok adds accessors and constructors that take these in field order.
 */
package com.garnedor.idp.docparse.entity;

import com.garnedor.idp.common.enums.doc.DocFormat;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 文档解析器信息：bean 名称、解析器名称与支持的格式
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DocumentParserInfo {
    private String key;
    private String name;
    private List<DocFormat> supportedFormats;
}
