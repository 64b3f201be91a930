/*
 * Converts an uploaded Word file to HTML, marks the places named by "sign_" markers in its
 * paragraphs, and streams the page back. handle runs WordHtmlUtilNew.word2html, keeps the image
 * folder name and passes the HTML to getHtml. getHtml decorates marked paragraphs, tables,
 * character runs and cells with "content" data-id values, border classes and empty placeholders
 * for deleted content. Both results live in instance fields, so response must follow handle on the
 * same instance, which holds one file's state at a time. If decoration throws, the marked
 * paragraphs go to SignUtil.findTextElements and the page is still returned.
 */
package com.garnedor.idp.icpac.utils.handlehtml;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.entity.util.docparse.document.ElementInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.utils.Sign2Util;
import com.garnedor.idp.icpac.common.utils.WordHtmlUtilNew;
import com.garnedor.idp.icpac.utils.ReadWordUtil;
import com.garnedor.idp.icpac.utils.SignUtil;

import java.io.IOException;
import java.io.OutputStream;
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

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTML的抽象类
 *
 */
public abstract class AbstractHtmlHandler implements HtmlHandler {

    private static final Logger log = LoggerFactory.getLogger(AbstractHtmlHandler.class);

    /**
     * Page built by the last handle call and written out by response; it is null until handle has
     * run.
     */
    protected Document document;

    /**
     * Image folder name reported by word2html, which response sends back as a cookie and as a
     * header.
     */
    protected String imgDirName;


