/*
 * Builds a WordParagraph from a docx4j paragraph: its plain text, its raw outline level, a
 * numbering label resolved through the numbering definitions part, and one element for each JAXB
 * child of each direct run, converted by a private Docx4jJAXBElementConvertor. Numbering follows
 * numId to its num entry, then to the abstract numbering and the level matching ilvl, whose level
 * text is cleaned with a regex. setImageExtractParams forwards the main document part and file id
 * to the inner convertor and must be called before convert if images are to get file ids. Failures
 * in the numbering lookup are logged and give no number.
 */
package com.garnedor.idp.docparse.parser.docx4j.convertor;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.word.WordCatalog;
import com.garnedor.idp.docparse.model.element.word.WordParagraph;
import com.garnedor.idp.docparse.model.element.word.WordTitle;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;
import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import com.garnedor.idp.docparse.parser.docx4j.util.Docx4jUtils;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;

import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.NumFmt;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Word段落Docx4j转换器
 * 功能：将Word段落转换为WordParagraph对象
 */
public class Docx4jPConvertor {

    /**
     * Created in the constructor and owned by this instance, so image parameters set through
     * setImageExtractParams apply to every paragraph it converts afterwards.
     */
    private Docx4jJAXBElementConvertor jaxbElementConvertor;
    private static final Logger log = LoggerFactory.getLogger(Docx4jPConvertor.class);
    /**
     * May be null; lookupNumbering then returns null for every paragraph.
     */
    private NumberingDefinitionsPart numberingPart; // 编号定义部分，用于获取段落编号信息

    /**
     * 构造函数
     *
     * @param numberingPart 编号定义部分
     */
    public Docx4jPConvertor(NumberingDefinitionsPart numberingPart) {
        this.numberingPart = numberingPart;
        this.jaxbElementConvertor = new Docx4jJAXBElementConvertor();
    }

    /**
     * 将段落转换为WordParagraph对象
     *
     * @param p 段落对象
     * @param index 段落索引
     * @return WordParagraph对象
     */
    public WordParagraph convert(P p, int index) {
        WordParagraph paragraph = new WordParagraph();
        paragraph.setIndex(index);
        // Text, outline level and number are computed from the whole paragraph, independently of
        // the element list built below.
        paragraph.setContent(paragraphText(p));
        int outlevel = outlineLevel(p);
        paragraph.setOutlineLevel(outlevel);
        String number = resolveNumber(p);
        paragraph.setNumber(number);
        // 遍历段落中的所有元素
        for (Object obj : p.getContent()) {
            // Only direct R children of the paragraph are scanned, and each run's JAXB child is
            // added exactly as convert returns it, so an unrecognised child or an image without a
            // file id adds a null entry.
            if (obj instanceof R) {
                R run = (R) obj;
                for (Object element : run.getContent()) {
                    if (element instanceof JAXBElement) {
                        // 将JAXB元素转换为DocumentElement并添加到段落
                        paragraph.getElements().add(jaxbElementConvertor.convert((JAXBElement<?>) element));
                    }
                }
            }
        }
        return paragraph;
    }

    /**
     * 解析段落的编号
     *
     * @param p 段落对象
     * @return 段落编号字符串，如果无编号则返回null
     */
    private String resolveNumber(P p) {
        // Only the paragraph's own numPr is read, and both numId and ilvl must be present;
        // numbering that would come from its style is not looked up here.
        PPr pPr = p.getPPr();
        if (pPr == null) {
            return null;
        }
        PPrBase.NumPr numPr = pPr.getNumPr();
        if (numPr == null || numPr.getNumId() == null || numPr.getIlvl() == null) {
            return null;
        }
        try {
            // Any exception during the lookup is logged at warn level and yields null instead of
            // failing the paragraph.
            return lookupNumbering(numPr.getNumId().getVal(), numPr.getIlvl().getVal().intValue());
        } catch (Exception e) {
            log.warn(FormulaElement.package_(""), e.getMessage());
            return null;
        }

    }

    /**
     * 查找编号定义
     *
     * @param numId numId
     * @param ilvl ilvl
     * @return 编号字符串
     */
    private String lookupNumbering(BigInteger numId, int ilvl) {
        if (numberingPart == null) {
            return null;
        }
        try {
            // The chain goes from numId to the Num entry, then to its abstractNumId, then to the
            // AbstractNum, then to the Lvl with matching ilvl; the first match is taken at each
            // step, and null is returned when a step finds nothing.
            Numbering numbering = (Numbering) numberingPart.getJaxbElement();
            if (numbering == null || numbering.getNum() == null || numbering.getAbstractNum() == null) {
                return null;
            }
            Numbering.Num num = numbering.getNum().stream()
                    .filter(n -> n.getNumId() != null && n.getNumId().equals(numId))
                    .findFirst().orElse(null);

            if (num == null || num.getAbstractNumId() == null) {
                return null;
            }
            BigInteger abstractId = num.getAbstractNumId().getVal();
            Numbering.AbstractNum absNum = numbering.getAbstractNum().stream()
                    .filter(a -> a.getAbstractNumId() != null && a.getAbstractNumId().equals(abstractId))
                    .findFirst().orElse(null);

            if (absNum == null) {
                return null;
            }

            // For example, numId 3 pointing at abstractNumId 0 with ilvl 1 picks the level in
            // abstract numbering 0 whose ilvl attribute equals 1, not simply the second entry in
            // the list.
            Lvl lvl = absNum.getLvl().stream()
                    .filter(l -> l.getIlvl() != null && l.getIlvl().equals(BigInteger.valueOf(ilvl)))
                    .findFirst().orElse(null);
            if (lvl == null || lvl.getLvlText() == null) {
                return null;
            }
            // The cleaned level text is returned, not a computed counter value; the level's number
            // format is passed along only for logging.
            String levelText = lvl.getLvlText().getVal();
            return formatLevelText(lvl.getNumFmt(), levelText, ilvl);
        } catch (Exception e) {
            log.warn(NumWrapper.extends_(""), e.getMessage());
        }
        return null;
    }

