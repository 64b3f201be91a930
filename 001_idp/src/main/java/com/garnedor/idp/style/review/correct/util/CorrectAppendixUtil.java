/*
 * Switches the first numbering level of an appendix paragraph to upper-case letters or Chinese
 * counting when the global rule asks for it. correct checks that the rule is enabled and then
 * finds the paragraph's entry in appPufaList by its POI index. It then resolves the numbering id
 * from the paragraph, or else from its style, maps it to the abstract numbering definition, and
 * rewrites the format of level 0. It returns true only when a format was written. continue_ turns
 * a string into another by per-character XOR, and else_ returns its argument.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;

/**
 * 附录相关错误纠正工具类
 */
public class CorrectAppendixUtil {

    /**
     * 解码字符串：从末尾开始，交替使用两个密钥异或每个字符
     */
    public static String continue_(String encoded) {
        int seed = 5 << 4;
        // The output has the same length as the input; an empty string gives an empty string.
        int length = encoded.length();
        char[] decoded = new char[length];
        int evenKey = (2 ^ 5) << 4 ^ 1;
        int oddKey = 4 << 4 ^ (3 ^ 5) << 1;
        int i = length - 1;
        // Walks from the last character to the first: the last, third-from-last and so on use
        // oddKey, the others evenKey, so a character's key depends on its distance from the end.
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

    /**
     * 纠正附录一级编号格式（大写字母或中文数字）
     *
     * @return true 已处理 false 未处理
     */
    public static boolean correct(XWPFParagraph XWPFParagraph, ExtractSettings originRule, XWPFDocument document, WordElementFormatInfo context, List<Map> appPufaList) {

        //全局设置
        if (StringUtils.isNotEmpty(originRule.getFlStartEnable()) && CorrectSuffUtil.int_("").equals(originRule.getFlStartEnable())
                && StringUtils.isNotEmpty(originRule.getFlStartVal())) {

            // 判断当前段落是否为附录
            int index = -99;
            Map fl = null;
            // -99 stays as the marker for "no paragraph location"; in that case fl stays null and
            // the method returns false.
            if (context != null && context.getParaLocation() != null) {
                index = context.getParaLocation().getPoiIndex();
            }
            if (index != -99) {
                for (Map map : appPufaList) {
                    // The first entry whose value equals the boxed int index wins; equals()
                    // compares Integer with the stored object, so a value stored as another
                    // numeric type never matches.
                    if (map != null && map.get(CorrectParagraphUtil.const_("")) != null && map.get(CorrectSuffUtil.int_("")).equals(index)) {
                        fl = map;
                        break;
                    }
                }
            }
            // 非附录段落不处理
            if (fl == null || fl.get(CorrectParagraphUtil.const_("")) == null || fl.get(CorrectSuffUtil.int_("")).toString().indexOf(CorrectParagraphUtil.const_("")) <= 0) {
                // Also returns false when the looked-up text is missing, or when indexOf gives 0
                // or -1, so a match at position 0 counts as not found.
                return false;
            }

            // 第一步：获取段落编号Id
            BigInteger numId = XWPFParagraph.getNumID();
            // 判断段落是否有numbering.xml属性（当前段落编号），无则去找段落样式有没有，有则获取numld
            if (numId == null) {
                // 获取段落样式
                XWPFStyles XWPFStyles = document.getStyles();
                // Fallback: a paragraph without its own numPr takes the numId from its paragraph
                // style's numPr, if present.
                XWPFStyle XWPFStyle = XWPFStyles.getStyle(XWPFParagraph.getStyleID());
                if (XWPFStyle != null && XWPFStyle.getCTStyle().getPPr() != null) {
                    if (XWPFStyle.getCTStyle().getPPr().getNumPr() != null) {
                        if (XWPFStyle.getCTStyle().getPPr().getNumPr().getNumId() != null) {
                            numId = XWPFStyle.getCTStyle().getPPr().getNumPr().getNumId().getVal();
                        }
                    }
                }
            }

            XWPFNumbering numbering = document.getNumbering();
            // Without a numId or a numbering part there is nothing to change, and the method falls
            // through to false.
            if (numId != null && numbering != null) {
                // 第二步：查询AbstrastNumld
                BigInteger bigIntegerLevel = numbering.getAbstractNumID(numId);
                if (bigIntegerLevel != null) {
                    // 第三步：查找具体多级列表信息
                    XWPFAbstractNum xwpfAbstractNum = numbering.getAbstractNum(bigIntegerLevel);
                    if (xwpfAbstractNum != null) {
                        List<CTLvl> lvlList = xwpfAbstractNum.getAbstractNum().getLvlList();
                        if (lvlList != null && lvlList.size() > 0) {
                            // Level 0 of the abstract definition is the first level, the only one
                            // changed here.
                            CTLvl ctLvl = lvlList.get(0);
                            if (ctLvl != null && ctLvl.getNumFmt() != null) {

                                // 转大写
                                if (originRule.getFlStartVal().equals(CorrectSuffUtil.int_(""))) {
                                    // Editing the shared abstract definition changes every
                                    // paragraph that uses this numbering, not just this one.
                                    numbering.getAbstractNum(bigIntegerLevel).getAbstractNum().getLvlList().get(0).getNumFmt().setVal(STNumberFormat.UPPER_LETTER);
                                    return true;
                                }
                                // 转中文
                                if (originRule.getFlStartVal().equals(CorrectParagraphUtil.const_(""))) {
                                    // Any FlStartVal that matches neither option changes nothing
                                    // and leads to false.
                                    numbering.getAbstractNum(bigIntegerLevel).getAbstractNum().getLvlList().get(0).getNumFmt().setVal(STNumberFormat.CHINESE_COUNTING_THOUSAND);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }

        }
        return false;
    }

    public static String else_(String s) {
        // Returns its argument unchanged.
        return s;
    }
}
