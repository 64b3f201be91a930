/*
 * Collects the header and footer parts that the document's section properties point to and turns
 * each part's content into plain text. The results are stored on a WordFormatInfo as one
 * WordHeader or WordFooter per distinct part. extractHeadersAndFooters is the entry point:
 * getHeaderParts and getFooterParts gather the parts in the order they are first referenced, and
 * extractPartText flattens each one. Flattening is a recursive descent in which appendContent
 * passes each element to appendObject, and appendObject dispatches by type to handlers for
 * paragraphs, runs, tables, drawings, pictures, alternate content, shapes and content controls,
 * which call back into appendContent or appendObject for nested content. The static inFieldScope
 * flag is shared state; it changes at field-character markers in runs and is reset before each
 * document and each part.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.docparse.util.word.WordCellInfo;
import com.garnedor.idp.docparse.util.word.WordFooter;
import com.garnedor.idp.docparse.util.word.WordHeader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBElement;

import org.docx4j.com.microsoft.schemas.office.word.x2010.wordprocessingShape.CTTextboxInfo;
import org.docx4j.com.microsoft.schemas.office.word.x2010.wordprocessingShape.CTWordprocessingShape;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.mce.AlternateContent;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.Body;
import org.docx4j.wml.CTRel;
import org.docx4j.wml.CTTxbxContent;
import org.docx4j.wml.Document;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.Ftr;
import org.docx4j.wml.Hdr;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.Pict;
import org.docx4j.wml.R;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.SectPr;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;
import org.docx4j.wml.Text;
import org.docx4j.wml.Tr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Word文档页眉页脚处理器类
 * 该类提供了一系列处理Word文档页眉和页脚的方法，能够提取表格、图片、文本框、形状等各种类型元素中的文本
 */
public class HeadersAndFootersHandler {

  // 日志记录器
  private static final Logger log = LoggerFactory.getLogger(HeadersAndFootersHandler.class);
  // 标记当前解析状态是否在字段范围内（如页码、日期等）
  private static boolean inFieldScope = false;

  /**
   * extractPartText
   * 提取页眉或页脚部分的文本内容，会处理各种类型的元素
   * @param part Word文档部分对象（HeaderPart 或 FooterPart）
   * @return 提取的文本内容
   */
  private static String extractPartText(Part part) {
    // One builder gathers text for the whole part, and the result is trimmed at the end.
    StringBuilder text = new StringBuilder();
    try {
      // Clears field tracking so that a field left open at the end of an earlier part does not
      // carry over into this one.
      inFieldScope = false;
      // 处理页眉部分
      if (part instanceof HeaderPart) {
        HeaderPart headerPart = (HeaderPart) part;
        Hdr hdr = headerPart.getJaxbElement();
        if (hdr != null && hdr.getContent() != null) {
          appendContent(hdr.getContent(), text);
        }
        // 处理页脚部分
      } else if (part instanceof FooterPart) {
        FooterPart footerPart = (FooterPart) part;
        Ftr ftr = footerPart.getJaxbElement();
        if (ftr != null && ftr.getContent() != null) {
          appendContent(ftr.getContent(), text);
        }
      }
    } catch (Exception e) {
      // The return comes after the catch, so a failure part way through still returns whatever
      // text was gathered before it, and the error is logged.
      log.error(WordCellInfo.finally_(""), e);
    }
    return text.toString().trim() ;
  }

  /**
   * appendDrawing
   * 处理Drawing类型元素
   * @param drawing Drawing 类型的元素
   * @param text2   文本构建器
   */
  private static void appendDrawing(Drawing drawing, StringBuilder text2) {
    if (drawing == null) {
      return;
    }
    // 处理锚定或内联图片
    if (drawing.getAnchorOrInline() != null) {
      // Entries may arrive wrapped in a JAXBElement or bare, and both are unwrapped to their value
      // before the type checks. Values other than Inline or Anchor add nothing.
      for (Object o : drawing.getAnchorOrInline()) {
        Object any;
        if (o instanceof JAXBElement) {
          JAXBElement<Object> je = (JAXBElement<Object>) o;
          any = je.getValue();
        } else {
          any = o;
        }
        if (any instanceof Inline) {
          Inline inline = (Inline) any;
          appendInline(inline, text2);
        } else if (any instanceof Anchor) {
          Anchor anchor = (Anchor) any;
          appendAnchor(anchor, text2);
        }
      }
    }
  }

