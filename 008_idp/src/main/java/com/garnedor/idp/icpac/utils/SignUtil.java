/*
 * Builds, finds and renders text markers of the forms <sign_p:id>, <sign_p_del:id:direction>,
 * <sign_span:id:index:length:type>, <sign_table:id> and <sign_cell:id>, which sit inside the
 * paragraph text of an HTML rendering of a document. The mark* methods format these markers, and
 * the match* methods read them back with the matching regular expressions, compiling the pattern
 * on every call. markLabel parses the HTML with Jsoup and, for each <p> whose text holds a marker,
 * strips the marker text. It then turns each marker into data-id, data-type, name and CSS class
 * attributes on the paragraph, on inserted paragraphs, on per-character spans, on the paragraph's
 * parent or on the enclosing table. The id in each marker is the key into the caller's maps, which
 * supply the class type, the expected text and the attribute type. handleDocxTable separately
 * rebuilds HTML table bodies from the Word table structure read by ReadWordUtil, pairing tables by
 * order.
 */
package com.garnedor.idp.icpac.utils;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.doccontrast.util.CompareUtil;
import com.garnedor.idp.icpac.utils.entity.WordLocation;
import com.garnedor.idp.icpac.utils.entity.word.WordCellInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordRowInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 标签帮助类
 * </p>
 *
 */
public class SignUtil {

    private static final Logger log = LoggerFactory.getLogger(SignUtil.class);

    /**
     * Direction values read from the second field of a sign_p_del marker. UP puts the inserted
     * paragraph before the marked paragraph's children and DOWN after them; any other value
     * inserts nothing.
     */
    public static final String UP = "up";

    public static final String DOWN = "down";

    /**
     * CSS classes returned by getPointTypeClass for point type "0", for type "1" and for any other
     * value.
     */
    public static final String EXAMINE_POINT_CLASS_SUSPECT = "suspect-class";

    public static final String EXAMINE_POINT_CLASS_MUST_CHANGE = "must-change-class";

    public static final String EXAMINE_POINT_CLASS_PROMPT = "prompt-class";

    //<sign_p:(.*?)>
    public static final String SIGN_P = "<sign_p:%s>";
    //<sign_p_del:(.*?):(.*?)>
    public static final String SIGN_P_DEL = "<sign_p_del:%s:%s>";
    //<sign_span:(.*?):(.*?):(.*?):(.*?)>
    public static final String SIGN_SPAN = "<sign_span:%s:%d:%d:%d>";
    //<sign_table:(.*?)>
    public static final String SIGN_TABLE = "<sign_table:%s>";
    //<sign_cell:(.*?)>
    public static final String SIGN_CELL = "<sign_cell:%s>";

    //<sign_p:(.*?)>
    public static final String SIGN_P_REGULAR = "<sign_p:(.*?)>";
    //<sign_p_del:(.*?):(.*?)>
    public static final String SIGN_P_DEL_REGULAR = "<sign_p_del:(.*?):(.*?)>";
    //<sign_span:(.*?):(.*?):(.*?):(.*?)>
    public static final String SIGN_SPAN_REGULAR = "<sign_span:(.*?):(.*?):(.*?):(.*?)>";
    //<sign_table:(.*?)>
    public static final String SIGN_TABLE_REGULAR = "<sign_table:(.*?)>";
    //<sign_cell:(.*?)>
    public static final String SIGN_CELL_REGULAR = "<sign_cell:(.*?)>";

    /**
     * Captures what lies between an opening tag and the last closing tag on one line. The first
     * <.*> is greedy but backtracks so that a closing tag can still follow. For
     * "<span>abc</span>", group 1 is "abc"; because . stops at line breaks, only a match within a
     * single line is found.
     */
    public static final String LABEL_REGULAR = "<.*>(.*)</.*>";

    /**
     * Captures the rest of the line after the last '>' that no further <sign...> marker follows,
     * so text before and between markers is dropped. For "<sign_p:7><sign_span:3:0:2:1>Hello" the
     * result is "Hello": after the first '>' the lookahead still sees the span marker, and after
     * the second it does not. Text without any '>' does not match.
     */
    public static final String TEXT_REGULAR = "(?<=>)(?![\\w\\W]*<sign.*>)(.*)";

