/*
 * Switches the separator after a numbered paragraph's number to a space by editing the list level
 * definition in the document's numbering part. correct acts only when the chapter setting equals
 * the value from CorrectFontUtil.continue_. It then finds the updateWords entry whose lookup value
 * equals the paragraph's POI index and, if that entry's text passes substring checks, calls
 * setSuff. setSuff resolves the numbering id and level from the paragraph or its style, follows
 * the num to its abstract definition and sets that level's suffix to SPACE. int_ is a separate
 * helper that XORs each character with one of two alternating keys.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNum;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STLevelSuffix;

/**
 * 修订空格-后缀处理
 *
 */
public class CorrectSuffUtil {
    /**
     * 中英文后缀调整
     * 找到编号后的分隔符并调整为空格
     */
    public static void correct(XWPFParagraph p, ExtractSettings settings, XWPFDocument updatedDoc, List<Map> updateWords, WordElementFormatInfo wordElementFormatInfo) {
        // A null or empty chapter setting skips the whole correction; otherwise it must equal the
        // value from CorrectFontUtil.continue_ before any lookup happens.
        if (StringUtils.isNotEmpty(settings.getBhbtChapterEnable())) {
            if (CorrectFontUtil.continue_("").equals(settings.getBhbtChapterEnable())) {
                // -99 means no POI index is known; it stays so when the format info or its
                // paragraph location is absent, and then no entry is searched for.
                int para_poi_index = -99;
                if (wordElementFormatInfo != null && wordElementFormatInfo.getParaLocation() != null) {
                    para_poi_index = wordElementFormatInfo.getParaLocation().getPoiIndex();
                }
                Map update_word = null;
                if (para_poi_index != -99) {
                    // Takes the first non-null entry whose lookup value equals the POI index;
                    // later entries for the same index are ignored. The index is boxed as an
                    // Integer, so equals matches only a stored Integer of the same value.
                    for (Map map : updateWords) {
                        if (map != null && map.get(CorrectSpecialUtil.void_("")) != null && map.get(CorrectFontUtil.continue_("")).equals(para_poi_index)) {
                            update_word = map;
                            break;
                        }
                    }
                }
                // With no matching entry the paragraph is left unchanged.
                if (update_word != null) {
                    if (update_word.get(CorrectSpecialUtil.void_("")) != null) {
                        // The suffix changes only when the entry's string form passes these
                        // indexOf checks; indexOf gives -1 when a substring is absent, so a "> 0"
                        // test also fails when the substring sits at position 0.
                        if (((update_word.get(CorrectFontUtil.continue_("")).toString().indexOf(CorrectSpecialUtil.void_("")) < 0
                                || update_word.get(CorrectFontUtil.continue_("")).toString().indexOf(CorrectSpecialUtil.void_("")) < 0)
                                && update_word.get(CorrectFontUtil.continue_("")).toString().indexOf(CorrectSpecialUtil.void_("")) > 0)) {
                            // The change goes into updatedDoc's abstract numbering, so every
                            // paragraph that uses that list level gets the space suffix, not only
                            // p.
                            setSuff(p, updatedDoc);

                        }
                    }
                }
            }
        }
    }

    /**
     * 字符串解码：从末尾开始，按两个交替的密钥对字符做异或
     */
    public static String int_(String s) {
        int unusedKey = (2 ^ 5) << 3 ^ 2;
        // The result has the same length as the input; an empty string gives an empty string, and
        // a null input throws NullPointerException here.
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = 2 << 3 ^ 3;
        int index = length - 1;
        int firstKey = 4 << 4 ^ 5;

        // Walks from the last character to the first, using firstKey and then secondKey in turn;
        // for a length of 3, indexes 2 and 0 use firstKey and index 1 uses secondKey.
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ firstKey);
            index--;
            // For an odd length the loop stops here after the first key, so the second write never
            // uses index -1.
            if (index < 0) {
                break;
            }

            chars[index] = (char) (s.charAt(index) ^ secondKey);
            index--;
        }

        return new String(chars);
    }

    /**
     * 设置后缀
     */
    public static void setSuff(XWPFParagraph p, XWPFDocument doc) {
        // 获取编号
        BigInteger numId = p.getNumID();
        // Either value can be null when the paragraph has no direct numbering properties; each one
        // is then looked up in the paragraph's style separately.
        BigInteger ilvl = p.getNumIlvl();
        // 段落未直接设置时，从样式中查找编号与层级
        if (numId == null) {
            // Only the style named by the paragraph's style id is read, and its numbering id is
            // used if one is present.
            XWPFStyles ss = doc.getStyles();
            XWPFStyle style = ss.getStyle(p.getStyleID());
            if (style != null) {
                if (style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null && style.getCTStyle().getPPr().getNumPr().getNumId() != null) {
                    numId = style.getCTStyle().getPPr().getNumPr().getNumId().getVal();
                }
            }
        }
        // When neither the paragraph nor its style gives a level, level 0, the top list level, is
        // assumed.
        if (ilvl == null) {
            XWPFStyles ss = doc.getStyles();
            XWPFStyle style = ss.getStyle(p.getStyleID());
            if (style != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null && style.getCTStyle().getPPr().getNumPr().getIlvl() != null) {
                ilvl = style.getCTStyle().getPPr().getNumPr().getIlvl().getVal();
            } else {
                ilvl = BigInteger.valueOf(0);
            }
        }
        XWPFNumbering numbering = doc.getNumbering();
        // Nothing changes when no numbering id was found or the document has no numbering part.
        if (numId == null || numbering == null) {
            return;
        }
        XWPFNum num = numbering.getNum(numId);
        if (num == null) {
            return;
        }
        // 获取数值
        BigInteger abstractNumID = num.getCTNum().getAbstractNumId().getVal();
        // 获取定义
        CTAbstractNum abstractNum = numbering.getAbstractNum(abstractNumID).getAbstractNum();
        CTLvl lvl = null;
        int lvlIndex = -1;
        // Finds the level whose ilvl equals the resolved level; BigInteger.equals compares by
        // value, so a level 1 taken from the style matches an ilvl of 1 in the definition.
        for (int i = 0; i < abstractNum.sizeOfLvlArray(); i++) {
            CTLvl currLvl = abstractNum.getLvlArray(i);
            if (currLvl.getIlvl().equals(ilvl)) {
                lvl = currLvl;
                lvlIndex = i;
                break;
            }
        }
        // If the definition has no such level, a new level element is appended and given a space
        // suffix.
        if (lvl == null) {
            lvl = numbering.getAbstractNum(abstractNumID).getAbstractNum().addNewLvl();
            lvl.addNewSuff().setVal(STLevelSuffix.SPACE);
        } else {
            // An existing suffix element is overwritten whatever its value; a level without one
            // gets a new suffix element.
            if (lvl.getSuff() != null) {
                lvl.getSuff().setVal(STLevelSuffix.SPACE);
            } else {
                lvl.addNewSuff().setVal(STLevelSuffix.SPACE);
            }
            // Writes the changed level back at the index where it was found.
            numbering.getAbstractNum(abstractNumID).getAbstractNum().setLvlArray(lvlIndex, lvl);
        }
    }

}
