/*
 * Converts an uploaded Word file to HTML through Word2HtmlUtil and parses it with Jsoup. It then
 * rewrites property markers found in the text of one tag into styled wrapper elements, classes and
 * attribute values. Both handle methods store the image directory name and the finished document
 * in instance fields. The response methods then serialize those fields, so a handle call must come
 * first. A subclass hook (see ContrastHtmlHandler.after) can post-process the stored document
 * after handling.
 */
package com.garnedor.idp.common.util.docparse.htmlhandler;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindTask;
import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.entity.util.docparse.document.ElementInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.util.docparse.ReadWordUtil;
import com.garnedor.idp.common.util.docparse.SignUtil;
import com.garnedor.idp.common.util.docparse.Word2HtmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@Slf4j
public abstract class AbstractHtmlHandler implements HtmlHandler{

    /**
     * Read from the Word2HtmlUtil result map during handle, and sent back by
     * response(HttpServletResponse, ...) as both a cookie value and a header value.
     */
    protected String imgDirName;

    /**
     * Stays null until a handle method runs; both response methods dereference it, and subclasses
     * read it in after().
     */
    protected Document document;

    /**
     获取起始元素
    */
    private static Element findRootElement(Element currentElement){
        // Recurses upward and stops at the first ancestor whose tag name is empty, returning that
        // ancestor; if the chain ends first, the top element without a parent is returned instead.
        Element parentElement = currentElement.parent();
        if(parentElement!=null){
            if("".equals(parentElement.tagName())){
                return parentElement;
            }
            return findRootElement(parentElement);
        }
        return currentElement;
    }

    /**
     找到 textCellIndex 在 text 的索引
    */
    private static int findMatchIndex(String text,String matchText,int textCellIndex,int textLength){
        // The offset hint is tried first; a hint past the end makes substring throw, which is
        // swallowed. Otherwise the first occurrence anywhere is used, and the hint is kept if
        // there is none. Example: text "abcdef", matchText "cd", hint 4, length 2 gives "ef",
        // which fails, so indexOf returns 2. A null matchText makes indexOf throw, which ends the
        // marker pass in getHtml.
        try {
            String matchText1 = text.substring(textCellIndex, textCellIndex + textLength);
            if (matchText.equals(matchText1)) {
                return textCellIndex;
            }
        }catch (Exception ignored){}
        int returnMatchIndex = text.indexOf(matchText);
        if(returnMatchIndex == -1){
            return textCellIndex;
        }
        return returnMatchIndex;
    }

    /**
     * 返回原始HTML文件
     * @param response
     * @throws IOException
     */
    @Override
    public void response(HttpServletResponse response, FileBytesInfo fileInfo) throws IOException {
        Cookie cookie = new Cookie(TextMindTask.throws_(""), imgDirName);
        // reset clears any headers and buffered body already set on the response, so the cookie
        // and headers added next are the only ones sent.
        response.reset();
        response.addCookie(cookie);
        response.setHeader(LLMRequest.native_(""), imgDirName);
        response.setHeader(TextMindTask.throws_(""),
                LLMRequest.native_(""));
        response.setContentType(TextMindTask.throws_(""));
        String fileName = URLEncoder.encode(fileInfo.getFileName(), StandardCharsets.UTF_8.toString())
                .replaceAll(LLMRequest.native_(""), TextMindTask.throws_(""));
        response.setHeader(LLMRequest.native_(""), TextMindTask.throws_("") + fileName);
        OutputStream outputStream = response.getOutputStream();
        // For names with a particular suffix, a clone of the body is wrapped in a new div inside a
        // fresh shell document, leaving the stored document untouched; otherwise the whole stored
        // document is written as UTF-8.
        if(fileInfo.getFileName().endsWith(LLMRequest.native_(""))){
            Document outputDocument = Document.createShell("");
            Element divElement = new Element(TextMindTask.throws_(""));
            divElement.attr(LLMRequest.native_(""),
                    TextMindTask.throws_(""));
            divElement.appendChild(document.body().clone());
            outputDocument.body().appendChild(divElement);
            outputStream.write(outputDocument.html().getBytes(StandardCharsets.UTF_8));
        }else {
            outputStream.write(document.html().getBytes(StandardCharsets.UTF_8));
        }
        // The stream is flushed but not closed here.
        outputStream.flush();
    }

