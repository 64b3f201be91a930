/*
 * Image taken from a Word document, holding its size, text wrapping, alignments, drawing name and
 * format. Lombok supplies equality that also covers DocumentImage fields, while the accessors and
 * toString are written out by hand.
 */
package com.garnedor.idp.docparse.model.element.word;

import com.garnedor.idp.docparse.model.element.DocumentImage;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Docx 图片对象
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class DocxImage extends DocumentImage {

  private Float width;

  private Float height;

  private String textAround;

  private String horizontalAlignment;

  private String verticalAlignment;

  private String paragraphAlignment;

  private String docPrName;

  private String format;

  /**
   * Overrides the inherited accessor, so a caller holding a DocumentImage reference gets this
   * class's own width field.
   */
  @Override
  public Float getWidth() {
    return width;
  }

  /**
   * Likewise, the height comes from this class's own field rather than the superclass.
   */
  @Override
  public Float getHeight() {
    return height;
  }

  public String getTextAround() {
    return textAround;
  }

  public String getHorizontalAlignment() {
    return horizontalAlignment;
  }

  public String getVerticalAlignment() {
    return verticalAlignment;
  }

  public String getParagraphAlignment() {
    return paragraphAlignment;
  }

  public String getDocPrName() {
    return docPrName;
  }

  public String getFormat() {
    return format;
  }

  /**
   * Writes this class's field; through dynamic dispatch, a call made via DocumentImage lands here
   * too.
   */
  @Override
  public void setWidth(Float width) {
    this.width = width;
  }

  @Override
  public void setHeight(Float height) {
    this.height = height;
  }

  public void setTextAround(String textAround) {
    this.textAround = textAround;
  }

  public void setHorizontalAlignment(String horizontalAlignment) {
    this.horizontalAlignment = horizontalAlignment;
  }

  public void setVerticalAlignment(String verticalAlignment) {
    this.verticalAlignment = verticalAlignment;
  }

  public void setParagraphAlignment(String paragraphAlignment) {
    this.paragraphAlignment = paragraphAlignment;
  }

  public void setDocPrName(String docPrName) {
    this.docPrName = docPrName;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  /**
   * Lists only the fields declared in this class, even though equals and hashCode also compare
   * superclass fields.
   */
  @Override
  public String toString() {
    return "DocxImage(width=" + this.getWidth() + ", height=" + this.getHeight() + ", textAround=" + this.getTextAround() + ", horizontalAlignment=" + this.getHorizontalAlignment() + ", verticalAlignment=" + this.getVerticalAlignment() + ", paragraphAlignment=" + this.getParagraphAlignment() + ", docPrName" + "=" + this.getDocPrName() + ", format=" + this.getFormat() + ")";
  }
}
