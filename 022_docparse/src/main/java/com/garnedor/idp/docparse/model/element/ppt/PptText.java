package com.garnedor.idp.docparse.model.element.ppt;

import com.garnedor.idp.docparse.model.element.DocumentText;
import lombok.Data;

/**
 * 功能描述 ：幻灯片的文本
 * 区别说明 ：相较于DocumentText构建的时候面向不同的格式
 */
@Data
public class PptText extends DocumentText {

}
