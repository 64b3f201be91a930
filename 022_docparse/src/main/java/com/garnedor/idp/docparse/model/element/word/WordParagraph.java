/*
 * Word paragraph carrying a heading number, paragraph type, outline level and child elements.
 * Lombok generates the accessors, equality that includes superclass fields, and a constructor
 * taking those four fields.
 */
package com.garnedor.idp.docparse.model.element.word;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.List;

/**
* 功能描述 ：word段落实体类
* 区别说明 ：无
*/
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class WordParagraph extends DocumentParagraph {
  
  /**
   * Passes null as the third superclass argument; elements stays null on this path.
   */
  public WordParagraph(String content, Integer index) {
    super(content, index, null);
  }
  
  /**
   * 标题编号
   */
  private String number;
  /**
   * 段落类型
   */
  private String paraType;
  /**
   * 大纲级别（段落在目录中的层级）
   */
  private Integer outlineLevel;

  /**
   * 子元素
   */
  private List<AbstractDocumentElement> elements;

  /**
   * Starts with an empty mutable list so callers can add children right away.
   */
  public WordParagraph() {
    this.elements = new ArrayList<>();
  }
}
