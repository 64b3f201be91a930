/*
 * Corrects a Word list level's numbering definition in place so it matches a target setting.
 * correctAttribute finds the document's numbering part, the abstract numbering by id and the level
 * by index, and returns silently if any of them is missing. It then passes the level to
 * resetNumLvl for alignment, suffix, tab stop, indents, number format and level text, and to
 * FrontCorrectAndRevision.modifyRpr for the number's font. resetNumLvl touches only the properties
 * whose target value is non-null, and creates any missing container elements through the shared
 * docx4j factory before setting them.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.review.comments.entity.ListItemSetting;
import com.garnedor.idp.style.review.correct.docx4j.entity.NumPrUtil;
import com.garnedor.idp.style.review.correct.docx4j.util.TextUtil;
import com.garnedor.idp.style.review.correct.util.CorrectParagraphUtil;

import java.math.BigInteger;
import java.util.Objects;

import org.docx4j.jaxb.Context;
import org.docx4j.wml.CTTabStop;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STTabJc;

public class ListItemStyleCorrectAndRevision {

    /**
     * Shared docx4j WML factory that creates each missing child element (Jc, Suff, PPr, Tabs, Ind,
     * NumFmt, LvlText, RPr, RFonts) before it is filled in.
     */
    private static final  ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 重置编号样式
     * @param lvl 级别
     * @param numProp 编号样式
     */
    public  static void resetNumLvl(Lvl lvl, NumPrUtil numProp) {
        // Each block below applies one property only when its target is non-null, so a null field
        // in numProp leaves the level's current value untouched.
        if (null != numProp.getJc()) {
            if (null == lvl.getLvlJc()) {
                lvl.setLvlJc(factory.createJc());
            }
            lvl.getLvlJc().setVal(numProp.getJc());
        }

        if (null != numProp.getSuff()) {
            if (null == lvl.getSuff()) {
                lvl.setSuff(factory.createLvlSuff());
            }
            // 制表符为默认后缀，无需显式设置
            if (!"tab".equals(numProp.getSuff())) {
                if (!Objects.equals(lvl.getSuff().getVal(), numProp.getSuff())) {
                    lvl.getSuff().setVal(numProp.getSuff());
                }
            } else {
                // The element is dropped even if it was just created above, which also clears any
                // earlier non-tab suffix on the level.
                lvl.setSuff(null);
            }
        }

        if (null != numProp.getTabPos()) {
            if (null == lvl.getPPr()) {
                lvl.setPPr(factory.createPPr());
            }
            // Replaces the whole tab list with one numbering-aligned stop at the target position,
            // so earlier stops on the level are discarded rather than merged.
            lvl.getPPr().setTabs(factory.createTabs());
            CTTabStop tab = factory.createCTTabStop();
            tab.setVal(STTabJc.NUM);
            tab.setPos(numProp.getTabPos());
            lvl.getPPr().getTabs().getTab().add(tab);
        }

        // Left and hanging share one Ind element that is created lazily, so setting only one of
        // them keeps the other's current value.
        if (null != numProp.getLeft()) {
            if (null == lvl.getPPr()) {
                lvl.setPPr(factory.createPPr());
            }
            if (null == lvl.getPPr().getInd()) {
                lvl.getPPr().setInd(factory.createPPrBaseInd());
            }
            lvl.getPPr().getInd().setLeft(numProp.getLeft());
        }

        if (null != numProp.getHanging()) {
            if (null == lvl.getPPr()) {
                lvl.setPPr(factory.createPPr());
            }
            if (null == lvl.getPPr().getInd()) {
                lvl.getPPr().setInd(factory.createPPrBaseInd());
            }
            lvl.getPPr().getInd().setHanging(numProp.getHanging());
        }

        if (null != numProp.getNumfmt()) {
            if (null == lvl.getNumFmt()) {
                lvl.setNumFmt(factory.createNumFmt());
            }
            if (!Objects.equals(lvl.getNumFmt().getVal(), numProp.getNumfmt())) {
                lvl.getNumFmt().setVal(numProp.getNumfmt());
            }
        }

        if (null != numProp.getNumSuffixText() || null != numProp.getNumPrefixText()) {
            String numPrefixText = null == numProp.getNumPrefixText() ? "" : numProp.getNumPrefixText();
            String numSuffixText =  null == numProp.getNumSuffixText() ? "" : numProp.getNumSuffixText();

            // With no existing pattern, a new one is built from the prefix, the float_ result, the
            // 1-based level number and the suffix. For example, ilvl 1 contributes "2". The method
            // then returns.
            if(lvl.getLvlText() == null
                    || lvl.getLvlText().getVal() == null) {
                lvl.setLvlText(factory.createLvlLvlText());
                lvl.getLvlText().setVal(numPrefixText
                        + CorrectParagraphUtil.float_("")
                        + (lvl.getIlvl().intValue() + 1) + numSuffixText);
                return;
            }

            // Otherwise the existing pattern is kept and rewrapped. The old prefix is stripped
            // only when a new prefix is given, and the target suffix is stripped only when a new
            // suffix is given, so an empty side leaves that end of the text as it is.
            String listText = lvl.getLvlText().getVal();
            if (!numPrefixText.isEmpty()) {
                listText = TextUtil.removePrefixStr(listText);
            }
            if (!numSuffixText.isEmpty()) {
                listText = TextUtil.removeSuffix(listText, numProp.getNumSuffixText());
            }
            lvl.getLvlText().setVal(numPrefixText + listText + numSuffixText);
        }
    }

    /**
     * 属性矫正
     *
     * @param docxParser 文件解析器
     * @param numberInfo 编号信息
     * @param listItemSetting 列表项内容设置
     */
    public static void correctAttribute(DocxParser docxParser,WordNumberInfo numberInfo, ListItemSetting listItemSetting) {
        Numbering numbering;
        // Without a numbering part there are no list definitions to correct.
        if ((numbering = docxParser.getNumbering()) == null) {
            return ;
        }

        Numbering.AbstractNum abstractNum;
        // The id is parsed with Long.parseLong, so a non-numeric abstractNumId throws
        // NumberFormatException instead of returning.
        if ((abstractNum = DocxNumTools.findAbstractNumById(numbering,
                BigInteger.valueOf(Long.parseLong(numberInfo.getAbstractNumId())))) == null) {
            return ;
        }
        Lvl lvl;
        // Takes the first level whose ilvl equals the requested level index; if none matches, the
        // correction ends here.
        if ((lvl = abstractNum.getLvl().stream().filter(ll -> {
            if (ll.getIlvl().intValue() == numberInfo.getLvl()) {
                return true;
            }
            return false;
        }).findFirst().orElse(null)) == null) {
            return ;
        }
        if (listItemSetting.getNumProp() != null) {
            resetNumLvl(lvl, listItemSetting.getNumProp());
        }

        if (listItemSetting.getFontProp() != null) {
            // 修改编号字体
            RPr numRPr;
            // Run properties and their fonts element are created when absent, so modifyRpr always
            // receives an RPr with RFonts already attached.
            if ((numRPr = lvl.getRPr()) == null) {
                numRPr = factory.createRPr();
                lvl.setRPr(numRPr);
            }
            RFonts numRPrRFonts;
            if ((numRPrRFonts = numRPr.getRFonts()) == null) {
                numRPr.setRFonts(factory.createRFonts());
            }
            FrontCorrectAndRevision.modifyRpr(numRPr, listItemSetting.getFontProp());
        }
    }
}