    /**
     * Parses the string stored under "htmlStr" and visits every p element in document order. A
     * paragraph is worked on only when its text holds "sign_", and one paragraph may carry several
     * marker kinds, each handled by its own block below. matchTextMap maps a marker id to the text
     * that marker should cover.
     */
    protected Document getHtml(Map<String, Object> htmlInfo, FileBytesInfo bytesInfo, Map<String, String> matchTextMap) {

        Document document = Jsoup.parse((String) htmlInfo.get("htmlStr"));

        // 表格处理
        if (ReadWordUtil.isDocx(bytesInfo)) {
            // Table handling runs before the marker scan and only for docx input, so the scan
            // below works on its result.
            Sign2Util.handleDocxTable(document, bytesInfo);
        }
        Elements pList = document.getElementsByTag("p");

        try {
            for (Element element : pList) {
                String signText = element.text();
                if (StringUtils.isEmpty(signText)) {
                    continue;
                }
                if (!signText.contains("sign_")) {
                    continue;
                }
                // The paragraph's text-bearing elements in order. The sign_text block rebuilds
                // their contents, using offsets measured by getAllText and elementInfos over these
                // same elements.
                List<Element> elementList = Sign2Util.findText2Elements(element);

                // 段落
                if (signText.contains("sign_para")) {
                    List<String> regexes = Sign2Util.batchMatchPara(signText);
                    for (String regex : regexes) {
                        Matcher matcher = Sign2Util.matchParaProp(regex);
                        if (matcher == null) {
                            continue;
                        }
                        // Group 1 is the marker id, group 2 the deletion flag and group 3 the
                        // position. A flag of "0" marks the paragraph itself; any other value
                        // records something deleted at this paragraph.
                        String id = matcher.group(1);
                        String delFlag = matcher.group(2);
                        String index = matcher.group(3);

                        if ("0".equals(delFlag)) {
                            attrDataId(element, id);
                            addBorders(element);
                        } else {
                            // An empty bordered p carrying the id stands in for the deleted
                            // content. A position of "-1" puts it before the paragraph's content;
                            // any other value puts it after.
                            Element delElement = delElement(id);
                            if ("-1".equals(index)) {
                                // The new p is inserted as the first child, so the existing
                                // children and text nodes stay in place.
                                element.prependChild(delElement);
                            } else {
                                element.appendChild(delElement);
                            }
                        }
                    }
                }

                // 表格
                if (signText.contains("sign_table")) {
                    List<String> regexes = Sign2Util.batchMatchPara(signText);
                    for (String regex : regexes) {
                        Matcher matcher = Sign2Util.matchTableProp(regex);
                        if (matcher == null) {
                            continue;
                        }
                        String id = matcher.group(1);
                        String delFlag = matcher.group(2);
                        String index = matcher.group(3);

                        // Table markers decorate the enclosing table, not the paragraph. With no
                        // table ancestor, getTable climbs to the topmost node, and that node is
                        // marked instead.
                        Element table = getTable(element);

                        if ("0".equals(delFlag)) {
                            attrDataId(table, id);
                            addBorders(table);
                        } else {
                            Element delElement = delElement(id);
                            if ("-1".equals(index)) {
                                table.prependChild(delElement);
                            } else {
                                table.appendChild(delElement);
                            }
                        }
                    }
                }

                // 文本
                if (signText.contains("sign_text")) {
                    String allText = getAllText(elementList); // 段落文本
                    TreeSet<Integer> indices = new TreeSet<>(); // 修改标签所在位置

                    Map<Integer, Element> eCache = new HashMap<>(); // 缓存/生成元素，用来拼接
                    Map<Integer, Element> delECache = new HashMap<>(); // 被删标签

                    // Each text marker yields an id, a start offset into allText and a length.
                    // Marked characters get one span each in eCache, keyed by offset, and deletion
                    // placeholders go into delECache. indices collects every offset at which the
                    // rebuild below must split the text.
                    List<String> regexes = Sign2Util.batchMatchText(signText);
                    for (String regex : regexes) {
                        Matcher matcher = Sign2Util.matchTextProp(regex);
                        if (matcher == null) {
                            continue;
                        }

                        String signId = matcher.group(1);
                        String matchText = matchTextMap.get(signId);
                        int eIndex = Integer.parseInt(matcher.group(2));
                        int eLength = Integer.parseInt(matcher.group(3));

                        // An offset of -1 means content was deleted before the first character.
                        // Its placeholder is stored under key -1, appended before everything else
                        // during the rebuild, and kept out of indices.
                        if (eIndex == -1) { // 被删标签
                            span(signId, eIndex, delECache);
                            continue;
                        }

                        // A zero-length marker records a deletion after the character at eIndex.
                        // Adding the offset to indices makes the rebuild split there and append
                        // the placeholder right after that character.
                        if (eLength == 0) {
                            span(signId, eIndex, delECache);
                            indices.add(eIndex);
                            continue;
                        }

                        // proofText checks the stated offset against the expected text, and the
                        // end is capped at allText's length. Example: allText "Hello" with offset
                        // 1 and length 3 gives spans at 1, 2 and 3 holding "e", "l" and "l", with
                        // border-left on 1 and border-right on 3.
                        eIndex = proofText(allText, matchText, eIndex, eLength);
                        int eEndIndex = Math.min(eIndex + eLength, allText.length());
                        for (int i = eIndex; i < eEndIndex && i < allText.length(); i++) {
                            // Overlapping markers share the span at a position, and each marker
                            // adds its own id to that span's data-id list.
                            Element span = span(signId, i, eCache);
                            // 左右边框
                            if (i == eIndex) {
                                addLeftBorder(span);
                            }
                            if (i == eEndIndex - 1) {
                                addRightBorder(span);
                            }
                            span.text(String.valueOf(allText.charAt(i)));
                            indices.add(i);
                        }
                    }

                    // 去除超出文本长度的位置
                    int allLength = allText.length();
                    // Keeps the rebuild from looking for an offset that no element covers.
                    indices.removeIf(index -> index >= allLength);

                    List<Integer> indexList = indices.stream()
                            .sorted(Comparator.naturalOrder())
                            .collect(Collectors.toList());
                    // Start and end offsets of each element within allText. With no elements,
                    // continue moves straight to the next paragraph, so a sign_cell marker in this
                    // paragraph is not handled either.
                    List<ElementInfo> elementInfos = elementInfos(elementList);
                    if (CollUtil.isEmpty(elementInfos)) {
                        continue;
                    }

                    // Rebuild: textIndex is the first allText offset not yet written back, and
                    // plain text between offsets is copied from each element's saved text. The
                    // first element is emptied up front; if the first offset lies in a later
                    // element, its full text is written back when the walk moves on.
                    int eleIndex = 0;
                    int textIndex = 0;
                    ElementInfo currentEInfo = elementInfos.get(eleIndex);
                    Element currentE = currentEInfo.getElement();
                    currentE.text("");
                    // 段首被删
                    if (delECache.get(-1) != null) {
                        currentE.appendChild(delECache.get(-1));
                    }
                    boolean flag = false;

                    for (Integer index : indexList) {
                        // Advances to the first element whose range reaches this offset, skipping
                        // empty elements. For texts "ab", "" and "cde", offset 3 lands on the
                        // third element. Elements passed over without holding an offset keep their
                        // original content.
                        while (true) {
                            if (elementInfos.get(eleIndex).getEndIndex() >= index && elementInfos.get(eleIndex).getLength() != 0) {
                                break;
                            }
                            eleIndex++;
                            flag = true;
                        }
                        // On a switch, the rest of the old element's text is written back first.
                        // Then the new element is emptied and filling restarts at its start
                        // offset.
                        if (flag) {
                            if (textIndex <= currentEInfo.getEndIndex()) {
                                currentE.appendText(currentEInfo.getText().substring(textIndex - currentEInfo.getStartIndex()));
                            }
                            currentEInfo = elementInfos.get(eleIndex);
                            textIndex = currentEInfo.getStartIndex();
                            currentE = currentEInfo.getElement();
                            currentE.text("");
                            flag = false;
                        }
                        Element textSpan = eCache.get(index);
                        Element delSpan = delECache.get(index);
                        // A marked character is written as its span after the plain text before
                        // it. For a zero-length marker with no span, text up to and including the
                        // offset is copied, so the placeholder lands after that character.
                        if (textSpan != null) {
                            if (index > textIndex) {
                                currentE.appendText(currentEInfo.getText().substring(textIndex - currentEInfo.getStartIndex(), index - currentEInfo.getStartIndex()));
                            }
                            currentE.appendChild(textSpan);
                        } else {
                            currentE.appendText(currentEInfo.getText().substring(textIndex - currentEInfo.getStartIndex(), index - currentEInfo.getStartIndex() + 1));
                        }
                        if (delSpan != null) {
                            currentE.appendChild(delSpan);
                        }
                        textIndex = index + 1;
                    }

                    // Writes back whatever follows the last offset in the element that was being
                    // filled.
                    if (textIndex <= currentEInfo.getEndIndex()) {
                        currentE.appendText(currentEInfo.getText().substring(textIndex - currentEInfo.getStartIndex()));
                    }

                }

                // 单元格
                if (signText.contains("sign_cell")) {
                    List<String> regexes = Sign2Util.batchMatchCell(signText);
                    for (String regex : regexes) {
                        Matcher matcher = Sign2Util.matchCellProp(regex);
                        if (matcher == null) {
                            continue;
                        }
                        String singId = matcher.group(1);
                        String position = matcher.group(2);
                        // A cell marker decorates the paragraph's parent element, and a non-empty
                        // position becomes a "del-" class on it.
                        Element parent = element.parent();
                        if (StringUtils.isNotEmpty(position)) {
                            parent.addClass("del-" + position);
                        }
                        if (null != parent) {
                            attrDataId(parent, singId);
                        }
                    }
                }
            }

            adaptiveWith(document);
        } catch (Exception e) {
            log.error("html创建标签异常", e);
            // Fallback: every paragraph still holding a "sign_" marker is passed to
            // SignUtil.findTextElements, and the page is returned in whatever state decoration
            // reached.
            for (Element element : pList) {
                if (element.text().contains("sign_")) {
                    SignUtil.findTextElements(element);
                }
            }
        }

        return document;
    }

