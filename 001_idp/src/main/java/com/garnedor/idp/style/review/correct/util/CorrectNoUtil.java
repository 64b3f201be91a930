/*
 * Repairs Word list numbering through Apache POI's XWPF numbering model. It builds abstract
 * numbering definitions and num instances, points paragraphs at the numbering of an earlier
 * matching paragraph, restarts counters with level overrides, and renumbers list paragraphs that
 * sit under level-1 headings. correct handles one paragraph: it finds that paragraph's record in
 * numToInfo by POI index, looks in infoMap for the nearest earlier paragraph of the same type, and
 * then either copies that paragraph's numbering or calls setNewNumId, which chooses between
 * createNumId and correctNumLevel. correctFlPicTableNO walks the headings in POI-index order, gets
 * each heading's label from getFlNo, and gives the first list paragraph under each heading a new
 * numbering that the later ones copy. The document, the index-keyed paragraph and info maps and
 * the nextAbstractId counter are all passed in; nothing is kept between calls.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ExtractRuleDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;
import com.garnedor.idp.style.review.review.processor.NumReview;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFNum;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumFmt;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STLevelSuffix;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;

/**
 * Stateless static helpers; every method works only on the document, maps and settings passed to
 * it.
 */
public class CorrectNoUtil {

    /**
     * 新段落中新建编号级别和编号id
     * @param doc
     * @param abstractNumId
     * @param paraType
     * @param newNumVal
     */
    private static BigInteger createNumId(XWPFDocument doc,int abstractNumId,String paraType,String newNumVal, boolean isNeededNoSuff) {
        // Builds a one-level abstract definition whose number format comes from paraType and
        // newNumVal. An empty newNumVal always gets DECIMAL. Otherwise DECIMAL is used when
        // paraType equals either marker value; if not, newNumVal is compared with the markers to
        // pick UPPER_LETTER, CHINESE_COUNTING_THOUSAND or, failing both, DECIMAL.
        CTAbstractNum cTAbstractNum = CTAbstractNum.Factory.newInstance();
        cTAbstractNum.setAbstractNumId(BigInteger.valueOf(abstractNumId));
        CTLvl cTLvl = cTAbstractNum.addNewLvl();
        if (StringUtils.isNotEmpty(newNumVal)) {
            // The four comparisons use only two distinct marker expressions, so in effect this
            // tests whether paraType matches either of them.
            if (paraType.equals(ChapterConsistencyReview.native_(""))||paraType.equals(ListNumPr.extends_(""))||
                    paraType.equals(ChapterConsistencyReview.native_(""))||paraType.equals(ListNumPr.extends_(""))){
                cTLvl.addNewNumFmt().setVal(STNumberFormat.DECIMAL);
            }else {
                if (newNumVal.equals(ChapterConsistencyReview.native_(""))){
                    cTLvl.addNewNumFmt().setVal(STNumberFormat.UPPER_LETTER);
                }else{
                    if (newNumVal.equals(ListNumPr.extends_(""))){
                        cTLvl.addNewNumFmt().setVal(STNumberFormat.CHINESE_COUNTING_THOUSAND);
                    }else{
                        cTLvl.addNewNumFmt().setVal(STNumberFormat.DECIMAL);
                    }
                }
            }
        }else{
            cTLvl.addNewNumFmt().setVal(STNumberFormat.DECIMAL);
        }
        // In WordprocessingML the default suffix after a number is a tab, so this makes a space
        // separate the number from the paragraph text.
        if(isNeededNoSuff){
            cTLvl.addNewSuff().setVal(STLevelSuffix.SPACE);
        }
        // The level text is chosen from paraType. When newNumVal is non-empty it is joined between
        // two marker strings; an empty paraType falls through to the last branch.
        if(StringUtils.isNotEmpty(paraType)){
            if (!paraType.equals(ChapterConsistencyReview.native_("")) &&!paraType.equals(ListNumPr.extends_("")) &&!paraType.equals(ChapterConsistencyReview.native_(""))){
                if (paraType.equals(ChapterConsistencyReview.native_(""))||
                        paraType.equals(ListNumPr.extends_(""))){
                    if (StringUtils.isNotEmpty(newNumVal)){
                        cTLvl.addNewLvlText().setVal(ChapterConsistencyReview.native_("") + newNumVal + ListNumPr.extends_(""));
                    }else{
                        cTLvl.addNewLvlText().setVal(ChapterConsistencyReview.native_(""));
                    }
                }else{
                    if (paraType.equals(ListNumPr.extends_("")) ||
                            paraType.equals(ChapterConsistencyReview.native_(""))){
                        if (StringUtils.isNotEmpty(newNumVal)){
                            cTLvl.addNewLvlText().setVal(ListNumPr.extends_("") + newNumVal + ChapterConsistencyReview.native_(""));
                        }else
                            cTLvl.addNewLvlText().setVal(ListNumPr.extends_(""));
                    }else{
                        if (paraType.equals(ChapterConsistencyReview.native_("")))
                            cTLvl.addNewLvlText().setVal(ListNumPr.extends_(""));
                        else{
                            cTLvl.addNewLvlText().setVal(ChapterConsistencyReview.native_(""));
                        }
                    }
                }
            }else{
                cTLvl.addNewLvlText().setVal(ListNumPr.extends_(""));
            }
        }else{
            cTLvl.addNewLvlText().setVal(ListNumPr.extends_(""));
        }
        // The only level is level 0 and it starts at 1, so a paragraph pointed at the returned
        // numId shows the first value of the chosen format.
        cTLvl.setIlvl(BigInteger.valueOf(0));
        cTLvl.addNewStart().setVal(BigInteger.valueOf(1));
        // POI's createNumbering returns the existing numbering part, or adds one if the document
        // has none, so definitions pile up in a single part.
        XWPFAbstractNum abstractNum = new XWPFAbstractNum(cTAbstractNum);
        XWPFNumbering numbering = doc.createNumbering();
        // The abstractNumId set above is kept on the stored definition. A value that is already in
        // use would make two definitions share an ID, which is why callers pass an ID found by
        // getMaxAbstractNumId.
        BigInteger abstractNumID = numbering.addAbstractNum(abstractNum);
        // addNum creates a new w:num that refers to the new abstract definition. Its numId is
        // returned for the caller to set on a paragraph.
        BigInteger numbID = numbering.addNum(abstractNumID);
        return numbID;
    }