  /**
   * extractHeadersAndFooters
   * 方法用于从 WordprocessingMLPackage 中提取页眉和页脚内容
   * @param wordPackage Word文档包对象
   * @param format      用于保存页眉页脚结果的格式信息对象
   */
  public static void extractHeadersAndFooters(WordprocessingMLPackage wordPackage, WordFormatInfo format) {
    try {
      // Resets the shared field flag before any part of this package is read.
      inFieldScope = false;

      // 提取页眉
      List<WordHeader> headers = new ArrayList<>();
      List<WordFooter> footers = new ArrayList<>();
      // Both sets are built before any text is extracted. Because they are LinkedHashSets, a part
      // referenced by several sections appears once, so three sections sharing one header give one
      // WordHeader, with index 0.
      Set<HeaderPart> headerParts = getHeaderParts(wordPackage);
      Set<FooterPart> footerParts = getFooterParts(wordPackage);
      // The index is the position in the set's order, starting at 0. It is restarted at 0 for
      // footers, so it is not a section number.
      int index = 0;
      for (HeaderPart part : headerParts) {
        WordHeader header = new WordHeader();
        header.setIndex(index);
        String headerText = extractPartText(part);
        index++;
        header.setText(headerText);
        headers.add(header);

      }
      index = 0;
      for (FooterPart part : footerParts) {
        WordFooter footer = new WordFooter();
        footer.setIndex(index);
        String footerText = extractPartText(part);
        index++;
        footer.setText(footerText);
        footers.add(footer);
      }
      // These lists are assigned only after both loops finish. An exception thrown before this
      // point leaves format's headers and footers as they were, and the error is logged by the
      // outer catch.
      format.setHeaders(headers);
      format.setFooters(footers);
      // The two list sizes are passed as the log message's arguments.
      log.debug(WordCellInfo.finally_(""), headers.size(), footers.size());


    } catch (Exception e) {
      log.error(WordTableBorderFormatInfo.final_(""), e);
    }
  }

  /**
   * appendParagraph
   * 处理段落元素
   * @param p       段落元素
   * @param text2   文本构建器
   */
  private static void appendParagraph(P p, StringBuilder text2) {
    if (p == null || p.getContent() == null) {
      return;
    }
    // Every child goes through the general dispatcher, so runs, content controls and JAXB-wrapped
    // children of the paragraph are all handled.
    for (Object o : p.getContent()) {
      appendObject(o, text2);
    }
  }

  /**
   * appendTable
   * 处理表格元素
   * @param tbl     表格元素
   * @param text2   文本构建器
   */
  private static void appendTable(Tbl tbl, StringBuilder text2) {
    if (tbl == null || tbl.getContent() == null) {
      return;
    }
    // Only Tr rows are read. Cells may be bare Tc objects or wrapped in a JAXBElement, and both go
    // through appendContent. Cell text comes out in row order, and no separator is added between
    // cells beyond what their own paragraphs append.
    for (Object o : tbl.getContent()) {
      if (!(o instanceof Tr)) {
        continue;
      }
      Tr tr = (Tr) o;
      if (tr.getContent() == null) {
        continue;
      }
      for (Object o1 : tr.getContent()) {
        if (o1 instanceof Tc) {
          Tc tc = (Tc) o1;
          if (tc.getContent() != null) {
            appendContent(tc.getContent(), text2);
          }
        } else if (o1 instanceof JAXBElement) {
          JAXBElement<?> je = (JAXBElement<?>) o1;
          if (je.getValue() instanceof Tc) {
            Tc tc = (Tc) je.getValue();
            if (tc.getContent() != null) {
              appendContent(tc.getContent(), text2);
            }
          }
        }
      }
    }
  }

