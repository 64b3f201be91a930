/*
 * Converts a Word file to HTML through Word2HtmlStyleUtil, then rewrites marker text found inside
 * the parsed Jsoup elements into data attributes, CSS classes and inserted wrapper elements for
 * paragraphs, tables, text ranges and cells. handle builds the Document and stores it, along with
 * an image directory name, in per-thread fields, and can also save the HTML through
 * IDPDocMangerFileService. response then writes that stored Document to the servlet response and
 * clears both fields. The two calls must therefore run in that order on the same thread.
 */
package com.garnedor.idp.html.docx4j.htmlhandler;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;
import com.garnedor.idp.docparse.util.ReadWordUtil;
import com.garnedor.idp.docparse.util.SignUtil;
import com.garnedor.idp.docparse.util.word.WordElementInfo;
import com.garnedor.idp.html.docx4j.Word2HtmlStyleUtil;
import com.garnedor.idp.html.docx4j.htmlhandler.document.ElementInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * A Spring singleton that several requests share. Per-request results live only in the ThreadLocal
 * fields, so concurrent calls on different threads do not see each other's Document.
 */
@Service
public class HtmlHandlerImpl implements HtmlHandler {

    private static final Logger log = LoggerFactory.getLogger(HtmlHandlerImpl.class);

    /**
     * Used only by handle, and only when isSave is true.
     */
    @Resource
    private IDPDocMangerFileService iDPDocMangerFileService;

    // 按线程保存 handle 的结果，单例被并发请求调用时互不覆盖
    protected final ThreadLocal<Document> document = new ThreadLocal<>();

    /**
     * Set by handle from the converter's result map and read twice by response, for the cookie and
     * for a header. response removes it at the end.
     */
    protected final ThreadLocal<String> imgDirName = new ThreadLocal<>();

    /**
     * Precondition: handle must already have run on this thread. Otherwise document.get() is null
     * and the body or html call fails.
     */
    @Override
    public void response(HttpServletResponse response, FileBytesInfo fileBytesInfo) throws IOException {
        Cookie cookie = new Cookie(SetListItemLevelUtil.while_(""), imgDirName.get());
        // reset discards any headers and buffered output set earlier, so the cookie and headers
        // must be added after it.
        response.reset();
        response.addCookie(cookie);
        response.setHeader(WordElementInfo.int_(""), imgDirName.get());
        response.setHeader(SetListItemLevelUtil.while_(""), WordElementInfo.int_(""));
        response.setContentType(SetListItemLevelUtil.while_(""));
        // URLEncoder form-encodes the name with UTF-8. The replaceAll then applies a regex
        // substitution whose pattern and replacement come from the two helper calls.
        String encodeFileName = URLEncoder.encode(fileBytesInfo.getFileName(), StandardCharsets.UTF_8.toString()).replaceAll(WordElementInfo.int_(""), SetListItemLevelUtil.while_(""));
        response.setHeader(WordElementInfo.int_(""), new StringBuilder().insert(0, SetListItemLevelUtil.while_("")).append(encodeFileName).toString());
        OutputStream stream = response.getOutputStream();
        // For names with the tested suffix, the output is a fresh shell document holding one new
        // root element that wraps a copy of the stored body. Any other name gets the stored
        // Document written as-is.
        if (fileBytesInfo.getFileName().endsWith(WordElementInfo.int_(""))) {
            Document outline = Document.createShell("");
            Element root = new Element(SetListItemLevelUtil.while_(""));
            root.attr(WordElementInfo.int_(""), SetListItemLevelUtil.while_(""));
            // The body is cloned because appending the original would move it out of the stored
            // document. Jsoup reparents a node when it is appended elsewhere.
            root.appendChild(document.get().body().clone());
            outline.body().appendChild(root);
            stream.write(outline.html().getBytes(StandardCharsets.UTF_8));
        } else {
            stream.write(document.get().html().getBytes(StandardCharsets.UTF_8));
        }
        stream.flush();
        // Clearing both ThreadLocals keeps a pooled worker thread from carrying this request's
        // document into the next request it serves.
        document.remove();
        imgDirName.remove();
    }

