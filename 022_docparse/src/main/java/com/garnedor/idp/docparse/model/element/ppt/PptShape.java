/*
 * Slide shape forming a tree: each node holds direct child elements and nested shapes, and
 * toMarkdown walks it depth-first, recursing into every nested shape.
 */
package com.garnedor.idp.docparse.model.element.ppt;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import lombok.Data;

import java.util.List;

/**
 * 功能描述 ：幻灯片的形状实体类
 * 区别说明 ：形状是一个树形的结构，可包含子形状
 */
@Data
public class PptShape extends AbstractDocumentElement {
  /**
   * 子元素集合
   */
  private List<AbstractDocumentElement> elements;
  /**
   * 子节点集合
   */
  private List<PptShape> shapes;

  @Override
  public String toMarkdown() {
    StringBuilder sb = new StringBuilder();
    // A null or empty list is skipped, so a leaf shape with no elements yields "".
    if (elements != null && !elements.isEmpty()) {
      for (AbstractDocumentElement element : elements) {
        sb.append(element.toMarkdown());
      }
    }
    // Nested shapes are appended after this shape's own elements; for elements [a, b] plus one
    // child shape with element [c], the result is "abc".
    if (shapes != null && !shapes.isEmpty()) {
      for (PptShape shape : shapes) {
        sb.append(shape.toMarkdown());
      }
    }
    return sb.toString();
  }
}