  /**
   * appendInline
   * 处理Inline类型元素，Inline 表示图片作为内联元素嵌入到文本流中
   * @param inline  Inline 类型的元素
   * @param text2   文本构建器
   */
  private static void appendInline(Inline inline, StringBuilder text2) {
    if (inline == null) {
      return;
    }
    // Only the text reachable from the graphic data is taken, so an Inline without a graphic adds
    // nothing.
    if (inline.getGraphic() != null && inline.getGraphic().getGraphicData() != null) {
      appendGraphicData(inline.getGraphic().getGraphicData(), text2);
    }
  }

  /**
   * appendContent
   * 通用内容处理方法，遍历列表中的每个元素并根据类型调用相应的处理方法
   * @param content 包含各种Word元素的列表
   * @param text    文本构建器
   */
  private static void appendContent(List<Object> content, StringBuilder text) {
    // Accepting null lets callers pass getContent() results straight through without checking them
    // first.
    if (content == null) {
      return;
    }
    for (Object obj : content) {
      appendObject(obj, text);
    }
  }

  /**
   * getHeaderParts
   * 获取页眉部分集合
   * 遍历主文档中section属性中引用的页眉部分
   * @param wordprocessingMLPackage Word文档包对象
   * @return 包含所有页眉部分的集合
   */
  private static Set<HeaderPart> getHeaderParts(WordprocessingMLPackage wordprocessingMLPackage) {
    Set<HeaderPart> headerParts = new LinkedHashSet<>();
    try {
      MainDocumentPart mainDocumentPart = wordprocessingMLPackage.getMainDocumentPart();
      if (mainDocumentPart == null) {
        return headerParts;
      }
      if (mainDocumentPart.getContents() == null) {
        return headerParts;
      }

      // The cast assumes the main part holds a Document. A ClassCastException is caught below, and
      // the set gathered so far, here empty, is returned.
      Document document = (Document) mainDocumentPart.getContents();
      Body body = document.getBody();
      if (body == null) {
        return headerParts;
      }

      // Section properties sit on the paragraph that ends each section, plus one on the body for
      // the last section. Adding the paragraph ones first and the body one last keeps document
      // order, which sets the order of the parts.
      List<SectPr> sectionProperties = new ArrayList<>();
      // Only direct children of the body are scanned for paragraph-level section properties.
      for (Object item : body.getContent()) {
        if (!(item instanceof P)) {
          continue;
        }
        P p = (P) item;
        PPr ppr = p.getPPr();
        if (ppr != null && ppr.getSectPr() != null) {
          sectionProperties.add(ppr.getSectPr());
        }
      }
      // 从body获取最终的分节属性
      SectPr bodySect = body.getSectPr();
      if (bodySect != null) {
        sectionProperties.add(bodySect);
      }
      // 处理所有分节属性中的页眉引用
      for (SectPr sectPr : sectionProperties) {
        if (sectPr.getEGHdrFtrReferences() == null) {
          continue;
        }
        // This reference list holds both header and footer references, so the part type is checked
        // after the lookup. A footer reference resolves to a FooterPart and is dropped here.
        for (CTRel rel : sectPr.getEGHdrFtrReferences()) {
          String relId = rel.getId();
          if (relId == null || relId.isEmpty()) {
            continue;
          }
          // A separate try for each relationship means one id that fails to resolve is logged at
          // debug and skipped without losing the other references.
          try {
            Part part = mainDocumentPart.getRelationshipsPart().getPart(relId);
            if (part instanceof HeaderPart) {
              headerParts.add((HeaderPart) part);
            }
          } catch (Exception e) {
            log.debug(WordCellInfo.finally_(""), relId);
          }
        }
      }
    } catch (Exception e) {
      log.error(WordTableBorderFormatInfo.final_(""), e);
    }
    return headerParts;
  }

