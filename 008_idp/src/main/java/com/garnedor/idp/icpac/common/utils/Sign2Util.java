/*
 * Builds and parses inline marker tags such as <sign_para:id:delFlag:isFirst>, strips them from
 * jsoup elements, maps change-type codes to CSS class names, and rebuilds HTML tables of a
 * converted docx from the structure ReadWordUtil reads. The mark methods write markers with
 * String.format, and the match and batchMatch methods read them back with regexes compiled on
 * every call. findText2Elements wraps loose text in spans, then findNodeElements drops everything
 * before the first marked element and leaves only the text after the markers. handleDocxTable
 * edits the given Document in place.
 */
package com.garnedor.idp.icpac.common.utils;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.utils.ReadWordUtil;
import com.garnedor.idp.icpac.utils.entity.word.WordCellInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordRowInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sign2Util {
    private static final Logger log = LoggerFactory.getLogger(Sign2Util.class);

    public Sign2Util() {
    }

    public static final String EXAMINE_POINT_CLASS_SUSPECT = "suspect-class";
    public static final String EXAMINE_POINT_CLASS_MUST_CHANGE = "must-change-class";
    public static final String EXAMINE_POINT_CLASS_PROMPT = "prompt-class";
    /**
     * The mark methods repeat these format strings inline rather than using the constants, so a
     * format change must be made in both places.
     */
    public static final String SIGN_CELL = "<sign_cell:%s:%s>";
    public static final String SIGN_PARA = "<sign_para:%s:%d:%d>";
    public static final String SIGN_TABLE = "<sign_table:%s:%d:%d>";
    public static final String SIGN_TEXT = "<sign_text:%s:%d:%d>";
    /**
     * Each group is lazy, so "<sign_para:p1:0:1>" yields groups "p1", "0" and "1"; an id
     * containing ':' would shift the fields, so ids must be colon-free to round-trip.
     */
    public static final String SIGN_PARA_REGULAR = "<sign_para:(.*?):(.*?):(.*?)>";
    public static final String SIGN_TABLE_REGULAR = "<sign_table:(.*?):(.*?):(.*?)>";
    public static final String SIGN_TEXT_REGULAR = "<sign_text:(.*?):(.*?):(.*?)>";
    public static final String SIGN_CELL_REGULAR = "<sign_cell:(.*?):(.*?)>";
    /**
     * Greedy on both sides: "<span>abc</span>" yields "abc", but "<p><span>abc</span></p>" yields
     * "" because the first tag swallows everything up to the last '>' before the final closing
     * tag.
     */
    public static final String LABEL_REGULAR = "<.*>(.*)</.*>";
    public static final String TEXT_REGULAR = "(?<=>)(?![\\\\w\\\\W]*<sign.*>)(.*)";

    public static String markPara(String id, Integer delFlag, Integer isFirst) {
        return String.format("<sign_para:%s:%d:%d>", id, delFlag, isFirst);
    }

    public static String markTable(String id, Integer delFlag, Integer isFirst) {
        return String.format("<sign_table:%s:%d:%d>", id, delFlag, isFirst);
    }

    public static String markCell(String id, String position) {
        return String.format("<sign_cell:%s:%s>", id, position);
    }

    public static String markText(String id, Integer index, Integer length) {
        return String.format("<sign_text:%s:%d:%d>", id, index, length);
    }

    /**
     * Returns the matcher already moved to the first match so callers can read group(1) to
     * group(3) directly, or null when no marker exists, which callers must check.
     */
    private static Matcher matchProp(String text, String regular) {
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher;
        }
        return null;
    }

    public static Matcher matchParaProp(String text) {
        return matchProp(text, "<sign_para:(.*?):(.*?):(.*?)>");
    }

    public static Matcher matchTableProp(String text) {
        return matchProp(text, "<sign_table:(.*?):(.*?):(.*?)>");
    }

    public static Matcher matchCellProp(String text) {
        return matchProp(text, "<sign_cell:(.*?):(.*?)>");
    }

    public static Matcher matchTextProp(String text) {
        return matchProp(text, "<sign_text:(.*?):(.*?):(.*?)>");
    }

    /**
     * Collects each whole matched tag via group(), not the captured fields; returns an empty list
     * when nothing matches.
     */
    private static List<String> batchMatch(String text, String regular) {
        List<String> groups = new ArrayList<>();
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            groups.add(matcher.group());
        }
        return groups;
    }

    public static List<String> batchMatchPara(String text) {
        return batchMatch(text, "<sign_para:(.*?):(.*?):(.*?)>");
    }

    public static List<String> batchMatchTable(String text) {
        return batchMatch(text, "<sign_table:(.*?):(.*?):(.*?)>");
    }

    public static List<String> batchMatchText(String text) {
        return batchMatch(text, "<sign_text:(.*?):(.*?):(.*?)>");
    }

    public static List<String> batchMatchCell(String text) {
        return batchMatch(text, "<sign_cell:(.*?):(.*?)>");
    }

    /**
     * Captures the rest of the line after the first '>' that has no "<sign…>" after it, so
     * "<sign_para:a:0:1>x<sign_text:b:0:1>y" gives "y"; text with no '>' gives "".
     */
    public static String matchText(String text) {
        Pattern pattern = Pattern.compile("(?<=>)(?![\\w\\W]*<sign.*>)(.*)");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Text nodes are turned into spans first because children() returns only elements, and the
     * loose text would otherwise be skipped by findNodeElements.
     */
    public static List<Element> findText2Elements(Element root) {
        List<Element> elements = new ArrayList<>();
        List<Node> nodes = root.childNodes();
        for (Node node : nodes) {
            if (node instanceof TextNode) {
                Element element = new Element("span");
                TextNode textNode = (TextNode) node;
                element.text(textNode.getWholeText());
                node.replaceWith(element);
            }
        }
        Elements childElements = root.children();
        // Reaching this branch means root had no text or element children, since every text node
        // was just replaced by a span child; root is returned alone.
        if (CollectionUtil.isEmpty(childElements)) {
            String text = text(root.toString());
            if (StringUtils.isNotEmpty(text)) {
                root.text(matchText(text));
            }
            elements.add(root);
            return elements;
        }
        elements = findNodeElements(childElements);
        return elements;
    }

    /**
     * element.text() includes all descendants, and calling element.text(...) replaces its whole
     * content with one text node, so nested markup inside a marked element is flattened.
     */
    private static List<Element> findNodeElements(List<Element> elements) {
        List<Element> result = new ArrayList<>();
        // elements before the first marked one are skipped
        boolean flag = true;
        String eText;
        String pureText;
        for (Element element : elements) {
            eText = element.text();
            if (flag && !eText.contains("sign_")) {
                continue;
            }
            if (StringUtils.isNotEmpty(eText)) {
                // For example, text "<sign_para:p1:0:1>Hi" becomes "Hi", and the flag turns off so
                // later unmarked elements are kept too.
                if (eText.contains("sign_")) {
                    flag = false;
                    pureText = matchText(eText);
                    element.text(pureText);
                }
                result.add(element);
            } else {
                // An element with empty text is kept only when the tag regex finds non-empty inner
                // text in its outer HTML.
                eText=text(element.toString());
                if(!"".equals(eText)&&eText!=null){
                    result.add(element);
                }
            }
        }
        return result;
    }

    /**
     * Codes "1", "2" and "3" map to add, change and delete classes, and any other code maps to
     * "equal-class"; a null type throws NullPointerException in the string switch.
     */
    public static String getEClass(String type) {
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
     * Returns group 1 of the first match, or "" when nothing matches.
     */
    private static String text(String element, String regular) {
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(element);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    public static String text(String element) {
        return text(element, "<.*>(.*)</.*>");
    }

    /**
     * 为docx文档补全表格节点，设置表格宽并合并单元格
     *
     * @param document html文档
     * @param fileInfo 文件流信息
     */
    public static void handleDocxTable(Document document, FileBytesInfo fileInfo) {
        Elements tables = document.getElementsByTag("table");
        WordStructureInfo wordInfo = ReadWordUtil.getWordInfo(fileInfo);
        List<WordTableInfo> tableInfos = wordInfo.getTableInfos();
        // Tables are paired with Word tables by position, so when there are no Word tables or the
        // counts differ, the document is left untouched.
        if (CollectionUtils.isEmpty(tableInfos) || tableInfos.size() != tables.size()) {
            return;
        }
        for (int i = 0; i < tables.size(); i++) {
            Element table = tables.get(i);
            String originStyle = table.attr("style");
            // The width is appended directly to the existing style text, so the original value
            // should end with ';' to keep the rule separate.
            table.attr("style", originStyle + "width: 100%;");
            //删除table下的所有子节点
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
                    //没有rowSpan的单元格跳过
                    if (rowSpan == null) {
                        continue;
                    }
                    Element td = new Element("td");
                    tr.appendChild(td);
                    td.attr("colspan", String.valueOf(colSpan))
                            .attr("rowspan", String.valueOf(rowSpan));
                    List<WordParagraphInfo> paragraphs = cell.getPInfos();
                    // All paragraphs of a cell share one p, with one span per paragraph; a cell
                    // with no paragraphs stays an empty td.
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

}
