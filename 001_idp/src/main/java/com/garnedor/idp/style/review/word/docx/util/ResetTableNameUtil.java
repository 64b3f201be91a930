/*
 * Attaches caption paragraphs to tables in a parsed Word element list, and also holds a character
 * decoder and a pass-through string helper. isTableTitle walks the list in order. Each table with
 * rows that comes after the first element whose paraType equals ProgerssBarController.catch_("")
 * gets a caption search in a fixed order: backward from the table, forward from it, the element
 * just before it, forward again up to the next table with rows, and backward from two places
 * before it. A paragraph is claimed by writing the table's poiIndex into its tableIndex and
 * setting relativePos. The table then takes the paragraph's text as tableName and has isTitlle set
 * on its TableLocation. tableIndex is written only while it is empty, so the first table in list
 * order to claim a paragraph keeps it.
 */
package com.garnedor.idp.style.review.word.docx.util;

import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls share no state beyond the list that is passed
 * in.
 */
public class ResetTableNameUtil {

    /**
     * 字符串解码：从末尾开始，交替与两个掩码做异或
     */
    public static String finally_(String str) {
        int unusedMask = 3 << 3 ^ 1;
        // A null str throws NullPointerException at toCharArray. An empty string skips the loop
        // and returns an empty string.
        char[] chars=str.toCharArray();
        int len = chars.length;
        char[] newChars=new char[len];
        // Shifts bind tighter than ^, so b evaluates to (6 << 4) ^ 8 = 104.
        int b = (3 ^ 5) << 4 ^ 4 << 1;
        // Likewise k evaluates to 40 ^ 5 = 45. It is applied to the last character and to every
        // second character counting back from it.
        int k = 5 << 3 ^ 5;
        // i is decremented inside each index expression, so one pass handles up to two characters:
        // the last unprocessed one with k, then the one before it with b. For length 3, index 2
        // gets k and index 1 gets b; the next pass gives index 0 k and leaves i at -1.
        for(int i=len-1;i>=0;){
            newChars[i]= (char) (chars[i--]^k);
            // Needed for odd lengths: once the first character has been handled with k, i is -1
            // and the b step would read chars[-1].
            if(i<0){
                break;
            }
            newChars[i]=(char) (chars[i--]^b);
        }
        // The result has the input's length and keeps every character at its position. Only the
        // XOR changes the values; nothing is reordered.
        return new String(newChars);
    }

