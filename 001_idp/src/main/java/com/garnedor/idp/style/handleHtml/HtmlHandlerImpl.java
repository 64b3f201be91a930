/*
 * Converts a Word file to HTML through Word2HtmlStyleUtil, turns the annotation markers found in
 * element text into marker attributes, start/end classes and per-character elements, optionally
 * saves the HTML, and writes it to the HTTP response. handle builds the document and stores it,
 * with the image directory name, in ThreadLocals. response reads both values, writes the HTML and
 * then clears them, so it must run after handle on the same thread. getHtml holds the marker
 * logic: SignUtil parses paragraph, table, text and cell markers, and text markers are spliced
 * back into the element's text nodes by character index.
 */
package com.garnedor.idp.style.handleHtml;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.util.docparse.ReadWordUtil;
import com.garnedor.idp.common.util.docparse.SignUtil;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;
import com.garnedor.idp.style.controller.ConfigDocClassController;
import com.garnedor.idp.style.handleHtml.document.ElementInfo;
import com.garnedor.idp.style.review.word.docx.util.ResetPicNameUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
 * 标注信息处理 HTML
 */
@Service
public class HtmlHandlerImpl implements HtmlHandler {

    /**
     * Used only in handle, and only when needUpload is true, to store the finished HTML.
     */
    @Resource
    private IDPDocMangerFileService iDPDocMangerFileService;

    private static final Logger log = LoggerFactory.getLogger(HtmlHandlerImpl.class);

    // 按线程保存 handle 的结果，单例被并发请求调用时互不覆盖
    protected final ThreadLocal<String> imgDirName = new ThreadLocal<>();

    /**
     * Set in handle and read and removed in response; if response runs on a thread where handle
     * did not, document.get() returns null.
     */
    protected final ThreadLocal<org.jsoup.nodes.Document> document = new ThreadLocal<>();

    /**
     * 执行 handler 后方法
     */
    @Override
    public void after() {
    }