    /**
     * 查找待匹配的系统变量在word原始文本中的位置
     * 查找逻辑为：优先通过系统变量在原始文本中的索引和系统变量长度在原始文本中找到待匹配的系统变量，
     * 若未找到则尝试通过系统变量在原始文本中查询出匹配的索引位置
     *
     * @param oldText word原始文本
     * @param genText 系统变量
     * @param index   系统变量在word原始文本中的索引
     * @param length  系统变量的长度
     * @return 待匹配的系统变量在word原始文本中的索引位置
     */
    private static int findMatchIndex(String oldText, String genText, int index, int length) {
        // A substring range past the end of oldText throws StringIndexOutOfBoundsException. It is
        // swallowed so the indexOf fallback runs. For example, with oldText "abcXYZ", genText
        // "XYZ", index 3 and length 3, substring(3,6) matches and 3 is returned. With index 1 the
        // substring is "bcX", so indexOf gives 3.
        try {
            if (genText.equals(oldText.substring(index, index + length))) {
                return index;
            }
        } catch (Exception ignored) {

        }
        // Only the first occurrence is used. If genText is absent, the caller's index comes back
        // unchanged, so the range is still placed at the recorded position.
        int newIndex = oldText.indexOf(genText);
        if (newIndex == -1) {
            return index;
        } else {
            return newIndex;
        }
    }

    /**
     * 为拆分项的元素设置名称
     *
     * @param span 待标记的元素
     * @param key  标记名称
     * @param join 标记连接符
     */
    private void appendAttrPart(Element span, String key, String join) {
        // Reads one attribute and writes another, each named by a helper. With a non-empty
        // existing value the result is existing, a separator, join and then key. Otherwise it is
        // just join followed by key.
        String existing = span.attr(WordElementInfo.int_(""));
        if (StringUtils.isNotEmpty(existing)) {
            span.attr(SetListItemLevelUtil.while_(""), new StringBuilder().insert(0, existing).append(WordElementInfo.int_("")).append(join).append(key).toString());
        } else {
            span.attr(SetListItemLevelUtil.while_(""), new StringBuilder().insert(0, join).append(key).toString());
        }
    }

    /**
     * The text pass adds this class to the last character span of a range. addBoundaryClasses adds
     * it together with the marker class.
     */
    private void addStyleClass(Element span) {
        span.addClass(SetListItemLevelUtil.while_(""));
    }

    /**
     * The text pass adds this class to the first character span of a range.
     */
    private void addMarkerClass(Element span) {
        span.addClass(WordElementInfo.int_(""));
    }

    /**
     * Climbs the ancestors until one whose tag name equals the compared literal. If none matches,
     * the topmost node of the tree is returned, which is the element itself when it has no parent.
     */
    private static Element findRootWrapper(Element element) {
        Element parent = element.parent();
        if (parent != null) {
            if ("".equals(parent.tagName())) {
                return parent;
            } else {
                return findRootWrapper(parent);
            }
        } else {
            return element;
        }
    }