    /**
     * Per-paragraph entry point. It returns the same numToInfo list, which may have been changed
     * in place by the tagging loop at the end. It does nothing unless one of the two enable
     * settings equals its marker value.
     */
    public static List<Map> correct(XWPFParagraph paragraph, ExtractSettings extractSettings,XWPFDocument doc,
                                    WordElementFormatInfo elementFormatInfo,List<Map> numToInfo,
                                    Map<Integer,XWPFParagraph> paragraphMap,Map<Integer, WordBaseInfo> infoMap,int nextAbstractId) {
        //判断是否改编号格式
        if ((StringUtils.isNotEmpty(extractSettings.getNumberContinuityEable()) &&
                ChapterConsistencyReview.native_("").equals(extractSettings.getNumberContinuityEable()))
                ||(StringUtils.isNotEmpty(extractSettings.getZhuNumEnable()) &&
                ListNumPr.extends_("").equals(extractSettings.getZhuNumEnable()))){
            // A paragraph without a resolved type is left alone, and the list is returned
            // unchanged.
            String paraType = "";
            if (elementFormatInfo != null && elementFormatInfo.getNumberInfo() != null && elementFormatInfo.getNumberInfo().getParaType() != null){
                paraType = elementFormatInfo.getNumberInfo().getParaType();
            }
            if (StringUtils.isEmpty(paraType)){
                return numToInfo;
            }
            // -99 means "not known". Both the lookup of the matching record and the parent-based
            // search below are skipped while their value stays -99.
            int poiIndex = -99;
            int index = -99;
            if (elementFormatInfo != null && elementFormatInfo.getParaLocation() != null){
                poiIndex = elementFormatInfo.getParaLocation().getPoiIndex();
                if (elementFormatInfo.getNumberInfo() != null && elementFormatInfo.getNumberInfo().getParentIndex() != null){
                    index = elementFormatInfo.getNumberInfo().getParentIndex();
                }
            }
            Map currentMap = null;
            if (poiIndex != -99){
                // Linear search for the record whose marker-keyed value equals poiIndex. Entries
                // that are null or lack the key are skipped. equals compares against a boxed
                // Integer, so a value stored as another numeric type never matches.
                for (Map map : numToInfo) {
                    if (map == null || map.get(ChapterConsistencyReview.native_("")) == null){
                        continue;
                    }
                    if (map.get(ListNumPr.extends_("")).equals(poiIndex)){
                        currentMap = map;
                        break;
                    }
                }
            }
            // indexOf(...) > 0 requires the marker to appear after the first character. For
            // example, "xA" gives 1 and passes, but "Ax" gives 0 and fails.
            if (currentMap != null && currentMap.get(ChapterConsistencyReview.native_("")) != null){
                if (currentMap.get(ListNumPr.extends_("")).toString().indexOf(ChapterConsistencyReview.native_("")) > 0||
                        currentMap.get(ListNumPr.extends_("")).toString().indexOf(ChapterConsistencyReview.native_("")) > 0||
                        currentMap.get(ListNumPr.extends_("")).toString().indexOf(ChapterConsistencyReview.native_("")) > 0){
                    // Finding a sibling needs the parent index, so paragraphs without one skip
                    // this whole block.
                    if (index != -99){

                        // Strips the paragraph's original leading number text first, so the
                        // numbering applied below does not show a second number.
                        CorrectNoUtil.replaceText(paraType, elementFormatInfo, paragraph, extractSettings);
                        // Finds the nearest earlier paragraph of the same type: the largest
                        // poiIndex that is still below the current one. For the listed types any
                        // parent qualifies; for other types the parent index must also match. For
                        // example, with the current paragraph at 40 and candidates at 12, 30 and
                        // 45, currentIndex becomes 30.
                        Iterator<WordBaseInfo> it = infoMap.values().iterator();
                        int currentIndex = -99;
                        while (it.hasNext()){
                            WordBaseInfo info = it.next();
                            // The cast below assumes that only WordElementFormatInfo records pass
                            // this class-name test.
                            if (info.getClass().getName().indexOf(ListNumPr.extends_("")) >= 0){
                                WordElementFormatInfo info1 = (WordElementFormatInfo)info;
                                if (paraType.equals(ChapterConsistencyReview.native_("")) || paraType.equals(ListNumPr.extends_("")) ||
                                        paraType.equals(ChapterConsistencyReview.native_("")) || paraType.equals(ListNumPr.extends_("")) ||
                                        paraType.equals(ChapterConsistencyReview.native_(""))){
                                    if (info1 != null && info1.getNumberInfo() != null && info1.getNumberInfo().getParaType()!= null &&
                                            info1.getNumberInfo().getParaType().equals(paraType)){
                                        if (info1.getParaLocation() != null &&
                                                info1.getParaLocation().getPoiIndex() < poiIndex){
                                            if(currentIndex == -99){
                                                currentIndex = info1.getParaLocation().getPoiIndex();
                                            }else{
                                                if (info1.getParaLocation().getPoiIndex() > currentIndex){
                                                    currentIndex = info1.getParaLocation().getPoiIndex();
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    if (info1 != null && info1.getNumberInfo() != null && info1.getNumberInfo().getParentIndex() != null &&
                                            index == info1.getNumberInfo().getParentIndex()){
                                        if (info1.getParaLocation() != null &&
                                                info1.getParaLocation().getPoiIndex() < poiIndex){
                                            if (info1.getNumberInfo().getParaType() != null &&
                                                    info1.getNumberInfo().getParaType().equals(paraType)){
                                                if(currentIndex == -99){
                                                    currentIndex = info1.getParaLocation().getPoiIndex();
                                                }else{
                                                    if (info1.getParaLocation().getPoiIndex() > currentIndex){
                                                        currentIndex = info1.getParaLocation().getPoiIndex();
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        // A predecessor was found, so the current paragraph is made to continue
                        // that paragraph's list rather than start a new one.
                        if (currentIndex != -99){
                            XWPFParagraph xwpfParagraph = paragraphMap.get(currentIndex);
                            if (xwpfParagraph != null){
                                BigInteger numIdFrom = paragraph.getNumID();
                                BigInteger nuwIdTo = xwpfParagraph.getNumID();
                                BigInteger ilvl = xwpfParagraph.getNumIlvl();
                                // The predecessor has direct numbering. If the paragraph already
                                // has a numId, it takes the predecessor's numId and level. If the
                                // predecessor has no level, the paragraph's own ilvl is removed,
                                // so Word treats it as level 0.
                                if (nuwIdTo != null){
                                    if (numIdFrom != null){
                                        paragraph.setNumID(nuwIdTo);
                                        if (ilvl != null){
                                            paragraph.setNumILvl(ilvl);
                                        }else{
                                            if (paragraph.getNumIlvl() != null &&
                                                    paragraph.getCTP() != null && paragraph.getCTP().getPPr()!= null && paragraph.getCTP().getPPr().getNumPr() != null){
                                                paragraph.getCTP().getPPr().getNumPr().unsetIlvl();
                                            }
                                        }
                                    }else{
                                        // The paragraph has no direct numbering, so the
                                        // predecessor's whole numPr is copied in. A non-null
                                        // getNumID on the predecessor means its pPr and numPr
                                        // exist.
                                        if (paragraph.getCTP() != null){
                                            if (paragraph.getCTP().getPPr() == null){

                                                paragraph.getCTP().addNewPPr().addNewNumPr().set(xwpfParagraph.getCTP().getPPr().getNumPr());
                                            }else{
                                                paragraph.getCTP().getPPr().addNewNumPr().set(xwpfParagraph.getCTP().getPPr().getNumPr());
                                            }
                                        }

                                    }
                                }else{
                                    // The predecessor's numbering, if any, comes from its style,
                                    // so the style is copied. A paragraph with its own numId has
                                    // its pPr replaced with the predecessor's, so that direct
                                    // numbering no longer overrides the style.
                                    paragraph.setStyle(xwpfParagraph.getStyleID());
                                    if (numIdFrom != null){
                                        paragraph.getCTP().unsetPPr();
                                        paragraph.getCTP().addNewPPr().set(xwpfParagraph.getCTP().getPPr());
                                    }
                                }
                            }else{
                                // The predecessor record has no POI paragraph. A new numbering is
                                // created, nested under the parent paragraph when paragraphMap
                                // holds one.
                                setNewNumId(doc,elementFormatInfo, paraType, paragraph, nextAbstractId,extractSettings,paragraphMap.get(index));
                            }
                        }else{
                            // No earlier paragraph of this type exists, so the paragraph starts
                            // its own numbering.
                            setNewNumId(doc,elementFormatInfo, paraType, paragraph, nextAbstractId,extractSettings, paragraphMap.get(index));
                        }
                    }
                }
            }
            // Restart branch, entered when the record's marker-keyed text passes the substring
            // tests. It either resets the counter to 1 on the existing list or moves the paragraph
            // to a new one.
            if (currentMap != null && currentMap.get(ListNumPr.extends_("")) != null &&
                    currentMap.get(ChapterConsistencyReview.native_("")).toString().indexOf(ListNumPr.extends_("")) > 0
                    && currentMap.get(ChapterConsistencyReview.native_("")).toString().indexOf(ListNumPr.extends_("")) < 0 &&
                    (currentMap.get(ChapterConsistencyReview.native_("")).toString().indexOf(ListNumPr.extends_("")) < 0||
                            currentMap.get(ChapterConsistencyReview.native_("")).toString().indexOf(ListNumPr.extends_("")) < 0) ){
                // The effective numId is the paragraph's direct one, or else the one in its
                // style's numPr. If neither exists it stays null.
                BigInteger numId = paragraph.getNumID();
                //判断有没有numId，以及要设置的IlvL，如果没有要自己算一下
                if (numId == null){
                    XWPFStyles styles = doc.getStyles();
                    XWPFStyle style = styles.getStyle(paragraph.getStyleID());
                    if (style != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null &&
                            style.getCTStyle().getPPr().getNumPr().getNumId() != null){
                        numId = style.getCTStyle().getPPr().getNumPr().getNumId().getVal();
                    }
                }
                // The level follows the same lookup order as numId and falls back to 0, so a later
                // equals on ilvl never sees null.
                BigInteger ilvl = paragraph.getNumIlvl();
                if (ilvl == null){
                    XWPFStyles styles = doc.getStyles();
                    XWPFStyle style = styles.getStyle(paragraph.getStyleID());
                    if (style != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null &&
                            style.getCTStyle().getPPr().getNumPr().getIlvl() != null){
                        ilvl = style.getCTStyle().getPPr().getNumPr().getIlvl().getVal();
                    }else{
                        ilvl = BigInteger.valueOf(0);
                    }
                }
                // Finds the nearest earlier paragraph under the same parent, whatever its type,
                // and records that paragraph's type for the decision below.
                Iterator<WordBaseInfo> it = infoMap.values().iterator();
                int currentIndex = -99;
                String paraTypeCurrent = "";
                while (it.hasNext()){
                    WordBaseInfo info = it.next();
                    if (info.getClass().getName().indexOf(ChapterConsistencyReview.native_("")) >= 0){
                        WordElementFormatInfo info1 = (WordElementFormatInfo)info;
                        if (info1 != null && info1.getNumberInfo() != null && info1.getNumberInfo().getParentIndex()!= null &&
                                index == info1.getNumberInfo().getParentIndex()){
                            if (info1.getParaLocation() != null &&
                                    info1.getParaLocation().getPoiIndex() < poiIndex){
                                if(currentIndex == -99){
                                    currentIndex = info1.getParaLocation().getPoiIndex();
                                    paraTypeCurrent =info1.getNumberInfo().getParaType();
                                }else{
                                    if (info1.getParaLocation().getPoiIndex() > currentIndex){
                                        currentIndex = info1.getParaLocation().getPoiIndex();
                                        paraTypeCurrent =info1.getNumberInfo().getParaType();
                                    }
                                }
                            }
                        }
                    }
                }
                // A document without a numbering part, or a numId that does not resolve to a
                // w:num, leaves the paragraph untouched.
                XWPFNumbering numbering = doc.getNumbering();
                if (numbering != null){
                    XWPFNum num = numbering.getNum(numId);
                    if (num != null) {
                        // && binds tighter than ||. The test therefore reads as (no earlier
                        // sibling and paraType is not the marker) or (the earlier sibling has the
                        // same type); either case restarts in place.
                        if (currentIndex == -99 && !paraType.equals(ListNumPr.extends_(""))||
                                (paraTypeCurrent != null && paraTypeCurrent.equals(paraType))){
                            // When overrides exist, the one for this level has its start set to 1.
                            // If no override covers this level, a new w:num is made on the same
                            // abstract definition, and the paragraph is moved to it with a level-0
                            // start override of 1.
                            List<CTNumLvl> lvlList = num.getCTNum().getLvlOverrideList();
                            if (lvlList != null && lvlList.size() != 0) {
                                boolean isHaveSame = false;
                                CTNumLvl currentLvl = null;
                                for (int i = 0; i < lvlList.size(); i++) {
                                    CTNumLvl lvl = lvlList.get(i);
                                    if (lvl.getIlvl().equals(ilvl)) {
                                        isHaveSame = true;
                                        currentLvl = lvl;
                                        break;
                                    }
                                }

                                if (isHaveSame) {
                                    //有这个级别的LvlOverride则改起始值
                                    if (currentLvl.getStartOverride() != null) {
                                        currentLvl.getStartOverride().setVal(BigInteger.valueOf(1));
                                    } else {
                                        currentLvl.addNewStartOverride().setVal(BigInteger.valueOf(1));
                                    }
                                } else {
                                    //段落重新复制一下编号属性，并改成1
                                    BigInteger bigInteger = numbering.addNum(num.getCTNum().getAbstractNumId().getVal());
                                    XWPFNum num1 = numbering.getNum(bigInteger);
                                    // The override is written for level 0 whatever ilvl is.
                                    CTNumLvl lvlOverride = num1.getCTNum().addNewLvlOverride();
                                    lvlOverride.setIlvl(BigInteger.valueOf(0));
                                    lvlOverride.addNewStartOverride().setVal(BigInteger.valueOf(1));
                                    paragraph.setNumID(bigInteger);
                                }
                            } else {
                                //没有LvlOverride则新增，并重置为一
                                CTNumLvl lvl1 = numbering.getNum(numId).getCTNum().addNewLvlOverride();
                                lvl1.setIlvl(ilvl);
                                lvl1.addNewStartOverride().setVal(BigInteger.valueOf(1));
                            }
                        }else{
                            // 重新编号，并给后面同类型段落的记录追加标记
                            setNewNumId(doc,elementFormatInfo, paraType, paragraph, nextAbstractId,extractSettings, paragraphMap.get(index));

                            Iterator<WordBaseInfo> it1 = infoMap.values().iterator();
                            while (it1.hasNext()){
                                WordBaseInfo info = it1.next();
                                if (info.getClass().getName().indexOf(ChapterConsistencyReview.native_("")) >= 0) {
                                    WordElementFormatInfo info1 = (WordElementFormatInfo) info;
                                    if (info1 != null && info1.getNumberInfo() != null && info1.getNumberInfo().getParentIndex() != null &&
                                            index == info1.getNumberInfo().getParentIndex()) {

                                        if (info1.getParaLocation() != null &&
                                                info1.getParaLocation().getPoiIndex() > poiIndex) {
                                            if (info1.getNumberInfo().getParaType() != null
                                                    && info1.getNumberInfo().getParaType().equals(paraType)){
                                                // i counts entries as the iterator advances, so
                                                // numToInfo.get(i) is the map just matched. Only the
                                                // first matching entry for each later sibling is
                                                // tagged.
                                                int i = 0;
                                                Iterator<Map> ite = numToInfo.iterator();
                                                while (ite.hasNext()){
                                                    Map map = ite.next();
                                                    if (map != null && map.get(ListNumPr.extends_("")) != null
                                                            && map.get(ChapterConsistencyReview.native_("")).equals(info1.getParaLocation().getPoiIndex())){
                                                        String str = "";
                                                        if (map.get(ListNumPr.extends_("")) == null){
                                                            str = "";
                                                        }else{
                                                            str = map.get(ChapterConsistencyReview.native_("")).toString();
                                                        }
                                                        str += ListNumPr.extends_("");
                                                        numToInfo.get(i).put(ChapterConsistencyReview.native_(""), str);
                                                        break;
                                                    }
                                                    i++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The caller should keep using the returned list, because entries may have gained markers.
        return numToInfo;
    }

    /**
     * 从给定的ID开始，获取第一个未被占用的编号ID，防止重复
     * @param maxIndex
     * @param numbering
     * @return
     */
    public static int getMaxAbstractNumId(int maxIndex,XWPFNumbering numbering){
        // Probes upward from maxIndex until an ID has no abstract definition. For example, with
        // IDs 1, 2 and 3 in use and a start of 1, it checks 1, 2 and 3 and returns 4. IDs below
        // the start are never checked, and recursion depth grows with the length of the run of
        // used IDs.
        XWPFAbstractNum ab = numbering.getAbstractNum(BigInteger.valueOf(maxIndex));
        if (ab!=null){
            maxIndex++;
            maxIndex = getMaxAbstractNumId(maxIndex,numbering);
        }
        return maxIndex;
    }

    /**
     * 有原编号的普通段落处理为题注后，要去掉题注前编号
     * @param paraType
     * @param elementFormatInfo
     * @param paragraph
     * @param extractSettings
     */
    public static void replaceText(String paraType,WordElementFormatInfo elementFormatInfo, XWPFParagraph paragraph,
                                   ExtractSettings extractSettings){
        // Runs only when paraType matches a marker and the record's old type equals the marker.
        // Otherwise the paragraph text is left as it is.
        try {
            if ((paraType.equals(ListNumPr.extends_("")) || paraType.equals(ChapterConsistencyReview.native_(""))
                    || paraType.equals(ListNumPr.extends_("")) || paraType.equals(ChapterConsistencyReview.native_("")))
                    && (elementFormatInfo != null && elementFormatInfo.getNumberInfo() != null &&
                    elementFormatInfo.getNumberInfo().getOldParaType() != null && elementFormatInfo.getNumberInfo().getOldParaType().equals(ListNumPr.extends_("")))) {
                // After the marker characters are removed, the first character is dropped before
                // searching. Empty text makes substring throw, which the catch below absorbs.
                String text = paragraph.getText().replace(ChapterConsistencyReview.native_(""), "");
                String subString = text.substring(1, text.length());
                if (subString.length() > 0) {
                    // The first match of the marker pattern is removed. replaceFirst reads the
                    // matched text as a regex too, and the marker characters are then stripped
                    // again.
                    Pattern pattern = Pattern.compile(ListNumPr.extends_(""));
                    Matcher matcher = pattern.matcher(subString);
                    if (matcher.find()) {
                        String str = matcher.group();
                        String s = subString.replaceFirst(str, "").replaceAll(ChapterConsistencyReview.native_(""), "");
                        if (s.length() > 0) {
                            // One leading separator character is dropped when it equals one of the
                            // marker values, so the remaining text starts at the content.
                            String firstStr = s.substring(0, 1);
                            if (firstStr.equals("") || firstStr.equals(ListNumPr.extends_("")) ||
                                    firstStr.equals(ChapterConsistencyReview.native_(""))||
                                    firstStr.equals(ListNumPr.extends_(""))) {
                                s = s.substring(1);
                            }
                            // Collapses the paragraph into its first run: that run gets the new
                            // text and runs at index 1 are removed size-1 times. With 4 runs,
                            // three removals leave one. A paragraph with no runs throws at get(0),
                            // and the catch absorbs it.
                            int size = paragraph.getRuns().size();
                            paragraph.getRuns().get(0).setText(s, 0);
                            for (int i = 0; i < size - 1; i++) {
                                paragraph.removeRun(1);
                            }
                            XWPFRun run = paragraph.getRuns().get(0);
                            // Removing the runs also removes their formatting, so the font
                            // settings are applied again to the run that remains.
                            CorrectFontUtil.correct(paragraph, run, extractSettings,elementFormatInfo,0);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Failures are only printed. By then the paragraph may already have been partly
            // rewritten.
            System.out.println(ChapterConsistencyReview.native_("") + e.getMessage());
        }
    }


    /**
     * 题注的前一个段落有编号，但设置的新题注格式编号级别不一样时，
     * <w:lvlText w:val="图%1"/>
     * <w:start w:val="1"/>
     * <w:numFmt w:val="decimal"/>
     * <w:suff w:val="nothing"/>
     * <w:lvlJc w:val="right"/>
     * <w:pPr>
     * 自己设置一下AbstractNum中的级别
     * @param doc
     * @param abstractNumID
     * @param paraType
     * @param text
     * @param isNeededNoSuff
     * @param paragraph
     * @param frontParaType
     */
    private static void correctNumLevel(XWPFDocument doc, int abstractNumID, String paraType,
        String text, boolean isNeededNoSuff, XWPFParagraph paragraph, XWPFParagraph frontParaType
            , XWPFNumbering numbering){

        // Numbers the paragraph one level below frontParaType's level in frontParaType's own list.
        // The effective numId and ilvl are resolved the same way as in correct: direct values
        // first, then the style, then level 0.
        BigInteger numId = frontParaType.getNumID();
        //判断有没有numId，以及要设置的IlvL，如果没有要自己算一下
        if (numId == null){
            XWPFStyles styles = doc.getStyles();
            XWPFStyle style = styles.getStyle(frontParaType.getStyleID());
            if (style != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null &&
                    style.getCTStyle().getPPr().getNumPr().getNumId() != null){
                numId = style.getCTStyle().getPPr().getNumPr().getNumId().getVal();
            }
        }
        BigInteger ilvl = frontParaType.getNumIlvl();
        if (ilvl == null){
            XWPFStyles styles = doc.getStyles();
            XWPFStyle style = styles.getStyle(frontParaType.getStyleID());
            if (style != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null &&
                    style.getCTStyle().getPPr().getNumPr().getIlvl() != null){
                ilvl = style.getCTStyle().getPPr().getNumPr().getIlvl().getVal();
            }else{
                ilvl = BigInteger.valueOf(0);
            }
        }
        if (numbering != null){
            XWPFNum num = numbering.getNum(numId);
            if (num != null){
                // The level array of the abstract definition behind frontParaType's w:num is
                // searched for the entry whose ilvl equals the resolved level. If none is found,
                // nothing changes.
                BigInteger abstractId = num.getCTNum().getAbstractNumId().getVal();
                XWPFAbstractNum abstractNum_  = numbering.getAbstractNum(abstractId);
                CTAbstractNum abstractNum = abstractNum_.getCTAbstractNum();
                if (abstractNum != null){
                    boolean isHaveThisLvL = false;
                    CTLvl cTLvl = null;
                    CTLvl currentLvL = null;
                    for (int i = 0; i < abstractNum.sizeOfLvlArray(); i++) {
                        currentLvL = abstractNum.getLvlArray(i);
                        if (currentLvL.getIlvl() != null){
                            if (currentLvL.getIlvl().equals(ilvl)){
                                isHaveThisLvL = true;
                                cTLvl = currentLvL;
                                break;
                            }
                        }
                    }
                    if (isHaveThisLvL){
                        // The target level is one deeper. For example, a front paragraph at level
                        // 0 puts this paragraph at level 1.
                        BigInteger ilvlNext = BigInteger.valueOf(ilvl.intValue()+1);//多加一级
                        // This tests against the array size, not against stored ilvl values, so
                        // the level at array position ilvlNext is assumed to be level ilvlNext.
                        if(ilvlNext.intValue() >= abstractNum.sizeOfLvlArray()){
                            //初始化一个新的abstractNum
                            CTAbstractNum cTAbstractNum = CTAbstractNum.Factory.newInstance();
                            cTAbstractNum.setAbstractNumId(BigInteger.valueOf(abstractNumID));
                            cTAbstractNum.setLvlArray(abstractNum.getLvlArray());
                            CTLvl newCTLvL = cTAbstractNum.addNewLvl();
                            newCTLvL.addNewStart().setVal(BigInteger.valueOf(1));
                            newCTLvL.setIlvl(BigInteger.valueOf(ilvlNext.intValue()));
                            newCTLvL.addNewNumFmt().setVal(STNumberFormat.DECIMAL);

                            String str = ChapterConsistencyReview.native_("");
                            // The level text is a marker followed by ilvlNext pairs of marker and
                            // number, with numbers counted from 2. For example, ilvlNext 2 appends
                            // the marker with 2, then the marker with 3.
                            for (int i= 0; i < ilvlNext.intValue(); i++){
                                str += ListNumPr.extends_("") + (i + 2);
                            }
                            newCTLvL.addNewLvlText().setVal(str);
                            // The new level copies the justification of the front paragraph's
                            // level, so the caption lines up the same way.
                            if(cTLvl != null && cTLvl.getLvlJc() != null &&
                                    cTLvl.getLvlJc().getVal() != null){
                                newCTLvL.addNewLvlJc().setVal(cTLvl.getLvlJc().getVal());
                            }
                            if (isNeededNoSuff){
                                newCTLvL.addNewSuff().setVal(STLevelSuffix.SPACE);
                            }
                            XWPFAbstractNum abstractNum1 = new XWPFAbstractNum(cTAbstractNum);
                            BigInteger abstractNumID_ = numbering.addAbstractNum(abstractNum1);
                            numbering.getNum(numId).getCTNum().getAbstractNumId().setVal(abstractNumID_);
                            //重新设置numid,ilvl
                            paragraph.setNumID(numId);
                            paragraph.setNumILvl(BigInteger.valueOf(ilvlNext.intValue()));
                        }else{
                            // The deeper level already exists and is edited in place. numFmt,
                            // start and lvlText are changed only if the level already has them,
                            // while justification and suffix are added when missing.
                            CTLvl cTLvl1 = abstractNum.getLvlArray(ilvlNext.intValue());
                            if(cTLvl1.getNumFmt() != null){
                                cTLvl1.getNumFmt().setVal(STNumberFormat.DECIMAL);
                            }
                            if(cTLvl1.getStart() != null){
                                cTLvl1.getStart().setVal(BigInteger.valueOf(1));
                            }
                            String str = ChapterConsistencyReview.native_("");
                            for (int i= 0; i < ilvlNext.intValue(); i++){
                                str += ListNumPr.extends_("") + (i + 2);
                            }
                            if (cTLvl1.getLvlText() != null){
                                cTLvl1.getLvlText().setVal(str);
                            }
                            if(cTLvl != null && cTLvl.getLvlJc() != null &&
                                    cTLvl.getLvlJc().getVal() != null){
                                if(cTLvl1.getLvlJc() != null){
                                    cTLvl1.getLvlJc().setVal(cTLvl.getLvlJc().getVal());
                                }else{
                                    cTLvl1.addNewLvlJc().setVal(cTLvl.getLvlJc().getVal());
                                }
                            }
                            if (isNeededNoSuff){
                                if(cTLvl1.getSuff() != null){
                                    cTLvl1.getSuff().setVal(STLevelSuffix.SPACE);
                                }else{
                                    cTLvl1.addNewSuff().setVal(STLevelSuffix.SPACE);
                                }
                            }
                            // The edited level is written back at array position ilvlNext of the
                            // shared abstract definition. All lists based on it see the change.
                            numbering.getAbstractNum(abstractId).getAbstractNum().setLvlArray(ilvlNext.intValue(),cTLvl1);
                            //重新设置numid,ilvl
                            paragraph.setNumID(numId);
                            paragraph.setNumILvl(BigInteger.valueOf(ilvlNext.intValue()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the label for the heading at position index among its peers, based on the numFmt of
     * the paragraph's effective level. For example, index 2 gives "C" for UPPER_LETTER and "3" for
     * DECIMAL. An unresolved numbering, a missing level or any other format returns "".
     */
    public static String getFlNo(XWPFParagraph paragraph,XWPFDocument doc,int index){
        String str = "";
        if (paragraph != null){
            BigInteger numId = paragraph.getNumID();
            BigInteger ilvl = paragraph.getNumIlvl();
            // numId and ilvl fall back to the style's numPr, and ilvl finally to 0, the same order
            // that correct uses.
            if (numId == null){
                XWPFStyles styles = doc.getStyles();
                XWPFStyle style = styles.getStyle(paragraph.getStyleID());
                if (style != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null &&
                        style.getCTStyle().getPPr().getNumPr().getNumId() != null){
                    numId = style.getCTStyle().getPPr().getNumPr().getNumId().getVal();
                }
            }
            if (ilvl == null){
                XWPFStyles styles = doc.getStyles();
                XWPFStyle style = styles.getStyle(paragraph.getStyleID());
                if (style != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null &&
                        style.getCTStyle().getPPr().getNumPr().getIlvl() != null){
                    ilvl = style.getCTStyle().getPPr().getNumPr().getIlvl().getVal();
                }else{
                    ilvl = BigInteger.valueOf(0);
                }
            }
            XWPFNumbering numbering = doc.getNumbering();
            if (numbering != null){
                XWPFNum num = numbering.getNum(numId);
                if (num != null){
                    BigInteger abstractId = num.getCTNum().getAbstractNumId().getVal();
                    CTAbstractNum cTAbstractNum = numbering.getAbstractNum(abstractId).getAbstractNum();
                    if (cTAbstractNum != null){
                        boolean isHaveThisLevel = false;
                        CTLvl lvl = null;
                        // If no level matches, lvl is left at the last entry, but isHaveThisLevel
                        // stays false, so that entry is not read.
                        for (int i = 0; i < cTAbstractNum.sizeOfLvlArray(); i++) {
                            lvl = cTAbstractNum.getLvlArray(i);
                            if (lvl.getIlvl().equals(ilvl)){
                                isHaveThisLevel = true;
                                break;
                            }
                        }
                        if (isHaveThisLevel){
                            CTNumFmt numFmt = lvl.getNumFmt();
                            if (numFmt != null){
                                if (numFmt.getVal().equals(STNumberFormat.UPPER_LETTER)){
                                    return (char)('A'+index) + "";
                                }else if (numFmt.getVal().equals(STNumberFormat.CHINESE_COUNTING_THOUSAND)){
                                    char[] ch = {};
                                    return ch[index+1] + "";
                                }else if (numFmt.getVal().equals(STNumberFormat.DECIMAL)){
                                    return (index+1) + "";
                                }
                            }
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * Gathers the level-1 records of the marker type in infoMap's iteration order. It puts the
     * first one, the nearest one before poiIndex that has a paragraph, and a label into the result
     * map under marker keys. The label is "" when none is found.
     */
    private static Map<String,Object> buildNumberMap(String paraType,Map currentMap,Map<Integer, WordBaseInfo> infoMap,int poiIndex,Map<Integer,XWPFParagraph> paragraphMap,XWPFDocument doc){
        String currentStr = "";
        Map<String,Object> numberMap = new HashMap<>();
        List<WordElementFormatInfo> lists = new ArrayList<>();
        for (WordBaseInfo info : infoMap.values()){
            if (info.getClass().getName().indexOf(ListNumPr.extends_("")) >= 0){
                WordElementFormatInfo info1 = (WordElementFormatInfo)info;
                if (info1 != null && info1.getTitleLevel() == 1){
                    if (info1.getNumberInfo()!= null &&
                            info1.getNumberInfo().getParaType().equals(ChapterConsistencyReview.native_(""))){
                        lists.add(info1);
                    }
                }
            }
        }
        if (lists != null && lists.size() > 0){
            numberMap.put(ListNumPr.extends_(""),lists.get(0));
            int index = lists.size()-1;
            // Scans backwards so that the first record below poiIndex is the closest one. For
            // example, with headings at 5, 20 and 50 and poiIndex 30, index 1 (poi 20) is chosen,
            // and DECIMAL gives "2".
            while (index >= 0){
                WordElementFormatInfo info1 = lists.get(index);
                if (poiIndex > info1.getPoiIndex()){
                    XWPFParagraph paragraph = paragraphMap.get(info1.getPoiIndex());
                    if (paragraph != null){
                        // The chosen heading is stored before its numbering is resolved, so it is
                        // in the map even when the label ends up "".
                        numberMap.put(ChapterConsistencyReview.native_(""),info1);
                        BigInteger numId = paragraph.getNumID();
                        BigInteger ilvl = paragraph.getNumIlvl();
                        if (numId == null){
                            XWPFStyles styles = doc.getStyles();
                            XWPFStyle style = styles.getStyle(paragraph.getStyleID());
                            if (style != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null &&
                                    style.getCTStyle().getPPr().getNumPr().getNumId() != null){
                                numId = style.getCTStyle().getPPr().getNumPr().getNumId().getVal();
                            }
                        }
                        if (ilvl == null){
                            XWPFStyles styles = doc.getStyles();
                            XWPFStyle style = styles.getStyle(paragraph.getStyleID());
                            if (style != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getNumPr() != null &&
                                    style.getCTStyle().getPPr().getNumPr().getIlvl() != null){
                                ilvl = style.getCTStyle().getPPr().getNumPr().getIlvl().getVal();
                            }else{
                                ilvl = BigInteger.valueOf(0);
                            }
                        }
                        XWPFNumbering numbering = doc.getNumbering();
                        if (numbering != null){
                            XWPFNum num = numbering.getNum(numId);
                            if (num != null){
                                BigInteger abstractId = num.getCTNum().getAbstractNumId().getVal();
                                CTAbstractNum cTAbstractNum = numbering.getAbstractNum(abstractId).getAbstractNum();
                                if (cTAbstractNum != null){
                                    boolean isHaveThisLevel = false;
                                    CTLvl lvl = null;
                                    for (int i = 0; i < cTAbstractNum.sizeOfLvlArray(); i++) {
                                        lvl = cTAbstractNum.getLvlArray(i);
                                        if (lvl.getIlvl().equals(ilvl)){
                                            isHaveThisLevel = true;
                                            break;
                                        }
                                    }
                                    if (isHaveThisLevel){
                                        CTNumFmt numFmt = lvl.getNumFmt();
                                        if (numFmt != null){
                                            if (numFmt.getVal().equals(STNumberFormat.UPPER_LETTER)){
                                                currentStr = (char)('A'+index) + "";
                                                numberMap.put(ListNumPr.extends_(""),currentStr);
                                                return numberMap;
                                            }else if (numFmt.getVal().equals(STNumberFormat.CHINESE_COUNTING_THOUSAND)){
                                                char[] ch = {};
                                                currentStr = ch[index+1] + "";
                                                numberMap.put(ListNumPr.extends_(""),currentStr);
                                                return numberMap;
                                            }else if (numFmt.getVal().equals(STNumberFormat.DECIMAL)){
                                                currentStr = (index+1) + "";
                                                numberMap.put(ListNumPr.extends_(""),currentStr);
                                                return numberMap;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                index--;
            }
        }
        numberMap.put(ListNumPr.extends_(""),currentStr);
        return numberMap;
    }
    /**
     * Transforms the characters in pairs from the end. The last character is XORed with 35, the
     * one before it with 34, and the loop steps back two. For length 3, positions 2, 1 and 0 get
     * 35, 34 and 35. XOR with fixed constants undoes itself, so applying this twice returns the
     * input.
     */
    public static String xorText(final String str) {
        // 密钥
        int oper = (4<<3)^3;
        int key = (4<<3)^2;
        final char[] chars = str.toCharArray();
        for (int ii = chars.length-1; ii >= 0 ; ii--) {
            chars[ii] = (char)(chars[ii] ^ oper);
            if (ii-1 >= 0) {
                chars[ii-1] = (char)(chars[ii-1] ^ key);
                ii = ii-1;
            }
        }
        return new String(chars);
    }


    /**
     * Gives the paragraph new numbering. nextAbstractId is used as the new definition's ID but is
     * not advanced here, so each call that reaches createNumId or correctNumLevel needs a fresh ID
     * from its caller.
     */
    public static void setNewNumId(XWPFDocument doc, WordElementFormatInfo elementFormatInfo,
                                   String paraType, XWPFParagraph paragraph, int nextAbstractId,
                                   ExtractSettings extractSettings, XWPFParagraph parentParagraph){
        // The space suffix is wanted when the chapter setting equals its marker. The flag is
        // cleared on the paths that have already written the suffix into a new level.
        boolean isNeededNoSuff = false;
        if (StringUtils.isNotEmpty(extractSettings.getBhbtChapterEnable()) &&
                ChapterConsistencyReview.native_("").equals(extractSettings.getBhbtChapterEnable())){
            isNeededNoSuff = true;
        }
        // Records with no heading level get a new top-level list unless paraType is the marker. An
        // empty newNumVal means DECIMAL format.
        if (elementFormatInfo.getTitleLevel() <= 0) {
            if (!paraType.equals(ListNumPr.extends_(""))){
                paragraph.setNumID(CorrectNoUtil.createNumId(doc,nextAbstractId,
                        paraType,"",isNeededNoSuff));
                isNeededNoSuff = false;
            }
        } else{
            BigInteger bigInteger = paragraph.getNumID();
            XWPFNumbering numbering = doc.getNumbering();
            // A numId that the numbering part does not contain is a dangling reference, so numPr
            // is removed. A non-null getNumID guarantees pPr exists.
            if (bigInteger != null){
                //numbering中不存在该numId时去掉段落编号
                XWPFNum xwpfNum = numbering.getNum(bigInteger);
                if (xwpfNum == null){
                    paragraph.getCTP().getPPr().unsetNumPr();
                }
            }else {
                //段落无编号

                String text = "";
                // The configured start value becomes newNumVal only for the marker type with the
                // start setting enabled; in every other case text stays "".
                if (paraType.equals(ListNumPr.extends_("")) &&
                        StringUtils.isNotEmpty(extractSettings.getFlStartEnable()) &&
                        ChapterConsistencyReview.native_("").equals(extractSettings.getFlStartEnable())) {
                    if (StringUtils.isNotEmpty(extractSettings.getFlStartVal())) {
                        text = extractSettings.getFlStartVal();
                    }
                }
                // With a parent paragraph the caption nests one level under the parent's list.
                // Without one it gets a standalone single-level list.
                if (parentParagraph != null){
                    CorrectNoUtil.correctNumLevel(doc, nextAbstractId, paraType, text, isNeededNoSuff, paragraph, parentParagraph,numbering);
                }else {
                    BigInteger numID_ = CorrectNoUtil.createNumId(doc, nextAbstractId, paraType, text, isNeededNoSuff);
                    paragraph.setNumID(numID_);
                }
                isNeededNoSuff = false;
            }
        }

        // The flag is still set only when no new level was written, so the suffix is added to the
        // numbering the paragraph already has.
        if (isNeededNoSuff) {
            //设置空格后缀
            CorrectSuffUtil.setSuff(paragraph, doc);
        }
    }

    /**
     * 正文无标题编号时，按附录标题的编号重编其后列表段落的编号
     * @param doc 文档
     * @param ruleMap  需要的规则内容
     * @param infoMap  文档unicode内容、格式属性内容
     * @param paragraphMap  文档 poi段落
     * @param parentparaMap  父段落
     * @param nextAbstractId  新编号级别的id
     */
    public static int correctFlPicTableNO(XWPFDocument doc, Map<Integer, ExtractRuleDto> ruleMap,
                                          Map<Integer, WordBaseInfo> infoMap,
                                          Map<Integer,XWPFParagraph> paragraphMap,
                                          Map<Integer,XWPFParagraph> parentparaMap,
                                          int nextAbstractId){
        // 获取正文无标题时的重编设置
        Map<Integer,XWPFParagraph> parentParagraphMap = parentparaMap;
        // Settings come from the rule for the first key in paragraphMap's iteration order. An
        // empty paragraphMap throws here, and a ruleMap without that key fails at
        // getExtractSettings.
        List<Integer> paraIndexList = new ArrayList<>(paragraphMap.keySet());
        ExtractRuleDto ruleDto = ruleMap.get(paraIndexList.get(0));
        ExtractSettings extractSettings = ruleDto.getExtractSettings();
        // 判断是否需要进入流程
        if (!(StringUtils.isNotEmpty(extractSettings.getNoFollowTitleEable()) &&
                ChapterConsistencyReview.native_("").equals(extractSettings.getNoFollowTitleEable()))) {
            return nextAbstractId;
        }
        // Collects the level-1 records of the marker type, in infoMap's iteration order.
        List<WordBaseInfo> listAD = new ArrayList<>();
        for (WordBaseInfo info : infoMap.values()) {
            if (info.getClass().getName().indexOf(ListNumPr.extends_("")) >= 0) {
                WordElementFormatInfo info1 = (WordElementFormatInfo) info;
                if (info1 != null && info1.getTitleLevel() == 1) {
                    if (info1.getNumberInfo() != null &&
                            info1.getNumberInfo().getParaType() != null &&
                            info1.getNumberInfo().getParaType().equals(ChapterConsistencyReview.native_(""))) {
                        listAD.add(info1);
                    }
                }
            }
        }
        if (listAD == null || listAD.size() <= 0) {
            return nextAbstractId;
        }
        // 从Map转为TreeMap,实现自动排序
        Map<Integer,List<WordBaseInfo>> mapAD = new TreeMap<>();
        Map<Integer,WordBaseInfo> mapIndex = new TreeMap<>();
        for (int i = 0; i < listAD.size(); i++) {
            //以附录标题poi的为唯一key
            int poiIndex = listAD.get(i).getPoiIndex();
            mapIndex.put(poiIndex,listAD.get(i));
            List<WordBaseInfo> listInfo = new ArrayList<>();
            for (Integer iInfo : paragraphMap.keySet()) {
                // Each paragraphMap key must have an infoMap record, since getPoiIndex is called
                // on it directly.
                WordBaseInfo info = infoMap.get(iInfo);
                // 不是最后一个附录，找出该附录下的列表段落
                if (i + 1 < listAD.size()) {
                    // Strict bounds keep the headings out of their own lists. For example,
                    // headings at 10 and 40 with paragraphs at 12, 35, 41 and 60 give 10→[12, 35]
                    // and 40→[41, 60].
                    int plusIndex = listAD.get(i + 1).getPoiIndex();
                    if( info.getPoiIndex() > poiIndex && info.getPoiIndex() < plusIndex){
                        listInfo.add(info);
                    }
                } else {
                    // 最后一个附录下的列表段落
                    if( info.getPoiIndex() > poiIndex){
                        listInfo.add(info);
                    }
                }
            }
            if(listInfo != null){
                //List集合转为Map，按附录的row的顺序再排列
                mapAD.put(poiIndex,listInfo);
            }
        }
        if(mapAD == null || mapAD.size() == 0){
            return nextAbstractId;
        }
        // AD counts every heading in sorted order, including those without a label, and is passed
        // to getFlNo as the heading's position. The second heading with UPPER_LETTER format gets
        // "B".
        int AD = 0;
        for (int iAD : mapAD.keySet()) {
            // 遍历按顺序PoiIndex获得
            XWPFParagraph paragraph = parentParagraphMap.get(iAD);
            String AD_FL = "";
            if(paragraph == null){
                // 集合集中没有poi标题段落
                WordBaseInfo info = mapIndex.get(iAD);
                if (info != null) {
                    if (info.getNumberInfo() != null) {
                        AD_FL = NumReview.getFlNo(info.getNumberInfo());
                    }
                }
            }else {
                // 通过paragraph获得第1级有序的附录编号（附录A、）
                AD_FL = getFlNo(paragraph,doc,AD);
            }
            // Headings whose label is empty leave their list paragraphs as they are.
            if (StringUtils.isNotEmpty(AD_FL)) {
                // 修改随后的列表编号
                /**加空格间隔*/
                boolean isNeededNoSuff = true;
                List<WordBaseInfo> listInfo = mapAD.get(iAD);
                if (listInfo != null && listInfo.size() > 0) {
                    // 按Poiindex的自然顺序进行排列，第一个列表环境下编号，否则跟它一致;
                    listInfo.sort(Comparator.comparingInt(WordBaseInfo::getPoiIndex));
                    for (int j = 0; j < listInfo.size(); j++) {
                        WordBaseInfo info = listInfo.get(j);
                        if (info != null) {
                            String zNum = "";
                            if (info.getNumberInfo() != null) {
                                zNum = info.getNumberInfo().getParaType();
                            }
                            //判断有没有numId
                            XWPFParagraph paragraph_ = paragraphMap.get(info.getPoiIndex());
                            if (paragraph_ != null) {
                                BigInteger numIdFrom = paragraph_.getNumID();
                                BigInteger ilvl = paragraph_.getNumIlvl();
                                // Later paragraphs copy the first paragraph's numbering. A shared
                                // numId puts them in one counter that starts at 1 under each
                                // heading.
                                if(j > 0 ){
                                    // 根据第一个列表段落的编号情况，决定不同重编策略
                                    XWPFParagraph paragraph_1 = paragraphMap.get(listInfo.get(0).getPoiIndex());
                                    if(paragraph_1 != null){
                                        BigInteger numIdTo = paragraph_1.getNumID();
                                        if(numIdTo != null) {
                                            if(numIdFrom != null){
                                                //第一个段落跟它都有编号
                                                paragraph_.setNumID(numIdTo);
                                                if(paragraph_1.getNumIlvl() != null){
                                                    paragraph_.setNumILvl(paragraph_1.getNumIlvl());
                                                }
                                            }else{
                                                // 它没有编号，在段落属性上加入第一个段落的编号
                                                (paragraph_.getCTP().getPPr() == null ? paragraph_.getCTP().addNewPPr() : paragraph_.getCTP().getPPr()).addNewNumPr().set(paragraph_1.getCTP().getPPr().getNumPr());
                                            }
                                        }else {
                                            //第一个段落没有编号
                                            paragraph_.setStyle(paragraph_1.getStyleID());
                                            if(numIdFrom != null){

                                                paragraph_.getCTP().unsetPPr();
                                                paragraph_.getCTP().addNewPPr().set(paragraph_1.getCTP().getPPr());
                                            }
                                        }
                                    }
                                }else{
                                    //第一个列表段落新建编号
                                    BigInteger numID_ = CorrectNoUtil.createNumId(doc, nextAbstractId, zNum, AD_FL, isNeededNoSuff);
                                    // 下一个abstractNumId
                                    nextAbstractId++;
                                    paragraph_.setNumID(numID_);
                                }
                            }
                        }
                    }
                }
            }
            AD++;
        }
        // The caller continues from this value so that later definitions do not reuse an ID taken
        // here.
        return nextAbstractId;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String this_(String s) {
        return s;
    }
}
