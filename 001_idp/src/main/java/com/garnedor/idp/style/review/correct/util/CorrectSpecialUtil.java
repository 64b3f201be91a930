/*
 * Rewrites words in a paragraph's text using substitution specs stored in analysis entries tied to
 * the paragraph's POI index. Each matching entry's value is parsed as JSON, and one field of it is
 * split into replacement words and words to replace, which must come in equal numbers. Each pair
 * is applied by joining all run texts, writing the replaced text into the first run and deleting
 * the other runs, so the paragraph keeps only the first run's formatting.
 */
package com.garnedor.idp.style.review.correct.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.ParagraphProp;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * @Description 特殊字符修正
 **/
public class CorrectSpecialUtil {
    public CorrectSpecialUtil() {
    }

    /**
     * Decodes a string whose characters were XOR-ed with two alternating keys, starting from the last character.
     */
    public static String descramble(String text) {
        int length = text.length();
        char[] chars = new char[length];
        int alternateKey = (3 ^ 5) << 3;
        int lastKey = (2 ^ 5) << 4 ^ 1 << 1;
        int index = length - 1;

        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ lastKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ alternateKey);
            index--;
        }

        return new String(chars);
    }

    public static void correct(XWPFParagraph paragraph, ExtractSettings extractSettings, XWPFDocument document, WordElementFormatInfo wordElementFormatInfo
            , List<Map> list) {
        // Nothing happens unless getSpecialRegular returns a non-null, non-empty array.
        if (extractSettings.getSpecialRegular() != null && extractSettings.getSpecialRegular().length > 0) {
            int curIndex = -99;
            if(wordElementFormatInfo != null&&wordElementFormatInfo.getParaLocation() != null) {
                curIndex = wordElementFormatInfo.getParaLocation().getPoiIndex();
            }
            if (curIndex != -99) {
                // every entry matching the paragraph index is applied
                for (Map analysisMap : list) {
                    if(analysisMap != null&&analysisMap.get(ParagraphProp.protected_("")) != null
                            && analysisMap.get(ResetTableNameUtil.finally_("")).equals(curIndex)) {
                        if(analysisMap.get(ResetTableNameUtil.finally_("")).toString().indexOf(ParagraphProp.protected_("")) > 0){
                            // The entry value is parsed as JSON and cast to JSONObject; a value
                            // that does not parse to an object fails at this cast.
                            String type = (String) ((JSONObject) JSON.parse(String.valueOf(analysisMap.get(ResetTableNameUtil.finally_(""))))).get(ParagraphProp.protected_(""));
                            // second part holds the words to replace, first part their replacements
                            String[] strType = type.split(ResetTableNameUtil.finally_(""));
                            if(strType != null&&strType.length == 2) {
                                String[] errorword = strType[1].split(ParagraphProp.protected_(""));
                                String[] correctword = strType[0].split(ResetTableNameUtil.finally_(""));

                                // Words are paired by position, so errorword[i] is replaced with
                                // correctword[i]. When the counts differ, the whole entry is
                                // skipped.
                                if (errorword != null && errorword.length > 0 && correctword != null && correctword.length > 0 && correctword.length == errorword.length) {

                                    for(int i = 0; i < errorword.length; ++i) {
                                        // Runs are re-read on each pass because the previous pass
                                        // removed all of them but the first.
                                        List<XWPFRun> runs = paragraph.getRuns();
                                        int size = runs.size();
                                        String mergeword = "";
                                        for (XWPFRun run : runs) {
                                            // Only the first text element of each run, at position
                                            // 0, is collected.
                                            String text = run.getText(0);
                                            if (text != null) {
                                                mergeword += text;
                                            }
                                        }
                                        if (StringUtils.isNotEmpty(mergeword)) {
                                            // the merged text goes into the first run, the other runs are removed
                                            paragraph.getRuns().get(0).setText(mergeword.replace(errorword[i],correctword[i]), 0);

                                            // removeRun(1) is called size-1 times, and each
                                            // removal shifts the next run into position 1, so
                                            // every run after the first is deleted.
                                            for (int j = 0; j < size - 1; ++j) {
                                                paragraph.removeRun(1);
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
     * Returns its argument unchanged.
     */
    public static String void_(String s) {
        return s;
    }
}
