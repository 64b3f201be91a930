package com.garnedor.idp.docparse.model.element.word;

import com.garnedor.idp.docparse.model.element.DocumentText;

/**
 * 功能描述 ：wordText实体类
 * 区别说明 ：相较于DocumentText构建的时候面向不同的格式
 */
public class WordText extends DocumentText {
}