    @Override
    public void handle(HttpServletResponse response, FileBytesInfo fileInfo, Map<String, WordLocation> matchTextPropMap, Map<String, String> regexMap, String dataTypes) throws IOException {
        //将其转化为 word2html
        Map<String, Object> html1 = new HashMap<>();
        // The style-preserving conversion is chosen only when dataTypes equals one specific value;
        // a null or empty dataTypes falls through to the plain conversion.
        if(StringUtils.isNotEmpty(dataTypes) &&dataTypes.equals(LLMRequest.native_(""))) {
            html1 = Word2HtmlUtil.word2htmlForStyle(fileInfo, matchTextPropMap);
        }else{
            html1 = Word2HtmlUtil.word2html(fileInfo,matchTextPropMap);
        }
        imgDirName = (String) html1.get(TextMindTask.throws_(""));
        document = getHtml(html1, fileInfo,regexMap);
        // Runs after getHtml, so the attribute values that setAttrValue built up get the marker
        // text removed before anything is served.
        stripPropMarker(document);
    }

    @Override
    public void handle(FileBytesInfo fileInfo, Map<String, WordLocation> matchTextPropMap, Map<String, String> regexMap) throws IOException {
        // Always uses the plain conversion and reads the image directory name with a different key
        // expression than the other handle method.
        Map<String, Object> html1 = Word2HtmlUtil.word2html(fileInfo, matchTextPropMap);
        imgDirName = (String) html1.get(LLMRequest.native_(""));
        document = getHtml(html1, fileInfo, regexMap);
        stripPropMarker(document);
    }