    /**
     * 标记段落
     *
     * @param id 标签id
     * @return 标签文本
     */
    public static String markSignP(String id) {
        return String.format(SIGN_P, id);
    }

    /**
     * 标记段落删除地方
     *
     * @param id        id
     * @param direction 位置
     * @return 标签文本
     */
    public static String markSignPDel(String id, String direction) {
        return String.format(SIGN_P_DEL, id, direction);
    }

    /**
     * 标记表格
     *
     * @param id id
     * @return 标签文本
     */
    public static String markTable(String id) {
        return String.format(SIGN_TABLE, id);
    }

    /**
     * 标记单元格
     *
     * @param id id
     * @return 标签文本
     */
    public static String markCell(String id) {
        return String.format(SIGN_CELL, id);
    }

    /**
     * 标记字。主要是表格内单元格和段落内字符
     *
     * @param id     id
     * @param type   类型
     * @param index  开始字的下标
     * @param length 字的长度
     * @return 标签文本
     */
    public static String markSignSpan(String id, Integer index, Integer length, Integer type) {
        // Fields are written as id, start index, length and type, in that order. markLabel reads
        // the index and length back from groups 2 and 3 and ignores the type field, taking the
        // type from its typeMap instead.
        return String.format(SIGN_SPAN, id, index, length, type);
    }

