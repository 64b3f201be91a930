package com.garnedor.idp.docparse.model.element.pdf;

import com.garnedor.idp.docparse.model.element.DocumentText;

/**
 * PDF文本类
 * 继承自文档文本类，表示PDF文件中的文本内容
 * 无额外属性，复用父类实现
 */
public class PdfText extends DocumentText {
}
