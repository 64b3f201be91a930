/*
 * Turns comparison markers embedded in the text as literal strings, such as <sign_p:id> or
 * <sign_span:id:index:length:type>, into HTML styling. The mark* methods build these markers, and
 * the match* methods find them again with the paired regular expressions. markLabel parses the
 * HTML and, for each paragraph whose text contains "sign_", gathers its text elements via
 * findTextElements and strips the marker text. It then sets classes, data-id, name and data-type
 * on the paragraph, on new affix paragraphs, on per-character spans, on the parent's wrapper div
 * or on the enclosing table, looking each id up in the caller's maps. handleDocxTable separately
 * rebuilds HTML tables from the structure read out of the Word file.
 */
package com.garnedor.idp.icpac.doccontrast.util;

import com.garnedor.idp.common.util.StringUtils;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.docexamine.entity.location.WordLocation;
import com.garnedor.idp.icpac.utils.ReadWordUtil;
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

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignUtil {
    private static final Logger log = LoggerFactory.getLogger(SignUtil.class);

    /**
     * Positions used by markSignPDel and tested in markLabel: the affix paragraph goes before (up)
     * or after (down) the existing content, and with any other value it is created but never
     * attached.
     */
    public static final String UP = "up";
    public static final String DOWN = "down";

    /**
     * These are the same strings getPointTypeClass returns for type "0", type "1" and any other
     * value.
     */
    public static final String EXAMINE_POINT_CLASS_SUSPECT = "suspect-class",
            EXAMINE_POINT_CLASS_MUST_CHANGE = "must-change-class",
            EXAMINE_POINT_CLASS_PROMPT = "prompt-class";

    /**
     * Marker templates, each paired with the _REGULAR pattern below, whose groups read the %s and
     * %d fields back in the same order.
     */
    public static final String SIGN_P = "<sign_p:%s>",
            SIGN_P_DEL = "<sign_p_del:%s:%s>",
            SIGN_SPAN = "<sign_span:%s:%d:%d:%d>",
            SIGN_TABLE = "<sign_table:%s>",
            SIGN_CELL = "<sign_cell:%s>";

    /**
     * The lazy groups stop at the first ':' or '>', so ids must contain neither: with an id of
     * "a:b", SIGN_P_DEL_REGULAR would read "a" as the id and "b:up" as the direction.
     */
    public static final String
            SIGN_P_REGULAR = "<sign_p:(.*?)>",
            SIGN_P_DEL_REGULAR = "<sign_p_del:(.*?):(.*?)>",
            SIGN_SPAN_REGULAR = "<sign_span:(.*?):(.*?):(.*?):(.*?)>",
            SIGN_TABLE_REGULAR = "<sign_table:(.*?)>",
            SIGN_CELL_REGULAR = "<sign_cell:(.*?)>";

    public static String markSignP(String id){
        return String.format(SIGN_P, id);
    }

    public static String markSignPDel(String id, String direction){
        return String.format(SIGN_P_DEL, id, direction);
    }

    public static String markTable(String id) {
        return String.format(SIGN_TABLE, id);
    }

    public static String markCell(String id) {
        return String.format(SIGN_CELL, id);
    }

    /**
     * Example: markSignSpan("7", 4, 3, 1) gives <sign_span:7:4:3:1>, which SIGN_SPAN_REGULAR reads
     * back as "7", "4", "3", "1"; markLabel takes the index as a character offset into the
     * paragraph's joined text and a length of 0 or -1 as a point mark.
     */
    public static String markSignSpan(String id, Integer index, Integer length, Integer type){
        return String.format(SIGN_SPAN, id, index, length, type);
    }

    /**
     * Compiles the pattern on every call and returns the matcher already moved to the first hit,
     * so callers read group(n) directly; null means the text holds no such marker.
     */
    private static Matcher matchProp(String text, String regular){
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        if(matcher.find()){
            return matcher;
        }
        return null;
    }

    public static Matcher matchSignPProp(String text){
        return matchProp(text, SIGN_P_REGULAR);
    }

    public static Matcher matchSignPDelProp(String text){
        return matchProp(text, SIGN_P_DEL_REGULAR);
    }

    public static Matcher matchSignSpanProp(String text){
        return matchProp(text, SIGN_SPAN_REGULAR);
    }

    public static Matcher matchSignCellProp(String text){
        return matchProp(text, SIGN_CELL_REGULAR);
    }

    public static Matcher matchSignTableProp(String text){
        return matchProp(text, SIGN_TABLE_REGULAR);
    }

    /**
     * Returns the whole first match, or an empty string when there is none.
     */
    private static String match(String text, String regular){
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        if(matcher.find()){
            return matcher.group();
        }
        return "";
    }

    /**
     * Collects every whole match in order of appearance; the list is empty when nothing matches.
     */
    private static List<String> batchMatch(String text, String regular){
        List<String> groups = new ArrayList<>();
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()){
            groups.add(matcher.group());
        }
        return groups;

    }

    public static String matchSignP(String text){
        return match(text, SIGN_P_REGULAR);
    }

    public static String matchSignTable(String text){
        return match(text, SIGN_TABLE_REGULAR);
    }

    public static List<String> batchMatchSignP(String text){
        return batchMatch(text, SIGN_P_REGULAR);
    }

    public static List<String> matchSignPDel(String text){
        return batchMatch(text, SIGN_P_DEL_REGULAR);
    }

    public static List<String> matchSignSpan(String text){
        return batchMatch(text, SIGN_SPAN_REGULAR);
    }

    /**
     * Returns the rest of the line after the last '>' that has no <sign...> marker after it: for
     * "<sign_p:7><sign_span:a:0:3:1>Hello", the position after the first '>' fails the lookahead
     * and the one after the second yields "Hello". A marker-only string gives "" and so does text
     * with no '>'.
     */
    public static String matchText(String text){
        Pattern pattern = Pattern.compile(TEXT_REGULAR);
        Matcher matcher = pattern.matcher(text);
        if(matcher.find()){
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Greedy and confined to one line: for "<span>abc</span>", group 1 is "abc"; text() applies it
     * to an element's HTML to read the inner text.
     */
    public static final String LABEL_REGULAR = "<.*>(.*)</.*>";
    public static final String TEXT_REGULAR = "(?<=>)(?![\\w\\W]*<sign.*>)(.*)";

    /**
     * Changes root in place so that every direct text child becomes an element that later steps
     * can clear and refill. The returned list comes from findNodeElements over the root's child
     * elements, whose marker text has by then been removed.
     */
    public static List<Element> findTextElements(Element root){
        List<Element> elements = new ArrayList<>();
        List<Node> nodes = root.childNodes();
        for (Node node : nodes) {
            if(node instanceof TextNode){
                //将text节点替换成span并设text
                Element element = new Element("span");
                TextNode textNode = (TextNode) node;
                element.text(textNode.getWholeText());
                // replaceWith puts the span at the text node's position, so child order, and with
                // it the offsets in the joined text, stays the same.
                node.replaceWith(element);
            }
        }
        //找出所有子代元素
        Elements childElements = root.children();
        if(CollectionUtil.isEmpty(childElements)){
            //处理自代text含有标签的情况
            String text = text(root.toString());
            if(StringUtils.isNotEmpty(text)){
                root.text(matchText(text));
            }
            elements.add(root);
        }
        //找到所有节点元素 text标签
        elements = findNodeElements((List) childElements);
        return elements;
    }

    /**
     * Skips the elements before the first one whose text contains "sign_". From that element on,
     * marker text is cut away with matchText and every element that has text is kept. An element
     * with empty text() is still kept when LABEL_REGULAR finds text in its HTML.
     */
    private static List<Element> findNodeElements(List<Element> elements){
        List<Element> result = new ArrayList<>();
        boolean flag = true;
        for (Element element : elements) {
            String eText = element.text();
            if(flag && !eText.contains("sign_")){
                continue;
            }
            if(StringUtils.isNotEmpty(eText)){
                if(eText.contains("sign_")){
                    flag = false;
                    String pureText = matchText(eText);
                    element.text(pureText);
                }
                result.add(element);
                continue;
            }
            eText = text(element.toString());
            if(!"".equals(eText) && eText != null){
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Maps a change type to a CSS class. A switch on a null String throws NullPointerException, so
     * an id missing from eTypeMap ends up in markLabel's catch block.
     */
    public static String getEClass(String type){
        switch (type) {
            case "1":
                return "add-class";
            case "2":
                return "change-class";
            case "3":
                return "del-class";
            default:
                //相同样式
                return "equal-class";
        }
    }

    /**
     * Maps an examine-point type to the strings also held in the EXAMINE_POINT_CLASS constants; a
     * null type throws NullPointerException as with getEClass.
     */
    public static String getPointTypeClass(String type) {
        switch (type) {
            case "0":
                return "suspect-class";
            case "1":
                return "must-change-class";
            default:
                //提示样式
                return "prompt-class";
        }
    }

    /**
     * Returns group 1 of the first match, or "" when there is none; the public overload applies
     * LABEL_REGULAR to an element's HTML.
     */
    private static String text(String element, String regular){
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(element);
        if(matcher.find()){
            return matcher.group(1);
        }
        return "";
    }

    public static String text(String element){
        return text(element, LABEL_REGULAR);
    }

    /**
     * matchTextMap gives, per id, the text expected at a span marker's index. eTypeMap gives the
     * change type used by getEClass and as the suffix of the border-left and border-right classes.
     * typeMap decides name (-1 or 1) and data-id (-1 or 0) on spans, cell divs and tables, and
     * contentType becomes data-type. Marker kinds are tested one after another, so a paragraph
     * carrying several kinds gets each treatment. On any exception, marker text is stripped and
     * the partly marked document is still returned.
     */
    public static Document markLabel(String fileName, String htmlStr, Map<String, String> matchTextMap, Map<String, String> eTypeMap, String contentType, Map<String, String> typeMap) {
        Document doc = Jsoup.parse(htmlStr);
        Elements pList = doc.getElementsByTag("p");
        try {
            for (Element element : pList) {
                String signText = element.text();
                if(StringUtils.isEmpty(signText) || !signText.contains("sign_")){
                    continue;
                }
                // 找所有的文本节点
                List<Element> elementList = findTextElements(element);
                // The joined text of the marker-free elements; every sign_span index and length
                // counts characters in this string.
                String allText = getAllText(elementList);
                // A paragraph may carry several deletion markers, and each one adds its own new
                // paragraph.
                if(signText.contains("sign_p_del")){
                    List<String> signs = matchSignPDel(signText);
                    if(StringUtils.isNotEmpty(signs)){
                        for (String sign : signs) {
                            Matcher matcher = matchSignPDelProp(sign);
                            if(matcher == null){
                                continue;
                            }
                            String signId = matcher.group(1);
                            String position = matcher.group(2);
                            Element affixElement = new Element("p");
                            affixElement.attr("data-id", "content" + signId);
                            // Example: type "3" gives the affix the classes del-class,
                            // border-left3 and border-right3.
                            affixElement.attr("class", getEClass(eTypeMap.get(signId)));
                            affixElement.attr("data-type", contentType);
                            affixElement.addClass("border-left" + eTypeMap.get(signId)).addClass("border-right" + eTypeMap.get(signId));
                            // Prepend: the old children are kept in a list, and the affix is put in
                            // front of them. Only child elements are copied back, which works
                            // because findTextElements has already wrapped bare text nodes in
                            // spans.
                            if(UP.equals(position)){
                                List<Element> children = new ArrayList<>(element.children());
                                element.empty();
                                element.appendChild(affixElement);
                                element.appendChildren(children);
                            }
                            if(DOWN.equals(position)){
                                element.appendChild(affixElement);
                            }
                        }
                    }
                }
                // contains("sign_p") is also true for sign_p_del text, but SIGN_P_REGULAR needs
                // ':' right after sign_p, so a paragraph with only deletion markers gets a null
                // matcher here. Only the first sign_p marker is used.
                if(signText.contains("sign_p")){
                    //p标记
                    Matcher matcher = matchSignPProp(signText);
                    if(matcher != null){
                        String signId = matcher.group(1);
                        element.attr("data-id", "content" + signId);
                        String signClass = eTypeMap.get(signId);
                        element.attr("data-type", contentType);
                        element.addClass(getEClass(signClass)).addClass("border-left" + signClass).addClass("border-right" + signClass);
                    }
                }
                // Works in two passes: first every marker becomes spans keyed by character offset
                // (eCache for characters inside a range, delECache for point marks), then the text
                // elements are rebuilt around those offsets in ascending order.
                if(signText.contains("sign_span")){
                    TreeSet<Integer> indexSet = new TreeSet<>();
                    Map<Integer, Element> eCache = new HashMap<>();
                    Map<Integer, Element> delECache = new HashMap<>();
                    //span标记
                    List<String> signs = matchSignSpan(signText);
                    if(CollectionUtil.isNotEmpty(signs)){
                        for (String sign : signs) {
                            Matcher matcher = matchSignSpanProp(sign);
                            if(matcher == null){
                                continue;
                            }
                            String signId = matcher.group(1);
                            // When an expected text exists, it is used to check the marker's index
                            // and, if needed, to move it.
                            String matchText = matchTextMap.get(signId);
                            // 起始位置
                            int eIndex = Integer.parseInt(matcher.group(2));
                            int eLength = Integer.parseInt(matcher.group(3));
                            // Clamped to the text length; for length -1 this is below eIndex, so
                            // the Math.max below turns the slice into an empty string, which
                            // forces a relocation unless the expected text is empty.
                            int eEndIndex = Math.min(eIndex + eLength, allText.length());
                            if(matchText != null){
                                if(eIndex >= allText.length()){
                                    //超出文本范围进行重定位
                                    int index = CompareUtil.relocate(allText, matchText, eIndex);
                                    // A relocate result of -1 keeps the original index.
                                    if(index != -1){
                                        eIndex = index;
                                    }
                                } else {
                                    String targetText = allText.substring(eIndex, Math.max(eIndex, eEndIndex));
                                    if(!targetText.contains(matchText)){
                                        //匹配不上进行重定位
                                        int index = CompareUtil.relocate(allText, matchText, eIndex);
                                        if(index != -1){
                                            eIndex = index;
                                        }
                                    }
                                }
                            }
                            // Recomputed because eIndex may have moved, while the length stays the
                            // same.
                            eEndIndex = Math.min(eIndex + eLength, allText.length());
                            // The span keeps its length so that the rebuild can put it after (0)
                            // or before (-1) the character at eIndex. Markers that share an index
                            // share one span.
                            if(eLength == 0 || eLength == -1){
                                //添加或删除记录index
                                Element span = delECache.computeIfAbsent(eIndex, k -> new Element("span"));
                                span.attr("data-type", contentType);
                                span.attr("data-id", "content" + signId);
                                span.addClass(getEClass(eTypeMap.get(signId))).attr("length", String.valueOf(eLength)).addClass("border-left" + eTypeMap.get(signId)).addClass("border-right" + eTypeMap.get(signId));
                                indexSet.add(eIndex);
                            }
                            // One span per character, and overlapping ranges share a span, so
                            // their classes add up. Example: allText "abcdef", index 2, length 3,
                            // type "1" gives spans for c, d and e with add-class, with
                            // border-left1 on c and border-right1 on e. For length 0 or -1 the
                            // loop does not run.
                            for (int i = eIndex; i < eEndIndex && i < allText.length(); i++) {
                                Element span = eCache.get(i);
                                if(null == span){
                                    span = new Element("span");
                                    eCache.put(i, span);
                                    indexSet.add(i);
                                }
                                span.text(String.valueOf(allText.charAt(i)));
                                String eType = eTypeMap.get(signId);
                                span.addClass(getEClass(eType));
                                if(i == eIndex){
                                    span.addClass("border-left" + eType);
                                }
                                if(i == (eEndIndex - 1)){
                                    span.addClass("border-right" + eType);
                                }
                                span.attr("data-type", contentType);
                                // A typeMap value of -1 sets both name and data-id, 1 sets only
                                // name, and 0 sets only data-id; any other or missing value sets
                                // neither.
                                String type = typeMap.get(signId);
                                if("-1".equals(type) || "1".equals(type)){
                                    span.attr("name", signId);
                                }
                                if("-1".equals(type) || "0".equals(type)){
                                    span.attr("data-id", "content" + signId);
                                }
                            }
                        }
                    }
                    int textLength = allText.length();
                    // Drops offsets at or past the end of the text, which point marks can hold, so
                    // charAt below stays in range.
                    indexSet.removeIf(index -> index >= textLength);
                    List<Integer> indexList = indexSet.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList());
                    // Rebuild state: current is the element holding the offset and currentText its
                    // original text; beforeTextLength is where current ends in allText;
                    // currentStartIndex is the last offset handled inside current (-1 for none);
                    // handleFlag tells whether current still has to be cleared.
                    int currentStartIndex = -1;
                    int currentEIndex = 0;
                    Element current = elementList.get(currentEIndex);
                    String currentText = text(current.toString());
                    int beforeTextLength = currentText.length();
                    boolean handleFlag = true;
                    for (Integer index : indexList) {
                        // Advances to the element that contains index, appending the untouched
                        // tail of any element already rewritten before leaving it; elements never
                        // rewritten keep their text.
                        while (index >= beforeTextLength) {
                            currentEIndex++;
                            if(currentEIndex >= elementList.size()){
                                break;
                            }
                            if(currentStartIndex != -1 && currentStartIndex < currentText.length() - 1){
                                current.appendText(currentText.substring(currentStartIndex + 1));
                            }
                            current = elementList.get(currentEIndex);
                            currentText = text(current.toString());
                            beforeTextLength += currentText.length();
                            currentStartIndex = -1;
                            handleFlag = true;
                        }
                        // Offset inside current. Example: elements "abc" and "def" with index 4:
                        // the loop moves to "def" with beforeTextLength 6, so currentIndex is 4 -
                        // 6 + 3 = 1. The element is cleared, "d" is added back, then the span for
                        // e, and the final tail step adds "f".
                        int currentIndex = (index - beforeTextLength) + currentText.length();
                        if(handleFlag){
                            current.text("");
                            handleFlag = false;
                        }
                        if(currentIndex - currentStartIndex > 1){
                            String commonText = currentText.substring(currentStartIndex + 1, currentIndex);
                            current.appendText(commonText);
                        }
                        if(eCache.get(index) != null){
                            current.appendChild(eCache.get(index));
                        }
                        // The point span goes before the character for -1 and after it for 0; the
                        // plain character is added back only when no range span already holds it.
                        Element delElement = delECache.get(index);
                        if(delElement != null){
                            String length = delElement.attr("length");
                            if("-1".equals(length)){
                                current.appendChild(delElement);
                            }
                            if(eCache.get(index) == null){
                                current.appendText(String.valueOf(allText.charAt(index)));
                            }
                            if("0".equals(length)){
                                current.appendChild(delElement);
                            }
                        }
                        currentStartIndex = currentIndex;
                    }
                    // Adds back the tail of the last element that was rewritten.
                    if(currentStartIndex != -1 && currentStartIndex < currentText.length() - 1){
                        current.appendText(currentText.substring(currentStartIndex + 1));
                    }
                }
                // Wraps the whole content of the paragraph's parent in one full-width div and
                // styles that div instead of the paragraph.
                if(signText.contains("sign_cell")){
                    //cell标记
                    Matcher matcher = matchSignCellProp(signText);
                    if(matcher != null){
                        String signId = matcher.group(1);
                        Element parent = element.parent();
                        Element div = new Element("div");
                        div.attr("style", "width:100%; min-height:32px");
                        if(parent != null){
                            div.appendChildren(parent.childNodes());
                        }
                        parent.children().remove();
                        parent.appendChild(div);
                        String type = typeMap.get(signId);
                        if("-1".equals(type) || "1".equals(type)){
                            div.attr("name", signId);
                        }
                        if("-1".equals(type) || "0".equals(type)){
                            div.attr("data-id", "content" + signId);
                        }
                        String signClass = eTypeMap.get(signId);
                        div.attr("data-type", contentType);
                        div.addClass(getEClass(signClass));
                    }
                }
                // Styles the nearest table ancestor. The last block sets data-id again along with
                // data-type and the class, so a table that is found gets data-id whatever its
                // typeMap value.
                if(signText.contains("sign_table")){
                    //table标记
                    Matcher matcher = matchSignTableProp(signText);
                    if(matcher != null){
                        String singId = matcher.group(1);
                        String signClass = eTypeMap.get(singId);
                        Element table = getTable(element);
                        String type = typeMap.get(singId);
                        if(table != null && ("-1".equals(type) || "1".equals(type))){
                            table.attr("name", singId);
                        }
                        if(table != null && ("-1".equals(type) || "0".equals(type))){
                            table.attr("data-id", "content" + singId);
                        }
                        if(table != null){
                            table.attr("data-id", "content" + singId).attr("data-type", contentType)
                                    .addClass(getEClass(signClass));
                        }
                    }
                }
            }

            // For .docx names, removes the first standalone width declaration from every div: the
            // lookbehind skips names such as min-width, and the lazy match ends at the first ';'.
            // Example: the cell div style "width:100%; min-height:32px" becomes "
            // min-height:32px".
            if (fileName.endsWith(".docx")) {
                Elements divList = doc.getElementsByTag("div");
                for (Element divE : divList) {
                    String style = divE.attr("style");
                    Pattern pattern = Pattern.compile("((?<![\\w-])width.*?;)");
                    Matcher matcher = pattern.matcher(style);
                    if(matcher.find()){
                        style = matcher.replaceFirst("");
                    }
                    divE.attr("style", style);
                }
            }
        } catch (Exception e) {
            log.error("html创建标签异常", e);
            // Re-running findTextElements on each marker paragraph strips marker text from its
            // elements; changes made before the exception stay in place.
            for (Element element : pList) {
                if(element.text().contains("sign_")){
                    findTextElements(element);
                }
            }
        }

        return doc;
    }

    /**
     * 暂未实现，始终返回 null
     */
    public static XWPFDocument preMarkLabelDocx(Map<String, WordLocation> locationMap, XWPFDocument document) {
        return null;
    }

    /**
     * Joins each element's LABEL_REGULAR text in list order; the sign_span rebuild walks the same
     * list, so its offsets line up with this string.
     */
    private static String getAllText(List<Element> elements){
        StringBuilder buffer = new StringBuilder();
        for (Element element : elements) {
            buffer.append(text(element.toString()));
        }

        return buffer.toString();
    }

    /**
     * Climbs parents recursively to the nearest <table> ancestor and returns null when there is
     * none above the element.
     */
    private static Element getTable(Element element){
        Element parent = element.parent();
        if(parent != null){
            if("table".equals(parent.tagName())){
                return parent;
            } else {
                return getTable(parent);
            }
        }
        return null;
    }

    /**
     * 处理docx的表格
     *
     * @param document 文档
     * @param fileInfo 文件
     */
    public static void handleDocxTable(Document document, FileBytesInfo fileInfo) {
        Elements tables = document.getElementsByTag("table");

        // Read outside the try, so an exception here reaches the caller.
        WordStructureInfo wordInfo = ReadWordUtil.getWordInfo(fileInfo);
        List<WordTableInfo> tableInfos = wordInfo.getTableInfos();

        try {
            // HTML tables and Word tables are paired by position, and the loop stops at the
            // shorter list. An exception ends the work silently, and tables already rebuilt keep
            // their new content.
            for (int i = 0; i < tables.size() && i < tableInfos.size(); i++) {
                Element table = tables.get(i);
                String originStyle = table.attr("style");
                // Appends to the existing style string, then drops the old rows, which are rebuilt
                // from the Word structure.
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
                        // 去掉合并的单元格
                        Integer rowSpan = cell.getRowSpan();
                        // A null row span skips the cell entirely, so no td is emitted for it.
                        if (rowSpan == null) {
                            continue;
                        }
                        Element td = new Element("td");
                        tr.appendChild(td);
                        // String.valueOf turns a null colSpan into the text "null".
                        td.attr("colspan", String.valueOf(colSpan))
                                .attr("rowspan", String.valueOf(rowSpan));

                        List<WordParagraphInfo> paragraphs = cell.getParagraphs();
                        if (CollectionUtil.isNotEmpty(paragraphs)) {
                            // All paragraphs of a cell go into one p, each as its own span holding
                            // the paragraph text; a cell with no paragraphs gets an empty td.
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
        } catch (Exception ignore) {
        }
    }
}
