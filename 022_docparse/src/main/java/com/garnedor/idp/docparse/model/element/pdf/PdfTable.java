package com.garnedor.idp.docparse.model.element.pdf;

import com.garnedor.idp.docparse.model.element.DocumentTable;

/**
 * PDF表格类
 * 继承自文档表格类，表示PDF文件中的表格
 * 无额外属性，复用父类实现
 */
public class PdfTable extends DocumentTable {
}
