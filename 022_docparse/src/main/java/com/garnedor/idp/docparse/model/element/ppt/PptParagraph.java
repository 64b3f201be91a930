/*
 * Slide paragraph whose Markdown is rebuilt from its child elements, appended in list order with
 * no separator, so a paragraph whose children list is rejected by StringUtils.isNotEmpty renders
 * as an empty string.
 */
package com.garnedor.idp.docparse.model.element.ppt;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import lombok.Data;

import java.util.List;

/**
 * 功能描述 ：幻灯片段落实体类
 * 区别说明 ：相较于DocumentParagraph构建的时候面向不同的格式
 */
@Data
public class PptParagraph extends DocumentParagraph {
  /**
   * 子元素
   */
  private List<AbstractDocumentElement> elements;
  
  @Override
  public String toMarkdown() {
    StringBuilder sb = new StringBuilder();
    // The children's output is the paragraph's entire Markdown; the paragraph's own inherited
    // state is not consulted here.
    if (StringUtils.isNotEmpty(elements)) {
      for(AbstractDocumentElement element : elements) {
        sb.append(element.toMarkdown());
      }
    }
    return sb.toString();
  }
}
