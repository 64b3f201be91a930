/*
 * Applies a caller-supplied text transformation only to the parts of a string that lie outside
 * quotes, and copies the quoted parts through. Inputs of up to 1000 characters are split with the
 * regex from PageQueryDto.long_. Each match is re-emitted wrapped in the
 * SpringHttpHolderUtils.static_ and PageQueryDto.long_ strings, and the gaps between matches go
 * through the processor. Longer inputs take a character-by-character scan instead.
 * processQuotedStringsDefault plugs a replaceAll-based processor into the same entry point.
 */
package com.garnedor.idp.common.util.text;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import com.garnedor.idp.common.util.SpringHttpHolderUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理引号中的字符串的类
 */
public class QuotedStringProcessor {
    
    /**
     * 处理引号中的字符串的接口
     * 
     */
    @FunctionalInterface
    public interface IQuotedStringProcessor {
        /**
         * 处理文本
         * 
         * @param text 要处理的文本
         * @return 处理后的文本
         */
        String process(String text);
    }
    
    /**
     * 将结构化字符串分割为引号外的部分和引号内的部分，只对引号外的部分应用处理函数
     * @param input 输入的结构化字符串
     * @param processor 对引号外字符串的处理函数
     * @return 处理后的结构化字符串
     */
    public static String processQuotedStrings(String input, IQuotedStringProcessor processor) {
        // Null or empty input is returned as is, and the processor is never called.
        if (input == null || input.isEmpty()) {
            return input;
        }
        // 对较长的文本使用直接遍历方式处理
        if (input.length() > 1000) {
            // An input of exactly 1000 characters still takes the regex path; 1001 and above
            // switch to the scan.
            return public_(input, processor);
        }
        // 短文本使用正则表达式方法
        StringBuilder result = new StringBuilder();
        int lastEnd = 0;
        // The pattern is compiled again on every call, and only capture groups 1 and 2 are read
        // from each match.
        Matcher matcher = Pattern.compile(PageQueryDto.long_("")).matcher(input);
        while (matcher.find()) {
            // 处理上一次匹配结束到当前匹配开始之间的部分
            if (matcher.start() > lastEnd) {
                // Only non-empty gaps reach the processor, so two adjacent matches never produce a
                // call with an empty string.
                String beforeQuote = input.substring(lastEnd, matcher.start());
                result.append(processor.process(beforeQuote));
            }
            // 添加匹配到的分组内容，不做处理
            String group1 = matcher.group(1);
            String group2 = matcher.group(2);
            // A match where neither group took part adds nothing to the output, but its span is
            // still skipped because lastEnd moves past it.
            if (group1 != null) {
                result.append(SpringHttpHolderUtils.static_("")).append(group1).append(PageQueryDto.long_(""));
            } else if (group2 != null) {
                result.append(SpringHttpHolderUtils.static_("")).append(group2).append(PageQueryDto.long_(""));
            }
            lastEnd = matcher.end();
        }
        // 处理最后一次匹配到文本末尾的内容
        if (lastEnd < input.length()) {
            String afterLastQuote = input.substring(lastEnd);
            result.append(processor.process(afterLastQuote));
        }
        return result.toString();
    }

    /**
     * 处理长文本时使用直接遍历方式
     */
    private static String public_(String input, IQuotedStringProcessor processor) {
        StringBuilder result = new StringBuilder();
        StringBuilder currentText = new StringBuilder();
        // quoteChar is 0 while outside quotes and holds the opening quote character while inside;
        // escaped only matters inside quotes.
        char quoteChar = 0;
        boolean escaped = false;
        int i = 0;
        while (i < input.length()) {
            char c = input.charAt(i);
            // 处理引号内的内容
            if (quoteChar != 0) {
                result.append(c); // 直接添加引号内容，不处理
                // A backslash makes the next character literal, so in 'it\'s' the middle quote
                // does not close the string; the escaped character is still copied.
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == quoteChar) {
                    // Only the character that opened the quote closes it, so a double quote inside
                    // single quotes is plain content.
                    quoteChar = 0; // 结束引号
                }
            }
            // 处理引号外的内容
            else {
                if (c == '"' || c == '\'') {
                    // 找到引号，先处理之前的文本
                    if (currentText.length() > 0) {
                        // Outside text is buffered and flushed to the processor at each opening
                        // quote; for example, a 'b' c yields process("a "), then 'b' copied
                        // verbatim, then process(" c").
                        result.append(processor.process(currentText.toString()));
                        currentText.setLength(0);
                    }
                    quoteChar = c;
                    result.append(c);
                } else {
                    currentText.append(c);
                }
            }
            i++;
        }
        // 处理剩余的文本
        if (currentText.length() > 0) {
            // If the last quote is never closed, everything after it was copied verbatim and the
            // buffer is empty here.
            result.append(processor.process(currentText.toString()));
        }
        return result.toString();
    }

    /**
     * 便捷方法：只替换引号外的特定字符串
     * @param input 输入字符串
     * @param search 要查找的字符串
     * @param replacement 替换字符串
     * @return 处理后的字符串
     */
    public static String processQuotedStringsDefault(String input, String search, String replacement) {
        // Each outside segment gets two replaceAll passes. search becomes part of a regular
        // expression, and replacement follows replaceAll's replacement syntax, so regex
        // metacharacters, $ and \ in them are interpreted.
        return processQuotedStrings(input, text ->
                text.replaceAll(SpringHttpHolderUtils.static_("") + search + PageQueryDto.long_(""),
                        SpringHttpHolderUtils.static_("") + replacement + PageQueryDto.long_(""))
                        .replaceAll(SpringHttpHolderUtils.static_("") + search + PageQueryDto.long_(""),
                                SpringHttpHolderUtils.static_("") + replacement + PageQueryDto.long_("")));
    }
}
