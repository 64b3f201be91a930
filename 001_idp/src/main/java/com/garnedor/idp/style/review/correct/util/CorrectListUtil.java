/*
 * Rebuilds list numbering on Word paragraphs through Apache POI. correct finds the paragraph's
 * entry in the caller's paragraph maps by POI index and checks its stored text for marker strings.
 * On a match it binds the paragraph to a numbering that listNumbering builds from the level-1 or
 * level-2 list settings and registers in the document. The caller's parentIndexToNumID map is
 * state shared across calls: the first paragraph seen for a parent index creates the numbering,
 * and later paragraphs with that index reuse it, so call order decides whose settings apply.
 * toLevelSuffix and toJustification turn setting strings into OOXML enum values.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.ParagraphProp;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTInd;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPrGeneral;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTabStop;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTabs;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STJc;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STLevelSuffix;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTabJc;

/**
 * 矫正列表
 */
public class CorrectListUtil {

    /**
     * Picks the suffix written after the list number by comparing the setting, in order, with
     * strings from ParagraphProp.protected_ and ExportFileUtil.boolean_. The first match wins, and
     * null, empty or unmatched input falls back to TAB.
     */
    private static STLevelSuffix.Enum toLevelSuffix(String str){
        if(StringUtils.isNotEmpty(str)){
            if(str.equals(ExportFileUtil.boolean_(""))){
                return STLevelSuffix.TAB;
            }else if(str.equals(ParagraphProp.protected_(""))){
                return STLevelSuffix.SPACE;
            }else if(str.equals(ExportFileUtil.boolean_(""))){
                return STLevelSuffix.NOTHING;
            }
        }
        return STLevelSuffix.TAB;
    }
    /**
     * Uses the same first-match scheme for the number alignment. Null, empty or unmatched input
     * yields LEFT.
     */
    private static STJc.Enum toJustification(String str){
        if(StringUtils.isNotEmpty(str)){
            if(str.equals(ParagraphProp.protected_(""))){
                return STJc.LEFT;
            }else if(str.equals(ExportFileUtil.boolean_(""))){
                return STJc.CENTER;
            }else if(str.equals(ParagraphProp.protected_(""))){
                return STJc.RIGHT;
            }else if(str.equals(ExportFileUtil.boolean_(""))){
                return STJc.BOTH;
            }else if(str.equals(ParagraphProp.protected_(""))){
                return STJc.DISTRIBUTE;
            }
        }
        return STJc.LEFT ;
    }
    // 增加列表编号定义,然后返回新的numID
    public static BigInteger listNumbering(XWPFDocument document, ExtractSettings extractSettings,
                                     String listNumStyle, String listNumFormat, String listNumAlign, int abstractNumID, int listItemLevel){
        //使用CTLvl准备了抽象的数字定义
        CTAbstractNum cTAbstractNum = CTAbstractNum.Factory.newInstance();
        // Only one level is defined, ilvl 0 starting at 1, so every paragraph bound to the
        // returned num id is numbered at that single level whatever listItemLevel is.
        cTAbstractNum.setAbstractNumId(BigInteger.valueOf(abstractNumID));

        //添加多级列表结构
        CTLvl cTLvl = cTAbstractNum.addNewLvl();

        //创建编号样式
        if(StringUtils.isNotEmpty(listNumStyle)){
            // A non-empty style picks LOWER_LETTER or DECIMAL by substring. If the style contains
            // neither marker, no numFmt element is added at all, while an empty style defaults to
            // DECIMAL.
            if(listNumStyle.indexOf(ParagraphProp.protected_("")) > -1){
                cTLvl.addNewNumFmt().setVal(STNumberFormat.LOWER_LETTER);
            }else if(listNumStyle.indexOf(ExportFileUtil.boolean_("")) > -1){
                cTLvl.addNewNumFmt().setVal(STNumberFormat.DECIMAL);
            }
        }else{
            cTLvl.addNewNumFmt().setVal(STNumberFormat.DECIMAL);
        }
        if(StringUtils.isNotEmpty(listNumFormat)){
            // The level text is a fixed prefix followed by the configured format; without a format
            // a default text is written instead.
            cTLvl.addNewLvlText().setVal(ParagraphProp.protected_("")+listNumFormat);
        }else{
            cTLvl.addNewLvlText().setVal(ExportFileUtil.boolean_(""));
        }
        cTLvl.setIlvl(BigInteger.valueOf(0));
        cTLvl.addNewStart().setVal(BigInteger.valueOf(1));

        //设置对齐方式
        if(StringUtils.isNotEmpty(listNumAlign)){
            // lvlJc is written only for a non-empty alignment; otherwise the element is left out
            // of the level.
            cTLvl.addNewLvlJc().setVal(toJustification(listNumAlign));
        }

        //默认值
        CTPPrGeneral pPrGeneral = cTLvl.addNewPPr();
        // The ind element is always added. Its left and hanging values are set only for levels 1
        // and 2 with non-empty settings, so any other level leaves it empty.
        CTInd cTInd = pPrGeneral.addNewInd();
        if(listItemLevel == 1){
            // 和正文 缩进
            if(StringUtils.isNotEmpty(extractSettings.getListTextIndent1())){
                // Setting values are parsed as doubles, multiplied by 567 and truncated toward
                // zero, so 0.74 gives 419. A non-numeric value makes Double.parseDouble throw
                // NumberFormatException, which aborts the whole call.
                cTInd.setLeft(BigInteger.valueOf((int)(Double.parseDouble(extractSettings.getListTextIndent1())*567)));
            }
            // 悬挂距离:正文缩进-编号缩进
            if(StringUtils.isNotEmpty(extractSettings.getListTextIndent1()) && StringUtils.isNotEmpty(extractSettings.getListNumberPosition1())){
                // Hanging is the text indent minus the number position, scaled the same way: text
                // indent 1.5 and position 0.75 give (int)(0.75*567) = 425.
                cTInd.setHanging(BigInteger.valueOf((int)((Double.parseDouble(extractSettings.getListTextIndent1())-Double.parseDouble(extractSettings.getListNumberPosition1()))*567)));
            }
            // 新增定位点
            if(StringUtils.isNotEmpty(extractSettings.getListAddPositionEnable1())
                && ParagraphProp.protected_("").equals(extractSettings.getListAddPositionEnable1())){
                // A NUM tab stop is added only when the enable flag equals the marker string and a
                // position value is present.
                if(StringUtils.isNotEmpty(extractSettings.getListAddPosition1())){
                    CTTabs pTabs = pPrGeneral.addNewTabs();
                    CTTabStop ctTabStop = pTabs.addNewTab();
                    ctTabStop.setVal(STTabJc.NUM);
                    ctTabStop.setPos(BigInteger.valueOf((int)(Double.parseDouble(extractSettings.getListAddPosition1())*567)));

                }
            }
            //编号间距
            if(StringUtils.isNotEmpty(extractSettings.getListIndent1()) && !extractSettings.getListIndent1().equals(ExportFileUtil.boolean_(""))){
                // The suffix is set only when the spacing setting is non-empty and differs from
                // the excluded marker; toLevelSuffix then resolves it.
                cTLvl.addNewSuff().setVal(toLevelSuffix(extractSettings.getListIndent1()));
            }
        }else if(listItemLevel == 2){
            // 和正文 缩进
            if(StringUtils.isNotEmpty(extractSettings.getListTextIndent2())){
                // Level 2 repeats the level-1 steps, reading the settings that end in 2.
                cTInd.setLeft(BigInteger.valueOf((int)(Double.parseDouble(extractSettings.getListTextIndent2())*567)));
            }
            // 悬挂距离:正文缩进-编号缩进
            if(StringUtils.isNotEmpty(extractSettings.getListTextIndent2()) && StringUtils.isNotEmpty(extractSettings.getListNumberPosition2())){
                cTInd.setHanging(BigInteger.valueOf((int)((Double.parseDouble(extractSettings.getListTextIndent2())-Double.parseDouble(extractSettings.getListNumberPosition2()))*567)));
            }
            // 新增定位点
            if(StringUtils.isNotEmpty(extractSettings.getListAddPositionEnable2())
                && ParagraphProp.protected_("").equals(extractSettings.getListAddPositionEnable2())){
                if(StringUtils.isNotEmpty(extractSettings.getListAddPosition2())){
                    CTTabs pTabs = pPrGeneral.addNewTabs();
                    CTTabStop ctTabStop = pTabs.addNewTab();
                    ctTabStop.setVal(STTabJc.NUM);
                    ctTabStop.setPos(BigInteger.valueOf((int)(Double.parseDouble(extractSettings.getListAddPosition2())*567)));
                }
            }
            //编号间距
            if(StringUtils.isNotEmpty(extractSettings.getListIndent2()) && !extractSettings.getListIndent2().equals(ExportFileUtil.boolean_(""))){
                cTLvl.addNewSuff().setVal(toLevelSuffix(extractSettings.getListIndent2()));
            }
        }

        //set数字定义到abstractNumID
        XWPFAbstractNum abstractNum = new XWPFAbstractNum(cTAbstractNum);
        // createNumbering returns the document's numbering part, creating it when absent, so
        // repeated calls add to the same part.
        XWPFNumbering document_numbering = document.createNumbering();
        // The abstract definition is registered under the id set above. A new num entry pointing
        // to it then supplies the num id that paragraphs reference.
        BigInteger abstractNumID2 = document_numbering.addAbstractNum(abstractNum);
        BigInteger numID = document_numbering.addNum(abstractNumID2);

        return numID;
    }

