/*
 * Extracts a numeric element. It runs the superclass extraction, replaces the element text with
 * the number fragments that extractNumbers pulls out of it, and then applies postHandle.
 * extractNumbers makes two regex passes, with patterns taken from NumPr.null_ and
 * StyleValueHandler.void_. It records each fragment in a map sorted by start offset and cuts it
 * out of the text. The fragments are then joined in offset order with a separator string.
 */
package com.garnedor.idp.style.executor.imp.wordelementextractor;

import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.vo.ExtractElement;
import com.garnedor.idp.style.executor.IElementWordExtractor;
import com.garnedor.idp.style.review.correct.docx4j.entity.NumPr;
import com.garnedor.idp.style.review.word.docx.content.styleHandler.StyleValueHandler;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class NumberElementWordExtractor extends AbstractElementWordExtractor implements IElementWordExtractor {
    public NumberElementWordExtractor() {
        super(NumPr.null_(""));
    }

    @Override
    public ExtractElement extractElement(String docKey, ConfigDocElement configDocElement) {
        ExtractElement extractElement = super.extractElement(docKey, configDocElement);
        //在原有基础上提取数字内容
        String elementText = extractElement.getElementText();
        // The element text from the superclass is replaced by the extracted fragments, so
        // postHandle sees only the numbers.
        String value = extractNumbers(elementText);
        extractElement.setElementText(value);
        postHandle(configDocElement, extractElement);
        return extractElement;
    }

    // 提取数字
    private String extractNumbers(String text) {
        String rusult = "";
        // Null or empty text yields the empty string.
        if (StringUtils.isEmpty(text)) return rusult;
        // 定义匹配工具
        Matcher matcher = Pattern.compile(StyleValueHandler.void_("")).matcher(text);
        // When the first pattern finds nothing at all, null is returned and becomes the element
        // text.
        if (!matcher.find()) return null;
        Matcher specialMatcher;
        specialMatcher = Pattern.compile(NumPr.null_("")).matcher(text);
        // 按出现位置排序保存匹配到的数字片段
        Map<Integer, String> numMap = new TreeMap<Integer, String>();
        Integer end;
        while (specialMatcher.find()) {
            String numStr = specialMatcher.group(1) == null ? "" : specialMatcher.group(1);
            // The offset comes from indexOf, which gives the first occurrence of the fragment in
            // the text as it currently stands.
            Integer start = text.indexOf(numStr);
            end = start + numStr.length();
            String specialNum = text.substring(start, end);
            numMap.put(start, specialNum);
            // 从文本中移除已匹配的片段
            text = text.substring(0, start) + text.substring(end);
        }
        // 在移除已匹配片段后的文本上继续匹配
        Matcher numberNotAllowedMatcher;
        // The second pass matches against the text left after the first pass removed its
        // fragments.
        numberNotAllowedMatcher = Pattern.compile(StyleValueHandler.void_("")).matcher(text);
        while (numberNotAllowedMatcher.find()) {
            String numStr = numberNotAllowedMatcher.group(1) == null ? "" : numberNotAllowedMatcher.group(1);
            Integer start = text.indexOf(numStr);
            // A fragment preceded by the NumPr.null_ string is removed together with that
            // character and is not recorded.
            if (start > 0) {
                String ceil = String.valueOf(text.charAt(start - 1));
                if (ceil.equals(NumPr.null_(""))) {
                    // 连同左侧字符一起移除，不记录该片段
                    text = text.substring(0, start - 1) + text.substring(start + numStr.length());
                    continue;
                }
            }
            end = start + numStr.length();
            String specialNum = text.substring(start, end);
            numMap.put(start, specialNum);
            // 从文本中移除已匹配的片段
            text = text.substring(0, start) + text.substring(end);
        }

        String value = "";
        for (Map.Entry<Integer, String> entry : numMap.entrySet()) {
            value += entry.getValue();
            value += StyleValueHandler.void_("");
        }
        // Every fragment was followed by the separator, so the last character of the joined string
        // is dropped.
        value = value.substring(0, value.length() - 1);
        return value;
    }
}