    /**
     * 通过正则表达式匹配文本中提取出标签属性
     *
     * @param text    提取文本
     * @param regular 正则表达式
     * @return 提取的文本
     */
    private static Matcher matchProp(String text, String regular) {
        // Returns the matcher already advanced to the first match so that callers can read its
        // groups; null means the text holds no such marker. Later occurrences are never seen.
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher;
        }
        return null;
    }


    /**
     * Each of these returns a matcher on the first marker of its kind, or null. Group numbers
     * follow the capture groups of the corresponding *_REGULAR constant.
     */
    public static Matcher matchSignPProp(String text) {
        return matchProp(text, SIGN_P_REGULAR);
    }

    public static Matcher matchSignPDelProp(String text) {
        return matchProp(text, SIGN_P_DEL_REGULAR);
    }

    public static Matcher matchSignSpanProp(String text) {
        return matchProp(text, SIGN_SPAN_REGULAR);
    }

    public static Matcher matchSignCellProp(String text) {
        return matchProp(text, SIGN_CELL_REGULAR);
    }

    public static Matcher matchSignTableProp(String text) {
        return matchProp(text, SIGN_TABLE_REGULAR);
    }

    /**
     * 通过正则表达式匹配文本
     *
     * @param text    文本
     * @param regular 正则
     * @return 匹配文本
     */
    private static String match(String text, String regular) {
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        // Returns the whole marker text of the first match, or an empty string rather than null
        // when none is found.
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * 批量提取正则
     *
     * @param text    文本
     * @param regular 正则
     * @return
     */
    private static List<String> batchMatch(String text, String regular) {
        List<String> groups = new ArrayList<>();
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        // Collects every whole-marker match in order of appearance; the list is empty when there
        // is none.
        while (matcher.find()) {
            groups.add(matcher.group());
        }
        return groups;
    }

    /**
     * 提取段落标签
     *
     * @param text 文本
     * @return 标签文本
     */
    public static String matchSignP(String text) {
        return match(text, SIGN_P_REGULAR);
    }


    /**
     * 提取表格标签
     *
     * @param text 文本
     * @return 标签文本
     */
    public static String matchSignTable(String text) {
        return match(text, SIGN_TABLE_REGULAR);
    }



    /**
     * 批量提取段落标签
     *
     * @param text 文本
     * @return 标签文本
     */
    public static List<String> batchMatchSignP(String text) {
        return batchMatch(text, SIGN_P_REGULAR);
    }

    /**
     * 批量段落删除标签
     *
     * @param text 文本
     * @return 标签文本
     */
    public static List<String> matchSignPDel(String text) {
        return batchMatch(text, SIGN_P_DEL_REGULAR);
    }

    /**
     * 批量字标签
     *
     * @param text
     * @return
     */
    public static List<String> matchSignSpan(String text) {
        return batchMatch(text, SIGN_SPAN_REGULAR);
    }

    /**
     * 匹配文本
     *
     * @param text 文本
     * @return 标签中的文本
     */
    public static String matchText(String text) {
        Pattern pattern = Pattern.compile(TEXT_REGULAR);
        Matcher matcher = pattern.matcher(text);
        // Group 1 is the text after the last marker, as described for TEXT_REGULAR; the method
        // returns "" when there is no match.
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * 查找可以处理的元素
     *
     * @param root
     * @return
     */
    public static List<Element> findTextElements(Element root) {
        List<Element> elements = new ArrayList<>();
        List<Node> nodes = root.childNodes();
        // Wraps each direct text child of root in a new span holding the same text, so every piece
        // of text becomes an element that the rebuild in markLabel can rewrite on its own.
        for (Node node : nodes) {
            if (node instanceof TextNode) {
                Element element = new Element("span");
                TextNode textNode = (TextNode) node;
                element.text(textNode.getWholeText());
                node.replaceWith(element);
            }
        }
        Elements childElements = root.children();
        // Only when root has no child elements at all is its own content reduced to the text after
        // its last marker.
        if (CollectionUtil.isEmpty(childElements)) {
            String text = text(root.toString());
            if (StringUtils.isNotEmpty(text)) {
                root.text(matchText(text));
            }
            elements.add(root);
        }
        // The result is the filtered list that findNodeElements builds from the children, which
        // strips marker text from those children as a side effect.
        elements = findNodeElements(childElements);
        return elements;
    }

    /**
     * 查找可以处理的元素
     *
     * @param elements
     * @return
     */
    private static List<Element> findNodeElements(List<Element> elements) {
        List<Element> result = new ArrayList<>();
        // Skips every element before the first one whose text contains "sign_". From that element
        // on, each element with text is kept, and any marker text in it is replaced by the text
        // after its last marker. For children with texts "x", "<sign_p:1>ab" and "cd", the result
        // is the last two elements, now holding "ab" and "cd".
        boolean flag = true;
        for (Element element : elements) {
            String eText = element.text();
            if (flag && !eText.contains("sign_")) {
                continue;
            }
            if (StringUtils.isNotEmpty(eText)) {
                if (eText.contains("sign_")) {
                    flag = false;
                    String pureText = matchText(eText);
                    element.text(pureText);
                }
                result.add(element);
                continue;
            }
            // An element whose text() is empty can still have content such as whitespace. "<span>
            // </span>" has text() "" but LABEL_REGULAR yields " ", so it is kept and its space
            // counts toward the offsets used in markLabel.
            eText = text(element.toString());
            if (!"".equals(eText) && eText != null) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * 获得元素对应的样式
     *
     * @param type 类型
     * @return class样式
     */
    public static String getEClass(String type) {
        // type must not be null, because a switch on a null String throws NullPointerException;
        // inside markLabel that sends the whole run into its catch block. Unknown values map to
        // equal-class.
        switch (type) {
            case "1":
                return "add-class";
            case "2":
                return "change-class";
            case "3":
                return "del-class";
            default:
                return "equal-class";
        }
    }

    /**
     * 获得弹框样式
     *
     * @param type
     * @return
     */
    public static String getPointTypeClass(String type) {
        // As with getEClass, a null type throws NullPointerException, and unknown values fall back
        // to the prompt class.
        switch (type) {
            case "0":
                return EXAMINE_POINT_CLASS_SUSPECT;
            case "1":
                return EXAMINE_POINT_CLASS_MUST_CHANGE;
            default:
                return EXAMINE_POINT_CLASS_PROMPT;
        }
    }

    /**
     * 匹配标签内容文本
     *
     * @param element
     * @return
     */
    private static String text(String element, String regular) {
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(element);
        // Returns group 1 of the first match, or "" when the pattern does not match.
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * 匹配标签元素中的内容
     *
     * @param element 元素
     * @return 内容字符串
     */
    public static String text(String element) {
        return text(element, LABEL_REGULAR);
    }

    /**
     * 给html标签标记
     *
     * @param htmlStr    html 字符串
     * @param matchTextMap 标记的文本
     * @param eTypeMap eType 类型
     * @param contentType 内容类型
     * @param typeMap 类型
     * @return document
     */
    public static Document markLabel(String fileName, String htmlStr, Map<String, String> matchTextMap, Map<String, String> eTypeMap,
                                     String contentType, Map<String, String> typeMap) {
        // Only <p> elements are scanned, and a paragraph is touched only if its text contains
        // "sign_". Markers are looked for in element.text(), so they must be present as character
        // text, not as parsed HTML tags.
        Document doc = Jsoup.parse(htmlStr);
        Elements pList = doc.getElementsByTag("p");
        try {
            // 给每个元素做标记
            for (Element element : pList) {
                String signText = element.text();
                if (StringUtils.isEmpty(signText) || !signText.contains("sign_")) {
                    continue;
                }
                // Must run before getAllText: it strips the markers from the child elements, so
                // allText holds only the visible text against which the span offsets below are
                // checked and sliced.
                List<Element> elementList = findTextElements(element);
                String allText = getAllText(elementList);
                // <sign_p_del 标记
                if (signText.contains("sign_p_del")) {
                    List<String> signs = matchSignPDel(signText);
                    if (CollectionUtil.isNotEmpty(signs)) {
                        for (String sign : signs) {
                            Matcher matcher = SignUtil.matchSignPDelProp(sign);
                            if (matcher == null) {
                                continue;
                            }
                            String signId = matcher.group(1);
                            String position = matcher.group(2);
                            Element affixElement = new Element("p");
                            affixElement.attr("data-id", "content" + signId);
                            // The type from eTypeMap selects the colour class and is also appended
                            // as-is to the border classes; for example, type "3" gives del-class,
                            // border-left3 and border-right3.
                            affixElement.attr("class", getEClass(eTypeMap.get(signId)));
                            affixElement.attr("data-type", contentType);
                            affixElement.addClass("border-left" + eTypeMap.get(signId))
                                    .addClass("border-right" + eTypeMap.get(signId));
                            if (SignUtil.UP.equals(position)) {
                                // With UP, the marker must come first: it is inserted before the
                                // paragraph's existing children.
                                element.prependChild(affixElement);
                            }
                            if (SignUtil.DOWN.equals(position)) {
                                element.appendChild(affixElement);
                            }
                        }
                    }
                }
                // <sign_p 标记
                if (signText.contains("sign_p")) {
                    // contains("sign_p") is also true for text that holds only sign_p_del markers,
                    // but SIGN_P_REGULAR needs a colon right after sign_p, so the matcher is null
                    // in that case. Only the first sign_p marker in the paragraph is applied.
                    Matcher matcher = SignUtil.matchSignPProp(signText);
                    if (matcher != null) {
                        String signId = matcher.group(1);
                        element.attr("data-id", "content" + signId);
                        String signClass = eTypeMap.get(signId);
                        element.attr("data-type", contentType);
                        element.addClass(getEClass(signClass)).addClass("border-left" + signClass).addClass("border-right" + signClass);
                    }
                }
                // 内部<sign_span 标记
                if (signText.contains("sign_span")) {
                    // indexSet collects every text offset that needs an element. eCache holds one
                    // span per character offset, shared by all span markers covering it so that
                    // their classes accumulate. delECache holds one empty span per offset for
                    // markers of length 0 or -1.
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
                            String signId = matcher.group(1);
                            // When the caller supplies expected text for this id and the recorded
                            // offset is past the end, or the slice at that offset does not contain
                            // the text, the offset is replaced by the value CompareUtil.relocate
                            // returns, unless that value is -1. The recorded length is kept either
                            // way.
                            String matchText = matchTextMap.get(signId);
                            int eIndex = Integer.parseInt(matcher.group(2));
                            int eLength = Integer.parseInt(matcher.group(3));
                            int eEndIndex = Math.min(eIndex + eLength, allText.length());
                            // 匹配对应的文本
                            if (matchText != null) {
                                if (eIndex >= allText.length()) {
                                    int index = CompareUtil.relocate(allText, matchText, eIndex);
                                    if (index != -1) {
                                        eIndex = index;
                                    }
                                } else {
                                    // Math.max keeps the slice end from falling below its start
                                    // when eLength is negative; length -1 therefore gives an empty
                                    // slice instead of an exception.
                                    String targetText = allText.substring(eIndex, Math.max(eIndex, eEndIndex));
                                    if (!targetText.contains(matchText)) {
                                        int index = CompareUtil.relocate(allText, matchText, eIndex);
                                        if (index != -1) {
                                            eIndex = index;
                                        }
                                    }
                                }
                            }
                            // Recomputed because eIndex may have moved. Clamping to the text
                            // length lets a range run past the end without throwing.
                            eEndIndex = Math.min(eIndex + eLength, allText.length());
                            // 标记删除和extra的
                            if (eLength == 0 || eLength == -1) {
                                // Lengths 0 and -1 mark a point rather than a range, so they get
                                // an empty span. Its length attribute later decides whether the
                                // span goes after (0) or before (-1) the character at eIndex. The
                                // character loop below runs zero times for these lengths.
                                Element span = delECache.computeIfAbsent(eIndex, k -> new Element("span"));
                                span.attr("data-type", contentType);
                                span.attr("data-id", "content" + signId);
                                span.addClass(getEClass(eTypeMap.get(signId))).attr("length", String.valueOf(eLength))
                                        .addClass("border-left" + eTypeMap.get(signId)).addClass("border-right" + eTypeMap.get(signId));
                                indexSet.add(eIndex);
                            }
                            // 给 <span> 做标记
                            for (int i = eIndex; i < eEndIndex && i < allText.length(); i++) {
                                Element span = eCache.get(i);
                                if (null == span) {
                                    span = new Element("span");
                                    eCache.put(i, span);
                                    indexSet.add(i);
                                }
                                span.text(String.valueOf(allText.charAt(i)));
                                String eType = eTypeMap.get(signId);
                                span.addClass(getEClass(eType));
                                if (i == eIndex) {
                                    span.addClass("border-left" + eType);
                                }
                                if (i == eEndIndex - 1) {
                                    span.addClass("border-right" + eType);
                                }
                                span.attr("data-type", contentType);
                                String type = typeMap.get(signId);
                                // Type -1 sets both attributes, type 1 sets only name and type 0
                                // sets only data-id; any other type, or a missing entry, sets
                                // neither.
                                if ("-1".equals(type) || "1".equals(type)) {
                                    span.attr("name", signId);
                                }
                                if ("-1".equals(type) || "0".equals(type)) {
                                    span.attr("data-id", "content" + signId);
                                }
                            }
                        }
                    }
                    // Offsets at or past the end, such as a point marker at the very end of the
                    // text, are dropped. Every remaining offset then lies inside one of the
                    // elements, whose texts together make up allText.
                    int textLength = allText.length();
                    indexSet.removeIf(index -> index >= textLength);
                    List<Integer> indexList = indexSet.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList());
                    // The walk below rebuilds the elements from left to right. current is the
                    // element holding the offset, beforeTextLength is the offset where that
                    // element ends in allText, and currentStartIndex is the last local position
                    // already written (-1 for none).
                    int currentStartIndex = -1;
                    int currentEIndex = 0;
                    // Needs at least one element; an empty list throws here, and the catch block
                    // takes over.
                    Element current = elementList.get(currentEIndex);
                    String currentText = text(current.toString());
                    int beforeTextLength = currentText.length();
                    boolean handleFlag = true;
                    for (Integer index : indexList) {
                        // Advances to the element that contains index, first flushing the
                        // unwritten tail of the element being left.
                        while (index >= beforeTextLength) {
                            //  如果当前index大于需要处理的text的长度那么就往前移动元素数量
                            currentEIndex++;
                            if (currentEIndex >= elementList.size()) {
                                break;
                            }
                            // 补上当前元素中剩余未处理的文本
                            if (currentStartIndex != -1 && currentStartIndex < currentText.length() - 1) {
                                current.appendText(currentText.substring(currentStartIndex + 1));
                            }
                            current = elementList.get(currentEIndex);
                            currentText = text(current.toString());
                            beforeTextLength += currentText.length();
                            currentStartIndex = -1;
                            handleFlag = true;
                        }
                        // Converts the global offset into a position inside current by subtracting
                        // the text of all earlier elements.
                        int currentIndex = index - beforeTextLength + currentText.length();
                        // An element's text is cleared only when its first offset is handled; the
                        // text is then rebuilt piece by piece from currentText.
                        if (handleFlag) {
                            current.text("");
                            handleFlag = false;
                        }
                        // Copies the plain text between the last written position and this one.
                        // With element texts "abc" and "def" and offsets 1 and 4, the first
                        // element becomes a, span b, then c when the walk moves on; the second
                        // becomes d, span e, then f from the tail step after the loop.
                        if (currentIndex - currentStartIndex > 1) {
                            String commonText = currentText.substring(currentStartIndex + 1, currentIndex);
                            current.appendText(commonText);
                        }
                        if (eCache.get(index) != null) {
                            current.appendChild(eCache.get(index));
                        }
                        Element delElement = delECache.get(index);
                        if (delElement != null) {
                            // A -1 point span is placed before the character and a 0 point span
                            // after it. The character itself is written as plain text when no
                            // character span covers it.
                            String length = delElement.attr("length");
                            if ("-1".equals(length)) {
                                current.appendChild(delElement);
                            }
                            if (eCache.get(index) == null) {
                                current.appendText(String.valueOf(allText.charAt(index)));
                            }
                            if ("0".equals(length)) {
                                current.appendChild(delElement);
                            }
                        }
                        currentStartIndex = currentIndex;
                    }
                    // Writes the unwritten tail of the last element handled.
                    if (currentStartIndex != -1 && currentStartIndex < currentText.length() - 1) {
                        current.appendText(currentText.substring(currentStartIndex + 1));
                    }
                }
                // <sign_cell 标记
                if (signText.contains("sign_cell")) {
                    Matcher matcher = SignUtil.matchSignCellProp(signText);
                    if (matcher != null) {
                        String signId = matcher.group(1);
                        // Treats the paragraph's parent as the cell. All its child nodes are moved
                        // into a new full-width div, which then carries the cell's name, data-id,
                        // data-type and class.
                        Element parent = element.parent();
                        Element div = new Element("div");
                        div.attr("style", "width:100%; min-height:32px");
                        if (parent != null) {
                            div.appendChildren(parent.childNodes());
                        }
                        parent.children().remove();
                        parent.appendChild(div);
                        // 添加数据标记
                        String type = typeMap.get(signId);
                        if ("-1".equals(type) || "1".equals(type)) {
                            div.attr("name", signId);
                        }
                        if ("-1".equals(type) || "0".equals(type)) {
                            div.attr("data-id", "content" + signId);
                        }
                        String signClass = eTypeMap.get(signId);
                        div.attr("data-type", contentType);
                        div.addClass(getEClass(signClass));
                    }
                }
                // <sign_table 标记
                if (signText.contains("sign_table")) {
                    Matcher matcher = SignUtil.matchSignTableProp(signText);
                    if (matcher != null) {
                        // Marks the nearest table ancestor of the paragraph; nothing is marked
                        // when the paragraph is not inside a table.
                        String singId = matcher.group(1);
                        String signClass = eTypeMap.get(singId);
                        Element table = getTable(element);
                        // 添加数据标记
                        String type = typeMap.get(singId);
                        if (table != null && ("-1".equals(type) || "1".equals(type))) {
                            table.attr("name", singId);
                        }
                        if (table != null && ("-1".equals(type) || "0".equals(type))) {
                            table.attr("data-id", "content" + singId);
                        }
                        if (table != null) {
                            // data-id is set whenever a table is found, whatever the type; only
                            // name still depends on the type.
                            table.attr("data-id", "content" + singId).attr("data-type", contentType)
                                    .addClass(getEClass(signClass));
                        }
                    }
                }
            }

            // Applies only to .docx sources and covers every div in the document, including the
            // divs created for cells above.
            if (fileName.endsWith(".docx")) {
                Elements divList = doc.getElementsByTag("div");
                for (Element element : divList) {
                    // 去除div样式中的width
                    String style = element.attr("style");
                    // Only the first width declaration is removed; min-width, max-width and
                    // border-width are not matched. "width:100%; min-height:32px" becomes " min-height:32px".
                    Pattern pattern = Pattern.compile("((?<![\\w-])width.*?;)");
                    Matcher matcher = pattern.matcher(style);
                    if (matcher.find()) {
                        style = matcher.replaceFirst("");
                    }
                    element.attr("style", style);
                }
            }
        } catch (Exception e) {

            // On any exception, the document is returned as marked so far. Paragraphs still
            // containing marker text go through findTextElements again, which wraps their text
            // nodes and strips marker text from their child elements.
            log.error("html创建标签异常", e);
            for (Element element : pList) {
                if (element.text().contains("sign_")) {
                    findTextElements(element);
                }
            }
        }
        return doc;
    }

    public static XWPFDocument preMarkLabelDocx(Map<String, WordLocation> locationMap, XWPFDocument document) {

        return null;
    }

    /**
     * 获得所有文本
     *
     * @param elements 元素
     * @return
     */
    private static String getAllText(List<Element> elements) {
        // Uses the same LABEL_REGULAR extraction as the rebuild walk in markLabel, so the offsets
        // in allText line up with the per-element texts used there.
        StringBuilder buffer = new StringBuilder();
        for (Element element : elements) {
            buffer.append(text(element.toString()));
        }
        return buffer.toString();
    }

    /**
     * 获得元素所在的表格元素
     *
     * @param element 元素
     * @return table元素
     */
    private static Element getTable(Element element) {
        // Climbs the parents recursively to the nearest table ancestor and returns null once the
        // root is passed without finding one. The element itself is not checked.
        Element parent = element.parent();
        if (parent != null) {
            if ("table".equals(parent.tagName())) {
                return parent;
            }
            return getTable(parent);
        }
        return null;
    }


    /**
     * 处理word表格对应的标签，例如:表格合并
     *
     * @param document html的document
     * @param fileInfo 文件信息
     */
    public static void handleDocxTable(Document document, FileBytesInfo fileInfo) {
        // HTML tables and Word tables are paired by position; any extra tables on either side are
        // left as they are.
        Elements tables = document.getElementsByTag("table");
        WordStructureInfo wordInfo = ReadWordUtil.getWordInfo(fileInfo);
        List<WordTableInfo> tableInfos = wordInfo.getTableInfos();
        // Any exception ends the rebuild silently: tables already done stay rebuilt, and the table
        // in progress may be only partly built.
        try {
            for (int i = 0; i < tables.size() && i < tableInfos.size(); i++) {
                Element table = tables.get(i);
                String originStyle = table.attr("style");
                // The style is appended to, while everything previously inside each paired table
                // is discarded and rebuilt from the Word rows.
                table.attr("style", originStyle + "width: 100%;");
                table.children().remove();
                Element tbody = new Element("tbody");
                table.appendChild(tbody);
                WordTableInfo tableInfo = tableInfos.get(i);
                List<WordRowInfo> rows = tableInfo.getRows();
                for (WordRowInfo row : rows) {

                    Element tr = new Element("tr");
                    tbody.appendChild(tr);
                    List<WordCellInfo> cells = row.getCells();
                    for (WordCellInfo cell : cells) {
                        Integer colSpan = cell.getColSpan();
                        Integer rowSpan = cell.getRowSpan();
                        // A cell with a null rowSpan produces no td at all; other cells get
                        // colspan and rowspan copied as they are.
                        if (rowSpan != null) {
                            Element td = new Element("td");
                            tr.appendChild(td);
                            td.attr("colspan", String.valueOf(colSpan))
                                    .attr("rowspan", String.valueOf(rowSpan));
                            List<WordParagraphInfo> paragraphs = cell.getParagraphs();
                            // All paragraphs of a cell go into one p, with one span per paragraph
                            // text; a cell without paragraphs gets an empty td.
                            if (CollectionUtil.isNotEmpty(paragraphs)) {
                                Element p = new Element("p");
                                td.appendChild(p);
                                for (WordParagraphInfo paragraph : paragraphs) {
                                    Element span = new Element("span");
                                    p.appendChild(span);
                                    span.text(paragraph.getText());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