  /**
   * appendRun
   * 处理运行元素
   * @param run     运行元素
   * @param text2   文本构建器
   */
  private static void appendRun(R run, StringBuilder text2) {
    if (run == null || run.getContent() == null) {
      return;
    }
    for (Object o : run.getContent()) {
      // Wrapped children are sorted by their element local name before their value type is
      // checked.
      if (o instanceof JAXBElement) {
        JAXBElement<?> je = (JAXBElement<?>) o;
        String local = je.getName().getLocalPart();
        Object val = je.getValue();
        // An element with this local name is cast to FldChar. BEGIN sets inFieldScope, while
        // SEPARATE and END clear it, and the marker itself adds no text.
        if (WordTableBorderFormatInfo.final_("").equals(local)) {
          FldChar fc = (FldChar) val;
          STFldCharType t = fc.getFldCharType();
          if (STFldCharType.BEGIN.equals(t)) {
            inFieldScope = true;
          } else if (STFldCharType.SEPARATE.equals(t)) {
            inFieldScope = false;
          } else if (STFldCharType.END.equals(t)) {
            inFieldScope = false;
          }
          continue;
        }
        // Elements whose local name matches this value are skipped entirely and contribute
        // nothing.
        if (WordCellInfo.finally_("").equals(local)) {
          continue;
        }
        // Other wrapped values are handled as follows: Text is appended as is, text-box content
        // and shapes are recursed into, and anything else goes to the general dispatcher.
        if (val instanceof Text) {
          Text t = (Text) val;
          if (t.getValue() != null) {
            text2.append(t.getValue());
          }
        } else if (val instanceof CTTxbxContent) {
          appendContent(((CTTxbxContent) val).getContent(), text2);
        } else if (val instanceof CTWordprocessingShape) {
          appendShape((CTWordprocessingShape) val, text2);
        } else {
          appendObject(val, text2);
        }
      } else if (o instanceof Text) {
        Text t = (Text) o;
        if (t.getValue() != null) {
          text2.append(t.getValue());
        }
      } else if (o instanceof Drawing) {
        appendDrawing((Drawing) o, text2);
      } else if (o instanceof Pict) {
        appendPict((Pict) o, text2);
      } else if (o instanceof AlternateContent) {
        appendAlternateContent((AlternateContent) o, text2);
      }
    }
  }

  /**
   * appendPict
   * 处理Pict类型元素，Pict 用于处理旧版图片格式
   * @param pict    Pict 类型的元素
   * @param text2   文本构建器
   */
  private static void appendPict(Pict pict, StringBuilder text2) {
    if (pict == null || pict.getAnyAndAny() == null) {
      return;
    }
    // Each legacy picture child goes through appendObject, which reaches nested text either by
    // unwrapping a JAXBElement or through the reflective fallback.
    for (Object d : pict.getAnyAndAny()) {
      appendObject(d, text2);
    }
  }

  /**
   * appendAnchor
   * 处理Anchor类型元素，Anchor 表示浮动图片
   * @param anchor  Anchor 类型的元素
   * @param text2   文本构建器
   */
  private static void appendAnchor(Anchor anchor, StringBuilder text2) {
    if (anchor == null) {
      return;
    }
    // As with Inline, only the graphic data is read, and an Anchor without a graphic adds nothing.
    if (anchor.getGraphic() != null && anchor.getGraphic().getGraphicData() != null) {
      appendGraphicData(anchor.getGraphic().getGraphicData(), text2);
    }
  }