    /**
     * handle keeps the converter's raw HTML unparsed by marker logic when the map's flag entries
     * say so. Otherwise the HTML goes through getHtml and removeAttrMatch. The Document is stored
     * per thread before any save, so response can still run if saving is skipped.
     */
    @Override
    public void handle(HttpServletResponse response, FileBytesInfo fileInfo, Map<String, WordLocation> image
            , Map<String, String> gen, boolean isSave, WordFormatInfo wordElementsFormat) throws IOException {
        new HashMap<>();
        Map<String, Object> htmlMap = Word2HtmlStyleUtil.word2htmlForStyle(fileInfo, image, wordElementsFormat);
        imgDirName.set((String) htmlMap.get(SetListItemLevelUtil.while_("")));
        if (htmlMap.get(WordElementInfo.int_("")) != null && htmlMap.get(SetListItemLevelUtil.while_("")).equals(WordElementInfo.int_(""))) {
            document.set(Jsoup.parse((String) htmlMap.get("")));
        } else {
            document.set(getHtml(htmlMap, fileInfo, gen));
            removeAttrMatch(document.get());
        }
        if (isSave) {
            String fileName = fileInfo.getFileName();
            // When the name ends with the helper separator plus the file format, everything from
            // the last occurrence of another helper string onward is replaced with a new suffix.
            // Any other name just gets a suffix appended.
            if (fileInfo.getFileFormat() != null && fileName.endsWith(SetListItemLevelUtil.while_("") + fileInfo.getFileFormat())) {
                fileName = fileName.substring(0, fileName.lastIndexOf(WordElementInfo.int_(""))).concat(SetListItemLevelUtil.while_(""));
            } else {
                fileName = fileName.concat(WordElementInfo.int_(""));
            }
            String htmlPath = iDPDocMangerFileService.saveHtml(document.get(), fileName, fileInfo.getFileId());
            // An empty path from the save service leaves htmlMap untouched and logs nothing.
            if (StringUtils.isNotEmpty(htmlPath)) {
                htmlMap.put(SetListItemLevelUtil.while_(""), htmlPath);
                log.info(new StringBuilder().insert(0, WordElementInfo.int_("")).append(htmlPath).toString());
            }
        }
    }

    /**
     * Empty implementation of the interface hook. No per-thread cleanup happens here; response
     * does it.
     */
    @Override
    public void after() {

    }

    /**
     * 将新值写入元素的属性。如果属性值已以分隔符开头，则在现有值之后追加分隔符和新值；否则以分隔符开头设置新值。
     * @param element 要操作的 Jsoup Element 对象
     * @param newVal   要添加或设置的新值
     */
    private void appendDataValue(Element element, String newVal) {
        // Example with delimiter d: an empty value becomes "d"+"a", and a second call with "b"
        // gives "d"+"a"+"d"+"b". The result always starts with the delimiter. A non-empty value
        // that does not start with it is replaced rather than kept.
        String currentValue = element.attr(WordElementInfo.int_(""));
        String delimiter = SetListItemLevelUtil.while_("");
        String newValue;
        if (currentValue.startsWith(delimiter)) {
            newValue = new StringBuilder().insert(0, currentValue).append(delimiter).append(newVal).toString();
        } else {
            newValue = new StringBuilder().insert(0, delimiter).append(newVal).toString();
        }
        element.attr(WordElementInfo.int_(""), newValue);
    }

    /**
     * 创建一个新元素，通过 appendDataValue 设置其属性，再通过 addBoundaryClasses 添加CSS类。
     * @param newVal 要写入新元素属性的值
     * @return 创建并配置好的 Jsoup Element 对象
     */
    private Element createWrapperElement(String newVal) {
        // The new element carries the uid in its data attribute and both boundary classes, so on
        // its own it marks a complete range.
        Element newNode = new Element(WordElementInfo.int_(""));
        appendDataValue(newNode, newVal);
        addBoundaryClasses(newNode);
        return newNode;
    }

    /**
     * Putting both classes on one element marks it as the first and the last part of its range at
     * once. The text pass splits these two classes across separate character spans.
     */
    private void addBoundaryClasses(Element element) {
        addMarkerClass(element);
        addStyleClass(element);
    }