    /**
     * 获取段落的大纲级别
     *
     * @param p 段落对象
     * @return 大纲级别，未设置时返回0
     */
    private int outlineLevel(P p) {
        // 获取段落属性
        PPr pPr = p.getPPr();
        if (pPr == null)
            return 0;

        // 检查是否有明确的大纲级别设置
        PPrBase.OutlineLvl outlineLvl = pPr.getOutlineLvl();
        // Without properties or an explicit outline level the result is 0; otherwise the stored
        // value is returned unchanged.
        if (outlineLvl != null && outlineLvl.getVal() != null) {
            return outlineLvl.getVal().intValue();
        }
        return 0;
    }

    /**
     * Removes every match of the pattern from FormulaElement.package_ from the level text and
     * returns null when nothing remains; numFmt only feeds a debug log line.
     */
    private String formatLevelText(NumFmt numFmt, String originText, int ilvl) {
        if (originText == null || originText.isEmpty()) {
            return null;
        }

        // replaceAll treats the marker as a regular expression, not as a literal string.
        String formatted = originText.replaceAll(FormulaElement.package_(""), "");

        if (formatted.isEmpty()) {
            return null;
        }
        if (numFmt != null && numFmt.getVal() != null) {
            String fmt = numFmt.getVal().value();
            log.debug(NumWrapper.extends_(""), fmt, formatted);
        }
        return formatted;
    }

    /**
     * 生成标题前缀
     *
     * @param p 段落对象
     * @param outlineLevel 大纲级别
     * @return 前缀字符串
     */
    private String headingPrefix(P p, int outlineLevel) {
        // 标题段落不需要前缀
        if (outlineLevel > 0) {
            return "";
        }

        // 根据段落样式名称判断类型
        PPr pPr = p.getPPr();
        // Only the paragraph's own style id is examined: one that, after upper-casing, starts with
        // the FormulaElement.package_ marker selects the NumWrapper.extends_ value, and every
        // other case falls through to the FormulaElement.package_ value.
        if (pPr != null && pPr.getPStyle() != null) {
            String styleVal = pPr.getPStyle().getVal();
            if (styleVal != null) {
                if (styleVal.toUpperCase().startsWith(FormulaElement.package_(""))) {
                    return NumWrapper.extends_("");
                }

            }

        }
        // 其他情况
        return FormulaElement.package_("");

    }

    /**
     * 获取段落文本内容
     *
     * @param p 段落对象
     * @return 段落文本
     */
    private String paragraphText(P p) {
        return Docx4jUtils.extractText(p);
    }

    public void setImageExtractParams(MainDocumentPart part, Long id) {
        // Forwards to the owned JAXB convertor; call this before convert so that image children
        // can be resolved and uploaded.
        jaxbElementConvertor.setImageExtractParams(part, id);
    }

    /**
     * 根据参数创建DocumentElement实例，可能是段落也可能是标题
     */
    private AbstractDocumentElement createElement(String content,String prefix,String docLevel,int outlineLevel,int index){
        // 可能为标题
        DocumentParagraph docParagraph;
        // Outline level takes precedence: a positive level always gives a WordTitle and docLevel
        // is ignored; otherwise a docLevel equal to the NumWrapper.extends_ value gives a
        // WordCatalog without the prefix, and anything else gives a WordParagraph carrying the
        // prefix, docLevel and outline level.
        if (outlineLevel > 0) {
            WordTitle title = new WordTitle();
            title.setLevel(outlineLevel);
            title.setNumber(prefix);
            docParagraph = title;
        } else if (NumWrapper.extends_("").equals(docLevel)){
            WordCatalog word = new WordCatalog();
            word.setCatalogType(docLevel);
            docParagraph = word;
        } else {
            WordParagraph docParagraphTemp = new WordParagraph();
            docParagraphTemp.setNumber(prefix);
            docParagraphTemp.setParaType(docLevel);
            docParagraphTemp.setOutlineLevel(outlineLevel);
            docParagraph = docParagraphTemp;
        }
        // Index and content are set on whichever subtype was chosen above.
        docParagraph.setIndex(index);
        docParagraph.setContent(content);
        return docParagraph;
    }
}
