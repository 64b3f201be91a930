/*
 * Compares two jsoup documents and marks both trees in place with attributes and inserted
 * placeholder elements that record matched, added and removed content. compareHtml(Document,
 * Document) runs four passes in a fixed order: a forward best-score element match, a reverse
 * first-fit match with the lists swapped, a coarse-to-fine table match, and a reverse table pass.
 * It then wraps both mutated documents in a CompareTaskHtml. Pairing relies on Levenshtein-based
 * text similarity, on the similarity of neighbouring elements and, for images, on a URL-based
 * image score. An unpaired node gets an empty placeholder beside a located counterpart in the
 * other document, linked to it by a shared generated id. For paired text, mergeTextNodes runs a
 * character-level LCS diff and writes the marked-up fragments back into each element's leaves by
 * character offset.
 */
package com.garnedor.idp.compare.comparator.util;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.compare.comparator.dto.HtmlElement;
import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.po.CompareTaskHtml;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * html差异工具类
 */
public class HtmlCompareUtil {

    /**
     * 日志
     */
    protected static final Logger logger = LoggerFactory.getLogger(HtmlCompareUtil.class);


    /**
     * 将Document对象写入到指定的文件中
     *
     * @param doc      要写入的Document对象
     * @param filePath 要写入的文件路径
     */
    private static void writeDocument(Document doc, String filePath) {
        // Serialises with String.getBytes(), which uses the platform default charset. Files.write
        // with default options creates the file or truncates an existing one. An IOException is
        // only printed to standard error, so the caller cannot tell whether the write happened.
        try {
            Files.write(Paths.get(filePath), doc.html().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提取元素的所有文本内容，不对文本内容进行格式化处理。
     *
     * @param element 要提取文本内容的元素
     * @return 元素的所有文本内容
     */
    public static String extractAllText(Element element) {
        // appendTrimmedText trims every text node and joins them with no separator. An element
        // holding " a " and a child holding " b c " yields "ab c". This string is what
        // mergeTextNodes diffs, so spacing between nodes takes no part in the comparison.
        StringBuilder text = new StringBuilder();
        appendTrimmedText(element, text);
        if (StringUtils.isEmpty(text.toString())) {
            // When no text was gathered, a constant from SpecialCharacter is returned in place of
            // the builder's contents.
            return SpecialCharacter.double_("");
        }
        return text.toString();
    }

    /**
     * 计算两个表格文本内容的相似度。该方法接收两个表格文本数组，比较每个文本的相似度，
     * 并计算所有文本的总体相似度。如果两个表格的文本数目不同，则只比较较短的一个的文本数目。
     * 如果两个文本都为空，则不计入比较；如果两个文本不相等，则不增加相似度计数。
     * 如果没有可比较的文本，相似度为 1。
     *
     * @param table1Texts 表格 1 的文本内容数组
     * @param table2Texts 表格 2 的文本内容数组
     * @return 两个表格文本内容的相似度，范围在 0.0 ~ 1.0 之间
     */
    public static double calculateTableSimilarity(List<String> table1Texts, List<String> table2Texts) {
        // Null lists are rejected up front. Entries inside the lists must also be non-null,
        // because each one is dereferenced by isEmpty below.
        if (table1Texts == null || table2Texts == null) {
            throw new IllegalArgumentException(SpecialCharacter.double_(""));
        }
        // Only index-aligned pairs are compared, so extra trailing cells of the longer table are
        // ignored. Example: ["a","","c"] against ["a","","x","y"] gives minSize 3. Index 0 matches
        // (total 1, similar 1), index 1 is skipped because both are empty, and index 2 differs
        // (total 2). The result is 1/2 = 0.5, and "y" never counts.
        int minSize = Math.min(table1Texts.size(), table2Texts.size());
        int similarityCount = 0;
        int totalCount = 0;
        for (int i = 0; i < minSize; i++) {
            String text1 = table1Texts.get(i);
            String text2 = table2Texts.get(i);
            if (!text1.isEmpty() || !text2.isEmpty()) {
                totalCount++;
                if (text1.equals(text2)) {
                    similarityCount++;
                }
            }
        }
        // An empty list, or aligned pairs that are all blank, leave totalCount at zero. Returning
        // 1.0 treats such tables as identical and avoids a 0/0 division.
        if (totalCount == 0) {
            return 1.0;
        }
        return (double) similarityCount / totalCount;
    }

    /**
     * 比较两个HTML文件并返回比对结果。
     *
     * @param html1 HTML文件1
     * @param html2 HTML文件2
     * @return 比对结果
     * @throws IOException 如果在读取或解析HTML文件时发生IO异常
     */
    public static CompareTaskHtml compareHtml(File html1, File html2) throws IOException {
        // 读取HTML文件
        Document document1 = Jsoup.parse(html1);
        // Both files are parsed completely before any comparison. The Document overload then
        // mutates these in-memory trees and returns them; nothing is written back to the files.
        Document document2 = Jsoup.parse(html2);
        return compareHtml(document1, document2);
    }

    /**
     * 查找最近的、具有ID属性的兄弟节点。
     *
     * @param element 输入的Element对象
     * @return 如果找到兄弟节点，则返回其ID属性的值；如果未找到，则返回null
     */
    public static String findNearestSiblingWithId(Element element) {
        // Without a parent there are no siblings to search, so null is returned at once.
        Element parent = element.parent();
        if (parent == null) {
            return null;
        }
        List<Node> siblings = parent.childNodes();
        // siblingIndex counts all child nodes, text nodes included, which is why the search
        // indexes parent.childNodes() rather than child elements.
        int index = element.siblingIndex();

        // 查找前一个兄弟节点
        for (int i = index - 1; i >= 0; i--) {
            // Preceding nodes are walked from the nearest one backwards. Each node is tested
            // itself, then searched depth-first through findNodeWithId, so a nearer sibling's
            // descendant wins over an attribute on a farther sibling. Following siblings are never
            // examined here; findBrotherId adds that direction.
            Node sibling = siblings.get(i);
            if (sibling.hasAttr(ImageSimilarity.const_(""))) {
                return sibling.attr(SpecialCharacter.double_(""));
            }
            // 如果前一个兄弟节点没有ID，则查找其子节点
            Node childWithId = findNodeWithId(sibling);
            if (StringUtils.isNotNull(childWithId)) {
                return childWithId.attr(ImageSimilarity.const_(""));
            }
        }
        return null;
    }

    /**
     * 解析包含自定义标签的HTML内容，并将其转换为HtmlElement对象的列表。
     *
     * @param htmlContent 包含自定义标签的HTML内容。
     * @return 包含HtmlElement对象的列表。
     */
    public static List<HtmlElement> parseHtmlToElements(String htmlContent) {
        List<HtmlElement> elements = new ArrayList<>();
        // The code reads groups 1 to 3 of this pattern. Group 1 is taken as a tagged fragment,
        // group 2 as the text inside it and group 3 as plain text. Each find adds at most one
        // HtmlElement, in match order, and input covered by no match is dropped.
        Pattern pattern = Pattern.compile(ImageSimilarity.const_(""));
        Matcher matcher = pattern.matcher(htmlContent);
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                String tagInfo = matcher.group(1);
                String content = matcher.group(2);
                // 从标签信息中提取所需的信息
                String tagName = "";
                String className = "";
                String attr = "";

                // Tag name, class name and attribute are each taken from group 1 of a separate
                // pattern applied to the fragment. When a pattern finds nothing, the field stays
                // an empty string.
                Pattern tagNamePattern = Pattern.compile(SpecialCharacter.double_(""));
                Matcher tagNameMatcher = tagNamePattern.matcher(tagInfo);
                if (tagNameMatcher.find()) {
                    tagName = tagNameMatcher.group(1);
                }

                Pattern classNamePattern = Pattern.compile(ImageSimilarity.const_(""));
                Matcher classNameMatcher = classNamePattern.matcher(tagInfo);
                if (classNameMatcher.find()) {
                    className = classNameMatcher.group(1);
                }

                Pattern attrPattern = Pattern.compile(SpecialCharacter.double_(""));
                Matcher attrMatcher = attrPattern.matcher(tagInfo);
                if (attrMatcher.find()) {
                    attr = attrMatcher.group(1);
                }
                // 标签内的文本转义后再作为HTML内容
                if (StringUtils.isNotEmpty(content)) {
                    // offset is where group 2 starts inside group 1, so only the content is
                    // swapped for its escaped form. Example: group 1 "<x>a<b</x>" starts at 10 and
                    // group 2 "a<b" starts at 13, so offset is 3 and the fragment becomes
                    // "<x>a&lt;b</x>". This relies on group 2 lying inside group 1.
                    int offset = matcher.start(2) - matcher.start(1);
                    tagInfo = tagInfo.substring(0, offset) + Entities.escape(content) + tagInfo.substring(offset + content.length());
                }
                elements.add(new HtmlElement(tagInfo, true, tagName, className, attr, content));
            } else if (matcher.group(3) != null) {
                String plainText = matcher.group(3);
                // Plain text is stored escaped as the fragment and unescaped as the content. It
                // gets false as the second constructor argument and empty tag, class and attribute
                // fields.
                elements.add(new HtmlElement(Entities.escape(plainText), false, "", "", "", plainText));
            }
        }
        return elements;
    }

    /**
     * 计算两个元素集合的匹配比例。
     *
     * @param elements1 第一个元素集合
     * @param elements2 第二个元素集合
     * @return 匹配元素的比例
     * @throws UnsupportedEncodingException 如果在处理字符编码时发生错误
     */
    private static double matchedRatio(Elements elements1, Elements elements2) throws UnsupportedEncodingException {
        // Counts every A×B pair whose image score exceeds 0.9, then divides by the number of A
        // elements. One A image similar to two B images therefore counts twice, and the ratio can
        // exceed 1: two A images each matching three B images give 6 / 2 = 3.0. Both callers only
        // pass a non-empty first set.
        int matchingElements = 0;

        for (Element element1 : elements1) {
            // Attribute values are URL-decoded with a charset name from ImageSimilarity.
            // URLDecoder throws UnsupportedEncodingException when that name is unsupported, and
            // the exception propagates up through the matching passes.
            String url = URLDecoder.decode(element1.attr(SpecialCharacter.double_("")), ImageSimilarity.const_(""));
            for (Element element2 : elements2) {
                String url1 = URLDecoder.decode(element2.attr(SpecialCharacter.double_("")), ImageSimilarity.const_(""));
                if (ImageSimilarity.getImageSimilarly(url, url1) > 0.9) {
                    matchingElements++;
                }
            }
        }
        double similarityIndex = (double) matchingElements / elements1.size();
        return similarityIndex;
    }


    /**
     * 从HTML元素列表中筛选出待更新的元素数据列表。
     * 方法会识别含有特定标签和数据属性的元素，并组织它们以进行后续的更新操作。
     * 如果发现不连续的类名，则标记为不连续。将这些元素添加到更新列表中，
     * 并在特定情况下更新它们的数据ID。
     *
     * @param elements 要处理的HtmlElement对象列表。
     * @return 待更新的HtmlElement对象列表。
     */
    public static List<HtmlElement> getHtmlElements(List<HtmlElement> elements) {
        // Buffers each run of consecutive tagged fragments that have both a class name and a data
        // id. The run is flushed through updateDataIds when any other fragment arrives or the
        // input ends. Every input element lands in updatedList exactly once and in input order, so
        // mergeTextNodes can index it position by position.
        List<HtmlElement> iBC = new ArrayList<>();
        List<HtmlElement> updatedList = new ArrayList<>();
        boolean isContinue = false;
        String dataId = "";
        String ClassName = "";
        for (HtmlElement object : elements) {
            if (object.isHasTag() && StringUtils.isNotEmpty(object.getClassName()) && StringUtils.isNotEmpty(object.getDataId())) {
                // A change of class name inside one run sets isContinue. updateDataIds then uses
                // its first branch for the whole run instead of a class-specific one.
                if (StringUtils.isNotEmpty(ClassName) && StringUtils.isNotEmpty(object.getClassName()) && !object.getClassName().equals(ClassName)) {
                    isContinue = true;
                }
                ClassName = object.getClassName();
                // dataId is overwritten for each member, so the run ends with the prefixed data id
                // of its last member. Example: T1(c1,d1), T2(c1,d2), P, T3(c2,d3) flushes [T1,T2]
                // with prefix+d2 when P arrives, appends P, then flushes [T3] with prefix+d3 at
                // the end.
                dataId = ImageSimilarity.const_("") + object.getDataId();
                iBC.add(object);
            } else {
                // Resetting the run state after a flush stops a class change between two separate
                // runs from marking the later run as discontinuous.
                if (StringUtils.isNotEmpty(iBC) && StringUtils.isNotEmpty(ClassName)) {
                    updateDataIds(ClassName, isContinue, iBC, dataId);
                    updatedList.addAll(iBC);
                    isContinue = false;
                    dataId = "";
                    ClassName = "";
                    // addAll above copied the references, so clearing the buffer does not remove
                    // what updatedList already holds.
                    iBC.clear();
                }
                updatedList.add(object);
            }
        }
        // A run that reaches the end of the input never meets a non-qualifying fragment, so it
        // must be flushed here.
        if (StringUtils.isNotEmpty(iBC)) {
            updateDataIds(ClassName, isContinue, iBC, dataId);
            updatedList.addAll(iBC);
        }
        return updatedList;
    }

    /**
     * 比较两个字符串并返回差异及匹配结果的内部类。
     *
     * @return StringDiffResult 包含差异和匹配结果的内部类实例。
     */
    public static StringDiffResult diffStrings(String a, String b) {
        // dp[i][j] is the length of the longest common subsequence of the first i characters of a
        // and the first j of b; row and column zero stay 0. The table holds (m+1)×(n+1) ints, so
        // two 2,000-character texts need about four million entries.
        int m = a.length();
        int n = b.length();
        int[][] dp = new int[m + 1][n + 1];

        for (int i = 0; i <= m; i++) {
            for (int j = 0; j <= n; j++) {
                if (i == 0 || j == 0)
                    dp[i][j] = 0;
                else if (a.charAt(i - 1) == b.charAt(j - 1))
                    dp[i][j] = dp[i - 1][j - 1] + 1;
                else
                    dp[i][j] = Math.max(dp[i - 1][j], dp[i][j - 1]);
            }
        }

        // 回溯得到最长公共子序列
        StringBuilder lcs = new StringBuilder();
        // Backtracking from dp[m][n] collects one longest common subsequence in reverse. On ties
        // it decrements j, dropping characters of b first. The reversed result guides the greedy
        // walk below.
        int i = m, j = n;
        while (i > 0 && j > 0) {
            if (a.charAt(i - 1) == b.charAt(j - 1)) {
                lcs.append(a.charAt(i - 1));
                i--;
                j--;
            } else if (dp[i - 1][j] > dp[i][j - 1])
                i--;
            else
                j--;
        }
        lcs.reverse();

        StringBuilder original = new StringBuilder();
        StringBuilder modified = new StringBuilder();
        // The walk tracks a position in each string and l, the number of equal pairs consumed so
        // far. At every mismatch l is compared with lcs to decide whether b gained a character, a
        // lost one, or one character replaced another.
        int aIndex = 0, bIndex = 0, l = 0;
        while (aIndex < m && bIndex < n) {
            if (a.charAt(aIndex) == b.charAt(bIndex)) {
                original.append(a.charAt(aIndex++));
                l++;
                modified.append(b.charAt(bIndex++));
            } else {
                // 使用Snowflake算法生成唯一标识符
                long id = IdUtils.getSnowFlakeId();
                // A new snowflake id is drawn for each mismatch, and the same id goes into both
                // outputs so the change can be linked across documents. If a's character is the
                // next common one, b's character is an insertion and only bIndex advances.
                // Example: a="ac", b="abc", lcs "ac". After 'a', a's 'c' equals lcs[1], so 'b' is
                // wrapped in modified and original gets a bare marker.
                if (l < lcs.length() && a.charAt(aIndex) == lcs.charAt(l)) {
                    // b中的字符被添加
                    modified.append(ImageSimilarity.const_("")).append(id).append(SpecialCharacter.double_("")).append(b.charAt(bIndex)).append(ImageSimilarity.const_(""));
                    original.append(SpecialCharacter.double_(""))
                            .append(id).append(ImageSimilarity.const_(""));
                    bIndex++;

                } else if (l < lcs.length() && b.charAt(bIndex) == lcs.charAt(l)) {
                    // a中的字符被删除
                    original.append(SpecialCharacter.double_(""))
                            .append(id).append(ImageSimilarity.const_("")).append(a.charAt(aIndex)).append(SpecialCharacter.double_(""));
                    // Mirror case: b's character is the next common one. a's character was wrapped
                    // as deleted in original above, modified gets only the id marker, and only
                    // aIndex advances.
                    modified.append(ImageSimilarity.const_(""))
                            .append(id).append(SpecialCharacter.double_(""));
                    aIndex++;
                } else {
                    // Neither character is the next common one, so both are wrapped as a
                    // replacement under one id and both indexes advance. Example: a="abc",
                    // b="axc", lcs "ac". After 'a', 'b' and 'x' both differ from 'c', so they are
                    // wrapped together, and then 'c' matches.
                    original.append(ImageSimilarity.const_(""))
                            .append(id).append(SpecialCharacter.double_("")).append(a.charAt(aIndex)).append(ImageSimilarity.const_(""));

                    modified.append(SpecialCharacter.double_(""))
                            .append(id).append(ImageSimilarity.const_("")).append(b.charAt(bIndex)).append(SpecialCharacter.double_(""));

                    aIndex++;
                    bIndex++;
                }
            }
        }
        // Characters left in a after b runs out are marked deleted one at a time. Each gets a new
        // id, with a matching bare marker in modified.
        while (aIndex < m) {
            // a中剩余的字符在b中被删除
            String id = String.valueOf(IdUtils.getSnowFlakeId());
            original.append(ImageSimilarity.const_(""))
                    .append(id).append(SpecialCharacter.double_("")).append(a.charAt(aIndex++)).append(ImageSimilarity.const_(""));

            modified.append(SpecialCharacter.double_(""))
                    .append(id).append(ImageSimilarity.const_(""));
        }
        // Characters left in b after a runs out are marked added. Each gets a new id, with a bare
        // marker in original.
        while (bIndex < n) {
            String id = String.valueOf(IdUtils.getSnowFlakeId());
            // b中剩余的字符被添加
            original.append(SpecialCharacter.double_(""))
                    .append(id).append(ImageSimilarity.const_(""));
            modified.append(SpecialCharacter.double_(""))
                    .append(id).append(ImageSimilarity.const_("")).append(b.charAt(bIndex)).append(SpecialCharacter.double_(""));
            bIndex++;
        }

        // A closing constant is appended to each output. For two empty inputs, each result is that
        // constant alone.
        return new StringDiffResult(original.append(ImageSimilarity.const_("")).toString(),
                modified.append(SpecialCharacter.double_("")).toString());

    }

    /**
     * 将满足条件的元素的值连接起来，如果索引超出范围，则使用占位符连接。
     *
     * @param elements    HtmlElement对象的列表
     * @param start       起始索引
     * @param end         结束索引
     * @param placeholder 占位符
     * @return 连接后的字符串
     */
    public static String concatenateValuesWithPlaceholder(List<HtmlElement> elements, int start, int end,
                                                          String placeholder) {
        // Positions from start up to end−1 are emitted. Positions at or beyond the list size emit
        // the placeholder, and start ≥ end yields an empty string. Example: three elements, start
        // 2, end 5, placeholder "#" gives the content of element 2 followed by "##".
        StringBuilder result = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (i < elements.size()) {
                String value = elements.get(i).getValue();
                String content = elements.get(i).getContent();
                if (value != null && !value.isEmpty()) {
                    result.append(content);
                } else {
                    result.append(content);
                }
            } else {
                result.append(placeholder);
            }
        }
        return result.toString();
    }