    @Override
    public void handle(HttpServletResponse response, FileBytesInfo bytesInfo, Map<String, WordLocation> locationMap, Map<String, String> matchTextMap) throws IOException {
        // The returned map supplies both the image folder name and the HTML string that getHtml
        // parses.
        Map<String, Object> htmlInfo = WordHtmlUtilNew.word2html(bytesInfo, locationMap);

        imgDirName = (String) htmlInfo.get("imgDirName");

        document = getHtml(htmlInfo, bytesInfo, matchTextMap);
    }

    @Override
    public void response(HttpServletResponse response, FileBytesInfo bytesInfo) throws IOException {
        Cookie cookie = new Cookie("Iamge-Dir-Name", imgDirName);
        // reset clears anything already buffered or set on the response, so it has to come before
        // the cookie and headers are added.
        response.reset();
        response.addCookie(cookie);
        response.setHeader("Iamge-Dir-Name", imgDirName);
        // Exposing the header lets browser script on another origin read the image folder name.
        response.setHeader("Access-Control-Expose-Headers", "Iamge-Dir-Name");

        response.setContentType("text/html;charset=UTF-8");
        //获取文件名称
        String fileName = bytesInfo.getFileName();
        // attachment makes the browser save the HTML under the uploaded file's name.
        response.setHeader("Content-disposition", "attachment;filename=\"" + fileName + "\"");

        OutputStream outputStream = response.getOutputStream();
        // Names ending in "doc" get the page wrapped in a div with margins of 72pt (one inch) top
        // and bottom and 90pt (1.25 inches) left and right. The body is cloned, so the stored
        // document is left unchanged.
        if (bytesInfo.getFileName().endsWith("doc")) {
            Document tempDoc = Document.createShell("");
            Element div = new Element("div");
            div.attr("style", "margin-bottom:72.0pt;margin-top:72.0pt;margin-left:90.0pt;margin-right:90.0pt;");
            div.appendChild(document.body().clone());
            tempDoc.body().appendChild(div);
            outputStream.write(tempDoc.html().getBytes(StandardCharsets.UTF_8));
        } else {
            outputStream.write(document.html().getBytes(StandardCharsets.UTF_8));
        }
        outputStream.flush();
    }

