package com.garnedor.idp.docparse.model.word;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

/**
 * 按正文元素序号导出 XML 片段时的参数：元素序号与随片段写出的键值
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Docx4jXmlParam {
    /**
     * 正文元素序号（MainDocumentPart content 下标）
     */
    private Integer index;
    /**
     * 随片段写出的参数
     */
    private Map<String, Object> params;
}