    //简单异或处理,模糊字符串:从末尾开始交替使用两个异或值
    public static String xorString(String key){
        char[] keyChar = new char[key.length()];
        char xor = (char) ((5 << 3) ^ 4);
        char xor2 = (char) ((2 ^ 5) << 4);

        // Characters are XORed with two alternating keys, walking back from the last one: the last
        // gets 44 ((5<<3)^4), the one before it 112 ((2^5)<<4), and so on. For "abc", c and a use
        // 44 and b uses 112. Since XOR undoes itself, feeding the output back in returns the
        // input. An empty key gives an empty string, and a null key throws NullPointerException at
        // key.length().
        int i = key.length() - 1;
        while (i >= 0) {
            keyChar[i] = (char) (key.charAt(i) ^ xor);
            i--;
            if (i < 0) break;
            keyChar[i] = (char) (key.charAt(i) ^ xor2);
            i--;
        }

        String result = new String(keyChar);
        return result;
    }

    /**
    /* @description:逻辑模块

    /* @param paragraph: xwpf段落对象
    /* @param extractSettings: 抽取配置
    /* @param eleFormatInfo: 段落属性信息
    /* @param xwpfDocument: xwpf的文档对象
    /* @param parentIndexToNumID: 父索引与编号Id映射
    /* @param abstractNumID: 抽象编号id
    /* @param paragraphs: 段落属性集合

     */
    public static void correct(XWPFParagraph paragraph, ExtractSettings extractSettings, WordElementFormatInfo eleFormatInfo,
                               XWPFDocument xwpfDocument, Map<Integer, BigInteger> parentIndexToNumID,
                               int abstractNumID ,List<Map> paragraphs){
        //处理一级或者二级列表
        int level = eleFormatInfo.getListItemLevel();
        // Only list levels 1 and 2 are handled; paragraphs at any other level are left unchanged.
        if(level == 1 || level == 2){
            // -99 marks a paragraph without a known location. Such paragraphs skip the lookup and
            // are left unchanged.
            int poiIndex = -99;
            if(eleFormatInfo != null && eleFormatInfo.getParaLocation() != null){
                poiIndex = eleFormatInfo.getParaLocation().getPoiIndex();
            }
            //是否是手动编号逻辑
            Map map = null;
            if(poiIndex != -99){
                // The first map whose value equals the POI index is taken, and later duplicates
                // are ignored.
                for(Map map1:paragraphs){
                    if(map1 != null && map1.get(ParagraphProp.protected_("")) != null){
                        if(map1.get(ExportFileUtil.boolean_("")).equals(poiIndex)){
                            map = map1;
                            break;
                        }
                    }
                }
            }
            //存在手动编号
            if(map != null && map.get(ParagraphProp.protected_("")) != null){
                // The stored value is turned into text, and the paragraph is corrected only when
                // one of six marker strings appears after its first character; a match at index 0
                // does not count.
                String str = map.get(ExportFileUtil.boolean_("")).toString();
                //存在手动编号顺序
                if(str.indexOf(ParagraphProp.protected_("")) > 0
               || str.indexOf(ExportFileUtil.boolean_("")) > 0
               || str.indexOf(ParagraphProp.protected_("")) > 0
               || str.indexOf(ExportFileUtil.boolean_("")) > 0
               || str.indexOf(ParagraphProp.protected_("")) > 0
               || str.indexOf(ExportFileUtil.boolean_("")) > 0
                ) {
                    // parentIndex groups the paragraphs of one list and is the key into
                    // parentIndexToNumID.
                    Integer parentIndex = eleFormatInfo.getNumberInfo().getParentIndex();
                    //为了解决连续列表问题
                    //同一列表一起处理,那么同一个父Index ,将进行设计相同的自动编号
                    if (level == 1) {
                        BigInteger numID;
                        //如果当前父索引没有维护 numID,在重新进行配置编号列表,并维护到parentIndexToNumID中
                        if (parentIndexToNumID.get(parentIndex) == null) {
                            // The first paragraph of a parent index builds the numbering from its
                            // own level's settings and caches the id. Later paragraphs therefore
                            // continue the same numbering instead of restarting. The key carries
                            // no level, so a level-2 paragraph that shares a parent index with a
                            // cached level-1 one reuses the level-1 numbering.
                            numID = listNumbering(xwpfDocument, extractSettings, extractSettings.getListNumStyle1()
                                    , extractSettings.getListNumFormat1(), extractSettings.getListNumAlign1(), abstractNumID
                                    , eleFormatInfo.getListItemLevel());
                            parentIndexToNumID.put(parentIndex, numID);
                        } else {
                            numID = parentIndexToNumID.get(parentIndex);
                        }
                        //绑定段落出现编号
                        paragraph.setNumID(numID);

                        //设置编号缩进
                        if (paragraph.getNumIlvl() != null) {
                            // The level is reset to 0, the only level listNumbering defines, but
                            // only when the paragraph already carries an ilvl.
                            paragraph.setNumILvl(BigInteger.valueOf(0));
                        }
                    } else if (level == 2) {
                        BigInteger numID;
                        //同上
                        if (parentIndexToNumID.get(parentIndex) == null) {
                            // Uses the same caching as level 1, with the level-2 style, format and
                            // alignment.
                            numID = listNumbering(xwpfDocument, extractSettings, extractSettings.getListNumStyle2()
                                    , extractSettings.getListNumFormat2(), extractSettings.getListNumAlign2(), abstractNumID
                                    , eleFormatInfo.getListItemLevel());
                            parentIndexToNumID.put(parentIndex, numID);
                        } else {
                            numID = parentIndexToNumID.get(parentIndex);
                        }
                        paragraph.setNumID(numID);
                        if (paragraph.getNumIlvl() != null) {
                            paragraph.setNumILvl(BigInteger.valueOf(0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String else_(String s) {
        return s;
    }
}