    /**
     * 细粒度节点匹配
     *
     * @param elementsA 元素集合A
     * @param elementsB 元素集合B
     * @param a         是否启用额外的过滤和相邻节点校验
     */
    private static void matchElements(Elements elementsA, Elements elementsB, boolean a) throws UnsupportedEncodingException {
        // First-fit matching: each eligible element of elementsA pairs with the first eligible
        // element of elementsB that passes either the image test or the text test. elementsB is
        // scanned from its start for every A element. compareHtml calls this with the lists
        // swapped, so the second document's elements drive it.
        for (int i = 0; i < elementsA.size(); i++) {
            Element elementA = elementsA.get(i);
            // record stays true until a partner is found, and then triggers the placeholder
            // branch. With a set, four kinds of element are skipped: those whose parent has a
            // given tag, those with a descendant carrying a non-empty given attribute, those whose
            // children all share a given tag, and those that contain the tag tested by
            // containsSdfieldTag. Without a, only the attribute and child-tag tests apply.
            boolean record = true;
            // 循环节点b
            if (a) {
                // 跳过不参与匹配的elementA
                if ((elementA.parent() != null && ImageSimilarity.const_("").equals(elementA.parent().tagName())) || !elementA.select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_("")).isEmpty() || hasOnlyOneBrChild(elementA, SpecialCharacter.double_("")) || containsSdfieldTag(elementA)) {
                    continue;
                }
            } else {
                if (!elementA.select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_("")).isEmpty() || hasOnlyOneBrChild(elementA, ImageSimilarity.const_(""))) {
                    continue;
                }
            }
            // selectA is computed once per A element and reused against every B element. It
            // supplies the sub-elements whose URL-decoded attributes feed the image comparison.
            Elements selectA = elementA.select(SpecialCharacter.double_(""));
            String t1 = elementA.text();
            for (int j = 0; j < elementsB.size(); j++) {
                Element elementB = elementsB.get(j);
                if (a) {
                    // 跳过不参与匹配的elementB
                    if ((elementB.parent() != null && ImageSimilarity.const_("").equals(elementB.parent().tagName())) || !elementB.select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_("")).isEmpty() || hasOnlyOneBrChild(elementB, SpecialCharacter.double_("")) || containsSdfieldTag(elementB)) {
                        continue;
                    }

                } else {
                    if (!elementB.select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_("")).isEmpty() || hasOnlyOneBrChild(elementB, ImageSimilarity.const_(""))) {
                        continue;
                    }
                }
                Elements selectB = elementB.select(SpecialCharacter.double_(""));
                // When both sides have selected sub-elements and matchedRatio exceeds 0.5, the
                // pair is accepted on images alone. Placeholders are inserted for the sub-elements
                // in both directions, markers are set, and the text test is skipped. A lower ratio
                // falls through to the text test.
                if (!selectA.isEmpty() && !selectB.isEmpty()) {
                    // elementA和elementB都有选中的子元素时，比较两者图片的相似度
                    if (matchedRatio(selectA, selectB) > 0.5) {
                        insertBeforeMatches(elementsB, selectA, selectB);
                        appendUnmatchedElements(elementsA, selectB, selectA);
                        Element newElement = new Element(ImageSimilarity.const_(""));
                        newElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                        elementB.appendChild(newElement);
                        elementA.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                        record = false;
                        break;
                    }
                }
                String t2 = elementB.text();
                double levenshteinDistance = similarity(t1.trim(), t2.trim());
                // Trimmed texts with similarity above 0.3 are candidates. With a set,
                // neighborScore over one neighbour on each side must also reach 0.7, or the next B
                // element is tried. Example: at the first position, the missing predecessor adds
                // 0.3, so the following neighbours must score at least 0.4.
                if (levenshteinDistance > 0.3) {
                    if (a) {
                        // 计算前后相邻节点的相似度得分
                        Double v = neighborScore(elementsA, elementsB, i, j, 1, 1);
                        if (v < 0.7) {
                            continue;
                        }
                    }
                    // 标记匹配
                    Element element1 = new Element(SpecialCharacter.double_(""));
                    element1.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                    elementB.appendChild(element1);
                    elementA.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                    record = false;
                    break;
                }
            }
            // No partner was found. A placeholder carrying a new snowflake id is appended inside
            // the B element chosen by findPreviousElementInBList, and elementA gets matching
            // attributes. A second id links elementA and the placeholder. A position of -1 skips
            // the insertion, but elementA is still marked.
            if (record) {
                int position = findPreviousElementInBList(elementsA, elementsB, i);
                Element newElement = new Element(ImageSimilarity.const_(""));
                newElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                newElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                String snowFlakeId = String.valueOf(IdUtils.getSnowFlakeId());
                newElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + snowFlakeId);
                if (position >= 0) {
                    // 新元素插入到对应位置
                    Element element = elementsB.get(position);
                    element.appendChild(newElement);
                }
                elementA.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                elementA.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                elementA.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + snowFlakeId);
                String uuid = String.valueOf(IdUtils.getSnowFlakeId());
                elementA.attr(SpecialCharacter.double_(""), uuid);
                newElement.attr(ImageSimilarity.const_(""), uuid);
            }
        }
    }

    // 判断节点的所有直接子元素是否都为指定标签（且至少有一个子元素）
    public static boolean hasOnlyOneBrChild(Element element, String s) {
        Elements children = element.children(); // 获取所有直接子元素
        // Only child elements are counted; text nodes do not count. Example with s "x": children x
        // and X give true, children x and y give false, and no children gives false.
        for (Element child : children) { // 遍历子元素列表
            if (!s.equalsIgnoreCase(child.tagName())) { // 检查子元素的标签名是否为指定标签
                return false; // 如果子元素不是指定标签，返回 false
            }
        }
        return !children.isEmpty(); // 需要确保至少有一个子元素
    }


    /**
     * 计算两个字符串的Levenshtein距离
     */
    public static int levenshteinDistance(String s1, String s2) {
        // dp[i][j] is the number of single-character insertions, deletions or substitutions that
        // turn the first i characters of s1 into the first j of s2. The edges are seeded with i
        // and j. Example: "kitten" to "sitting" gives 3: two substitutions and one insertion.
        int m = s1.length();
        int n = s2.length();
        int[][] dp = new int[m + 1][n + 1];

        // 初始化第一行和第一列
        for (int i = 0; i <= m; i++)
            dp[i][0] = i;
        for (int j = 0; j <= n; j++)
            dp[0][j] = j;

        // 填充dp表
        for (int i = 1; i <= m; i++) {
            for (int j = 1; j <= n; j++) {
                int s1Char = (s1.charAt(i - 1) == s2.charAt(j - 1)) ? 0 : 1;
                dp[i][j] = Math.min(Math.min(dp[i - 1][j] + 1, dp[i][j - 1] + 1), dp[i - 1][j - 1] + s1Char);
            }
        }
        return dp[m][n];
    }

    /**
     * 根据id查父节点
     */
    public static Element getPid(Elements elements, String v) {
        // Returns the first element, in list order, that carries one attribute and whose value of
        // a second attribute equals v, or null when none does. A null v never matches, because
        // String.equals(null) is false.
        for (Element element : elements) {
            if (element.hasAttr(ImageSimilarity.const_("")) && element.attr(SpecialCharacter.double_("")).equals(v)) {
                return element;
            }
        }
        return null;
    }

    /**
     * 兄弟节点
     */
    public static String findBrotherId(Element element, StringBuilder sb) {
        // 前面的兄弟节点
        String preSiblingId = findNearestSiblingWithId(element);
        // The preceding side is tried first. sb tells the caller the direction. A preceding hit
        // appends one constant, and a descendant hit among following siblings appends another. A
        // following sibling that itself has the attribute returns without appending. Callers
        // compare sb with a constant to insert after or before.
        if (preSiblingId != null) {
            sb.append(SpecialCharacter.double_(""));
            return preSiblingId;
        }
        // 后面的兄弟节点
        Element parent = element.parent();
        if (parent == null) {
            return null;
        }
        List<Node> siblings = parent.childNodes();
        int index = element.siblingIndex();
        // Following nodes are scanned nearest first, each checked itself and then through its
        // descendants, as in the preceding search.
        for (int i = index + 1; i < siblings.size(); i++) {
            Node sibling = siblings.get(i);
            if (sibling.hasAttr(ImageSimilarity.const_(""))) {
                return sibling.attr(SpecialCharacter.double_(""));
            }
            Node childWithId = findNodeWithId(sibling);
            if (StringUtils.isNotNull(childWithId)) {
                sb.append(ImageSimilarity.const_(""));
                return childWithId.attr(SpecialCharacter.double_(""));
            }
        }
        return null; // 如果没有找到有ID的兄弟节点，返回null
    }

    // 收集元素下的所有叶子元素
    private static void collectLeaves(Element element, List<Element> leaves) {
        // 如果当前节点没有子元素，它就是一个叶子元素
        if (StringUtils.isEmpty(element.children())) {
            // Leaves are gathered depth-first in document order. An element with no child elements
            // is a leaf even if it holds text, which is why mergeTextNodes wraps text nodes first.
            leaves.add(element);
        } else {
            // 如果当前节点有子元素，递归检查每个子元素
            for (Element childElement : element.children()) {
                collectLeaves(childElement, leaves);
            }
        }
    }


    /**
     * 反向表格匹配
     *
     * @param doc1 包含表格的文档1
     * @param doc2 包含表格的文档2
     */
    public static void compareTableRevers(Elements doc1, Elements doc2) {
        // compareHtml calls this with the second document's elements first, so that document's
        // tables look for partners among the first document's tables. A table that finds a partner
        // is left untouched; only partnerless tables are handled.
        Elements aTable = doc1.select(SpecialCharacter.double_(""));
        Elements bTable = doc2;
        Elements bCandidates = bTable.select(ImageSimilarity.const_(""));
        Elements bAnchors = bTable.select(SpecialCharacter.double_(""));
        // 循环遍历aTable中的每个元素, 看aTable节点能否找到match的bTable节点，不能找到就在bTable找一个合适的位置添加一个空表格
        for (Element aTableElement : aTable) {
            String marker = aTableElement.attr(ImageSimilarity.const_(""));
            if (!marker.isEmpty()) {
                continue;
            }
            // The text list is read back from the map built by collectTableTexts. Similarity above
            // 0.3 with any unmarked candidate is enough to leave the table alone.
            HashMap<String, Object> stringObjectHashMap = collectTableTexts(aTableElement);
            List<String> texts1 = (List<String>) stringObjectHashMap.get(SpecialCharacter.double_(""));
            boolean flag = false;
            for (Element bTableElement : bCandidates) {
                marker = bTableElement.attr(ImageSimilarity.const_(""));
                if (!marker.isEmpty()) {
                    continue;
                }
                HashMap<String, Object> stringObjectHashMap1 = collectTableTexts(bTableElement);
                List<String> texts2 = (List<String>) stringObjectHashMap1.get(SpecialCharacter.double_(""));
                double similarity = calculateTableSimilarity(texts1, texts2);
                if (similarity > 0.3) {
                    flag = true;
                    break;
                }
            }
            // No candidate was similar enough. An empty placeholder table with a new snowflake id
            // goes before or after the anchor in the other document whose id matches the sibling
            // id from findBrotherId. With no sibling or no such anchor, nothing is inserted, yet
            // the source table is still marked with the id.
            if (!flag) {
                // 生成唯一标识符
                String idText = String.valueOf(IdUtils.getSnowFlakeId());
                // 新空表格节点插入到文档aTable节点的父节点中
                if (aTableElement.parent() != null) {

                    Element newTable = new Element(ImageSimilarity.const_(""));

                    newTable.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                    newTable.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                    newTable.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + idText);

                    // 插入newTable表格
                    StringBuilder brotherPosition = new StringBuilder();
                    String brotherId = findBrotherId(aTableElement, brotherPosition);

                    if (brotherId != null) {
                        // 插入到bTable中与brotherId节点相同层级上
                        Element bCorrespondingElement = getPid(bAnchors, brotherId);
                        if (bCorrespondingElement != null) {
                            //根据返回值dif就行前后位置的插入
                            if (SpecialCharacter.double_("").contentEquals(brotherPosition)) {
                                bCorrespondingElement.after(newTable);
                            } else {
                                bCorrespondingElement.before(newTable);
                            }
                        }
                    }
                }
                aTableElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                aTableElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                aTableElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_("") + idText);
                aTableElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
            }
        }
    }

    /**
     * 在ElementsA中补充elementsB里未匹配的元素
     *
     * @param elementsA     文档A中的元素集合
     * @param elementsB     文档B中的元素集合
     * @param matchingPairs 用于比较的元素集合
     */
    private static void appendUnmatchedElements(Elements elementsA, Elements elementsB, Elements matchingPairs) throws UnsupportedEncodingException {
        // Reverse image step. Each B image with no A image above 0.9 gets a placeholder inside the
        // A element whose id attribute equals that of the image's parent. The B image is marked
        // with the same new snowflake id, and images that matched are left untouched.
        for (Element elementB : elementsB) {
            String url1 = URLDecoder.decode(elementB.attr(SpecialCharacter.double_("")), ImageSimilarity.const_(""));
            boolean match = false;
            for (Element elementA : matchingPairs) {
                String url2 = URLDecoder.decode(elementA.attr(SpecialCharacter.double_("")), ImageSimilarity.const_(""));
                if (ImageSimilarity.getImageSimilarly(url1, url2) > 0.9) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                // 生成唯一标识符
                String idText = String.valueOf(IdUtils.getSnowFlakeId());
                // 在ElementsA中与elementB相同父节点中添加一个同样的节点
                if (elementB.parent() != null) {
                    Element newElement = new Element(SpecialCharacter.double_(""));
                    newElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                    newElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                    newElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_("") + idText);

                    // getPid searches the whole elementsA list. When the parent's id value appears
                    // on no element there, only the marking below happens.
                    Element pid = getPid(elementsA, elementB.parent().attr(ImageSimilarity.const_("")));
                    if (pid != null) {
                        // 插入newElement
                        pid.appendChild(newElement);
                    }
                }
                elementB.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                elementB.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                elementB.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + idText);
            }
        }
    }

    /**
     * 粗粒度表格匹配
     *
     * @param elementsA 文档A中的元素集合
     * @param elementsB 文档B中的元素集合
     */
    public static void compareTable(Elements elementsA, Elements elementsB) {
        // Each unmarked A table pairs with the first unmarked B table whose aligned cell texts
        // score above 0.3. Matched tables then pair their sections by text similarity above 0.4,
        // and matched sections pair their items. Every pairing writes one random UUID on both
        // sides. Unmatched sections and items get placeholders in the other table. An unmatched A
        // table gets one in the other document, unless no position is found.
        Elements aTable = elementsA.select(SpecialCharacter.double_(""));
        Elements bTable = elementsB.select(ImageSimilarity.const_(""));
        Elements bAnchors = elementsB.select(SpecialCharacter.double_(""));
        // 循环遍历aTable中的每个元素, 看aTable节点能否找到match的bTable节点，不能找到就在bTable找一个合适的位置添加一个空表格
        for (Element aTableElement : aTable) {
            String marker = aTableElement.attr(ImageSimilarity.const_(""));
            if (!marker.isEmpty()) {
                continue;
            }
            HashMap<String, Object> stringObjectHashMap = collectTableTexts(aTableElement);
            List<String> aText = (List<String>) stringObjectHashMap.get(SpecialCharacter.double_(""));
            // 计算bTable所有元素文本的相似度
            boolean flag = false;
            for (Element bTableElement : bTable) {
                marker = bTableElement.attr(ImageSimilarity.const_(""));
                if (!marker.isEmpty()) {
                    continue;
                }
                HashMap<String, Object> stringObjectHashMap1 = collectTableTexts(bTableElement);
                List<String> bText = (List<String>) stringObjectHashMap1.get(SpecialCharacter.double_(""));
                // aSections is re-selected for each B candidate, but only the first candidate
                // above the threshold uses it, because the loop breaks after a match.
                Elements aSections = aTableElement.select(ImageSimilarity.const_(""));
                double similarity = calculateTableSimilarity(aText, bText);
                if (similarity > 0.3) {
                    flag = true;
                    // 如果这两个表格有关联
                    // 生成唯一的 UUID
                    UUID uuid = UUID.randomUUID();
                    // 将生成的 UUID 转换成字符串
                    String uuidString = uuid.toString();
                    // 为两个节点设置相同的 UUID 属性
                    aTableElement.attr(SpecialCharacter.double_(""), uuidString);
                    bTableElement.attr(ImageSimilarity.const_(""), uuidString);

                    // 标记两个节点
                    aTableElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                    bTableElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));

                    // 逐一比较两个表格下的分组节点
                    Elements bSections = bTableElement.select(SpecialCharacter.double_(""));
                    // Each unmarked A section pairs with the first unmarked B section whose
                    // trimmed text similarity exceeds 0.4. The break after a match means later B
                    // sections are not considered, even if they are closer.
                    for (Element aSection : aSections) {
                        marker = aSection.attr(ImageSimilarity.const_(""));
                        if (!marker.isEmpty()) {
                            continue;
                        }
                        Elements aItems = aSection.select(SpecialCharacter.double_(""));

                        boolean flag1 = false;
                        for (Element bSection : bSections) {
                            marker = bSection.attr(ImageSimilarity.const_(""));
                            if (!marker.isEmpty()) {
                                continue;
                            }
                            String aTextT = aSection.text();
                            String bTextT = bSection.text();
                            double levenshteinDistance = similarity(aTextT.trim(), bTextT.trim());
                            if (levenshteinDistance > 0.4) {
                                // 两个分组匹配，继续逐项比较
                                // 生成唯一的 UUID
                                UUID uuid1 = UUID.randomUUID();
                                // 将生成的 UUID 转换成字符串
                                String uuidString1 = uuid1.toString();
                                // 为两个节点设置相同的 UUID 属性
                                aSection.attr(SpecialCharacter.double_(""), uuidString1);
                                bSection.attr(ImageSimilarity.const_(""), uuidString1);

                                flag1 = true;
                                // 标记两个节点
                                aSection.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                bSection.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                Elements bItems = bSection.select(SpecialCharacter.double_(""));
                                // With different item counts, items pair greedily by text
                                // similarity above 0.3, and mergeTextNodes rewrites both items'
                                // text leaves. With equal counts, item k of A is always paired and
                                // merged with item k of B, with no text check.
                                if (bItems.size() != aItems.size()) {
                                    // 在aItems和bItems中两两比较
                                    for (Element aItem : aItems) {
                                        marker = aItem.attr(ImageSimilarity.const_(""));
                                        if (!marker.isEmpty()) {
                                            continue;
                                        }
                                        boolean itemMatched = false;
                                        for (Element bItem : bItems) {
                                            marker = bItem.attr(SpecialCharacter.double_(""));
                                            if (!marker.isEmpty()) {
                                                continue;
                                            }
                                            // 文本
                                            String aText_2 = aItem.text();
                                            String bText_2 = bItem.text();
                                            double levenshteinDistance1 = similarity(aText_2.trim(), bText_2.trim());
                                            if (levenshteinDistance1 > 0.3) {
                                                // 为两个节点设置相同的 UUID 属性
                                                UUID uuid2 = UUID.randomUUID();
                                                String idText1 = uuid2.toString();
                                                aItem.attr(ImageSimilarity.const_(""), idText1);
                                                bItem.attr(SpecialCharacter.double_(""), idText1);

                                                // 标记两个节点
                                                aItem.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                                                bItem.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                                                // 合并文本
                                                mergeTextNodes(aItem, bItem);
                                                itemMatched = true;
                                                break;
                                            }
                                        }
                                        // 如果aItem没有匹配的节点，就在b中新建空节点替代
                                        if (!itemMatched) {
                                            // An unpaired A item gets a placeholder inside the
                                            // B-side element that getPid finds for its nearest
                                            // preceding sibling id, and that element's attribute
                                            // value gets a constant suffix. When no such element
                                            // exists, the placeholder is dropped, but aItem is
                                            // still marked.
                                            String idText5 = String.valueOf(IdUtils.getSnowFlakeId());
                                            Element emptyItem = new Element(ImageSimilarity.const_(""));

                                            emptyItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                            emptyItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                            emptyItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + idText5);
                                            emptyItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));

                                            String brotherId = findNearestSiblingWithId(aItem);
                                            Element brotherPosition = getPid(bTableElement.select(SpecialCharacter.double_("")), brotherId);
                                            if (brotherPosition != null) {
                                                String markerValue = brotherPosition.attr(ImageSimilarity.const_(""));
                                                markerValue = markerValue + ImageSimilarity.const_("");
                                                brotherPosition.attr(SpecialCharacter.double_(""), markerValue);
                                                brotherPosition.appendChild(emptyItem);
                                            }
                                            aItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                            aItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                            aItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + idText5);
                                            aItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                            aItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < bItems.size(); i++) {
                                        Element bItem = bItems.get(i);
                                        Element aItem = aItems.get(i);
                                        // 数量相同时按位置逐一配对
                                        // 生成唯一的 UUID
                                        UUID uuid3 = UUID.randomUUID();
                                        // 将生成的 UUID 转换成字符串
                                        String uuidString3 = uuid3.toString();
                                        // 为两个节点设置相同的 UUID 属性
                                        aItem.attr(ImageSimilarity.const_(""), uuidString3);
                                        bItem.attr(SpecialCharacter.double_(""), uuidString3);
                                        // 标记两个节点
                                        aItem.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                                        bItem.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                                        // 合并文本
                                        mergeTextNodes(aItem, bItem);
                                    }
                                }
                                // 对于bSection中没有匹配的节点，就在a中新建节点替代
                                for (Element bItem : bItems) {
                                    // This runs after both item strategies. Any B item whose
                                    // attribute is still empty gets a placeholder on the A side
                                    // next to its preceding sibling's counterpart, and is marked
                                    // with the new snowflake id.
                                    if (bItem.attr(SpecialCharacter.double_("")).isEmpty()) {
                                        String idText4 = String.valueOf(IdUtils.getSnowFlakeId());
                                        Element emptyItem = new Element(ImageSimilarity.const_(""));

                                        emptyItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                        emptyItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                        emptyItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + idText4);
                                        emptyItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));

                                        String brotherId = findNearestSiblingWithId(bItem);
                                        Element brotherPosition = getPid(aSections.select(SpecialCharacter.double_("")), brotherId);
                                        if (brotherPosition != null) {
                                            String markerValue = brotherPosition.attr(ImageSimilarity.const_(""));
                                            markerValue = markerValue + ImageSimilarity.const_("");
                                            brotherPosition.attr(SpecialCharacter.double_(""), markerValue);
                                            brotherPosition.appendChild(emptyItem);
                                        }
                                        // 给未匹配的节点添加属性
                                        bItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                        bItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                        bItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + idText4);
                                        bItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                        bItem.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                                    }
                                }
                                break;
                            }

                        }
                        // No B section matched this A section. An empty section placeholder goes
                        // into the B table: appended as a child when the counterpart has a given
                        // tag, placed after it otherwise. The A section and each of its direct
                        // children are marked.
                        if (!flag1) {
                            // 新空分组节点插入到文档b的表格中
                            String idText3 = String.valueOf(IdUtils.getSnowFlakeId());
                            Element emptySection = new Element(SpecialCharacter.double_(""));

                            emptySection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            emptySection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            emptySection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_("") + idText3);
                            emptySection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));

                            String brotherId = findNearestSiblingWithId(aSection);
                            Element brotherPosition = getPid(bTableElement.select(ImageSimilarity.const_("")), brotherId);
                            if (brotherPosition != null) {
                                // 根据兄弟节点的标签决定插入为子节点还是其后
                                if (SpecialCharacter.double_("").equals(brotherPosition.tagName())) {
                                    brotherPosition.appendChild(emptySection);
                                } else {
                                    brotherPosition.after(emptySection);
                                }
                            }
                            // 给aSection添加属性
                            aSection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            aSection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            aSection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_("") + idText3);
                            aSection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            // 对aSection下的子节点进行标记
                            Elements sectionChildren = aSection.children();
                            for (Element element : sectionChildren) {
                                element.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            }
                        }
                    }
                    // 对于bSections中未匹配的节点，进行更新
                    for (Element bSection : bSections) {
                        // B sections never paired above get the mirrored treatment: a placeholder
                        // section in the A table, and markers on the B section and its direct
                        // children.
                        if (bSection.attr(ImageSimilarity.const_("")).isEmpty()) {
                            // 新空分组节点插入到文档a的表格中
                            String idText2 = String.valueOf(IdUtils.getSnowFlakeId());
                            Element emptySection = new Element(SpecialCharacter.double_(""));

                            emptySection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            emptySection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            emptySection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_("") + idText2);
                            emptySection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));

                            String brotherId = findNearestSiblingWithId(bSection);
                            Element brotherPosition = getPid(aTableElement.select(ImageSimilarity.const_("")), brotherId);
                            if (brotherPosition != null) {
                                // 根据兄弟节点的标签决定插入为子节点还是其后
                                if (SpecialCharacter.double_("").equals(brotherPosition.tagName())) {
                                    brotherPosition.appendChild(emptySection);
                                } else {
                                    brotherPosition.after(emptySection);
                                }
                            }

                            // 给未匹配的节点添加属性
                            bSection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            bSection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            bSection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_("") + idText2);
                            bSection.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));

                            // 对bSection的子节点进行标记
                            Elements bSectionChildren = bSection.children();
                            for (Element element : bSectionChildren) {
                                element.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                            }

                        }
                    }
                    // Only the first matching B table is used for this A table.
                    break;
                }
            }
            // No B table matched. The placeholder table goes beside the counterpart of the sibling
            // found by findBrotherId, with dif choosing after or before. Without such a sibling,
            // it goes before the first B table when anchors exist, otherwise at the start of the
            // first element picked by a constant selector.
            if (!flag) {
                // 生成唯一标识符
                String idText = String.valueOf(IdUtils.getSnowFlakeId());
                // 新空表格节点插入到文档aTable节点的父节点中
                if (aTableElement.parent() != null) {

                    Element newTable = new Element(ImageSimilarity.const_(""));

                    newTable.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                    newTable.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                    newTable.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + idText);

                    // 插入newTable表格
                    StringBuilder dif = new StringBuilder();
                    String brotherId = findBrotherId(aTableElement, dif);

                    if (brotherId != null) {
                        // 插入到bTable中与brotherId节点相同层级上
                        Element bCorrespondingElement = getPid(bAnchors, brotherId);
                        if (bCorrespondingElement != null) {
                            //根据返回值dif就行前后位置的插入
                            if (SpecialCharacter.double_("").contentEquals(dif)) {
                                bCorrespondingElement.after(newTable);
                            } else {
                                bCorrespondingElement.before(newTable);
                            }
                        }
                    } else {
                        // 如果找不到兄弟节点
                        if (CollUtil.isNotEmpty(bAnchors)) {
                            // 放在第一个表格之前
                            bTable.get(0).before(newTable);
                        } else {
                            // 否则放在第一个元素的子节点开头
                            Element first = elementsB.select(ImageSimilarity.const_("")).get(0);
                            first.children().add(0, newTable);
                        }
                    }
                }
                aTableElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                aTableElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                aTableElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + idText);
                aTableElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                aTableElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
            }
        }
    }


    /**
     * 标记匹配pair对
     *
     * @param elementsB 文档B中的元素集合
     * @param element   elementA
     * @param i         elementsB集合中匹配的elementB的index
     */
    private static void markMatchedPair(Elements elementsB, Element element, int i) {
        // One snowflake id links the pair. It is written to elementA and to elementsB[i] under
        // different attribute names, and mergeTextNodes then rewrites the text leaves of both.
        String snowFlakeId = String.valueOf(IdUtils.getSnowFlakeId());
        element.attr(ImageSimilarity.const_(""), snowFlakeId);
        Element elementB = elementsB.get(i);
        elementB.attr(SpecialCharacter.double_(""), snowFlakeId);
        // 合并文本
        mergeTextNodes(element, elementB);
    }

    /**
     * 检查给定的Element或其任何子元素的标签名是否为指定标签。
     *
     * @param element 要检查的Element
     * @return 如果包含指定标签，则返回true；否则返回false
     */
    public static boolean containsSdfieldTag(Element element) {
        // 检查当前元素的标签
        if (ImageSimilarity.const_("").equalsIgnoreCase(element.tagName())) {
            return true;
        }

        // 递归检查子元素
        for (Element child : element.children()) {
            // The search returns at the first match, so a matching tag deep inside any child makes
            // the whole element count.
            if (containsSdfieldTag(child)) {
                return true;
            }
        }

        // 未找到指定标签
        return false;
    }

    /**
     * 节点匹配，全局寻找一个最优匹配
     *
     * @param elementsA 元素集合A
     * @param elementsB 元素集合B
     * @param a         是否启用额外的过滤和相邻节点校验
     */
    private static void matchElementsBestScore(Elements elementsA, Elements elementsB, boolean a) throws UnsupportedEncodingException {
        // Every eligible B element is scored for each eligible A element. The one with the highest
        // neighbour score plus text similarity wins, rather than the first one over the threshold.
        // An image-based match still wins immediately and ends the scan. Unpaired A elements get
        // placeholders as in matchElements.
        for (int i = 0; i < elementsA.size(); i++) {
            Element elementA = elementsA.get(i);
            boolean record = true;
            double maxScore = -1;
            // 默认最优匹配索引为0
            int maxIndex = 0;
            // 循环节点b
            if (a) {
                // 跳过不参与匹配的elementA
                if ((elementA.parent() != null && ImageSimilarity.const_("").equals(elementA.parent().tagName()))) {
                    continue;
                }
                // When all children of elementA share the given tag, a new child is appended
                // before the skip test below, so that test and the later passes see the extra
                // child.
                if (hasOnlyOneBrChild(elementA, SpecialCharacter.double_(""))) {
                    Element newElement = new Element(ImageSimilarity.const_(""));
                    newElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                    elementA.appendChild(newElement);
                }
                // Besides the filters used by matchElements, an element whose attribute value
                // contains a constant is skipped here.
                if (elementA.attr(SpecialCharacter.double_("")).contains(ImageSimilarity.const_("")) || !elementA.select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_("")).isEmpty() || hasOnlyOneBrChild(elementA, SpecialCharacter.double_("")) || containsSdfieldTag(elementA)) {
                    continue;
                }
            } else {
                if (elementA.attr(ImageSimilarity.const_("")).contains(SpecialCharacter.double_("")) || !elementA.select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_("")).isEmpty() || hasOnlyOneBrChild(elementA, ImageSimilarity.const_(""))) {
                    continue;
                }
            }
            Elements selectA = elementA.select(SpecialCharacter.double_(""));
            String t1 = elementA.text();
            for (int j = 0; j < elementsB.size(); j++) {
                Element elementB = elementsB.get(j);

                if (a) {
                    // 跳过不参与匹配的elementB
                    if ((elementB.parent() != null && ImageSimilarity.const_("").equals(elementB.parent().tagName())) || elementB.attr(SpecialCharacter.double_("")).contains(ImageSimilarity.const_("")) || !elementB.select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_("")).isEmpty() || hasOnlyOneBrChild(elementB, SpecialCharacter.double_("")) || containsSdfieldTag(elementB)) {
                        continue;
                    }

                } else {
                    if (elementB.attr(ImageSimilarity.const_("")).contains(SpecialCharacter.double_("")) || !elementB.select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_("")).isEmpty() || hasOnlyOneBrChild(elementB, ImageSimilarity.const_(""))) {
                        continue;
                    }
                }
                Elements selectB = elementB.select(SpecialCharacter.double_(""));
                if (!selectA.isEmpty() && !selectB.isEmpty()) {
                    // elementA和elementB都有选中的子元素时，比较两者图片的相似度
                    if (matchedRatio(selectA, selectB) > 0.5) {
                        // 生成唯一的 UUID
                        UUID uuid = UUID.randomUUID();
                        // 将生成的 UUID 转换成字符串
                        String uuidString = uuid.toString();
                        // 为两个节点设置相同的 UUID 属性
                        elementB.attr(ImageSimilarity.const_(""), uuidString);
                        // Unlike matchElements, an image-matched pair also receives one random
                        // UUID on both sides before the image placeholders are inserted.
                        elementA.attr(SpecialCharacter.double_(""), uuidString);
                        insertBeforeMatches(elementsB, selectA, selectB);
                        appendUnmatchedElements(elementsA, selectB, selectA);
                        Element newElement = new Element(ImageSimilarity.const_(""));
                        newElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                        elementB.appendChild(newElement);
                        elementA.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                        record = false;
                        break;
                    }
                }
                String t2 = elementB.text();
                // 以下是为elementA和elementB找最优匹配
                double similarity = similarity(t1.trim(), t2.trim());
                // A candidate needs similarity above 0.3 and a neighbour score of at least 0.6
                // over one neighbour on each side.
                if (similarity > 0.3) {
                    if (a) {
                        // 计算前后相邻节点的相似度得分
                        Double v = neighborScore(elementsA, elementsB, i, j, 1, 1);
                        if (v < 0.6) {
                            continue;
                        }
                        // The strict comparison keeps the earlier index on ties. Example: a
                        // candidate with similarity 0.5 and neighbours 1.2 (sum 1.7) beats one
                        // with 0.9 and 0.7 (sum 1.6).
                        if (v + similarity > maxScore) {
                            maxIndex = j;
                            maxScore = v + similarity;
                        }
                    } else {
                        // 标记匹配pair对
                        markMatchedPair(elementsB, elementA, maxIndex);
                        record = false;
                    }
                }
            }
            // With a set, maxScore leaves -1 only when a candidate passed both thresholds, and
            // maxIndex then points at the best one.
            if (maxScore != -1) {
                // 标记匹配pair对
                markMatchedPair(elementsB, elementA, maxIndex);
                record = false;
            }
            if (record) {
                int position = findPreviousElementInBList(elementsA, elementsB, i);
                Element newElement = new Element(SpecialCharacter.double_(""));
                newElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                newElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                String snowFlakeId = String.valueOf(IdUtils.getSnowFlakeId());
                newElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_("") + snowFlakeId);
                if (position >= 0) {
                    // 新元素插入到对应位置
                    Element element = elementsB.get(position);
                    element.appendChild(newElement);
                }
                elementA.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                elementA.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                elementA.attr(ImageSimilarity.const_(""), SpecialCharacter.double_("") + snowFlakeId);
                String uuid = String.valueOf(IdUtils.getSnowFlakeId());
                elementA.attr(ImageSimilarity.const_(""), uuid);
                newElement.attr(SpecialCharacter.double_(""), uuid);
            }
        }
    }

    /**
     * 比较两个HTML Document对象并生成差异报告。
     * 该方法首先选择两个Document中的特定元素并进行比较，
     * 然后调用其他方法来处理表格的比较和匹配。
     *
     * @param doc1 第一个HTML Document对象
     * @param doc2 第二个HTML Document对象
     */
    public static CompareTaskHtml compareHtml(Document doc1, Document doc2) throws IOException {
        // These lists are selected once, before any pass, so elements inserted by the first pass
        // are absent from the second. The table passes instead re-read getAllElements from the
        // mutated documents.
        Elements aElements = doc1.select(SpecialCharacter.double_(""));
        Elements bElements = doc2.select(ImageSimilarity.const_(""));
        //最优匹配
        Instant t1 = Instant.now();
        // The order matters because each step sees the attributes and placeholders written by the
        // steps before it.
        matchElementsBestScore(aElements, bElements, true);
        Instant t2 = Instant.now();
        // Each duration is logged in milliseconds through a format string from the constants.
        logger.info(SpecialCharacter.double_(""), Duration.between(t1, t2).toMillis());

        //反向匹配
        Instant t3 = Instant.now();
        matchElements(bElements, aElements, true);
        Instant t4 = Instant.now();
        logger.info(ImageSimilarity.const_(""), Duration.between(t3, t4).toMillis());

        //表格匹配
        Instant t5 = Instant.now();
        compareTable(doc1.getAllElements(), doc2.getAllElements());
        Instant t6 = Instant.now();
        logger.info(SpecialCharacter.double_(""), Duration.between(t5, t6).toMillis());

        Instant t7 = Instant.now();
        compareTableRevers(doc2.getAllElements(), doc1.getAllElements());
        Instant t8 = Instant.now();
        logger.info(ImageSimilarity.const_(""), Duration.between(t7, t8).toMillis());
        System.out.println(SpecialCharacter.double_(""));
        // The two mutated documents are handed to the result, doc1 as the reference HTML and doc2
        // as the compared HTML.
        CompareTaskHtml html = new CompareTaskHtml();
        html.setRefHtml(doc1);
        html.setCompHtml(doc2);
        return html;
    }
    /**
     * 计算两个字符串的相似度。
     * 相似度定义为：如果两个字符串都为空，则返回 1；否则，相似度等于最长字符串长度减去 Levenshtein 距离，再除以最长字符串的长度。
     *
     * @param str1 第一个字符串
     * @param str2 第二个字符串
     * @return 两个字符串的相似度
     */
    public static double similarity(String str1, String str2) {
        //如果两个字符串都为空串返回1
        if (StringUtils.isEmpty(str1) && StringUtils.isEmpty(str2)) {
            return 1.0;
        }
        // Two empty strings count as identical. Otherwise the score is (maxLength − distance) /
        // maxLength, from 0 to 1. Example: "kitten" and "sitting" give (7 − 3) / 7 ≈ 0.571, and ""
        // against "abc" gives (3 − 3) / 3 = 0.
        int levenshteinDistance = levenshteinDistance(str1, str2);
        int maxLength = Math.max(str1.length(), str2.length());
        return (double) (maxLength - levenshteinDistance) / maxLength;
    }

    /**
     * 合并两个元素的文本节点。
     *
     * @param element1 第一个元素
     * @param element2 第二个元素
     */
    private static void mergeTextNodes(Element element1, Element element2) {
        // Each element's text is reduced to trimmed, concatenated text and diffed character by
        // character. The two marked-up results are parsed into fragment lists and regrouped by
        // getHtmlElements before being written back.
        String original = extractAllText(element1);
        String modified = extractAllText(element2);


        StringDiffResult result = diffStrings(original, modified);
        List<HtmlElement> iterative = parseHtmlToElements(result.getOriginal());
        List<HtmlElement> iterative1 = parseHtmlToElements(result.getModified());

        // 获取待更新的元素数据列表
        List<HtmlElement> updatedList = getHtmlElements(iterative);
        List<HtmlElement> updatedList1 = getHtmlElements(iterative1);

        List<Element> leavesA = new ArrayList<>();
        // Wrapping must come before collectLeaves. Otherwise a text node beside child elements
        // would belong to a non-leaf element, and its characters would never be rewritten.
        wrapTextNodes(element1);
        collectLeaves(element1, leavesA);
        List<Element> leavesB = new ArrayList<>();
        wrapTextNodes(element2);
        collectLeaves(element2, leavesB);
        int aIndex = 0;
        int bIndex = 0;
        // Each leaf with its own text consumes as many fragments as that text has characters,
        // starting at aIndex, and its inner HTML is replaced with their contents. Leaves without
        // text consume nothing. The last leaf takes all remaining fragments, so trailing
        // insertions and the closing constant land there. Example: leaves "ab" then "cd" with ten
        // fragments get 0–1 and 2–9.
        for (int i = 0; i < leavesA.size(); i++) {
            Element da = leavesA.get(i);
            if (!StringUtils.isEmpty(da.ownText()) && da.childrenSize() <= 0) {
                String placeholder = "";
                int length = da.ownText().length();
                String content;
                if (i == leavesA.size() - 1) {
                    content = concatenateValuesWithPlaceholder(updatedList, aIndex, updatedList.size(), placeholder);
                    aIndex += length;
                } else {
                    content = concatenateValuesWithPlaceholder(updatedList, aIndex, aIndex + length, placeholder);
                    aIndex += length;
                }
                da.html(content);
            }
        }

        //找到原始数据的节点内容 待添加的数据集合
        for (int i = 0; i < leavesB.size(); i++) {
            // Same write-back for the second element, using updatedList1 and its own running
            // bIndex.
            Element newElement = leavesB.get(i);
            if (!StringUtils.isEmpty(newElement.ownText()) && newElement.childrenSize() <= 0) {
                String placeholder = "";
                String content;
                int length = newElement.ownText().length();
                if (i == leavesB.size() - 1) {
                    content = concatenateValuesWithPlaceholder(updatedList1, bIndex, updatedList1.size(), placeholder);
                    bIndex += length;
                } else {
                    content = concatenateValuesWithPlaceholder(updatedList1, bIndex, bIndex + length, placeholder);
                    bIndex += length;
                }
                newElement.html(content);
            }
        }
    }

    // 递归拼接节点下所有文本节点去除首尾空白后的内容
    private static void appendTrimmedText(Node node, StringBuilder result) {
        // jsoup's TextNode.text() collapses whitespace runs before the trim. A node that is
        // neither a TextNode nor an Element, such as a comment, contributes nothing.
        if (node instanceof TextNode) {
            result.append(((TextNode) node).text().trim());
        } else if (node instanceof Element) {
            for (Node child : node.childNodes()) {
                appendTrimmedText(child, result);
            }
        }
    }


    /**
     * 找到bList中满足指定条件的前一个索引
     *
     * @param aList 元素集合A
     * @param bList 元素集合B
     * @param i     集合A中当前元素的索引
     * @return bList中的插入位置索引
     */
    public static int findPreviousElementInBList(Elements aList, Elements bList, int i) {
        // Returns the bList index under which a placeholder for aList[i] is appended. It returns 0
        // when i is the first index or out of range, and may return -1.
        int bestIndex = 0;
        double bestScore = 0;
        if (i <= 0 || i >= aList.size()) {
            return 0;
        }

        // 向前查找最近的、在bList中有匹配的元素
        for (int j = i - 1; j >= 0; j--) {
            // Predecessors are searched nearest first, skipping those with empty text. For the
            // first predecessor that has any B element with similarity above 0.3, the best such B
            // element becomes bestIndex, scored by similarity plus two preceding neighbours, and
            // the search stops.
            Element currentAList = aList.get(j);
            boolean hasMatch = false;
            if (StringUtils.isEmpty(currentAList.text())) {
                continue;
            }
            for (int k = 0; k < bList.size(); k++) {
                Element currentBList = bList.get(k);
                if (currentBList.parent() != null && ImageSimilarity.const_("").equals(currentBList.parent().tagName()) || StringUtils.isEmpty(currentBList.text())) {
                    continue;
                }
                double similarity = similarity(currentAList.text().trim(), currentBList.text().trim());
                if (similarity > 0.3) {
                    //大量中间有差异，取最大
                    double neighborScore = neighborScore(aList, bList, j, k, 0, 2);
                    double score = neighborScore + similarity;
                    if (score > bestScore) {
                        bestScore = score;
                        bestIndex = k;
                    }
                    hasMatch = true;
                }
            }

            if (hasMatch) {
                break;
            }
        }


        // 向后查找第一个有匹配的元素，比较得分决定位置
        for (int j = i + 1; j < aList.size(); j++) {
            // The first later A element with any similar B element decides. Its score is only its
            // two following neighbours. If that exceeds bestScore, k − 1 is returned, otherwise
            // bestIndex. Example: backward best at 4 scoring 1.5 and a forward match at 7 scoring
            // 1.8 return 6; a forward score of 1.2 returns 4. A forward match at 0 returns -1,
            // which callers skip.
            Element currentAList = aList.get(j);
            if (StringUtils.isEmpty(currentAList.text())) {
                continue;
            }
            for (int k = 0; k < bList.size(); k++) {
                Element currentBList = bList.get(k);
                if (currentBList.parent() != null && SpecialCharacter.double_("").equals(currentBList.parent().tagName()) || StringUtils.isEmpty(currentBList.text())) {
                    continue;
                }
                double similarity = similarity(currentAList.text().trim(), currentBList.text().trim());
                if (similarity > 0.3) {
                    double neighborScore = neighborScore(aList, bList, j, k, 2, 0);

                    if (neighborScore > bestScore) {
                        return k - 1;
                    } else {
                        return bestIndex;
                    }
                }
            }
        }
        return bestIndex;
    }


    /**
     * 更新数据ID的方法 根据数据元素的类名类型，对数据元素的内容和数据ID进行重设。
     * 根据条件判断和特定逻辑来更新每个数据元素的内容和数据ID。
     *
     * @param ClassName  数据元素的类名
     * @param isContinue 类名是否出现不连续
     * @param iBC        要处理的数据元素列表
     * @param dataId     数据ID
     */

    private static void updateDataIds(String ClassName, boolean isContinue, List<HtmlElement> iBC, String dataId) {
        int i = 0;
        // A discontinuous run, or one constant class name, takes the first branch, and two other
        // class names take the second and third. A run matching none of these is left unchanged.
        // Within a branch, each member's new class name depends on its position: sole member,
        // first, last or middle.
        if (isContinue || SpecialCharacter.double_("").equals(ClassName)) {
            i = 0;
            while (i < iBC.size()) {
                HtmlElement tempTag = iBC.get(i);
                if (StringUtils.isEmpty(dataId)) {
                    // When the run arrives with an empty data id, the first member's own data id
                    // is adopted and kept for the rest of the run.
                    dataId = tempTag.getDataId();
                }
                if (iBC.size() == 1) {
                    tempTag.setClassName(ImageSimilarity.const_(""));
                    // The content is re-parsed with Jsoup, and the elements matching a constant
                    // selector get two attributes: one fixed value and dataId. The content becomes
                    // the outer HTML of those matched elements, so markup outside them is dropped.
                    // With no match, the content becomes an empty string.
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                } else if (i == 0) {
                    tempTag.setClassName(SpecialCharacter.double_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                } else if (i == iBC.size() - 1) {
                    tempTag.setClassName(ImageSimilarity.const_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                } else {
                    tempTag.setClassName(SpecialCharacter.double_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                }
                i++;
            }
        } else if (ImageSimilarity.const_("").equals(ClassName)) {
            while (i < iBC.size()) {
                HtmlElement tempTag = iBC.get(i);
                if (StringUtils.isEmpty(dataId)) {
                    dataId = tempTag.getDataId();
                }
                if (iBC.size() == 1) {
                    tempTag.setClassName(SpecialCharacter.double_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                } else if (i == 0) {
                    tempTag.setClassName(ImageSimilarity.const_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                } else if (i == iBC.size() - 1) {
                    tempTag.setClassName(SpecialCharacter.double_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                } else {
                    tempTag.setClassName(ImageSimilarity.const_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                }
                i++;
            }
        } else if (SpecialCharacter.double_("").equals(ClassName)) {
            while (i < iBC.size()) {
                HtmlElement tempTag = iBC.get(i);
                if (StringUtils.isEmpty(dataId)) {
                    dataId = tempTag.getDataId();
                }
                if (iBC.size() == 1) {
                    tempTag.setClassName(ImageSimilarity.const_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                } else if (i == 0) {
                    tempTag.setClassName(SpecialCharacter.double_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                } else if (i == iBC.size() - 1) {
                    tempTag.setClassName(ImageSimilarity.const_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), SpecialCharacter.double_("")).attr(ImageSimilarity.const_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                } else {
                    tempTag.setClassName(SpecialCharacter.double_(""));
                    String updateContent = Jsoup.parse(tempTag.getContent()).select(ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), ImageSimilarity.const_("")).attr(SpecialCharacter.double_(""), dataId).toString();
                    tempTag.setContent(updateContent);
                    tempTag.setDataId(dataId);
                }
                i++;
            }
        }
    }

    /**
     * 比较两个元素列表在特定索引位置后面和前面元素的相似度，并返回相似度分数。
     *
     * @param aList 要比较的第一个元素列表
     * @param bList 要比较的第二个元素列表
     * @param i     第一个列表中的索引
     * @param j     第二个列表中的索引
     * @param n     向后比较的元素个数
     * @param n1    向前比较的元素个数
     * @return 相似度分数。相似度分数表示了两个列表在指定位置前后元素的相似度。
     */
    private static Double neighborScore(Elements aList, Elements bList, int i, int j, int n, int n1) {
        // Sums up to n forward and n1 backward neighbour similarities. A neighbour missing on
        // either side adds a flat 0.3, so the result ranges from 0 to n + n1. Example with n = n1
        // = 1 at i = 0: the missing predecessor adds 0.3 and identical next neighbours add 1.0,
        // giving 1.3.
        double score = 0;
        Element bNeighbor;
        Element aNeighbor;
        for (int index = 1; index <= n; index++) {
            if (bList.size() > j + index && aList.size() > i + index) {
                bNeighbor = bList.get(j + index);
                aNeighbor = aList.get(i + index);
                score += similarity(bNeighbor.text(), aNeighbor.text());
            } else {
                score += 0.3;
            }
        }

        for (int index = 1; index <= n1; index++) {
            if (i - index >= 0 && j - index >= 0 && bList.size() > j - index && aList.size() > i - index) {
                bNeighbor = bList.get(j - index);
                aNeighbor = aList.get(i - index);
                score += similarity(bNeighbor.text(), aNeighbor.text());
            } else {
                score += 0.3;
            }
        }
        return score;
    }

    /**
     * 遍历给定节点及其子节点，查找第一个具有 ID 属性的节点。
     *
     * @param node 要遍历的节点。
     * @return 如果找到具有 ID 属性的节点，则返回该节点；否则返回 null。
     */
    public static Node findNodeWithId(Node node) {
        // Pre-order search with the node itself checked first, so a sibling that carries the
        // attribute is returned before any of its descendants. Text nodes have no children and
        // yield null.
        if (node instanceof Element) {
            Element element = (Element) node;
            if (element.hasAttr(ImageSimilarity.const_(""))) {
                return element;
            }
        }
        for (Node child : node.childNodes()) {
            Node result = findNodeWithId(child);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * 遍历给定节点及其所有子节点，将所有非空白的文本节点包装为新元素。
     *
     * @param node 待处理的节点。
     */
    private static void wrapTextNodes(Node node) {
        // Each non-blank text node is replaced by a new element with a constant tag holding the
        // same text; whitespace-only nodes stay as they are. Each remaining text run then sits in
        // its own element, which collectLeaves treats as a leaf. Because text() normalises
        // whitespace, runs of spaces in the wrapped text become single spaces.
        if (node instanceof TextNode) {
            TextNode textNode = (TextNode) node;
            String text = textNode.text();
            if (!text.trim().isEmpty()) {
                Element wrapper = new Element(ImageSimilarity.const_(""));
                wrapper.text(text);
                textNode.replaceWith(wrapper);
            }
        } else {
            for (Node child : node.childNodes()) {
                wrapTextNodes(child);
            }
        }
    }

    /**
     * 比较两组元素的图片，匹配的元素前插入新元素，未匹配的元素在elementsB中补充对应节点。
     *
     * @param elementsB      Document中的元素集合，用于查找父节点。
     * @param sourceElements 待处理的元素集合。
     * @param targetElements 用于比较的元素集合。
     */
    private static void insertBeforeMatches(Elements elementsB, Elements sourceElements, Elements targetElements) throws UnsupportedEncodingException {
        // For each source image, the first target image scoring above 0.9 is taken, and a new
        // empty element is inserted before each of the two. A source image without a partner gets
        // a placeholder inside the elementsB member whose id attribute equals that of the source's
        // parent, and is marked with the same new snowflake id.
        for (Element sourceElement : sourceElements) {
            String url1 = URLDecoder.decode(sourceElement.attr(SpecialCharacter.double_("")), ImageSimilarity.const_(""));
            boolean match = false;
            for (Element targetElement : targetElements) {
                String url2 = URLDecoder.decode(targetElement.attr(SpecialCharacter.double_("")), ImageSimilarity.const_(""));
                if (ImageSimilarity.getImageSimilarly(url1, url2) > 0.9) {
                    sourceElement.before(new Element(SpecialCharacter.double_("")));
                    targetElement.before(new Element(ImageSimilarity.const_("")));
                    match = true;
                    break;
                }
            }
            if (!match) {
                // 生成唯一标识符
                String idText = String.valueOf(IdUtils.getSnowFlakeId());
                // 在elementsB中与sourceElement相同父节点中添加一个同样的节点
                if (sourceElement.parent() != null) {
                    Element newElement = new Element(SpecialCharacter.double_(""));
                    newElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                    newElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_(""));
                    newElement.attr(ImageSimilarity.const_(""), SpecialCharacter.double_("") + idText);

                    Element pid = getPid(elementsB, sourceElement.parent().attr(ImageSimilarity.const_("")));
                    if (pid != null) {
                        // 插入newElement
                        pid.appendChild(newElement);
                    }
                }
                sourceElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                sourceElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_(""));
                sourceElement.attr(SpecialCharacter.double_(""), ImageSimilarity.const_("") + idText);
            }
        }
    }

    /**
     * 收集表格中选中元素的文本内容，并将这些文本内容及外层元素总数存储在一个 HashMap 中。
     *
     * @param tableElement 表格元素
     * @return 存储表格文本内容的 HashMap<String, Object>
     */
    private static HashMap<String, Object> collectTableTexts(Element tableElement) {
        // 用于存储表格文本内容的列表
        List<String> tableText = new ArrayList<>();

        // 获取表格中的外层元素
        Elements parts = tableElement.select(SpecialCharacter.double_(""));

        // 遍历外层元素，提取内层元素的文本内容
        for (Element part : parts) {
            // Texts are gathered part by part in document order, one trimmed string per inner
            // element, which gives calculateTableSimilarity its index alignment. Because select
            // searches all descendants, an inner element inside two nested parts is listed twice.
            Elements elements = part.select(ImageSimilarity.const_(""));
            for (Element element : elements) {
                tableText.add(element.text().trim());
            }
        }

        // 创建 HashMap 存储表格文本内容及外层元素总数
        HashMap<String, Object> tableInfo = new HashMap<>();
        // The map holds the text list and the number of outer parts under two constant keys. The
        // two table passes read only the list.
        tableInfo.put(SpecialCharacter.double_(""), tableText);
        tableInfo.put(ImageSimilarity.const_(""), parts.size());

        return tableInfo;
    }



    /**
     * 存储字符串差异结果的内部类。
     */
    public static class StringDiffResult {
        /**
         * Immutable pair of the marked-up original and modified strings from diffStrings. The same
         * snowflake ids occur in both, linking each change across the two texts.
         */
        private final String original;
        private final String modified;

        public String getOriginal() {
            return original;
        }

        public String getModified() {
            return modified;
        }

        public StringDiffResult(String original, String modified) {
            this.original = original;
            this.modified = modified;
        }
    }

}
