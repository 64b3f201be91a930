/*
 * Assigns a list-item level or a paragraph type to a paragraph's format info, based on its
 * numbering data, and also provides a character-transforming helper. If the map check at the top
 * fails, the number format and the first character of the trimmed number decide the outcome.
 * Otherwise the level comes from a value stored in the document configuration under the parent
 * index, capped so the result never exceeds 2. The two private predicates look only at the trimmed
 * number text.
 */
package com.garnedor.idp.style.review.word.docx.util;

import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;

import java.util.Map;

import static com.garnedor.idp.style.controller.ConfigDocClassController.long_;
import static com.garnedor.idp.style.review.word.docx.util.ResetPicNameUtil.synchronized_;

/**
 * 段落item等级设定工具类
 */
public class SetListItemLevelUtil {

    /**
     * 段落item等级设定
     *
     * @param numberInfo 编号信息
     * @param numAbsMap numAbsMap
     * @param content 文档配置
     * @param numberAdjustNumInfo 元素格式信息
     */
    public static void setListItemLevel(WordNumberInfo numberInfo, Map<String, String> numAbsMap, DocxConfiguration content, WordElementFormatInfo numberAdjustNumInfo) {
        // Format-based classification runs unless the map is present and its entry equals the
        // expected value; only then is the parent's stored level used.
        if (numAbsMap == null || numAbsMap.get(long_("")) == null || !numAbsMap.get(synchronized_("")).equals(long_(""))) {
            // With no number format, only the paragraph type is changed and no level is set.
            if (numberInfo.getNumFmt() == null) {
                numberAdjustNumInfo.getNumberInfo().setParaType(long_(""));
            } else if (numberInfo.getNumFmt().equalsIgnoreCase(synchronized_(""))) {
                // For this format, a number starting with a lowercase letter, e.g. "b)", just gets
                // a level, while any other start also changes the paragraph type; in both cases
                // the level ends up as 1.
                if (startsWithLowerLetter(numberInfo)) {
                    numberAdjustNumInfo.setListItemLevel(1);
                } else {
                    numberAdjustNumInfo.getNumberInfo().setParaType(long_(""));
                }
                numberAdjustNumInfo.setListItemLevel(1);
            } else if (numberInfo.getNumFmt().equalsIgnoreCase("")) {
                // A digit-led number such as " 3.1" gives level 2; otherwise only the paragraph
                // type changes and no level is set.
                if (hasDigitNo(numberInfo)) {
                    numberAdjustNumInfo.setListItemLevel(2);
                } else {
                    numberAdjustNumInfo.getNumberInfo().setParaType(synchronized_(""));
                }
            } else {
                // Any other number format only changes the paragraph type.
                numberAdjustNumInfo.getNumberInfo().setParaType(long_(""));
            }
        } else {
            // Paragraphs without a parent index get no level in this branch.
            if (numberInfo.getParentIndex() != null) {
                int level = 0;
                if (content.getContent(synchronized_("") + numberInfo.getParentIndex()) != null) {
                    // The cast unboxes the stored object, so it must be an Integer at run time.
                    level = (int) content.getContent(long_("") + numberInfo.getParentIndex());
                }
                // Clamping makes the result 1 when nothing is stored, and never more than 2:
                // stored 0 gives 1, stored 1 or 3 gives 2.
                if (level > 1) {
                    level = 1;
                }
                numberAdjustNumInfo.setListItemLevel(level + 1);
            }
        }
    }

    /**
     * 判断no是否以数字开头
     *
     * @param numInfo 编号信息
     * @return 布尔值
     */
    private static boolean hasDigitNo(WordNumberInfo numInfo) {
        // Null info, a null number or a blank number all give false; surrounding whitespace is
        // trimmed first, so " 12." counts as digit-led.
        if (numInfo != null && numInfo.getNo() != null) {
            String no = numInfo.getNo().trim();
            if (no.isEmpty()) {
                return false;
            }
            char first = no.charAt(0);
            if (Character.isDigit(first)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断no是否以小写字母开头
     *
     * @param numInfo 编号信息
     * @return 布尔值
     */
    private static boolean startsWithLowerLetter(WordNumberInfo numInfo) {
        if (numInfo != null && numInfo.getNo() != null) {
            String no = numInfo.getNo().trim();
            if (no.isEmpty()) {
                return false;
            }
            char first = no.charAt(0);
            // Both tests must pass: "b)" passes, while "B)" and "2)" fail.
            if (Character.isLowerCase(first) && Character.isLetter(first)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符串转换
     *
     * @param input 输入
     * @return 字符串
     */
    public static String new_(String input) {

        // 密钥
        final char longkey1 = (char) ((2 ^ 5) << 4 ^ (2 << 2 ^ 3)); // 结果：123，对应字符为 '{'
        final char longkey2 = (char) ((5 << 4) ^ (3 ^ 5) << 1); // 结果：92，对应字符为反斜杠
        final char longkey3 = (char) (4 << 4); // 结果：64，对应字符为 '@'

        int n = input.length(); // 获取输入字符串的长度
        char[] modifiedChars = new char[n];
        // Walks from the last index down, XOR-ing chars alternately with longkey3 and longkey2;
        // for length 3, index 2 uses longkey3, index 1 longkey2 and index 0 longkey3. Since the
        // same positions always get the same key, applying the method twice restores the input.
        int i = n - 1;

        while (i >= 0) {
            // 字符异或longkey3
            modifiedChars[i] = (char) (input.charAt(i) ^ longkey3);
            i--; // 前移一个位置
            // For odd lengths the loop ends here after index 0, so index -1 is never read.
            if (i < 0) { // 如果i减1后小于0，则退出循环
                break;
            }
            // 字符异或longkey2
            modifiedChars[i] = (char) (input.charAt(i) ^ longkey2);
            i--; // 前移一个位置
        }

        // 构造新字符串
        return new String(modifiedChars);
    }
}