    /**
     * Parses the HTML stored in the map and applies a format-specific pre-pass. It then scans
     * every element of one tag whose text carries the marker token, running up to four passes on
     * each: paragraph, table, text range and cell. Passes whose token is absent from the text are
     * skipped.
     */
    protected Document getHtml(Map<String, Object> htmlMap, FileBytesInfo fileInfo, Map<String, String> gen) {
        String oldHtml = (String) htmlMap.get("");
        // HTML
        Document document = Jsoup.parse(oldHtml);
        // The two isDocx checks are exclusive, so exactly one pre-pass runs.
        if (!ReadWordUtil.isDocx(fileInfo)) {
            HtmlElementUtil.elementHandle(document);
        }
        if (ReadWordUtil.isDocx(fileInfo)) {
            // word版本特殊处理
            SignUtil.handleDocxTableForStyle(document, fileInfo);
        }
        // 获取所有指定标签的元素
        Elements spanList = document.getElementsByTag(SetListItemLevelUtil.while_(""));
        // These locals are declared once and reassigned for every element and every match in the
        // loop below.
        String text;
        List<String> matchParaList;
        String matchParaProp;
        Matcher matchParaPropMatcher;
        String uid;
        String identity;
        String beforeAndAfter;
        Element newNode;
        Element newSpan;
        Elements newChildren;
        //表格
        List<String> matchTableList;
        String matchTableProp;
        Matcher matchTablePropMatcher;
        String identity1;
        String beforeAndAfter1;
        Element rootWrapper;
        Element newNode1;
        Element tableNode;
        Elements newChildren1;
        //文本
        List<String> matchTextList;
        String matchTextProp;
        Matcher matchTextPropMatcher;
        String uid1;
        String value;
        String startIndex;
        String length;
        int marker;
        int start;
        Map<Integer, Element> textMap2;
        Map<Integer, Element> endMap;
        TreeSet<Integer> textIndex;
        List<Integer> indexList;
        Element oldElement;
        List<ElementInfo> elementInfo;
        List<String> matchAttrList;
        String uid2;
        String value1;
        Element attrNode;
        try {
            for (Element element : spanList) {
                text = element.text();
                if (StringUtils.isEmpty(text)) {
                    continue;
                }
                // 处理开头的标记
                if (text.startsWith(WordElementInfo.int_(""))) {
                    // element.text(String) replaces all children with a single text node, so any
                    // inline structure inside this element is flattened here.
                    element.text(text.replaceFirst(SetListItemLevelUtil.while_(""), ""));
                }
                // The rewrite applies only when the token's first index is at most 10, so only a
                // marker near the start of the text is normalised.
                if (text.contains(WordElementInfo.int_("")) && text.indexOf(SetListItemLevelUtil.while_("")) <= 10) {
                    element.text(text.replaceFirst(WordElementInfo.int_(""), SetListItemLevelUtil.while_("")));
                }
                // text is read again because the two rewrites above may have changed the element's
                // content.
                text = element.text();
                if (!text.contains(WordElementInfo.int_(""))) {
                    continue;
                }
                // The list is collected once, so the text pass and buildElementInfos index the
                // same sequence of elements.
                List<Element> elements = SignUtil.findTextElements(element);

                // 处理段落
                if (text.contains(SetListItemLevelUtil.while_(""))) {
                    // Each match gives a uid in group 1, an identity in group 2 and a position in
                    // group 3. Non-matching strings are skipped.
                    matchParaList = SignUtil.batchMatchPara(text);
                    for (String match : matchParaList) {
                        // 段落
                        matchParaProp = match;
                        matchParaPropMatcher = SignUtil.matchParaProp(matchParaProp);
                        if (matchParaPropMatcher == null) {
                            continue;
                        }
                        uid = matchParaPropMatcher.group(1);
                        identity = matchParaPropMatcher.group(2);
                        beforeAndAfter = matchParaPropMatcher.group(3);
                        // For this identity the element itself takes the uid and both classes. Any
                        // other identity gets a new empty wrapper, prepended or appended according
                        // to group 3.
                        if (WordElementInfo.int_("").equals(identity)) {
                            appendDataValue(element, uid);
                            addBoundaryClasses(element);
                            continue;
                        }
                        newNode = createWrapperElement(uid);
                        if (SetListItemLevelUtil.while_("").equals(beforeAndAfter)) {
                            element.prependChild(newNode);
                        } else {
                            element.appendChild(newNode);
                        }
                    }
                }
                // 处理表格
                if (text.contains(WordElementInfo.int_(""))) {
                    matchTableList = SignUtil.batchMatchTable(text);
                    for (String match : matchTableList) {
                        matchTableProp = match;
                        matchTablePropMatcher = SignUtil.matchTableProp(matchTableProp);
                        if (matchTablePropMatcher == null) {
                            continue;
                        }
                        uid = matchTablePropMatcher.group(1);
                        identity1 = matchTablePropMatcher.group(2);
                        beforeAndAfter1 = matchTablePropMatcher.group(3);
                        // The table pass works like the paragraph pass, except that the marks go
                        // on the ancestor found by findRootWrapper rather than on the scanned
                        // element.
                        rootWrapper = findRootWrapper(element);
                        if (SetListItemLevelUtil.while_("").equals(identity1)) {
                            appendDataValue(rootWrapper, uid);
                            addBoundaryClasses(rootWrapper);
                            continue;
                        }
                        newNode1 = createWrapperElement(uid);
                        if (WordElementInfo.int_("").equals(beforeAndAfter1)) {
                            rootWrapper.prependChild(newNode1);
                        } else {
                            rootWrapper.appendChild(newNode1);
                        }
                    }
                }
                // 处理批量文本
                if (text.contains(SetListItemLevelUtil.while_(""))) {
                    // fullString concatenates the text of all collected elements. Positions in the
                    // markers, in textIndex and in buildElementInfos all refer to this one string.
                    String fullString = joinElementText(elements);
                    textIndex = new TreeSet<>();
                    textMap2 = new HashMap<>();
                    endMap = new HashMap<>();
                    // 系统变量
                    matchTextList = SignUtil.batchMatchText(text);
                    for (String match : matchTextList) {
                        matchTextProp = match;
                        matchTextPropMatcher = SignUtil.matchTextProp(matchTextProp);
                        if (matchTextPropMatcher == null) {
                            continue;
                        }
                        uid1 = matchTextPropMatcher.group(1);
                        value = gen.get(uid1);
                        // 文本在全串中的下标
                        startIndex = matchTextPropMatcher.group(2);
                        // 文本的长度
                        length = matchTextPropMatcher.group(3);
                        // 头
                        if (Integer.parseInt(startIndex) == -1) {
                            getOrCreateElement(uid1, Integer.parseInt(startIndex), endMap);
                            continue;
                        }
                        // 空段落
                        if (Integer.parseInt(length) == 0) {
                            getOrCreateElement(uid1, Integer.parseInt(startIndex), endMap);
                            textIndex.add(Integer.parseInt(startIndex));
                            continue;
                        }
                        int textGen = findMatchIndex(fullString, value, Integer.parseInt(startIndex), Integer.parseInt(length));
                        // The end is clamped to the string length. For example, "Hello world" with
                        // start 6 and length 5 gives textGen 6 and marker 11, creating spans at 6
                        // through 10; span 6 gets the marker class and span 10 the style class.
                        marker = Math.min(textGen + Integer.parseInt(length), fullString.length());
                        // 循环设置标识
                        start = textGen;
                        while (start < marker && start < fullString.length()) {
                            // Overlapping ranges reuse the span already at that index. That span
                            // accumulates both uids in its data attribute.
                            newSpan = getOrCreateElement(uid1, start, textMap2);
                            if (start == textGen) {
                                addMarkerClass(newSpan);
                            }
                            if (start == marker - 1) {
                                addStyleClass(newSpan);
                            }
                            newSpan.text(String.valueOf(fullString.charAt(start)));
                            textIndex.add(start);
                            start++;
                        }
                    }
                    int finalTextLength = fullString.length();
                    // Recorded positions at or past the end of fullString are dropped, since no
                    // element text covers them.
                    textIndex.removeIf(index2 -> index2 >= finalTextLength);
                    indexList = textIndex.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList());
                    // Example: element texts "ab", "" and "cde" give slices [0,1], an empty slice
                    // at 2 with end 1, and [2,4].
                    elementInfo = buildElementInfos(elements);
                    if (CollUtil.isEmpty(elementInfo)) {
                        continue;
                    }
                    // Rebuild phase. i points at the element whose slice covers the current key,
                    // and start2 is the next fullString position not yet written. Each element is
                    // cleared when first reached and then refilled with plain text pieces and the
                    // created spans.
                    int i = 0;
                    int start2 = 0;
                    ElementInfo temp = elementInfo.get(i);
                    oldElement = temp.getElement();
                    oldElement.text("");
                    if (endMap.get(-1) != null) {
                        oldElement.appendChild(endMap.get(-1));
                    }
                    boolean flag = false;
                    for (Integer key : indexList) {
                        // Skips elements that end before key, and also zero-length elements, whose
                        // endIndex lies below their startIndex. Elements skipped over are never
                        // cleared and keep their original text.
                        while (elementInfo.get(i).getEndIndex() < key || elementInfo.get(i).getLength() == 0) {
                            i++;
                            flag = true;
                        }
                        if (flag) {
                            // Before switching elements, the unwritten remainder of the previous
                            // element is appended.
                            if (start2 <= temp.getEndIndex()) {
                                oldElement.appendText(temp.getText().substring(start2 - temp.getStartIndex()));
                            }
                            ElementInfo newObj = elementInfo.get(i);
                            temp = newObj;
                            start2 = newObj.getStartIndex();
                            oldElement = newObj.getElement();
                            oldElement.text("");
                            flag = false;
                        }
                        Element element3 = textMap2.get(key);
                        Element element1 = endMap.get(key);
                        if (element3 != null) {
                            // For a character span, the plain text from start2 up to key is
                            // written first, then the span holding that character.
                            if (key > start2) {
                                oldElement.appendText(temp.getText().substring(start2 - temp.getStartIndex(), key - temp.getStartIndex()));
                            }
                            oldElement.appendChild(element3);
                        } else {
                            // Without a span, as with an empty-paragraph mark, the text up to and
                            // including key is written. For example, "abc" at start 0 with key 1
                            // writes "ab", and the endMap element follows it.
                            oldElement.appendText(temp.getText().substring(start2 - temp.getStartIndex(), key - temp.getStartIndex() + 1));
                        }
                        if (element1 != null) {
                            oldElement.appendChild(element1);
                        }
                        // The character at key has now been written, inside a span or as plain
                        // text, so output resumes after it.
                        start2 = key + 1;
                    }
                    // Writes the text of the last touched element that follows its final marked
                    // position.
                    if (start2 <= temp.getEndIndex()) {
                        oldElement.appendText(temp.getText().substring(start2 - temp.getStartIndex()));
                    }
                }
                // 处理word表格顺便增加表格信息
                if (text.contains(WordElementInfo.int_(""))) {
                    // Each cell match gives a uid and an optional value. The scanned element's
                    // parent takes the value-and-uid part through appendAttrPart when the value is
                    // non-empty, and the uid through appendDataValue.
                    matchAttrList = SignUtil.batchMatchCell(text);
                    for (String match : matchAttrList) {
                        matchParaProp = match;
                        matchParaPropMatcher = SignUtil.matchCellProp(matchParaProp);
                        if (matchParaPropMatcher == null) {
                            continue;
                        }
                        uid2 = matchParaPropMatcher.group(1);
                        value1 = matchParaPropMatcher.group(2);
                        attrNode = element.parent();
                        // 拆分
                        if (StringUtils.isNotEmpty(value1)) {
                            appendAttrPart(attrNode, uid2, value1);
                        }
                        if (attrNode != null) {
                            appendDataValue(attrNode, uid2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Elements already rewritten before the failure stay rewritten, and the partly
            // processed document is still returned. The findTextElements result below is not used
            // here.
            log.error(SetListItemLevelUtil.while_(""), e);
            for (Element element : spanList) {
                text = element.text();
                if (text.contains(WordElementInfo.int_(""))) {
                    SignUtil.findTextElements(element);
                }
            }
        }
        return document;
    }

    /**
     * 合并元素文本的方法，用于将一个元素列表中的所有元素文本合并为一个字符串。
     *
     * @param textList 元素列表
     * @return 合并后的字符串
     */
    private static String joinElementText(List<Element> textList){
        StringBuilder s = new StringBuilder();
        for (Element element : textList) {
            // SignUtil.text(element.toString()) is the same measure buildElementInfos uses, so
            // string positions and element slices agree.
            s.append(SignUtil.text(element.toString()));
        }
        return s.toString();
    }

    /**
     * 获取文本元素中的元素信息的方法，用于将元素列表转换为 ElementInfo 对象列表并计算元素在文本中的起始索引和结束索引
     * @param elements 元素列表
     * @return 元素信息列表
     */
    private static List<ElementInfo> buildElementInfos(List<Element> elements) {
        // startIndex is cumulative, so each slice begins where the previous one ended. endIndex is
        // startIndex + length − 1, which makes it one below the start for empty text.
        List<ElementInfo> result = new ArrayList<>();
        int startIndex = 0;
        for (Element element : elements) {
            ElementInfo elementInfo = new ElementInfo();
            elementInfo.setElement(element);
            String text = SignUtil.text(element.toString());
            elementInfo.setText(text);
            elementInfo.setStartIndex(startIndex);
            int length = text.length();
            elementInfo.setLength(length);
            startIndex += length;
            elementInfo.setEndIndex(startIndex - 1);
            result.add(elementInfo);
        }
        return result;
    }

    /**
     * 移除文档中元素属性值里首个匹配正则的部分
     *
     * @param document 要处理的文档对象
     */
    private static void removeAttrMatch(Document document) {
        // 获取文档中所有指定标签的元素
        Elements spanList = document.getElementsByTag(WordElementInfo.int_(""));
        for (Element element : spanList) {
            String oldResource = element.attr(SetListItemLevelUtil.while_(""));
            // The pattern is compiled for every element. An element without the attribute reads ""
            // and is then given an empty attribute value.
            Matcher resourceMatcher = Pattern.compile(WordElementInfo.int_("")).matcher(oldResource);
            if (resourceMatcher.find()) {
                // String.replace removes every occurrence of the matched text, not only the first
                // position the matcher found.
                oldResource = oldResource.replace(resourceMatcher.group(), "");
            }
            // 更新元素的属性值
            element.attr(SetListItemLevelUtil.while_(""), oldResource);
        }
    }

    /**
     * 获取或创建元素：该索引还没有对应元素时创建一个新的，并通过 appendDataValue 更新其属性。
     * @param genText 要写入元素属性的值
     * @param index  用于 textMap 的键，唯一标识每个元素
     * @param textMap 存储所有创建或获取的元素的映射
     * @return 返回对应索引的 Element 对象
     */
    private Element getOrCreateElement(String genText, int index, Map<Integer, Element> textMap) {
        // appendDataValue runs on every call, including for an element already in the map. Two
        // calls at index 5 with "a" and "b" therefore leave that one element holding both values.
        // The same method fills textMap2 with character spans and endMap with head and empty-range
        // marks.
        Element newSpan = textMap.computeIfAbsent(index, k -> {
            return new Element(SetListItemLevelUtil.while_(""));
        });
        appendDataValue(newSpan, genText);
        return newSpan;
    }

}
