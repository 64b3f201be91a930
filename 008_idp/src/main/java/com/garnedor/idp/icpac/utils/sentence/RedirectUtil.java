/*
 * Rebuilds sentence-mark HTML in jsoup elements. markSentenceP reads sign_ markers from each
 * paragraph's text and sets data-id on paragraph marks. For span marks, it rewrites the text
 * elements character by character, wrapping marked characters in spans whose data-id is "content"
 * plus the mark id. When the expected text for a mark is known, redirectStartPos and
 * redirectEndPos move its recorded offsets to the nearest position holding the expected character.
 * adaptiveWith separately removes the first width declaration from each div's inline style.
 */
package com.garnedor.idp.icpac.utils.sentence;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.icpac.utils.SignUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 修复复杂标签的方法
 *
 */
public class RedirectUtil {
    private static final Logger log = LoggerFactory.getLogger(RedirectUtil.class);
    private static final String DATA_ID = "data-id";
    private static final String DATA_CONTENT = "content";


    /**
     * Throws even when reached by reflection, so the class stays purely static.
     */
    private RedirectUtil() {
        throw new IllegalStateException("工具类不允许被实例化");
    }


    /**
     * Returns -1 for empty input or an out-of-range offset, and returns startPos unchanged when
     * both strings are equal. Otherwise it looks up targetStr's character at startPos and finds
     * the nearest position of that character in totalText. Example: target "abcX", total "abXc",
     * startPos 2: the wanted char is 'c', index 2 holds 'X', and the search at distance 1 finds
     * 'c' at 3.
     */
    public static int redirectStartPos(String targetStr, String totalText, int startPos, int subLength) {
        if (StringUtils.isEmpty(targetStr) || StringUtils.isEmpty(totalText)) {
            return -1;
        }
        if (targetStr.compareTo(totalText) == 0) {
            return startPos;
        }
        if ((totalText.length() <= startPos) || (targetStr.length() <= startPos)) {
            return -1;
        }
        char posChar0 = targetStr.charAt(startPos);
        char [] totalChar = transToChars(totalText);
        return getPos(totalChar, startPos, posChar0);
    }

    /**
     * endPos must be a valid index into both strings. When markSentenceP passes an exclusive end
     * equal to the text length, this returns -1 and the caller keeps its end. A found position
     * before startPos is also rejected with -1.
     */
    public static int redirectEndPos(String targetStr, String totalText, int startPos, int endPos) {
        if (StringUtils.isEmpty(targetStr) || StringUtils.isEmpty(totalText)) {
            return -1;
        }
        if (targetStr.compareTo(totalText) == 0) {
            return endPos;
        }
        if ((totalText.length() <= endPos) || (targetStr.length() <= endPos)) {
            return -1;
        }
        char posChar0 = targetStr.charAt(endPos);
        char [] totalChar = transToChars(totalText);
        int virtualEndPos = getPos(totalChar, endPos, posChar0);
        if (virtualEndPos < startPos) {
            return -1;
        }
        return virtualEndPos;
    }

    private static char[] transToChars(String text) {
        return text.toCharArray();
    }

    // 从startPos向两侧查找最近的目标字符
    private static int getPos(char [] totalChar, int startPos, char tagChar) {
        if (totalChar[startPos] == tagChar) {
            return startPos;
        } else {
            int right = startPos;
            for (int left = startPos; left >= 0 || right < totalChar.length; left--, right++) {
                if (left >= 0 && totalChar[left] == tagChar) {
                    return left;
                }
                if (right < totalChar.length && totalChar[right] == tagChar) {
                    return right;
                }
            }
        }
        return -1;
    }


