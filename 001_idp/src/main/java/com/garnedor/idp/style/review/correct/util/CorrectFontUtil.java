/*
 * Applies a rule's font size, bold and italic, and East Asian and Western font names to one run,
 * and mirrors size and font names onto the paragraph-mark run properties. The run side creates
 * missing rPr, sz and rFonts nodes, but the paragraph-mark side only overwrites nodes and
 * attributes that already exist. The run's recorded TextProperty at the given index only serves to
 * skip the size change when it already matches. continue_ turns a string into another by
 * per-character XOR.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.util.SuspectedUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.Objects;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFonts;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHpsMeasure;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;

/**
 * 字体通用纠正工具类
 */
public class CorrectFontUtil {

    /**
     * 纠正字体样式
     *
     * @param xwpfParagraph
     * @param xwpfRun
     * @param originRule
     * @param context
     * @param index
     */
    public static void correct(XWPFParagraph xwpfParagraph, XWPFRun xwpfRun, ExtractSettings originRule, WordElementFormatInfo context, int index) {

        // When the property list is null or too short, a fresh TextProperty is used, so the size
        // comparison runs against its default value.
        TextProperty textProperty = new TextProperty();
        if (context.getTextProperties() != null) {
            if (context.getTextProperties().size() > index) {
                textProperty = context.getTextProperties().get(index);
            }
        }
        // 字号
        if (originRule.getFontSize() != null && !Objects.equals(originRule.getFontSize(), "") && !Objects.equals(originRule.getFontSize(), String.valueOf(textProperty.getFontSize()))) {
            // Runs only when the rule size is non-empty and differs from the recorded size in
            // string form; e.g. rule "24" with recorded 24 skips this block. OOXML sz is in
            // half-points, and the value is written as given.
            String size = originRule.getFontSize();
            if (size.contains(SuspectedUtil.true_(""))) {
                // Keeps only the part before the separator; whatever remains must parse as a long,
                // or parseLong throws.
                size = size.split(TableBorderProp.boolean_(""))[0];
            }
            if(xwpfRun.getCTR() != null){
                // 若run属性不存在，则创建
                if (xwpfRun.getCTR().getRPr() == null) {
                    xwpfRun.getCTR().addNewRPr();
                }

                // run属性
                CTRPr ctrPr = xwpfRun.getCTR().getRPr();

                // 字号
                CTHpsMeasure ctSize = null;
                // 复杂文种字号
                CTHpsMeasure ctWestSize = null;
                if (ctrPr != null) {
                    List<CTHpsMeasure> ctSizes = ctrPr.getSzList();
                    // Only the first sz and szCs elements are read and updated.
                    if (!ctSizes.isEmpty()) {
                        ctSize = ctSizes.get(0);
                    }
                    List<CTHpsMeasure> ctWestSizes = ctrPr.getSzCsList();
                    if (!ctWestSizes.isEmpty()) {
                        ctWestSize = ctWestSizes.get(0);
                    }
                }
                // 若字号节点不存在，则创建
                if (ctSize == null) {
                    // A missing sz is created, but szCs is only updated if it already exists and
                    // is never added.
                    ctSize = xwpfRun.getCTR().getRPr().addNewSz();
                }
                ctSize.setVal(BigInteger.valueOf(Long.parseLong(size)));
                if (ctWestSize != null) {
                    ctWestSize.setVal(BigInteger.valueOf(Long.parseLong(size)));
                }
                }
            			// 段落标记符号
            if (xwpfRun.getCTR() != null) {
                // 获取段落属性
                CTPPr ctpPr = xwpfParagraph.getCTP().getPPr();
                // Paragraph-mark sizes are only overwritten where sz or szCs already exist;
                // nothing is created here.
                if (ctpPr != null && ctpPr.getRPr() != null) {
                    // 字号
                    CTHpsMeasure ctSize = null;
                    // 复杂文种字号
                    CTHpsMeasure ctWestSize = null;
                    List<CTHpsMeasure> ctSizes = ctpPr.getRPr().getSzList();
                    if (!ctSizes.isEmpty()) {
                        ctSize = ctSizes.get(0);
                    }
                    List<CTHpsMeasure> ctWestSizes = ctpPr.getRPr().getSzCsList();
                    if (!ctWestSizes.isEmpty()) {
                        ctWestSize = ctWestSizes.get(0);
                    }
                    if (ctSize != null) {
                        ctSize.setVal(BigInteger.valueOf(Long.parseLong(size)));
                    }
                    if (ctWestSize != null) {
                        ctWestSize.setVal(BigInteger.valueOf(Long.parseLong(size)));
                    }
                }
            }
        }

        // 字体风格
        if (originRule.getFontStyle() != null && !Objects.equals(originRule.getFontStyle(), "")) {
            // "2" sets italic, "3" bold, "4" both; any other value, such as "1", clears both.
            String type = originRule.getFontStyle();
            boolean italic = false;
            boolean bold = false;
            if ("2".equals(type)) {
                // 斜体
                italic = true;
            } else if ("3".equals(type)) {
                // 加粗
                bold = true;
            } else if ("4".equals(type)) {
                // 斜体&加粗
                italic = true;
                bold = true;
            }
            // Both flags are always written, so a style of "2" also removes existing bold from the
            // run.
            xwpfRun.setItalic(italic);
            xwpfRun.setBold(bold);
        }

        // 字体
        if (xwpfRun.getCTR() != null) {
            // 若run属性不存在，则创建
            if (xwpfRun.getCTR().getRPr() == null) {
                xwpfRun.getCTR().addNewRPr();
            }

            // run属性
            CTRPr ctrPr = xwpfRun.getCTR().getRPr();
            // 字体
            CTFonts ctFonts = null;
            if (ctrPr != null) {
                List<CTFonts> ctFontses = ctrPr.getRFontsList();
                if (!ctFontses.isEmpty()) {
                    ctFonts = ctFontses.get(0);
                }
            }

            // 若字体节点不存在，则创建
            if (ctrPr == null || ctFonts == null) {
                // The first existing rFonts is reused; a new one is added only when none exists.
                ctFonts = xwpfRun.getCTR().getRPr().addNewRFonts();
            }

            if (originRule.getFontFamily() != null && !Objects.equals(originRule.getFontFamily(), "")) {
                // fontFamily goes to the eastAsia attribute, and westFont to ascii and hAnsi;
                // other font attributes are left as they are.
                ctFonts.setEastAsia(originRule.getFontFamily());
            }
            if (originRule.getWestFont() != null && !Objects.equals(originRule.getWestFont(), "")) {
                ctFonts.setAscii(originRule.getWestFont());
                ctFonts.setHAnsi(originRule.getWestFont());
            }
        }

        // 段落标记符号
        if (xwpfRun.getCTR() != null) {
            // 获取段落属性
            CTPPr ctpPr = xwpfParagraph.getCTP().getPPr();
            // Only font attributes already present on the paragraph mark are overwritten. Unlike
            // the run branch, an empty-string rule value is written here, since only null is
            // checked.
            if (ctpPr != null && ctpPr.getRPr() != null) {

                CTFonts CTFonts = null;

                if (ctpPr.getRPr() != null) {
                    List<CTFonts> CTFontses = ctpPr.getRPr().getRFontsList();
                    if (!CTFontses.isEmpty()) {
                        CTFonts = CTFontses.get(0);
                    }
                }

                if (CTFonts != null && CTFonts.getEastAsia() != null && originRule.getFontFamily() != null) {
                    CTFonts.setEastAsia(originRule.getFontFamily());
                }

                if (CTFonts != null && CTFonts.getAscii() != null && originRule.getWestFont() != null) {
                    CTFonts.setAscii(originRule.getWestFont());
                }

                if (CTFonts != null && CTFonts.getHAnsi() != null && originRule.getWestFont() != null) {
                    CTFonts.setHAnsi(originRule.getWestFont());
                }
            }
        }
    }

    /**
     * 解码字符串：从末尾开始，交替使用两个密钥异或每个字符
     */
    public static String continue_(String encoded) {
        int seed = 3 << 3 ^ 1;
        // Same end-to-start alternating XOR as CorrectAppendixUtil.continue_, but with different
        // keys, so the two give different results for the same input.
        int length = encoded.length();
        char[] decoded = new char[length];
        int evenKey = 5 << 3 ^ (2 ^ 5);
        int oddKey = 5 << 4 ^ 1;
        int i = length - 1;
        while (i >= 0) {
            decoded[i] = (char) (encoded.charAt(i) ^ oddKey);
            i--;
            if (i < 0) {
                break;
            }
            decoded[i] = (char) (encoded.charAt(i) ^ evenKey);
            i--;
        }
        return new String(decoded);
    }

}
