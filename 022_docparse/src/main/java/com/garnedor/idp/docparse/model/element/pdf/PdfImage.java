package com.garnedor.idp.docparse.model.element.pdf;

import com.garnedor.idp.docparse.model.element.DocumentImage;

/**
 * PDF图片类
 * 继承自文档图片类，表示PDF文件中的图片
 * 无额外属性，复用父类实现
 */
public class PdfImage extends DocumentImage {
}