    /**
     * Mutates the list's elements in place and returns nothing. Results live in each table's
     * tableName and TableLocation, and in the numberInfo of the paragraphs it claims (tableIndex,
     * relativePos, and sometimes paraType and oldParaType).
     */
    public static void isTableTitle(List<WordBaseInfo> elementTypeList) {

        List<WordTableFormatInfo> tableFormatInfos = new ArrayList<WordTableFormatInfo>();
        // Stays -1 when no element has the matching paraType. In that case the later i >
        // titleStartIndex test admits every table in the list.
        int titleStartIndex = -1;
        for (WordBaseInfo wordBaseInfo : elementTypeList) {
            if (wordBaseInfo.getClass().getName().indexOf(ExportFileUtil.boolean_("")) > 0) {
                tableFormatInfos.add((WordTableFormatInfo) wordBaseInfo);
            }
        }


        for (int i = 0; i < elementTypeList.size(); i++) {
            // Null elements, elements without numberInfo and elements with an empty paraType are
            // passed over in this search.
            if(elementTypeList.get(i)!=null
                    && elementTypeList.get(i).getNumberInfo()!=null
                    && StringUtils.isNotEmpty(elementTypeList.get(i).getNumberInfo().getParaType())
                    &&  elementTypeList.get(i).getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))){
                // Only the first match counts. Tables at or before this index are never named.
                titleStartIndex= i;
                break;
            }
        }



        // Tables are handled in list order, and a table may claim a paragraph that a later table
        // would otherwise find. Reordering the list therefore changes which table receives a
        // shared caption.
        for (int i = 0; i <elementTypeList.size(); i ++){

            WordBaseInfo wordBaseInfo = elementTypeList.get(i);
            // This runs for every i before any continue. So by the time the backward scans read
            // them, all elements before the current table have a numberInfo; elements after it may
            // still have none.
            if(wordBaseInfo.getNumberInfo()==null){
                wordBaseInfo.setNumberInfo(new WordNumberInfo());
            }
            // Class membership is tested throughout by searching the runtime class name for a
            // returned string. indexOf > 0 does not count a match at position 0 of the fully
            // qualified name.
            if(wordBaseInfo.getClass().getName().indexOf(ExportFileUtil.boolean_("")) > 0 && i > titleStartIndex){

                WordTableFormatInfo tableFormatInfo = (WordTableFormatInfo)wordBaseInfo;

                // A table with null or empty rows is skipped entirely: it gets no name and claims
                // no paragraph.
                if(tableFormatInfo.getRows() == null || tableFormatInfo.getRows().size() == 0) {
                    continue;
                }
                // This one TableLocation object is modified and set back on the table by every
                // branch. It is dereferenced without a null check, so a table with rows must carry
                // a location.
                TableLocation tableLocation = tableFormatInfo.getTableLocation();


                //表格上方  先查找表格上方的单元格
                boolean topFlag = true;
                // topFlag turns false only when this backward scan names the table. That alone
                // skips all the forward and fallback searches below.
                if(i != 0) {
                    // Walks backward starting from the element just before the table. It ends at
                    // the first element with no paraType or with a tableIndex already set, so a
                    // caption claimed by an earlier table also hides everything above it from this
                    // table.
                    for (int j = i - 1; j >= 0; j--) {
                        if(elementTypeList.get(j).getNumberInfo() == null
                                || elementTypeList.get(j).getNumberInfo().getParaType() == null
                                || !StringUtils.isEmpty(elementTypeList.get(j).getNumberInfo().getTableIndex())){
                            break;
                        }
                        // Any element whose paraType equals neither compared value ends the
                        // backward scan without naming the table, whatever its class name.
                        if(!ProgerssBarController.catch_("").equals(elementTypeList.get(j).getNumberInfo().getParaType())
                                && !ExportFileUtil.boolean_("").equals(elementTypeList.get(j).getNumberInfo().getParaType())){

                            if (elementTypeList.get(j).getClass().getName().indexOf(ExportFileUtil.boolean_(""))<=0) {
                                break;
                            }
                            // The cast relies on the class-name test made for this element. An
                            // element that passes the test but is not a WordElementFormatInfo
                            // would throw ClassCastException.
                            WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)elementTypeList.get(j);
                            if (!elementTypeList.get(j).getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))) {
                                if (elementTypeList.get(j).getNumberInfo().getParaType().equals(ExportFileUtil.boolean_(""))) {
                                    if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                        // Claiming writes the table's poiIndex as a decimal string
                                        // into tableIndex and then sets relativePos. It also marks
                                        // isTitlle on the location and copies the paragraph text
                                        // into tableName. The break keeps the nearest match.
                                        wordElementFormatInfo.getNumberInfo()
                                                .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                        wordElementFormatInfo.getNumberInfo()
                                                .setRelativePos(ProgerssBarController.catch_(""));
                                        tableLocation.setIsTitlle(ExportFileUtil.boolean_(""));

                                        tableFormatInfo.setTableLocation(tableLocation);
                                        tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                        topFlag = false;
                                        break;
                                    }
                                } else {
                                    if (!elementTypeList.get(j).getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))) {
                                        break;
                                    }
                                    if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                        wordElementFormatInfo.getNumberInfo()
                                                .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                        wordElementFormatInfo.getNumberInfo()
                                                .setRelativePos(ExportFileUtil.boolean_(""));
                                        tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                        tableFormatInfo.setTableLocation(tableLocation);
                                        tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                        topFlag = false;
                                        break;
                                    }
                                }
                            }
                        }else{
                            // For a paraType that matches one of the two values, the element is
                            // claimed only if its class name contains the
                            // ProgerssBarController.catch_("") value. Otherwise the loop moves on
                            // to the next element above without stopping.
                            if (elementTypeList.get(j).getClass().getName().indexOf(ProgerssBarController.catch_(""))>0) {
                                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)elementTypeList.get(j);
                                if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                    wordElementFormatInfo.getNumberInfo()
                                            .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                    wordElementFormatInfo.getNumberInfo()
                                            .setRelativePos(ExportFileUtil.boolean_(""));
                                    // The isTitlle and relativePos values here are the reverse
                                    // pairing of the branch at the top of this scan, so both
                                    // fields reflect which test matched.
                                    tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                    tableFormatInfo.setTableLocation(tableLocation);
                                    tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                    topFlag = false;
                                    break;

                                }
                            }
                        }
                    }
                }

                //上方没找到，再找下边
                if(topFlag) {

                    //下方
                    boolean underFlag = true;

                    // underFlag becomes false only when the first forward scan names the table.
                    // Every fallback block below runs only while it is still true.
                    if(i + 1 < elementTypeList.size()) {
                        // Elements with no numberInfo or paraType, elements already claimed, and
                        // elements whose paraType equals the ExportFileUtil.boolean_("") value are
                        // skipped rather than ending the scan. Elements past the table can lack a
                        // numberInfo because the outer loop has not reached them yet.
                        for (int j = i + 1; j < elementTypeList.size(); j++) {

                            if (elementTypeList.get(j).getNumberInfo() == null
                                    || elementTypeList.get(j).getNumberInfo().getParaType() == null
                                    || !StringUtils.isEmpty(elementTypeList.get(j).getNumberInfo().getTableIndex())
                                    || elementTypeList.get(j).getNumberInfo().getParaType().equals(ExportFileUtil.boolean_(""))) {
                                continue;
                            }
                            //如果是表格并且没有内容行则跳过
                            if (elementTypeList.get(j).getClass().getName().indexOf(ProgerssBarController.catch_("")) > 0) {
                                // An element whose class name contains the
                                // ProgerssBarController.catch_("") value is read as a
                                // WordTableFormatInfo here. If it has no rows it is skipped, so an
                                // empty table between a table and its caption does not end the
                                // search.
                                WordTableFormatInfo tmp = (WordTableFormatInfo) elementTypeList.get(j);
                                if (tmp == null || tmp.getRows() == null || tmp.getRows().size() == 0) {
                                    continue;
                                }
                            }

                            // The first remaining element whose paraType matches neither value
                            // ends the forward scan. A matching element is claimed only if its
                            // class name contains the ExportFileUtil.boolean_("") value; otherwise
                            // the scan continues past it.
                            if (ExportFileUtil.boolean_("").equals(elementTypeList.get(j).getNumberInfo().getParaType())
                                    || ProgerssBarController.catch_("").equals(elementTypeList.get(j).getNumberInfo().getParaType())) {
                                if (elementTypeList.get(j).getClass().getName().indexOf(ExportFileUtil.boolean_(""))>0) {
                                    WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)elementTypeList.get(j);
                                    if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                        wordElementFormatInfo.getNumberInfo()
                                                .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                        wordElementFormatInfo.getNumberInfo()
                                                .setRelativePos(ProgerssBarController.catch_(""));
                                        tableLocation.setIsTitlle(ExportFileUtil.boolean_(""));
                                        tableFormatInfo.setTableLocation(tableLocation);
                                        tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                        underFlag = false;
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Fallback chain for a table whose caption was found on neither side. Each
                    // success in the predecessor checks below uses continue, which skips the
                    // remaining fallbacks and moves on to the next table.
                    if(underFlag) {

                        // i != 0 keeps i - 1 in range. Before any branch below runs, the
                        // predecessor must also have a paraType and an empty tableIndex, and its
                        // class name must not contain the ProgerssBarController.catch_("") value.
                        if (i != 0 && elementTypeList.get(i - 1).getNumberInfo() != null
                                && elementTypeList.get(i - 1).getNumberInfo().getParaType() != null
                                && StringUtils.isEmpty(elementTypeList.get(i - 1).getNumberInfo().getTableIndex())
                                && elementTypeList.get(i - 1).getClass().getName().indexOf(ProgerssBarController.catch_("")) <= 0) {

                            if (elementTypeList.get(i - 1).getNumberInfo().getParaType().equals(ExportFileUtil.boolean_(""))) {

                                if (elementTypeList.get(i - 1).getClass().getName().indexOf(ProgerssBarController.catch_(""))>0) {
                                    WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)elementTypeList.get(i-1);

                                    if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                        wordElementFormatInfo.getNumberInfo().setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                        wordElementFormatInfo.getNumberInfo().setRelativePos(ExportFileUtil.boolean_(""));
                                        tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                        tableFormatInfo.setTableLocation(tableLocation);
                                        tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                        continue;
                                    }
                                }

                            } else if (elementTypeList.get(i - 1).getNumberInfo().getParaType().equals(ExportFileUtil.boolean_(""))) {
                                if (elementTypeList.get(i - 1).getClass().getName().indexOf(ProgerssBarController.catch_(""))>0) {
                                    WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)elementTypeList.get(i-1);

                                    if (StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                        wordElementFormatInfo.getNumberInfo()
                                                .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                        wordElementFormatInfo.getNumberInfo()
                                                .setRelativePos(ExportFileUtil.boolean_(""));
                                        tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                        tableFormatInfo.setTableLocation(tableLocation);
                                        tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                        continue;
                                    }
                                }
                            } else if(elementTypeList.get(i - 1).getClass().getName().indexOf(ExportFileUtil.boolean_(""))>0){
                                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)elementTypeList.get(i-1);
                                if(wordElementFormatInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))
                                        && CheckUtil.checkIsTableTest(wordElementFormatInfo.getParagraph())){
                                    // The predecessor's paraType is rewritten before the claim.
                                    // The value written depends on whether the location's picType
                                    // equals the ExportFileUtil.boolean_("") value; a null picType
                                    // takes the else branch.
                                    if(tableLocation.getPicType() != null && tableLocation.getPicType().equals(ExportFileUtil.boolean_(""))){
                                        elementTypeList.get(i-1).getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                    }else{
                                        elementTypeList.get(i-1).getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                    }
                                    // On claiming, the type being replaced is stored in
                                    // oldParaType before paraType is overwritten again, so the
                                    // earlier classification stays readable.
                                    if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                        wordElementFormatInfo.getNumberInfo()
                                                .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                        wordElementFormatInfo.getNumberInfo()
                                                .setRelativePos(ProgerssBarController.catch_(""));
                                        if (tableLocation.getPicType() != null && tableLocation.getPicType().equals(ExportFileUtil.boolean_(""))) {
                                            wordElementFormatInfo.getNumberInfo()
                                                    .setOldParaType(ProgerssBarController.catch_(""));
                                            wordElementFormatInfo.getNumberInfo()
                                                    .setParaType(ExportFileUtil.boolean_(""));
                                        } else {
                                            wordElementFormatInfo.getNumberInfo()
                                                    .setOldParaType(ProgerssBarController.catch_(""));
                                            wordElementFormatInfo.getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                        }
                                    }

                                    tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                    tableFormatInfo.setTableLocation(tableLocation);
                                    tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                    // continue skips the forward rescan and the backward scan from
                                    // i - 2 for this table.
                                    continue;
                                }
                                // Reached only when the first check did not match. It follows the
                                // same pattern with the two compared values in swapped roles,
                                // including the picType test and the isTitlle value.
                                if(wordElementFormatInfo.getNumberInfo().getParaType().equals(ExportFileUtil.boolean_(""))
                                        && CheckUtil.checkIsTableTest(wordElementFormatInfo.getParagraph())){
                                    if(tableLocation.getPicType() != null && tableLocation.getPicType().equals(ProgerssBarController.catch_(""))){
                                        elementTypeList.get(i-1).getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                    }else{
                                        elementTypeList.get(i-1).getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                    }
                                    if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                        wordElementFormatInfo.getNumberInfo()
                                                .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                        wordElementFormatInfo.getNumberInfo()
                                                .setRelativePos(ExportFileUtil.boolean_(""));
                                        if (tableLocation.getPicType() != null && tableLocation.getPicType().equals(ProgerssBarController.catch_(""))) {
                                            wordElementFormatInfo.getNumberInfo()
                                                    .setOldParaType(ExportFileUtil.boolean_(""));
                                            wordElementFormatInfo.getNumberInfo()
                                                    .setParaType(ProgerssBarController.catch_(""));
                                        } else {
                                            wordElementFormatInfo.getNumberInfo()
                                                    .setOldParaType(ExportFileUtil.boolean_(""));
                                            wordElementFormatInfo.getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                        }
                                    }

                                    tableLocation.setIsTitlle(ExportFileUtil.boolean_(""));
                                    tableFormatInfo.setTableLocation(tableLocation);
                                    tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                    continue;
                                }


                                // Third check of the same shape, tried after the first two did not
                                // match. A success again ends the table's search with continue.
                                if(wordElementFormatInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))
                                        && CheckUtil.checkIsTableTest(wordElementFormatInfo.getParagraph())){
                                    if(tableLocation.getPicType() != null && tableLocation.getPicType().equals(ExportFileUtil.boolean_(""))){
                                        elementTypeList.get(i-1).getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                    }else{
                                        elementTypeList.get(i-1).getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                    }
                                    if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())){
                                        wordElementFormatInfo.getNumberInfo()
                                                .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                        wordElementFormatInfo.getNumberInfo()
                                                .setRelativePos(ProgerssBarController.catch_(""));

                                        if(tableLocation.getPicType() != null && tableLocation.getPicType().equals(ExportFileUtil.boolean_(""))){
                                            wordElementFormatInfo.getNumberInfo()
                                                    .setOldParaType(ProgerssBarController.catch_(""));
                                            wordElementFormatInfo.getNumberInfo()
                                                    .setParaType(ExportFileUtil.boolean_(""));
                                        }else{
                                            wordElementFormatInfo.getNumberInfo()
                                                    .setOldParaType(ProgerssBarController.catch_(""));
                                            wordElementFormatInfo.getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                        }
                                    }


                                    tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                    tableFormatInfo.setTableLocation(tableLocation);
                                    tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                    continue;
                                }
                            }
                        }

                        // 继续在表格下方查找可作为标题的段落，遇到下一个有内容的表格即停止
                        if(i + 1 < elementTypeList.size() && underFlag){
                            // Scans forward until the next table that has rows. That table is a
                            // hard boundary, so a caption is never taken from beyond it. Tables
                            // without rows are stepped over by the checks below.
                            for (int k = i + 1 ; k < elementTypeList.size(); k++){
                                if(elementTypeList.get(k).getClass().getName().indexOf(ExportFileUtil.boolean_("")) > 0) {
                                    WordTableFormatInfo tmpTableFormatInfo = (WordTableFormatInfo)elementTypeList.get(k);
                                    if (tmpTableFormatInfo.getRows() != null
                                            && tmpTableFormatInfo.getRows().size() > 0) {
                                        break;
                                    }
                                }
                                // Elements without numberInfo or paraType are passed over rather
                                // than ending the scan.
                                if(elementTypeList.get(k).getNumberInfo() == null
                                        || elementTypeList.get(k).getNumberInfo().getParaType() == null){
                                    continue;
                                }
                                // An element whose paraType equals either compared value ends this
                                // scan without naming the table.
                                if(ProgerssBarController.catch_("")
                                        .equals(elementTypeList.get(k).getNumberInfo().getParaType())) {
                                    break;
                                }
                                if(ExportFileUtil.boolean_("")
                                        .equals(elementTypeList.get(k).getNumberInfo().getParaType())) {
                                    break;
                                }

                                // Only elements whose class name contains the
                                // ProgerssBarController.catch_("") value are examined here; the
                                // others are passed over and the scan continues.
                                if(elementTypeList.get(k).getClass().getName().indexOf(ProgerssBarController.catch_(""))>0){
                                    WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)elementTypeList.get(k);
                                    if(elementTypeList.get(k).getNumberInfo().getParaType()
                                            .equals(ExportFileUtil.boolean_(""))){
                                        // In this block paraType and oldParaType are rewritten,
                                        // and the table is named, even when the element's
                                        // tableIndex is already set. Only tableIndex and
                                        // relativePos wait for an empty tableIndex.
                                        if(CheckUtil.checkIsTableTest(wordElementFormatInfo.getParagraph())){
                                            if(tableLocation.getPicType() != null && tableLocation.getPicType().equals(ProgerssBarController.catch_(""))){
                                                elementTypeList.get(k).getNumberInfo().setOldParaType(ExportFileUtil.boolean_(""));
                                                elementTypeList.get(k).getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                            }else{
                                                elementTypeList.get(k).getNumberInfo().setOldParaType(ExportFileUtil.boolean_(""));
                                                elementTypeList.get(k).getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                            }
                                            if(StringUtils.isEmpty(elementTypeList.get(k).getNumberInfo().getTableIndex())) {
                                                elementTypeList.get(k).getNumberInfo().setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                                elementTypeList.get(k).getNumberInfo().setRelativePos(ExportFileUtil.boolean_(""));
                                            }

                                            tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                            tableFormatInfo.setTableLocation(tableLocation);
                                            tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                        }
                                        // The scan stops at this element whether or not
                                        // CheckUtil.checkIsTableTest accepted its text.
                                        break;
                                    }
                                    if(elementTypeList.get(k).getNumberInfo().getParaType()
                                            .equals(ExportFileUtil.boolean_(""))){
                                        // picType on the shared location is set before the
                                        // tableIndex check. The break sits inside that check, so
                                        // an element that is already claimed lets the scan go on
                                        // to the checks below.
                                        tableLocation.setPicType(ProgerssBarController.catch_(""));
                                        if(StringUtils.isEmpty(elementTypeList.get(k).getNumberInfo().getTableIndex())) {
                                            elementTypeList.get(k).getNumberInfo().setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                            elementTypeList.get(k).getNumberInfo().setRelativePos(ExportFileUtil.boolean_(""));
                                            tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                            tableFormatInfo.setTableLocation(tableLocation);
                                            tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                            break;
                                        }
                                    }
                                    if(elementTypeList.get(k).getNumberInfo().getParaType()
                                            .equals(ExportFileUtil.boolean_(""))){
                                        // Unlike the previous check, this one names the table and
                                        // stops the scan whether or not the element could be
                                        // claimed.
                                        tableLocation.setPicType(ProgerssBarController.catch_(""));
                                        if(StringUtils.isEmpty(elementTypeList.get(k).getNumberInfo().getTableIndex())) {
                                            elementTypeList.get(k).getNumberInfo().setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                            elementTypeList.get(k).getNumberInfo().setRelativePos(ExportFileUtil.boolean_(""));
                                        }
                                        tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                        tableFormatInfo.setTableLocation(tableLocation);
                                        tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                        break;
                                    }
                                    if(elementTypeList.get(k).getNumberInfo().getParaType()
                                            .equals(ExportFileUtil.boolean_(""))){
                                        if(CheckUtil.checkIsTableTest(wordElementFormatInfo.getParagraph())){
                                            if(tableLocation.getPicType() != null && tableLocation.getPicType().equals(ProgerssBarController.catch_(""))){
                                                wordElementFormatInfo.getNumberInfo().setOldParaType(ExportFileUtil.boolean_(""));
                                                wordElementFormatInfo.getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                            }else{
                                                wordElementFormatInfo.getNumberInfo().setOldParaType(ExportFileUtil.boolean_(""));
                                                wordElementFormatInfo.getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                            }
                                            if(StringUtils.isEmpty(elementTypeList.get(k).getNumberInfo().getTableIndex())) {
                                                // relativePos is set before tableIndex here. Both
                                                // writes sit inside the same empty-tableIndex check,
                                                // so the order does not change the result.
                                                wordElementFormatInfo.getNumberInfo().setRelativePos(ExportFileUtil.boolean_(""));
                                                elementTypeList.get(k).getNumberInfo().setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                            }
                                            tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                            tableFormatInfo.setTableLocation(tableLocation);
                                            tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                        }
                                        break;
                                    }
                                    if(elementTypeList.get(k).getNumberInfo().getParaType()
                                            .equals(ExportFileUtil.boolean_(""))){
                                        if(CheckUtil.checkIsTableTest(wordElementFormatInfo.getParagraph())){
                                            if(tableLocation.getPicType() != null && tableLocation.getPicType().equals(ProgerssBarController.catch_(""))){
                                                wordElementFormatInfo.getNumberInfo().setOldParaType(ExportFileUtil.boolean_(""));
                                                wordElementFormatInfo.getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                            }else{
                                                wordElementFormatInfo.getNumberInfo().setOldParaType(ExportFileUtil.boolean_(""));
                                                wordElementFormatInfo.getNumberInfo().setParaType(ProgerssBarController.catch_(""));
                                            }
                                            if(StringUtils.isEmpty(elementTypeList.get(k).getNumberInfo().getTableIndex())) {
                                                wordElementFormatInfo.getNumberInfo().setRelativePos(ExportFileUtil.boolean_(""));
                                                elementTypeList.get(k).getNumberInfo().setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                            }
                                            tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                            tableFormatInfo.setTableLocation(tableLocation);
                                            tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                        }
                                        break;
                                    }
                                }

                            }

                        }

                        // Backward fallback that starts two places before the table. It runs after
                        // the forward rescan whether or not that rescan named the table, and it
                        // needs at least two elements before the table.
                        if(i > 1){
                            boolean findTitle = false;
                            // 如果上一行没有编排好
                            if(elementTypeList.get(i - 1) instanceof WordElementFormatInfo){
                                WordElementFormatInfo tmpElementFormatInfo = (WordElementFormatInfo)elementTypeList.get(i - 1);
                                if(tmpElementFormatInfo.getNumberInfo() != null && tmpElementFormatInfo.getNumberInfo().getParaType() != null){
                                    if(tmpElementFormatInfo.getNumberInfo().getParaType().equals(ExportFileUtil.boolean_(""))
                                    || tmpElementFormatInfo.getNumberInfo().getParaType().equals(ProgerssBarController.catch_(""))){
                                        findTitle = true;
                                    }
                                }
                            }
                            if(!findTitle) {


                                // Starts at i - 2 because the predecessor was already inspected
                                // above. It stops at the first element lacking a paraType, already
                                // claimed, or whose class name does not contain the
                                // ExportFileUtil.boolean_("") value.
                                for (int j = i - 2; j >= 0; j--) {

                                    if (elementTypeList.get(j).getNumberInfo() == null
                                            || elementTypeList.get(j).getNumberInfo().getParaType() == null
                                            || !StringUtils.isEmpty(elementTypeList.get(j).getNumberInfo().getTableIndex())
                                            || elementTypeList.get(j).getClass().getName().indexOf(ExportFileUtil.boolean_("")) <= 0) {
                                        break;
                                    }
                                    WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)elementTypeList.get(j);
                                    // An element whose paraType equals the
                                    // ExportFileUtil.boolean_("") value is claimed and ends the
                                    // scan. Any other value except the
                                    // ProgerssBarController.catch_("") one ends the scan
                                    // unclaimed. An element with that ProgerssBarController value
                                    // is passed over and the scan continues upward.
                                    if (!wordElementFormatInfo.getNumberInfo().getParaType()
                                            .equals(ProgerssBarController.catch_(""))) {
                                        if (elementTypeList.get(j).getNumberInfo().getParaType().equals(ExportFileUtil.boolean_(""))) {
                                            if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                                wordElementFormatInfo.getNumberInfo()
                                                        .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                                wordElementFormatInfo.getNumberInfo()
                                                        .setRelativePos(ProgerssBarController.catch_(""));
                                                tableLocation.setIsTitlle(ExportFileUtil.boolean_(""));
                                                tableFormatInfo.setTableLocation(tableLocation);
                                                tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                                break;
                                            }
                                        } else {
                                            if (!elementTypeList.get(j).getNumberInfo().getParaType()
                                                    .equals(ProgerssBarController.catch_(""))) {
                                                break;
                                            }
                                            if(StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getTableIndex())) {
                                                wordElementFormatInfo.getNumberInfo()
                                                        .setTableIndex(String.valueOf(wordBaseInfo.getPoiIndex()));
                                                wordElementFormatInfo.getNumberInfo()
                                                        .setRelativePos(ExportFileUtil.boolean_(""));
                                                tableLocation.setIsTitlle(ProgerssBarController.catch_(""));
                                                tableFormatInfo.setTableLocation(tableLocation);
                                                tableFormatInfo.setTableName(wordElementFormatInfo.getParagraph());
                                                break;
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

    /**
     * Returns its argument unchanged, including null.
     */
    public static String instanceof_(String s) {
        return s;
    }
}
