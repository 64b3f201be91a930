package com.garnedor.idp.docparse.model.element.pdf;

import com.garnedor.idp.docparse.model.element.DocumentPage;

/**
 * PDF页面类
 * 继承自文档页面类，表示PDF文件中的一个页面
 * 无额外属性，复用父类实现
 */
public class PdfPage extends DocumentPage {
}