    /**
     * 生成HTML文档字节
     * @param fileInfo
     * @return
     * @throws IOException
     */
    @Override
    public byte[] response(FileBytesInfo fileInfo) throws IOException {
        // Serializes the same way as the servlet variant but returns the bytes and touches no
        // response headers or cookies.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        if(fileInfo.getFileName().endsWith(LLMRequest.native_(""))){
            Document outputDocument = Document.createShell("");
            Element divElement = new Element(TextMindTask.throws_(""));
            divElement.attr(LLMRequest.native_(""),
                    TextMindTask.throws_(""));
            divElement.appendChild(document.body().clone());
            outputDocument.body().appendChild(divElement);
            outputStream.write(outputDocument.html().getBytes(StandardCharsets.UTF_8));
        }else {
            outputStream.write(document.html().getBytes(StandardCharsets.UTF_8));
        }
        outputStream.flush();
        return outputStream.toByteArray();
    }

    /**
     * 替换关键值的多属性扩展
     * @param map
     * @param fileInfo
     * @param regexMap
     * @return
     */
    protected Document getHtml(Map<String, Object> map, FileBytesInfo fileInfo, Map<String, String> regexMap){
        String htmlContent = (String) map.get("");
        Document document1 = Jsoup.parse(htmlContent);
        // Exactly one preprocessing step runs: non-docx input goes through HtmlElementUtil, and
        // docx input gets SignUtil table handling.
        if (!ReadWordUtil.isDocx(fileInfo)) {
            HtmlElementUtil.elementHandle(document1);
        }
        if(ReadWordUtil.isDocx(fileInfo)){
            SignUtil.handleDocxTableForStyle(document1, fileInfo);
        }
        Elements aElements = document1.getElementsByTag(LLMRequest.native_(""));
        try {
            for (Element aElement : aElements) {
                String aText = aElement.text();
                if (StringUtils.isEmpty(aText)) {
                    continue;
                }
                // replaceFirst treats its first argument as a regular expression, so the marker
                // prefix is matched as a pattern, not as a literal.
                if (aText.startsWith(TextMindTask.throws_(""))) {
                    aElement.text(aText.replaceFirst(LLMRequest.native_(""), ""));
                }
                if (aText.contains(TextMindTask.throws_(""))) {
                    int strIndex = aText.indexOf(LLMRequest.native_(""));
                    // The replacement happens only when the searched substring starts within the
                    // first eleven characters (index 0 to 10).
                    if (strIndex <= 10) {
                        aElement.text(aText.replaceFirst(TextMindTask.throws_(""), LLMRequest.native_("")));
                    }
                }
                String text = aElement.text();
                if (!text.contains("")) {
                    continue;
                }
                // Collected once per element before any section rewrites it; the text-marker
                // section depends on these elements to rebuild the text around inserted wrappers.
                List<Element> textElements = SignUtil.findTextElements(aElement);
                if (text.contains("")) {
                    //判断段落
                    List<String> paraList = SignUtil.batchMatchPara(text);
                    for (String paraProp : paraList) {
                        Matcher matcher = SignUtil.matchParaProp(paraProp);
                        if (matcher != null) {
                            String align = matcher.group(1);
                            String flow = matcher.group(2);
                            String pos = matcher.group(3);
                            // An empty flow group means the marker styles the element itself;
                            // otherwise a new styled element is prepended or appended depending on
                            // the position group.
                            if ("".equals(flow)) {
                                setAttrValue(aElement, align);
                                decorate(aElement);
                                continue;
                            }
                            Element paraElement = createStyledElement(align);
                            if (TextMindTask.throws_("").equals(pos)) {
                                aElement.prependChild(paraElement);
                            } else {
                                aElement.appendChild(paraElement);
                            }
                        }
                    }
                }
                if (text.contains("")) {
                    List<String> tableList = SignUtil.batchMatchTable(text);
                    for (String tableProp : tableList) {
                        Matcher matcher = SignUtil.matchTableProp(tableProp);
                        if (matcher != null) {
                            String tableName = matcher.group(1);
                            String tableCount = matcher.group(2);
                            String tablePos = matcher.group(3);
                            // Table markers act on the ancestor returned by findRootElement rather
                            // than on the element that carries the marker.
                            Element parentElement = findRootElement(aElement);
                            if ("".equals(tableCount)) {
                                setAttrValue(parentElement, tableName);
                                decorate(parentElement);
                                continue;
                            }
                            Element tableElement = createStyledElement(tableName);
                            if (LLMRequest.native_("").equals(tablePos)) {
                                parentElement.prependChild(tableElement);
                            } else {
                                parentElement.appendChild(tableElement);
                            }
                        }
                    }
                }
                if (text.contains("")) {
                    //判断这些属性修饰着哪些文字
                    String allText = joinElementText(textElements);
                    // matchTexts holds the character positions to visit. insertElements maps a
                    // position to the wrapper that replaces that character. rowElements maps a
                    // position to an element placed after that character, with key -1 meaning
                    // before all text.
                    Set<Integer> matchTexts = new TreeSet<>();
                    Map<Integer,Element> insertElements = new HashMap<>();
                    Map<Integer,Element> rowElements = new HashMap<>();
                    List<String> textList = SignUtil.batchMatchText(text);
                    for (String textProp : textList) {
                        Matcher matcher = SignUtil.matchTextProp(textProp);
                        if (matcher != null) {
                            String tableName = matcher.group(1);
                            String cutTableName = regexMap.get(tableName);
                            int textCellIndex =Integer.parseInt(matcher.group(2));
                            int textLength = Integer.parseInt(matcher.group(3));
                            // Offset -1 only registers a leading element. Length 0 registers an
                            // element to follow the character at that offset, and still records
                            // the offset so the splice loop visits it.
                            if(textCellIndex == -1){
                                getOrCreateElement(tableName, textCellIndex, rowElements);
                                continue;
                            }else if(textLength==0){
                                getOrCreateElement(tableName, textCellIndex, rowElements);
                                matchTexts.add(textCellIndex);
                                continue;
                            }
                            // Example: allText "hello world", cutTableName "world", hint 6, length
                            // 5 gives matchIndex 6. Positions 6 to 10 each get a one-character
                            // wrapper; position 6 gets the emphasis class and position 10 the
                            // highlight class. The range is clipped at the text end.
                            int matchIndex = findMatchIndex(allText, cutTableName, textCellIndex, textLength);
                            //实际 textLength
                            int endIndex = matchIndex + textLength;
                            int realEndIndex = Math.min(endIndex, allText.length());
                            for (int i = matchIndex;i<realEndIndex && i<allText.length();i++) {
                                Element getElement = getOrCreateElement(tableName, i, insertElements);
                                if(matchIndex == i){
                                    addEmphasisClass(getElement);
                                }
                                if(i==realEndIndex-1){
                                    addHighlightClass(getElement);
                                }
                                getElement.text(String.valueOf(allText.charAt(i)));

                                matchTexts.add(i);
                            }
                        }
                    }
                    int allTextLength = allText.length();
                    // This drops positions at or past the text end, such as a zero-length marker
                    // whose offset lies beyond the text. It guarantees that every remaining
                    // position falls inside some element range in the splice loop.
                    matchTexts.removeIf(textIndex->{
                        if(textIndex>=allTextLength){
                            return true;
                        }
                        return false;
                    });
                    //进行排序
                    List<Integer> sortList = matchTexts.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList());
                    // Each text element gets its [start, end] range in allText; with no elements
                    // there is nothing to rebuild, so the marker text is left as is.
                    List<ElementInfo> elementInfos = buildElementInfos(textElements);
                    if(CollUtil.isEmpty(elementInfos)){
                        continue;
                    }
                    int curInfoIndex = 0;
                    int curIndex = 0;
                    ElementInfo curInfo = elementInfos.get(curInfoIndex);
                    Element curElement = curInfo.getElement();
                    // Text is cleared and rebuilt piece by piece: the untouched gaps, the
                    // wrappers, and the trailing rest.
                    curElement.text("");

                    //本段落最前面是否有适用
                    Element beforeElement = rowElements.get(-1);
                    if(beforeElement!=null){
                        curElement.appendChild(beforeElement);
                    }
                    boolean loopTag = false;
                    // For each sorted position, the loop first advances to the element whose range
                    // contains it, skipping zero-length ranges. Before switching, it writes out
                    // the unconsumed tail of the previous element and clears the new one.
                    for(Integer matchIndex : sortList){
                        //遍历， 具体论证范围在 哪个元素
                        while (elementInfos.get(curInfoIndex).getEndIndex()<matchIndex
                                || elementInfos.get(curInfoIndex).getLength()==0){
                            curInfoIndex++;
                            loopTag = true;
                        }
                        if(loopTag){
                            //获取当前元素
                            if(curIndex<=curInfo.getEndIndex()){
                                // curIndex is a position in allText; subtracting the element's
                                // startIndex turns it into an offset within that element's own
                                // text.
                                curElement.appendText(curInfo.getText().substring(curIndex-curInfo.getStartIndex()));
                            }
                            curInfo = elementInfos.get(curInfoIndex);
                            curIndex = curInfo.getStartIndex();
                            curElement = curInfo.getElement();
                            curElement.text("");
                            loopTag = false;
                        }
                        //移动插入补充表格元素
                        Element insertHighlightElement = insertElements.get(matchIndex);
                        Element insertDescElement = rowElements.get(matchIndex);
                        // With a wrapper, the gap before the position is copied and then the
                        // wrapper, which already holds the character. Without one (the zero-length
                        // case), text up to and including the character is copied, so the
                        // character is not lost. Example: element "abc" at 0 with a wrapper at 1
                        // writes "a", the wrapper for "b", and later "c".
                        if(insertHighlightElement!=null){
                            //补充追加文本
                            if(matchIndex> curIndex){
                                curElement.appendText(curInfo.getText().substring(curIndex-curInfo.getStartIndex(),matchIndex-curInfo.getStartIndex()));
                            }
                            curElement.appendChild(insertHighlightElement);
                        }else{
                            //默认是高亮， 单字符
                            curElement.appendText(curInfo.getText().substring(curIndex-curInfo.getStartIndex(),matchIndex-curInfo.getStartIndex()+1));
                        }
                        if(insertDescElement!=null){
                            curElement.appendChild(insertDescElement);
                        }
                        // Marks the next character not yet written; the tail step below copies
                        // whatever is left.
                        curIndex =matchIndex+1;
                    }
                    //处理剩余 index
                    if(curIndex<= curInfo.getEndIndex()){
                        curElement.appendText(curInfo.getText().substring(curIndex-curInfo.getStartIndex()));
                    }
                }
                if (text.contains("")) {
                    // Cell markers modify the marker element's direct parent: the count-prefixed
                    // value is written first, then the value is set through setAttrValue.
                    List<String> cellList = SignUtil.batchMatchCell(text);
                    for (String cellProp : cellList) {
                        Matcher matcher = SignUtil.matchCellProp(cellProp);
                        if (matcher != null) {
                            String cellName = matcher.group(1);
                            String cellCount = matcher.group(2);
                            Element parentElement = aElement.parent();
                            if (StringUtils.isNotEmpty(cellCount)) {
                                appendAttrValue(parentElement, cellName, cellCount);
                            }
                            if (parentElement != null) {
                                setAttrValue(parentElement, cellName);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any exception, the remaining elements get no marker processing.
            // SignUtil.findTextElements is called again on each element, and the document is
            // returned with whatever changes were made before the failure.
            log.error(TextMindTask.throws_(""), e);
            //如果走到这里， 说明其失败， 回退初始化，不再处理自定义属性
            for (Element element : aElements) {
                String text = element.text();
                if (text.contains("")) {
                    SignUtil.findTextElements(element);
                }
            }
        }
        return document1;
    }

    private void decorate(Element element){
        addEmphasisClass(element);
        addHighlightClass(element);
    }

    private Element getOrCreateElement(String tableName, int i, Map<Integer, Element> insertElements) {
        // 使用computeIfAbsent简化逻辑
        Element getElement = insertElements.computeIfAbsent(i, k -> new Element(TextMindTask.throws_("")));
        setAttrValue(getElement,tableName);
        return getElement;
    }

    /**
     * Builds a new element carrying the value attribute and both styling classes; used for
     * paragraph and table markers that insert rather than style in place.
     */
    private Element createStyledElement(String value) {
        Element element = new Element(LLMRequest.native_(""));
        setAttrValue(element,value);
        decorate(element);
        return element;
    }

    // 添加高亮 CSS 类名
    private void addHighlightClass(Element textElement) {
        textElement.addClass(TextMindTask.throws_(""));
    }

    // 添加强调 CSS 类名
    private void addEmphasisClass(Element textElement) {
        textElement.addClass(LLMRequest.native_(""));
    }

    // 设置属性值，已有值时追加
    private void setAttrValue(Element textElement,String value){
        // If the current value does not start with the prefix, it is overwritten (not kept) with
        // the prefix plus the value. Otherwise the value is appended after a separator. Example:
        // an empty attribute becomes prefix+"a"; adding "b" then gives prefix+"a"+separator+"b".
        String propValue = textElement.attr(LLMRequest.native_(""));
        if (propValue.startsWith(TextMindTask.throws_(""))) {
            // 已有属性值，添加分隔符并拼接新值
            textElement.attr(LLMRequest.native_(""),
                    propValue + TextMindTask.throws_("") + value);
        } else {
            // 没有属性值，直接设置新值
            textElement.attr(LLMRequest.native_(""),
                   TextMindTask.throws_("")+ value);
        }
    }

    private void appendAttrValue(Element textElement,String value,String cellCount){
        // The count is placed before the value; an existing non-empty value is kept and joined
        // with a separator.
        String propValue = textElement.attr(LLMRequest.native_(""));
        if (StringUtils.isNotEmpty(propValue)) {
            textElement.attr(TextMindTask.throws_(""), propValue + LLMRequest.native_("") +
                    cellCount + value);
        } else {
            textElement.attr(TextMindTask.throws_(""), cellCount + value);
        }
    }

    // 移除属性值中匹配到的标记
    private static void stripPropMarker(Document document) {
        // Only the first regex match's text is looked up, but String.replace then removes every
        // literal occurrence of it. The attribute is written back even when nothing matched;
        // because Jsoup's attr returns an empty string when the attribute is absent, such elements
        // end up with that attribute set to empty.
        for (Element element : document.getElementsByTag(LLMRequest.native_(""))) {
            String propValue = element.attr(TextMindTask.throws_(""));
            Pattern pattern = Pattern.compile(LLMRequest.native_(""));
            Matcher matcher = pattern.matcher(propValue);
            if (matcher.find()) {
                String matched = matcher.group();
                propValue = propValue.replace(matched, "");
            }
            element.attr(TextMindTask.throws_(""), propValue);
        }
    }

    /**
     * Ranges are consecutive and inclusive. Example: element texts of lengths 3, 0 and 2 give
     * [0,2], then [3,2] with length 0, then [3,4]. A zero-length element has end below start,
     * which is why the splice loop skips length-0 entries.
     */
    private static List<ElementInfo> buildElementInfos(List<Element> childElements){
        int initialIndex = 0;
        List<ElementInfo> elementInfos = new ArrayList<>();
        for (Element childElement : childElements) {
            ElementInfo info = new ElementInfo();
            info.setElement(childElement);
            String text = SignUtil.text(childElement.toString());
            info.setText(text);
            info.setStartIndex(initialIndex);
            int length = text.length();
            info.setLength(length);
            int endIndex = (int) (initialIndex + length - 1);
            info.setEndIndex(endIndex);
            initialIndex = initialIndex + length;
            elementInfos.add(info);
        }
        return elementInfos;
    }

    private static String joinElementText(List<Element> childElements){
        StringBuilder stringBuilder = new StringBuilder();
        for (Element childElement : childElements) {
            stringBuilder.append(SignUtil.text(childElement.toString()));
        }
        return stringBuilder.toString();
    }

}
