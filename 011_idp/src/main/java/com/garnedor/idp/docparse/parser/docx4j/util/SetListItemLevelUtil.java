/*
 * Sets a list level, or marks a paragraph as body text, from its numbering info, its table-cell
 * context and a paragraph count stored in DocxConfiguration. Two private checks look at the first
 * character of the trimmed number text, and setListItemLevel picks a branch from a cell marker or
 * from the numbering format. The class also has a character XOR routine and a helper that returns
 * its input.
 */
package com.garnedor.idp.docparse.parser.docx4j.util;

import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordFooter;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;

import java.util.Map;

public class SetListItemLevelUtil {
    /**
     * True only when the trimmed number text starts with a lowercase letter; null info, a null
     * number or blank text give false.
     */
    private static boolean isLowerLetterStart(WordNumberInfo wordNumberInfo) {
        if(wordNumberInfo ==null || wordNumberInfo.getNo()== null){
            return  false;
        }
        String start ;
        start = wordNumberInfo.getNo().trim();
        if(start.isEmpty()){
            return false;
        }
        char firstChar = start.charAt(0);
        // 判断是否是小写字母
        return Character.isLowerCase(firstChar) && Character.isLetter(firstChar);
    }

    /**
     * Same null and blank rules as isLowerLetterStart, testing for a leading digit instead.
     */
    private static boolean startsWithDigit(WordNumberInfo wordNumberInfo) {
        if(wordNumberInfo ==null || wordNumberInfo.getNo()== null){
            return  false;
        }
        String start ;
        start = wordNumberInfo.getNo().trim();
        if(start.isEmpty()){
            return false;
        }
        return Character.isDigit(start.charAt(0));
    }
    /**
     * Outside the cell branch, the numbering format decides: the first named format always ends at
     * level 1, DECIMAL gives level 2 for a leading digit, and anything else is marked "main_para".
     * Those branches dereference wordNumberInfo, so it must be non-null there.
     */
    public static void setListItemLevel(WordNumberInfo wordNumberInfo,Map<String,String> cellInfo,DocxConfiguration docxConfiguration,WordElementFormatInfo wordElementFormatInfo) {

        // Cell branch: with a parent index, the stored paragraph count (0 when absent) is capped
        // at 1 and stored as level count+1, so a count of 0 gives level 1 and 1 or more gives
        // level 2. Without a parent index, nothing is set.
        if (cellInfo != null && cellInfo.get(WordFooter.if_(""))!= null && cellInfo.get(WordCellFormatInfo.instanceof_("")).equals(WordFooter.if_(""))) {
            if (wordNumberInfo.getParentIndex() != null) {
                int paragraphNum = 0;
                if (docxConfiguration.getContent(WordCellFormatInfo.instanceof_("") + wordNumberInfo.getParentIndex()) != null) {
                    paragraphNum = (Integer) docxConfiguration.getContent(WordFooter.if_("") + wordNumberInfo.getParentIndex());
                }
                if (paragraphNum > 1) {
                    paragraphNum = 1;
                }
                wordElementFormatInfo.setListItemLevel(paragraphNum + 1);
                return;
            }
        } else if (wordNumberInfo.getNumFmt() != null && wordNumberInfo.getNumFmt().equalsIgnoreCase(WordCellFormatInfo.instanceof_(""))) {
            // 判断编号是否以小写字母开头
            if (isLowerLetterStart(wordNumberInfo)) {
                wordElementFormatInfo.setListItemLevel(1);
            } else {
                // 作为正文
                wordElementFormatInfo.getNumberInfo().setParaType("main_para");
            }
            // Runs after both outcomes above, so this format always gets level 1, even when it is
            // also marked as body text.
            wordElementFormatInfo.setListItemLevel(1);
            return;
        } else if (wordNumberInfo.getNumFmt() != null && wordNumberInfo.getNumFmt().equalsIgnoreCase("DECIMAL")) {
            // 判断是否由数字开始
            if (startsWithDigit(wordNumberInfo)) {
                wordElementFormatInfo.setListItemLevel(2);
            } else {
                wordElementFormatInfo.getNumberInfo().setParaType("main_para");
            }
            return;
        } else {
            wordElementFormatInfo.getNumberInfo().setParaType("main_para");
        }
    }
    // 从末尾开始，交替用两个键对字符做异或
    public static  String xorChars(String x) {
        // Walks backwards from the last index, XORing that character with key3, the one before
        // with key2, and so on in turn. The output has the input's length, and since XOR undoes
        // itself, running it again on the output gives back the input.
        String input = x;
        char[] result = new char[input.length()];
        char key1 = (char)((3 ^ 5) << 4),
                key2 = (char)(2 << 3 ^ (3 ^ 5)),

                key3 = (char)(3 << 3 ^ 4);

        for (int i = input.length() - 1; i >= 0; ) {
            result[i] = (char)(input.charAt(i) ^ key3);
            i--;
            if (i < 0) {
                break;
            }
            result[i] = (char)(input.charAt(i) ^ key2);
            i--;
        }
        return new String(result);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String while_(String s) {
        return s;
    }
}