    /**
     * matchTextMap maps a mark id to the text it is expected to cover. An exception anywhere is
     * caught outside the loop, so it is logged and the remaining elements are left unprocessed.
     */
    public static void markSentenceP(Map<String, String> matchTextMap, Elements pList){
        try {
            for (Element element : pList) {
                String signText = element.text();
                List<Element> elementList = SignUtil.findTextElements(element);
                if (StringUtils.isEmpty(signText) || !signText.contains("sign_")) {
                    continue;
                }
                // All mark offsets index into this concatenation of SignUtil.text over the
                // element's text elements, not into element.text().
                String allText = getAllText(elementList);
                if (signText.contains("sign_p")) {
                    Matcher matcher = SignUtil.matchSignPProp(signText);
                    if (matcher != null) {
                        String signId = matcher.group(1);
                        element.attr(DATA_ID, DATA_CONTENT + signId);
                    }
                }
                // 文本标记
                if (signText.contains("sign_span")) {
                    // indexSet holds every offset that needs output, eCache holds one
                    // single-character highlight span per offset, and delECache holds one empty
                    // marker span per offset for zero-length marks.
                    TreeSet<Integer> indexSet = new TreeSet<>();
                    Map<Integer, Element> eCache = new HashMap<>();
                    Map<Integer, Element> delECache = new HashMap<>();
                    List<String> signs = SignUtil.matchSignSpan(signText);
                    if (CollectionUtil.isNotEmpty(signs)) {
                        for (String sign : signs) {
                            Matcher matcher = SignUtil.matchSignSpanProp(sign);
                            if (matcher == null) {
                                continue;
                            }
                            // 标签id
                            String signId = matcher.group(1);
                            String matchText = matchTextMap.get(signId);
                            // 起始位置
                            int eIndex = Integer.parseInt(matcher.group(2));
                            // 文本长度
                            int eLength = Integer.parseInt(matcher.group(3));
                            // 结束位置
                            int eEndIndex = Math.min(eIndex + eLength, allText.length());
                            if (matchText != null) {
                                // Start is redirected first, and the end search then rejects any
                                // result before the possibly moved start.
                                int startIndex = RedirectUtil.redirectStartPos(matchText,
                                        allText, eIndex, eLength);
                                if (startIndex != -1) {
                                    eIndex = startIndex;
                                }
                                int endIndex = RedirectUtil.redirectEndPos(matchText, allText,
                                        eIndex, eEndIndex);
                                if (endIndex != -1) {
                                    eEndIndex = endIndex;
                                }
                            }
                            if (eLength == 0) {
                                // Only one marker exists per offset, so a later zero-length mark
                                // at the same offset replaces the data-id set earlier.
                                Element span = delECache.computeIfAbsent(eIndex, k -> new Element("span"));
                                span.attr(DATA_ID, DATA_CONTENT + signId).attr("length", String.valueOf(eLength));
                                indexSet.add(eIndex);
                            }
                            // 生成Span节点
                            for (int i = eIndex; i < eEndIndex && i < allText.length(); i++) {
                                Element span = eCache.get(i);
                                if(null == span) {
                                    span = new Element("span");
                                    eCache.put(i, span);
                                    indexSet.add(i);
                                }
                                span.text(String.valueOf(allText.charAt(i)));
                                span.attr(DATA_ID, DATA_CONTENT + signId);
                            }
                        }
                    }
                    // 移除超出的下标
                    int textLength = allText.length();
                    // Drops offsets at or past the end, which only zero-length marks can produce.
                    indexSet.removeIf(index -> index >= textLength);
                    List<Integer> indexList = indexSet.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList());
                    // currentStartIndex is the local offset of the last character written into
                    // current, or -1 when none is written yet. beforeTextLength is the total
                    // length of the elements up to and including current.
                    int currentStartIndex = -1;
                    // 第二步完成高亮前截断文本
                    int currentEIndex = 0;
                    // An empty element list throws here, which ends up in the outer catch.
                    Element current = elementList.get(currentEIndex);
                    String currentText = SignUtil.text(current.toString());
                    int beforeTextLength = currentText.length();
                    boolean handleFlag = true;
                    for (Integer index : indexList) {
                        // Moves to the element that contains the offset, first appending the
                        // untouched tail of the element being left if it was partly rebuilt.
                        while (index >= beforeTextLength) {
                            currentEIndex++;
                            if (currentEIndex >= elementList.size()) {
                                break;
                            }
                            // 文本添加（pre节点内换行时）
                            if (currentStartIndex != -1 && currentStartIndex < currentText.length() - 1) {
                                current.appendText(currentText.substring(currentStartIndex + 1));
                            }
                            current = elementList.get(currentEIndex);
                            currentText = SignUtil.text(current.toString());
                            beforeTextLength += currentText.length();
                            currentStartIndex = -1;
                            handleFlag = true;
                        }
                        // Converts the global offset to a local one, e.g. elements of lengths 4
                        // and 6 with index 5 give 5 - 10 + 6 = 1.
                        int currentIndex = index - beforeTextLength + currentText.length();
                        // Each element is emptied once, at its first marked offset, and then
                        // rebuilt from currentText.
                        if (handleFlag) {
                            current.text("");
                            handleFlag = false;
                        }
                        // 追加普通文字
                        if (currentIndex - currentStartIndex > 1) {
                            String commonText = currentText.substring(currentStartIndex + 1, currentIndex);
                            current.appendText(commonText);
                        }
                        // 高亮文字
                        if (eCache.get(index) != null) {
                            current.appendChild(eCache.get(index));
                        }
                        // 删除文字
                        Element delElement = delECache.get(index);
                        if (delElement != null) {
                            String length = delElement.attr("length");
                            // 如果是 -1，则把背景标红的和文字删除的添加到当前元素
                            if ("-1".equals(length)) {
                                current.appendChild(delElement);
                            }
                            // A deletion marker without a highlight at this offset still keeps the
                            // original character as plain text, and for length "0" the marker
                            // follows it.
                            if (eCache.get(index) == null) {
                                current.appendText(String.valueOf(allText.charAt(index)));
                            }
                            // 如果是 0，则只把文字删除的添加到当前元素
                            if ("0".equals(length)) {
                                current.appendChild(delElement);
                            }
                        }
                        currentStartIndex = currentIndex;
                    }
                    // 文本添加（pre节点内换行时）
                    if (currentStartIndex < currentText.length() - 1) {
                        current.appendText(currentText.substring(currentStartIndex + 1));
                    }
                }
            }
        }catch (Exception e) {
            log.error("相似度标记异常", e);
        }

    }

    private static String getAllText(List<Element> elements) {
        StringBuilder buffer = new StringBuilder();
        for (Element element : elements) {
            buffer.append(SignUtil.text(element.toString()));
        }
        return buffer.toString();
    }


    /**
     * The lookbehind skips names such as max-width and border-width, and the lazy match stops at
     * the first ";". For example, "height:10px;width:200px;color:red" becomes
     * "height:10px;color:red". Only the first match is removed, and a width with no trailing
     * semicolon stays.
     */
    public static void adaptiveWith(Document doc){
        Elements divList = doc.getElementsByTag("div");
        for(Element element : divList){
            String style = element.attr("style");
            Pattern pattern
                    = Pattern.compile("((?<![\\w-])width.*?;)");
            Matcher matcher = pattern.matcher(style);
            if(matcher.find()){
                style = matcher.replaceFirst("");
            }
            element.attr("style",style);
        }
    }
}
