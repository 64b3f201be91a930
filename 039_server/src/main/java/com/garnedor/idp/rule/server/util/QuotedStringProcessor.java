/*
 * Rebuilds a string by scanning it left to right with a regex taken from RuleController.new_. Text
 * between matches is passed to a caller-supplied IQuotedStringProcessor. For each match, its first
 * non-null capture group is kept unchanged between two marker strings. The leading marker comes
 * from xorChars, which XORs characters from the end with two alternating keys.
 */
package com.garnedor.idp.rule.server.util;

import com.garnedor.idp.rule.server.controller.RuleController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 引号字符串处理工具
 *
 * 用于处理字符串中引号内外的内容，从左到右扫描处理
 *
 * 功能：
 * 1. 引号内匹配到的内容原样保留，并在前后拼接标记
 * 2. 引号外的内容交由处理函数进行变换
 * 3. 保持各部分的先后顺序不变
 * 4. 从左到右扫描，确保正确处理连续的引号块
 *
 */
public class QuotedStringProcessor {

    /**
     * 异或字符串（用于解码）
     * 从末尾开始，交替使用两个密钥进行异或操作
     *
     * @param str 输入字符串
     * @return 异或后的字符串
     */
    public static String xorChars(String str) {
        int KEY1 = 0x68;  // 从末尾数第二、四……位的异或键
        int KEY2 = 0x2D;  // 从末尾数第一、三……位的异或键

        int len = str.length();
        char[] chars = new char[len];

        // 从末尾开始，每次处理两个字符
        int i = len - 1;
        int key2 = KEY2;
        int key1 = KEY1;

        // For length 3, index 2 uses 0x2D, index 1 uses 0x68 and index 0 uses 0x2D; the break
        // covers odd lengths, where the last step has no partner.
        while (i >= 0) {
            chars[i] = (char) (str.charAt(i--) ^ key2);
            if (i < 0) {
                break;
            }
            chars[i] = (char) (str.charAt(i--) ^ key1);
        }

        return new String(chars);
    }

    /**
     * 处理包含引号的字符串，引号外的内容交由处理函数变换，引号内的内容原样保留
     *
     * @param input     输入字符串
     * @param processor 处理函数，用于处理引号外的内容
     * @return 处理后的字符串
     */
    public static String processQuotedStrings(String input, IQuotedStringProcessor processor) {
        // Null or empty input is returned as is, so the processor is never called for it.
        if (input == null || input.isEmpty()) {
            return input;
        }

        StringBuilder result = new StringBuilder();

        // 使用正则表达式匹配引号内的内容
        String pattern = RuleController.new_("");
        // The pattern is compiled on every call and needs at least two capture groups, or group(2)
        // below throws IndexOutOfBoundsException.
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(input);

        int lastEnd = 0;

        while (matcher.find()) {
            // 处理匹配之前的部分（引号外，交由处理函数变换）
            if (matcher.start() > lastEnd) {
                String beforeMatch = input.substring(lastEnd, matcher.start());
                result.append(processor.process(beforeMatch));
            }

            String singleQuotedContent = matcher.group(1);
            String doubleQuotedContent = matcher.group(2);

            // A match that sets neither group appends nothing, but lastEnd still moves past it, so
            // that text is dropped.
            if (singleQuotedContent != null) {
                // 匹配到的内容原样保留，前后拼接标记
                result.append(xorChars("")).append(singleQuotedContent).append(RuleController.new_(""));
            } else if (doubleQuotedContent != null) {
                // 匹配到的内容原样保留，前后拼接标记
                result.append(xorChars("")).append(doubleQuotedContent).append(RuleController.new_(""));
            }

            lastEnd = matcher.end();
        }

        // 处理最后一个匹配后的剩余部分（引号外，交由处理函数变换）
        if (lastEnd < input.length()) {
            // This is the text after the last match, or the whole input when nothing matched.
            String afterMatch = input.substring(lastEnd);
            result.append(processor.process(afterMatch));
        }

        return result.toString();
    }

    /**
     * 引号字符串处理函数接口
     */
    @FunctionalInterface
    public interface IQuotedStringProcessor {
        /**
         * 处理引号外的字符串内容
         *
         * @param qExt 引号外的内容
         * @return 处理后的内容
         */
        String process(String qExt);
    }

}
