package com.garnedor.idp.docparse.model.element.word;

import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import lombok.Data;

/**
* 功能描述 ：word 目录
* 区别说明 ：无
*/
@Data
public class WordCatalog extends DocumentParagraph {
  /**
   * 目录内容类型
   */
  private String catalogType;
}
