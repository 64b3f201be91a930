package com.garnedor.idp.docparse.model.element.ppt;

import com.garnedor.idp.docparse.model.element.DocumentPage;

/**
 * 功能描述 ：幻灯片实体类
 * 区别说明 ：相较于DocumentPage构建的时候面向不同的格式
 */
public class PptPage extends DocumentPage {
}
