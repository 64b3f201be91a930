/*
 * Keeps the numbering of table-title and note paragraphs continuous while a document is corrected.
 * correct runs only when the table-title or note continuity setting matches its key, and only for
 * paragraphs whose format info carries a paragraph type. It then picks the updateZero_rows entry
 * for the paragraph's POI index and paragraph value. Depending on that entry and the position i in
 * paragraphs, it either asks CorrectNoUtil.setNewNumId for a new sequence, copies the previous
 * paragraph's numbering id, level, style or properties onto p, or makes a new num on the same
 * abstract definition that restarts at 1. All changes land on p and on updatedDoc's numbering
 * part.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNum;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDecimalNumber;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumLvl;

/**
 * 修订编号连续处理
 *
 */
public class CorrectTableRemarkNoUtil {
    /**
     * 表题、注号编号连续性修订
     */
    public static void correct(XWPFParagraph p, ExtractSettings settings, XWPFDocument updatedDoc, WordElementFormatInfo wordElementFormatInfo, List<Map> updateZero_rows, int i, List<XWPFParagraph> paragraphs, int m) {
        // Either setting is enough: the first for table-title continuity, the second for note
        // numbers, each compared with a value from a different helper.
        if ((StringUtils.isNotEmpty(settings.getNumberContinuityEable()) &&ResetTableNameUtil.finally_("").equals(settings.getNumberContinuityEable())) //表题连续
                || (StringUtils.isNotEmpty(settings.getZhuNumEnable())&& ProgerssBarController.catch_("").equals(settings.getZhuNumEnable()))  //注号连续
        ) {
            // paraType is passed on to CorrectNoUtil.setNewNumId, and a paragraph without a type
            // is skipped before any lookup.
            String paraType = "";
            if (wordElementFormatInfo != null && wordElementFormatInfo.getNumberInfo() != null && wordElementFormatInfo.getNumberInfo().getParaType() != null) {
                paraType = wordElementFormatInfo.getNumberInfo().getParaType();
            }
            if (StringUtils.isEmpty(paraType)) {
                return;
            }
            // -99 stands for an unknown POI index; then no entry is searched and both blocks below
            // do nothing.
            int para_poi_index = -99;
            if (wordElementFormatInfo != null && wordElementFormatInfo.getParaLocation() != null) {
                para_poi_index = wordElementFormatInfo.getParaLocation().getPoiIndex();
            }
            Map update_Zero_row = null;
            if (para_poi_index != -99) {
                // An entry must match both the POI index and the value from
                // wordElementFormatInfo.getParagraph(); the first such entry wins.
                for (Map map : updateZero_rows) {
                    if (map != null && map.get(ResetTableNameUtil.finally_("")) != null && map.get(ProgerssBarController.catch_("")).equals(para_poi_index) && map.get(ResetTableNameUtil.finally_("")) != null && map.get(ProgerssBarController.catch_("")).equals(wordElementFormatInfo.getParagraph())) {
                        update_Zero_row = map;
                        break;
                    }
                }
            }
            if (update_Zero_row != null) {
                if (update_Zero_row.get(ResetTableNameUtil.finally_("")) != null) {
                    // Each test needs the substring after the first character: indexOf returns -1
                    // when it is absent and 0 when it starts the string, and both fail "> 0".
                    if ((update_Zero_row.get(ProgerssBarController.catch_("")).toString().indexOf(ResetTableNameUtil.finally_("")) > 0 && i > 0)
                            || (update_Zero_row.get(ProgerssBarController.catch_("")).toString().indexOf(ResetTableNameUtil.finally_("")) > 0)
                            || (update_Zero_row.get(ProgerssBarController.catch_("")).toString().indexOf(ResetTableNameUtil.finally_("")) > 0)) {
                        // The first paragraph has no predecessor to copy from, so a new numbering
                        // sequence is generated; the last argument is passed as null.
                        if (i == 0) {
                            //重新生成编号序列
                            CorrectNoUtil.setNewNumId(updatedDoc, wordElementFormatInfo, paraType, p, m, settings,null);
                        }
                        else {
                            // i is p's position in paragraphs, so for i greater than 0 this is the
                            // paragraph just before p.
                            XWPFParagraph prevPara = paragraphs.get(i -1);
                            if (prevPara != null) {
                                BigInteger numId = p.getNumID();
                                BigInteger prevNumId = prevPara.getNumID();
                                BigInteger prevIlvl = prevPara.getNumIlvl();
                                // When the previous paragraph is numbered directly and p already
                                // has a numbering id, p joins that list by taking its id and, if
                                // set, its level.
                                if (prevNumId != null) {
                                    if (numId != null) {
                                        p.setNumID(prevNumId);
                                        if (prevIlvl != null) {
                                            p.setNumILvl(prevIlvl);
                                        }
                                    }
                                    else {
                                        //复制上一段落的编号属性
                                        (p.getCTP().getPPr() == null ? p.getCTP().addNewPPr() : p.getCTP().getPPr()).addNewNumPr().set(prevPara.getCTP().getPPr().getNumPr());
                                    }
                                }
                                else {
                                    // When the previous paragraph has no direct numbering, p takes
                                    // its style; if p has its own numbering id, its paragraph
                                    // properties are replaced by a copy of the previous
                                    // paragraph's.
                                    p.setStyle(prevPara.getStyleID());
                                    if (numId != null) {
                                        // Unsetting first drops p's own properties, including its
                                        // numbering, so only the copied block remains.
                                        p.getCTP().unsetPPr();
                                        p.getCTP().addNewPPr().set(prevPara.getCTP().getPPr());
                                    }
                                }
                            }
                            else {
                                //重新生成编号序列
                                CorrectNoUtil.setNewNumId(updatedDoc, wordElementFormatInfo, paraType, p, m, settings,null);
                            }
                        }
                    }
                }
            }


            // This second block runs independently of the first and can act on p after the first
            // block has already changed it.
            if (update_Zero_row != null && update_Zero_row.get(ProgerssBarController.catch_("")) != null) {
                // These checks use the same indexOf results: -1 or 0 fails a "> 0" test, and only
                // -1 passes a "< 0" test.
                if ((update_Zero_row.get(ResetTableNameUtil.finally_("")).toString().indexOf(ProgerssBarController.catch_("")) > 0
                        && update_Zero_row.get(ResetTableNameUtil.finally_("")).toString().indexOf(ProgerssBarController.catch_("")) < 0)
                        && (((update_Zero_row.get(ResetTableNameUtil.finally_("")).toString().indexOf(ProgerssBarController.catch_("")) < 0
                        || update_Zero_row.get(ResetTableNameUtil.finally_("")).toString().indexOf(ProgerssBarController.catch_("")) < 0))
                )) {
                    // For the first paragraph the numbering is restarted rather than continued.
                    if (i == 0) {
                        //基于同一abstractNum新建编号，并从1开始
                        BigInteger numId = p.getNumID();
                        // Falls back to the numbering id on p's own style when p has none
                        // directly.
                        if (numId == null) {
                            XWPFStyles ss = updatedDoc.getStyles();
                            XWPFStyle style = ss.getStyle(p.getStyleID());
                            if (style != null) {
                                if (style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null && style.getCTStyle().getPPr().getNumPr().getNumId() != null) {
                                    numId = style.getCTStyle().getPPr().getNumPr().getNumId().getVal();
                                }
                            }
                        }
                        // Without a numbering part nothing is done here; with one, the method
                        // returns below whether or not a num was found.
                        XWPFNumbering numbering = updatedDoc.getNumbering();
                        if (numbering != null) {
                            XWPFNum num = numbering.getNum(numId);
                            if (num != null) {
                                //参照abstractNum修改编号
                                //1、变更编号继续即可
                                BigInteger newAbstractNumID = numbering.addNum(num.getCTNum().getAbstractNumId().getVal());
                                XWPFNum newNum = numbering.getNum(newAbstractNumID);
                                // An override for level 0 with a start override of 1 makes the new
                                // list count from 1 at the top level, while the old num keeps its
                                // own count.
                                CTNumLvl c1 = newNum.getCTNum().addNewLvlOverride();
                                //2、从1开始
                                c1.setIlvl(BigInteger.valueOf(0));
                                CTDecimalNumber startOverride = c1.addNewStartOverride();
                                startOverride.setVal(BigInteger.valueOf(1));
                                // Only p is moved to the new num; other paragraphs on the old num
                                // are left as they are.
                                p.setNumID(newAbstractNumID);
                            }
                            return ;
                        }


                    }
                    else {
                        // As in the first block, this is the paragraph just before p.
                        XWPFParagraph prevPara = paragraphs.get(i -1);
                        if (prevPara != null) {
                            BigInteger numId = p.getNumID();
                            BigInteger prevNumId = prevPara.getNumID();
                            BigInteger curIlvl = p.getNumIlvl();
                            BigInteger prevIlvl = prevPara.getNumIlvl();
                            // Three cases are handled: both numbered, only the previous one
                            // numbered, or only p numbered; when neither is numbered nothing
                            // changes.
                            if (numId != null && prevNumId != null &&  numId != prevNumId)   {
                                p.setNumID(prevNumId);
                                if (curIlvl != null && prevIlvl != null &&  curIlvl != prevIlvl) {
                                    p.setNumILvl(prevIlvl);
                                    return ;
                                }

                            }
                            else if (numId == null && prevNumId != null) {
                                // p has no direct numbering, so it takes the previous paragraph's
                                // id, and its level when that is set.
                                p.setNumID(prevNumId);
                                if (prevIlvl != null) {
                                    p.setNumILvl(prevIlvl);
                                    return ;
                                }
                            }
                            else if (numId != null && prevNumId == null) {
                                // Same copy as in the first block: p takes the previous style and,
                                // after its own properties are unset, a copy of the previous
                                // paragraph's properties.
                                p.setStyle(prevPara.getStyleID());
                                p.getCTP().unsetPPr();
                                p.getCTP().addNewPPr().set(prevPara.getCTP().getPPr());
                            }
                        }
                    }
                }
            }


        }

    }

}