  /**
   * appendObject
   * 处理单个对象，根据对象类型调用相应的处理方法
   * 支持对象包括：Drawing、Pict、CTTxbxContent、CTWordprocessingShape、Table、SDT、Run等
   * @param obj 要处理的对象
   * @param text2 文本构建器
   */
  private static void appendObject(Object obj, StringBuilder text2) {
    if (obj == null) {
      return;
    }
    // After each paragraph's text, including an empty paragraph, one separator from final_("") is
    // appended. This is how paragraph boundaries appear in the output.
    if (obj instanceof P) {
      appendParagraph((P) obj, text2);
      text2.append(WordTableBorderFormatInfo.final_(""));
      return;
    }

    if (obj instanceof JAXBElement) {

      // Values not matched here go back into appendObject, so nested wrappers are unwrapped until
      // a known type or the fallback is reached.
      JAXBElement<?> element = (JAXBElement<?>) obj;
      Object value = element.getValue();
      if (value instanceof CTTxbxContent) {
        appendContent(((CTTxbxContent) value).getContent(), text2);
      } else if (value instanceof CTWordprocessingShape) {
        appendShape((CTWordprocessingShape) value, text2);
      } else if (value instanceof Pict) {
        appendPict((Pict) value, text2);
      } else {
        appendObject(value, text2);
      }
      return;
    }
    if (obj instanceof R) {
      appendRun((R) obj, text2);
      return;
    }
    if (obj instanceof CTTxbxContent) {
      appendContent(((CTTxbxContent) obj).getContent(), text2);
      return;
    }
    if (obj instanceof CTWordprocessingShape) {
      appendShape((CTWordprocessingShape) obj, text2);
      return;
    }
    if (obj instanceof Pict) {
      appendPict((Pict) obj, text2);
      return;
    }
    if (obj instanceof Drawing) {
      appendDrawing((Drawing) obj, text2);
      return;
    }
    if (obj instanceof AlternateContent) {
      appendAlternateContent((AlternateContent) obj, text2);
      return;
    }
    if (obj instanceof Tbl) {
      appendTable((Tbl) obj, text2);
      return;
    }
    // Block-level and run-level content controls are both read through their sdtContent, and a
    // control without content adds nothing.
    if (obj instanceof SdtBlock) {
      SdtBlock sdtBlock = (SdtBlock) obj;
      if (sdtBlock.getSdtContent() != null) {
        appendContent(sdtBlock.getSdtContent().getContent(), text2);
      }
      return;
    }
    if (obj instanceof SdtRun) {
      SdtRun sdtRun = (SdtRun) obj;
      if (sdtRun.getSdtContent() != null) {
        appendContent(sdtRun.getSdtContent().getContent(), text2);
      }
      return;
    }
    // 其他类型：通过反射获取内容列表继续处理
    try {
      // For any other type, a public no-argument method is looked up under the name from
      // finally_(""). If it returns a List, that list is walked; any failure, such as a missing
      // method, quietly adds nothing.
      Method m = obj.getClass().getMethod(WordCellInfo.finally_(""));
      Object co = m.invoke(obj);
      if (co instanceof List) {
        appendContent((List<Object>) co, text2);
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * getFooterParts
   * 获取页脚部分集合
   * 遍历主文档中section属性中引用的页脚部分
   * @param wordprocessingMLPackage Word文档包对象
   * @return 包含所有页脚部分的集合
   */
  private static Set<FooterPart> getFooterParts(WordprocessingMLPackage wordprocessingMLPackage) {
    // Mirrors getHeaderParts, keeping FooterPart instead of HeaderPart, with the same ordering,
    // de-duplication and error handling.
    Set<FooterPart> footerParts = new LinkedHashSet<>();
    try {
      MainDocumentPart mainDocumentPart = wordprocessingMLPackage.getMainDocumentPart();
      if (mainDocumentPart == null) {
        return footerParts;
      }
      if (mainDocumentPart.getContents() == null) {
        return footerParts;
      }

      Document document = (Document) mainDocumentPart.getContents();
      Body body = document.getBody();
      if (body == null) {
        return footerParts;
      }

      List<SectPr> sectionProperties = new ArrayList<>();
      // Only direct body paragraphs are checked, and the body's own section properties are added
      // after them to keep document order.
      for (Object item : body.getContent()) {
        if (!(item instanceof P)) {
          continue;
        }
        P p = (P) item;
        PPr ppr = p.getPPr();
        if (ppr != null && ppr.getSectPr() != null) {
          sectionProperties.add(ppr.getSectPr());
        }
      }

      // 从body获取最终的分节属性
      SectPr bodySect = body.getSectPr();
      if (bodySect != null) {
        sectionProperties.add(bodySect);
      }

      // 处理所有分节属性中的页脚引用
      for (SectPr sectPr : sectionProperties) {
        if (sectPr.getEGHdrFtrReferences() == null) {
          continue;
        }
        // Header and footer references share this list, so header references resolve to HeaderPart
        // and are dropped by the type check below.
        for (CTRel rel : sectPr.getEGHdrFtrReferences()) {
          String relId = rel.getId();
          if (relId == null || relId.isEmpty()) {
            continue;
          }
          try {
            Part part = mainDocumentPart.getRelationshipsPart().getPart(relId);
            if (part instanceof FooterPart) {
              footerParts.add((FooterPart) part);
            }
          } catch (Exception e) {
            log.debug(WordCellInfo.finally_(""), relId);
          }
        }
      }
    } catch (Exception e) {
      log.error(WordTableBorderFormatInfo.final_(""), e);
    }
    return footerParts;
  }

  /**
   * appendAlternateContent
   * 处理AlternateContent类型元素，AlternateContent 表示替代内容，通常包含不同格式的同一内容
   * @param ac      AlternateContent 类型的元素
   * @param text2   文本构建器
   */
  private static void appendAlternateContent(AlternateContent ac, StringBuilder text2) {
    if (ac == null) {
      return;
    }
    // Only the first Choice is read. The fallback is used only when there are no choices, so the
    // same content is never emitted twice.
    List<AlternateContent.Choice> choices = ac.getChoice();
    if (choices != null && !choices.isEmpty()) {
      AlternateContent.Choice first = choices.get(0);
      List<Object> anys = first.getAny();
      if (anys != null) {
        for (Object any : anys) {
          // A Drawing is handled directly, and everything else, including text-box wrappers, goes
          // through the dispatcher.
          if (any instanceof Drawing) {
            appendDrawing((Drawing) any, text2);
          } else {
            appendObject(any, text2);
          }
        }
      }
    }
    // A fallback is used only when the choice list is null or empty, and only if it has children.
    AlternateContent.Fallback fallback = ac.getFallback();
    if ((choices == null || choices.isEmpty()) && fallback != null && fallback.getAny() != null) {
      for (Object any : fallback.getAny()) {
        appendObject(any, text2);
      }
    }
  }

  /**
   * appendGraphicData
   * 处理GraphicData元素，GraphicData包含实际的图形数据
   * @param gd      GraphicData对象
   * @param text2   文本构建器
   */
  private static void appendGraphicData(Object gd, StringBuilder text2) {
    if (gd == null) {
      return;
    }
    try {
      // The list-returning method is looked up by the name from final_(""), and its result is cast
      // to a List. A missing method or a wrong return type is caught and logged at debug with its
      // message, and this graphic adds no text.
      Method m = gd.getClass().getMethod(WordTableBorderFormatInfo.final_(""));
      List<Object> ga = (List<Object>) m.invoke(gd);
      if (ga != null) {
        for (Object o : ga) {
          // Children may be wrapped or bare; shapes go to appendShape and all other children go to
          // the dispatcher.
          if (o instanceof JAXBElement) {
            Object val = ((JAXBElement<?>) o).getValue();
            if (val instanceof CTWordprocessingShape) {
              appendShape((CTWordprocessingShape) val, text2);
            } else {
              appendObject(val, text2);
            }
          } else if (o instanceof CTWordprocessingShape) {
            appendShape((CTWordprocessingShape) o, text2);
          } else {
            appendObject(o, text2);
          }
        }
      }
    } catch (Exception e) {
      log.debug(WordCellInfo.finally_(""), e.getMessage());
    }
  }

  /**
   * appendShape
   * 处理CTWordprocessingShape类型元素，CTWordprocessingShape 表示Word文档中的形状（如文本框）
   * @param shape   CTWordprocessingShape 类型的元素
   * @param text2   文本构建器
   */
  private static void appendShape(CTWordprocessingShape shape, StringBuilder text2) {
    if (shape == null) {
      return;
    }
    // Only a shape's text-box content is read, so a shape without a text box, or one whose box has
    // no content, adds nothing.
    CTTextboxInfo textbox = shape.getTxbx();
    if (textbox != null) {
      CTTxbxContent tbContent = textbox.getTxbxContent();
      if (tbContent != null && tbContent.getContent() != null) {
        appendContent(tbContent.getContent(), text2);
      }
    }
  }
}