    /**
     * 拼接元素文本
     *
     * @param elements
     * @return
     */
    private static String getAllText(List<Element> elements) {
        // Uses the same Sign2Util.text as elementInfos, so offsets into this string line up with
        // each element's start and end offsets.
        StringBuilder buffer = new StringBuilder();
        for (Element element : elements) {
            buffer.append(Sign2Util.text(element.toString()));
        }
        return buffer.toString();
    }

    /**
     * 获得此元素的table父元素
     *
     * @param element
     * @return
     */
    private static Element getTable(Element element) {
        // Recurses up the parent chain to the nearest table ancestor. If there is none, the
        // parentless node at the top of the chain is returned.
        Element parent = element.parent();

        if (parent != null) {
            if ("table".equals(parent.tagName())) {
                return parent;
            }
            return getTable(parent);
        }
        return element;
    }

    /**
     * 校对文本
     *
     * @param allText
     * @param matchText
     * @param index
     * @param length
     * @return
     */
    private static int proofText(String allText, String matchText, int index, int length) {
        // Keeps the given offset when the text there equals matchText. Otherwise, including when
        // the range runs past the end, it uses the first occurrence of matchText, or the given
        // offset if matchText is absent. Example: allText "abcdef", matchText "cd", offset 1 and
        // length 2 reads "bc", so the result is 2.
        try {
            String actualText = allText.substring(index, index + length);
            if (matchText.equals(actualText)) {
                return index;
            }
        } catch (Exception e) {
        }
        int handledIndex = allText.indexOf(matchText);
        return handledIndex == -1 ? index : handledIndex;
    }


    private void addBorders(Element element) {
        addLeftBorder(element);
        addRightBorder(element);
    }

    private void addLeftBorder(Element element) {
        element.addClass("border-left");
    }

    private void addRightBorder(Element element) {
        element.addClass("border-right");
    }

    /**
     * data-id赋值
     *
     * @param element
     * @param id
     */
    private void attrDataId(Element element, String id) {
        // jsoup returns an empty string for a missing attribute, so a first id 12 sets "content12"
        // and a second id 7 makes it "content12,content7". A value not starting with "content" is
        // overwritten.
        String ids = element.attr("data-id");
        if (ids.startsWith("content")) {
            element.attr("data-id", ids + ",content" + id);
        } else {
            element.attr("data-id", "content" + id);
        }
    }

    /**
     * 生成span
     *
     * @param signId
     * @param index
     * @param map
     * @return
     */
    private Element span(String signId, int index, Map<Integer, Element> map) {
        // computeIfAbsent keeps one span per position in the given map, so repeated calls for the
        // same offset add ids to the same span.
        Element span = map.computeIfAbsent(index, k -> new Element("span"));
        attrDataId(span, signId);
        return span;
    }

    /**
     * 词条元素
     *
     * @param elements
     * @return
     */
    private static List<ElementInfo> elementInfos(List<Element> elements) {
        // Gives the elements consecutive offsets in the joined text. For texts "ab", "" and "cde"
        // the ranges are 0 to 1, 2 to 1 with length 0, and 2 to 4, so an empty element ends before
        // it starts.
        List<ElementInfo> infos = new ArrayList<>();
        int index = 0;
        for (Element element : elements) {
            ElementInfo elementInfo = new ElementInfo();
            elementInfo.setElement(element);
            String text = Sign2Util.text(element.toString());
            elementInfo.setText(text);

            elementInfo.setStartIndex(index);

            int length = text.length();
            elementInfo.setLength(length);
            index += length;
            elementInfo.setEndIndex(index - 1);

            infos.add(elementInfo);
        }
        return infos;
    }

    /**
     * 自适应
     *
     * @param doc
     */
    private static void adaptiveWith(Document doc) {
        // Takes the first width declaration (not min-width, max-width or border-width) out of
        // every div style, so the div is no longer fixed to a width.
        Elements divList = doc.getElementsByTag("div");
        for (Element element : divList) {
            String style = element.attr("style");
            // The lookbehind rejects "width" preceded by a letter, digit, underscore or hyphen,
            // and the lazy match stops at the first semicolon. So "min-width:10pt;width:20pt;"
            // loses only "width:20pt;", and a width with no semicolon after it stays.
            Pattern pattern = Pattern.compile("((?<![\\w-])width.*?;)");
            Matcher matcher = pattern.matcher(style);
            if (matcher.find()) {
                style = matcher.replaceFirst("");
            }
            // Written back even when unchanged, so a div without a style gets an empty style
            // attribute.
            element.attr("style", style);
        }
    }


    /**
     * 删除标签的装饰
     *
     * @param signId
     * @return
     */
    private Element delElement(String signId) {
        // The placeholder is created detached; the caller decides where to insert it.
        Element delElement = new Element("p");
        attrDataId(delElement, signId);
        addBorders(delElement);
        return delElement;
    }
}