    /**
     * Parses the HTML held in the map and then rewrites each element of one tag that carries
     * markers. captionPostionMap maps a text marker's tag text to the text it is expected to
     * cover, and findOffset uses that text to correct the marker's index.
     */
    protected Document getHtml(Map<String, Object> map, FileBytesInfo fileBytesInfo, Map<String, String> captionPostionMap) {
        org.jsoup.nodes.Document html = Jsoup.parse((String) map.get(""));

        // The two checks are complementary, so exactly one preprocessing step runs: generic
        // element handling for non-docx input, or docx table handling.
        if (!ReadWordUtil.isDocx(fileBytesInfo)) {
            HtmlElementUtil.elementHandle(html);
        }

        if (ReadWordUtil.isDocx(fileBytesInfo)) {
            SignUtil.handleDocxTableForStyle(html, fileBytesInfo);
        }

        Elements elements = html.getElementsByTag(ConfigDocClassController.long_(""));
        try {
            for (Element e : elements) {
                String text = e.text();
                if (StringUtils.isEmpty(text)) {
                    continue;
                }
                // These two rewrites normalise e's text before markers are detected; the second
                // one only applies when the looked-up index is at most 10, which includes
                // indexOf's -1 for a missing string.
                if (text.startsWith(ResetPicNameUtil.synchronized_(""))) {
                    e.text(text.replaceFirst(ConfigDocClassController.long_(""), ""));
                }

                if (text.contains(ResetPicNameUtil.synchronized_(""))) {
                    int indexOf = text.indexOf(ConfigDocClassController.long_(""));
                    if (indexOf <= 10) {
                        e.text(text.replaceFirst(ResetPicNameUtil.synchronized_(""), ConfigDocClassController.long_("")));
                    }
                }

                // The text is read again because the rewrites above may have changed it; elements
                // without a marker are left as they are.
                text = e.text();
                if (!text.contains(ResetPicNameUtil.synchronized_(""))) {
                    continue;
                }

                // The text nodes are collected once and reused by the text-marker step, whose
                // character indexes refer to their concatenated text.
                List<Element> tnList = SignUtil.findTextElements(e);

                // 匹配段落
                if (text.contains(ConfigDocClassController.long_(""))) {
                    // Group 1 is the tag text, group 2 the marker type and group 3 the placement.
                    // One type annotates e itself and marks it as both start and end; any other
                    // type inserts a new marked element as e's first or last child.
                    List<String> paras = SignUtil.batchMatchPara(text);
                    for (String para : paras) {
                        Matcher paraMatcher = SignUtil.matchParaProp(para);
                        if (Objects.nonNull(paraMatcher)) {
                            String textFromTag = paraMatcher.group(1);
                            String tagType = paraMatcher.group(2);
                            String isAfter = paraMatcher.group(3);
                            if (ResetPicNameUtil.synchronized_("").equals(tagType)) {
                                // 当前段落添加属性
                                appendAttrValue(e, textFromTag);
                                markWhole(e);
                            } else {
                                // 新段落
                                Element newElement = createElement(textFromTag);
                                if (ConfigDocClassController.long_("").equals(isAfter)) {
                                    e.prependChild(newElement);
                                } else {
                                    e.appendChild(newElement);
                                }
                            }
                        }
                    }
                }

                // 匹配表格
                if (text.contains(ResetPicNameUtil.synchronized_(""))) {
                    List<String> tables = SignUtil.batchMatchTable(text);
                    for (String tb : tables) {
                        Matcher tmatcher = SignUtil.matchTableProp(tb);
                        if (Objects.nonNull(tmatcher)) {
                            String textFromTag = tmatcher.group(1);
                            String tagType = tmatcher.group(2);
                            String isAfter = tmatcher.group(3);
                            // The table marker is applied to the nearest ancestor with the tag
                            // checked in findContainerElement, not to e itself; apart from that
                            // the branches mirror the paragraph case.
                            Element targetEl = findContainerElement(e);
                            if (ConfigDocClassController.long_("").equals(tagType)) {
                                // 当前表格添加属性
                                appendAttrValue(targetEl, textFromTag);
                                markWhole(targetEl);
                            } else {
                                // 新表格
                                Element newEmenet = createElement(textFromTag);
                                if (ResetPicNameUtil.synchronized_("").equals(isAfter)) {
                                    targetEl.prependChild(newEmenet);
                                } else {
                                    targetEl.appendChild(newEmenet);
                                }
                            }
                        }
                    }
                }

                // 匹配指定文本
                if (text.contains(ConfigDocClassController.long_(""))) {
                    // 拼接后的全部文本
                    String joined = joinElementText(tnList);
                    // Collects every character index of joined at which the text nodes must be
                    // split, either for a per-character element or for a zero-width marker.
                    TreeSet<Integer> indexSet = new TreeSet<>();
                    // 按字符索引存储已生成的Element，防止重复生成
                    Map<Integer, Element> indexElementMap = new HashMap<>();
                    // 按索引存储只带标记属性的元素，防止重复生成
                    Map<Integer, Element> isSpanMap = new HashMap<>();
                    List<String> texts = SignUtil.batchMatchText(text);
                    for (String ts : texts) {
                        Matcher tmatcher = SignUtil.matchTextProp(ts);
                        if (Objects.isNull(tmatcher)) {
                            continue;
                        }
                        String textFromTag = tmatcher.group(1);
                        String innerText = captionPostionMap.get(textFromTag);
                        // A non-numeric index or length makes parseInt throw, which ends
                        // processing and jumps to the catch block below.
                        int allowIndex = Integer.parseInt(tmatcher.group(2));
                        int len = Integer.parseInt(tmatcher.group(3));

                        // Index -1 gives a marker-only element that is not tied to any character;
                        // the splice step later appends it to the first text node.
                        if (allowIndex == -1) {
                            getOrCreateCharElement(textFromTag, allowIndex, isSpanMap);
                            continue;
                        }

                        // Length 0 gives a zero-width marker at allowIndex; the splice step
                        // inserts it right after the character at that index.
                        if (len == 0) {
                            getOrCreateCharElement(textFromTag, allowIndex, isSpanMap);
                            indexSet.add(allowIndex);
                            continue;
                        }

                        // 校正指定文本在全文中的起始索引
                        allowIndex = findOffset(joined, innerText, allowIndex, len);

                        // Math.min 防止短语的长度大于当前文本的长度
                        int endIndex = Math.min(allowIndex + len, joined.length());
                        // Each covered character becomes its own element holding that one
                        // character. Example: allowIndex 3 and len 4 give elements for indexes 3
                        // to 6, with 3 marked as start and 6 as end. Overlapping markers reuse the
                        // same element through computeIfAbsent, so their attribute values
                        // accumulate.
                        for (int i = allowIndex; i < endIndex && i < joined.length(); i++) {
                            Element el = getOrCreateCharElement(textFromTag, i, indexElementMap);
                            if (i == allowIndex) {
                                // 一个指定文本的开头
                                markStart(el);
                            }
                            if (i == endIndex - 1) {
                                // 一个指定文本的结尾
                                markEnd(el);
                            }
                            el.text(String.valueOf(joined.charAt(i)));
                            indexSet.add(i);
                        }
                    }

                    // 文本替换
                    int maxIndex = joined.length();
                    // Zero-width indexes past the end of the text are dropped, so every remaining
                    // index falls inside some text node's range.
                    indexSet.removeIf(i -> i >= maxIndex);
                    List<Integer> leIndexs = indexSet.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList());
                    // Gives each text node its range in joined. Example: nodes "ab", "" and "cde"
                    // get [0,1], start 2 with length 0, and [2,4].
                    List<ElementInfo> infos = buildElementInfos(tnList);
                    if (CollUtil.isEmpty(infos)) {
                        continue;
                    }

                    // offset is the next index of joined not yet written back; each node is
                    // cleared when it is entered and refilled in order from its original text, the
                    // character elements and the markers.
                    int currentInfoIx = 0;
                    int offset = 0;
                    ElementInfo currentInfo = infos.get(currentInfoIx);
                    Element currentElement = currentInfo.getElement();
                    currentElement.text("");

                    // 索引为 -1 的标记元素添加到第一个元素中
                    if (Objects.nonNull(isSpanMap.get(-1))) {
                        currentElement.appendChild(isSpanMap.get(-1));
                    }

                    boolean changeEl = false;
                    for (Integer leIndex : leIndexs) {
                        // 找到 EndIndex 不小于当前索引且长度不为 0 的 ElementInfo
                        while (infos.get(currentInfoIx).getEndIndex() < leIndex || infos.get(currentInfoIx).getLength() == 0) {
                            currentInfoIx++;
                            changeEl = true;
                        }

                        // 当换了新元素，则相关数据都进行重置
                        if (changeEl) {
                            // 对未添加完成的元素的文本内容的添加
                            if (offset <= currentInfo.getEndIndex()) {
                                // Before leaving the current node, the rest of its original text
                                // after offset is written back.
                                currentElement.appendText(currentInfo.getText().substring(offset - currentInfo.getStartIndex()));
                            }

                            // 新的ElementInfo(Element)
                            currentInfo = infos.get(currentInfoIx);
                            currentElement = currentInfo.getElement();
                            offset = currentInfo.getStartIndex();
                            currentElement.text("");
                            changeEl = false;
                        }

                        Element leEl = indexElementMap.get(leIndex);
                        Element leElSpan = isSpanMap.get(leIndex);

                        if (Objects.nonNull(leEl)) {
                            // 非指定文本的文本添加
                            if (leIndex > offset) {
                                // The plain text between offset and the index comes first, then
                                // the character element that replaces the character at the index.
                                currentElement.appendText(currentInfo.getText().substring(offset - currentInfo.getStartIndex(), leIndex - currentInfo.getStartIndex()));
                            }
                            // 指定文本的添加
                            currentElement.appendChild(leEl);
                        } else {
                            // 单纯的元素文本内容添加
                            currentElement.appendText(currentInfo.getText().substring(offset - currentInfo.getStartIndex(), leIndex - currentInfo.getStartIndex() + 1));
                        }

                        if (Objects.nonNull(leElSpan)) {
                            currentElement.appendChild(leElSpan);
                        }

                        // The character at leIndex has now been written, whether as an element or
                        // as text.
                        offset = leIndex + 1;
                    }

                    // Writes back the tail of the last node entered, which would otherwise stay
                    // cleared.
                    if (offset <= currentInfo.getEndIndex()) {
                        // 对未添加完成的元素的文本内容的添加
                        currentElement.appendText(currentInfo.getText().substring(offset - currentInfo.getStartIndex()));
                    }
                }

                // 匹配单元格
                if (text.contains(ResetPicNameUtil.synchronized_(""))) {
                    // Group 1 is the tag value and group 2 an optional attribute name; both apply
                    // to e's parent, which is the cell.
                    List<String> cellTags = SignUtil.batchMatchCell(text);
                    for (String cl : cellTags) {
                        Matcher cmatcher = SignUtil.matchCellProp(cl);
                        if (Objects.nonNull(cmatcher)) {
                            String tagValue = cmatcher.group(1);
                            String tagAttr = cmatcher.group(2);
                            Element parent = e.parent();
                            if (StringUtils.isNotEmpty(tagAttr)) {
                                appendCellAttr(parent, tagValue, tagAttr);
                            }
                            if (Objects.nonNull(parent)) {
                                appendAttrValue(parent, tagValue);
                            }
                        }
                    }
                }
            }
        } catch (Exception err) {
            // On any failure the error is logged and findTextElements is called again on the
            // marker elements. Changes already made stay in the returned html.
            log.error(ConfigDocClassController.long_(""), err);
            for (Element e : elements) {
                String text = e.text();
                if (text.contains(ResetPicNameUtil.synchronized_(""))) {
                    SignUtil.findTextElements(e);
                }
            }
        }
        return html;
    }

    /**
     * Keeps start if the text at [start, start+len) equals sub; otherwise it uses sub's first
     * occurrence, or start if sub does not occur. Example: "hello world", sub "world", start 0,
     * len 5 gives "hello", so the result is 6. An out-of-range substring is caught and falls
     * through to the search.
     */
    private static int findOffset(String text, String sub, int start, int len) {
        try {
            String subjectString = text.substring(start, start + len);
            if (sub.equals(subjectString)) {
                return start;
            }
        } catch (Exception ignored) {
        }
        int n = text.indexOf(sub);
        if (n == -1) {
            return start;
        }
        return n;
    }

    /**
     * 去除图片样式中匹配的部分
     *
     * @param doc html 文档
     */
    private static void cleanImageAttrs(Document doc) {
        // For each element of one tag, only the first match of the pattern is removed from the
        // style attribute. The attribute is written back even when nothing matched.
        Elements imgEls = doc.getElementsByTag(ConfigDocClassController.long_(""));
        for (Element img : imgEls) {
            String style = img.attr(ResetPicNameUtil.synchronized_(""));
            Pattern pattern = Pattern.compile(ConfigDocClassController.long_(""));
            Matcher matcher = pattern.matcher(style);
            if (matcher.find()) {
                String margin = matcher.group();
                style = style.replace(margin, "");
            }
            img.attr(ResetPicNameUtil.synchronized_(""), style);
        }
    }

    /**
     * 给元素追加标记属性值
     */
    private void appendAttrValue(Element el, String value) {
        // An existing value that starts with the prefix is extended with a separator and the new
        // value; any other existing value is replaced by the prefix plus the value.
        String attr = el.attr(ConfigDocClassController.long_(""));
        if (attr.startsWith(ResetPicNameUtil.synchronized_(""))) {
            el.attr(ConfigDocClassController.long_(""), attr + ResetPicNameUtil.synchronized_("") + value);
            return;
        }
        el.attr(ConfigDocClassController.long_(""), ResetPicNameUtil.synchronized_("") + value);
    }

    /**
     * 给单元格追加属性
     */
    private void appendCellAttr(Element el, String value, String attrName) {
        // Reads the attribute named by long_ and writes the one named by synchronized_. A
        // non-empty read value is kept in front, joined by a separator, before attrName and value.
        String attr = el.attr(ConfigDocClassController.long_(""));
        if (StringUtils.isNotEmpty(attr)) {
            el.attr(ResetPicNameUtil.synchronized_(""), attr + ConfigDocClassController.long_("") + attrName + value);
            return;
        }
        el.attr(ResetPicNameUtil.synchronized_(""), attrName + value);
    }

    /**
     * 按文本元素构建索引信息
     */
    private static List<ElementInfo> buildElementInfos(List<Element> elements) {
        // Uses the same SignUtil.text extraction as joinElementText, so each node's start and end
        // match indexes in the joined string. endIndex is start + length - 1, so an empty node
        // ends one before its start.
        List<ElementInfo> infos = new ArrayList<>();
        int index = 0;
        for (Element el : elements) {
            ElementInfo info = new ElementInfo();
            info.setElement(el);
            String text = SignUtil.text(el.toString());
            info.setText(text);
            info.setStartIndex(index);
            int length = text.length();
            info.setLength(length);
            index += length;
            info.setEndIndex(index - 1);
            infos.add(info);
        }
        return infos;
    }

    /**
     * 拼接元素的文本
     */
    private static String joinElementText(List<Element> elements) {
        StringBuilder builder = new StringBuilder();
        for (Element el : elements) {
            builder.append(SignUtil.text(el.toString()));
        }
        return builder.toString();
    }

    /**
     * 创建带标记属性的新元素
     */
    private Element createElement(String value) {
        // Creates a marker element annotated with value and marked as both start and end, for use
        // as a new paragraph or table child.
        Element element = new Element(ConfigDocClassController.long_(""));
        appendAttrValue(element, value);
        markWhole(element);
        return element;
    }

    private void markStart(Element el) {
        el.addClass(ConfigDocClassController.long_(""));
    }

    private void markEnd(Element el) {
        el.addClass(ResetPicNameUtil.synchronized_(""));
    }

    private void markWhole(Element el) {
        markStart(el);
        markEnd(el);
    }

    /**
     * 按索引获取或创建元素，并追加标记属性
     */
    private Element getOrCreateCharElement(String value, int index, Map<Integer, Element> elementMap) {
        // One element per index per map, so repeated markers at the same index add attribute
        // values to a single element instead of creating more.
        Element element = elementMap.computeIfAbsent(index, k -> new Element(ResetPicNameUtil.synchronized_("")));
        appendAttrValue(element, value);
        return element;
    }

    /**
     * 向上查找指定标签的父元素，找不到时返回自身
     */
    private static Element findContainerElement(Element el) {
        // Climbs the ancestors recursively. If no ancestor has the tag, it returns the outermost
        // ancestor reached, or el itself only when el has no parent.
        Element parent = el.parent();
        if (parent != null) {
            if (ResetPicNameUtil.synchronized_("").equals(parent.tagName())) {
                return parent;
            }
            return findContainerElement(parent);
        }
        return el;
    }

    @Override
    public void handle(HttpServletResponse response,
                       FileBytesInfo fileBytesInfo,
                       Map<String, WordLocation> textPosition,
                       Map<String, String> cellPosition,
                       boolean needUpload,
                       WordFormatInfo wordFormatInfo) throws IOException {
        Map<String, Object> map = new HashMap<>();
        // The converter's result map holds the HTML, the image directory name and the flags
        // checked below.
        Map<String, Object> temp = Word2HtmlStyleUtil.word2htmlForStyle(fileBytesInfo, textPosition, wordFormatInfo);

        // Stored so that response can send it as a cookie and a header.
        imgDirName.set((String) temp.get(ConfigDocClassController.long_("")));
        // When this flag condition holds, the HTML is parsed as it is, with no marker processing
        // and no image style cleanup.
        if (temp.get(ResetPicNameUtil.synchronized_("")) != null && temp.get(ConfigDocClassController.long_("")).equals(ResetPicNameUtil.synchronized_(""))) {
            document.set(Jsoup.parse((String) temp.get("")));
        } else {
            document.set(getHtml(temp, fileBytesInfo, cellPosition));
            cleanImageAttrs(document.get());
        }
        if (needUpload) {
            String fileName;
            // If the name already ends with separator plus format, everything from the last
            // occurrence of a delimiter onward is replaced with the new extension; otherwise a
            // suffix is appended to the full name.
            if (fileBytesInfo.getFileFormat() != null && fileBytesInfo.getFileName().endsWith(ConfigDocClassController.long_("") + fileBytesInfo.getFileFormat())) {
                String name = fileBytesInfo.getFileName();
                fileName = name.substring(0, name.lastIndexOf(ResetPicNameUtil.synchronized_(""))).concat(ConfigDocClassController.long_(""));
            } else {
                fileName = fileBytesInfo.getFileName().concat(ResetPicNameUtil.synchronized_(""));
            }
            // The returned location is only recorded in temp and logged when it is non-empty.
            String docUrl = iDPDocMangerFileService.saveHtml(document.get(), fileName, fileBytesInfo.getFileId());
            if (StringUtils.isNotEmpty(docUrl)) {
                temp.put(ConfigDocClassController.long_(""), docUrl);
                log.info(ResetPicNameUtil.synchronized_("") + docUrl);
            }
        }
    }

    @Override
    public void response(HttpServletResponse response, FileBytesInfo fileBytesInfo) throws IOException {
        // reset() clears any headers and buffered output set earlier, so the cookie and headers
        // must be added after it.
        Cookie cookie = new Cookie(ConfigDocClassController.long_(""), imgDirName.get());
        response.reset();
        response.addCookie(cookie);
        response.setHeader(ResetPicNameUtil.synchronized_(""), imgDirName.get());
        response.setHeader(ConfigDocClassController.long_(""), ResetPicNameUtil.synchronized_(""));
        response.setContentType(ConfigDocClassController.long_(""));
        String filename = ConfigDocClassController.long_("") + fileBytesInfo.getFileName();
        response.setHeader(ResetPicNameUtil.synchronized_(""), filename);
        OutputStream os = response.getOutputStream();

        // For names with this suffix, a clone of the body is wrapped in a new attributed element
        // inside a fresh shell, which leaves the stored document unchanged; other names get the
        // stored HTML as it is.
        if (fileBytesInfo.getFileName().endsWith(ResetPicNameUtil.synchronized_(""))) {
            org.jsoup.nodes.Document doc = org.jsoup.nodes.Document.createShell("");
            Element footerElement = new Element(ConfigDocClassController.long_(""));
            footerElement.attr(ResetPicNameUtil.synchronized_(""), ConfigDocClassController.long_(""));
            footerElement.appendChild(document.get().body().clone());
            doc.body().appendChild(footerElement);
            os.write(doc.html().getBytes(StandardCharsets.UTF_8));
        } else {
            os.write(document.get().html().getBytes(StandardCharsets.UTF_8));
        }
        os.flush();
        // Clearing both ThreadLocals keeps a pooled thread from carrying this request's document
        // into a later one. If writing throws first, they are not cleared.
        document.remove();
        imgDirName.remove();
    }
}
