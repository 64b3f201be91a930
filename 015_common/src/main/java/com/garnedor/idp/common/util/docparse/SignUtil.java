/*
 * Builds and parses inline marker tags such as <sign_text:id:start:length>, and uses them to
 * reshape jsoup HTML. The mark* methods format text, table, para and cell markers, the batchMatch*
 * and match*Prop methods find them again with the paired patterns, and matchText strips every
 * marker. findTextElements and filterElements wrap stray body text into elements and keep the
 * children from the first marker onward. handleDocxTableForStyle rebuilds each HTML table from the
 * row, cell and paragraph data that ReadWordUtil.getWordInfoForStyle returns, and getEClass maps a
 * comparison mark code to a CSS class.
 */
package com.garnedor.idp.common.util.docparse;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMAnswers;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * 标记工具类
 *
 */
@Slf4j
public class SignUtil {
    /**
     * Matches any lowercase marker type followed by two or three colon-separated fields, lazily,
     * so markers sitting next to each other are each removed on their own; for example
     * "a<sign_text:u1:0:4>b" becomes "ab".
     */
    public static final String SIGN_REGULAR = "<sign_[a-z]+:.*?:.*?(:.*?)?>";
    public static final String LABEL_REGULAR = "";
    public static final String TEXT_REGULAR = "(?<=>)(?![\\\\w\\\\W]*<sign.*>)(.*)";

    public static final String EXAMINE_POINT_CLASS_SUSPECT = "suspect-class";
    public static final String EXAMINE_POINT_CLASS_MUST_CHANGE = "must-change-class";
    public static final String EXAMINE_POINT_CLASS_PROMPT = "prompt-class";

    /**
     * Table, text and para patterns capture three groups, in the order the matching format string
     * writes them, and the cell pattern captures two; the groups are lazy, so a colon inside an id
     * shifts the fields, e.g. "<sign_text:a:b:1:2>" yields "a", "b" and "1:2".
     */
    public static final String SIGN_TABLE_REGULAR = "<sign_table:(.*?):(.*?):(.*?)>";
    public static final String SIGN_TEXT_REGULAR = "<sign_text:(.*?):(.*?):(.*?)>";
    public static final String SIGN_PARA_REGULAR = "<sign_para:(.*?):(.*?):(.*?)>";
    public static final String SIGN_CELL_REGULAR = "<sign_cell:(.*?):(.*?)>";
    /**
     * Format strings that pair with the patterns above; a null Integer argument is printed as the
     * text "null" rather than failing.
     */
    public static final String SIGN_TEXT = "<sign_text:%s:%d:%d>";
    public static final String SIGN_TABLE = "<sign_table:%s:%d:%d>";
    public static final String SIGN_CELL = "<sign_cell:%s:%s>";
    public static final String SIGN_PARA = "<sign_para:%s:%d:%d>";

    /***
     * 批量匹配Text
     * @param s 原文本
     * @return List<String>
     */
    public static List<String> batchMatchText(String s) {
        return findAll(s, SIGN_TEXT_REGULAR);
    }


    /***
     * 匹配text属性
     * @param s 原文本
     * @return Matcher
     */
    public static Matcher matchTextProp(String s) {
        // Returns a Matcher already advanced to the first text marker, so callers read the id,
        // start and length directly with group(1) to group(3); the result is null when there is no
        // marker.
        return findMatcher(s, SIGN_TEXT_REGULAR);
    }


    /***
     * 打标签text
     * @param uuid uuid
     * @param startIndex startIndex
     * @param length length
     * @return String
     */
    public static String markText(String uuid, Integer startIndex, Integer length) {
        // For example markText("u1", 0, 4) gives <sign_text:u1:0:4>, which matchTextProp parses
        // back into the groups "u1", "0" and "4".
        return String.format(SIGN_TEXT, uuid, startIndex, length);
    }

    /***
     * 批量匹配Table
     * @param s 原文本
     * @return List<String>
     */
    public static List<String> batchMatchTable(String s) {
        return findAll(s, SIGN_TABLE_REGULAR);
    }

    /***
     * 匹配table属性
     * @param s 原文本
     * @return Matcher
     */
    public static Matcher matchTableProp(String s) {
        return findMatcher(s, SIGN_TABLE_REGULAR);
    }

    /***
     * 打标签table
     * @param uuid uuid
     * @param startIndex startIndex
     * @param length length
     * @return String
     */
    public static String markTable(String uuid, Integer startIndex, Integer length) {
        return String.format(SIGN_TABLE, uuid, startIndex, length);
    }

    /***
     * 批量匹配Cell
     * @param s 原文本
     * @return List<String>
     */
    public static List<String> batchMatchCell(String s) {
        return findAll(s, SIGN_CELL_REGULAR);
    }

    /***
     * 匹配cell属性
     * @param s 原文本
     * @return Matcher
     */
    public static Matcher matchCellProp(String s) {
        return findMatcher(s, SIGN_CELL_REGULAR);
    }

    /***
     * 打标签cell
     * @param cellTableUUID cellTableUUID
     * @param cellPos cellPos
     * @return String
     */
    public static String markCell(String cellTableUUID, String cellPos) {
        // Both cell fields are strings and are inserted as given; for example markCell("t1",
        // "2_3") gives <sign_cell:t1:2_3>.
        return String.format(SIGN_CELL, cellTableUUID, cellPos);
    }

    /***
     * 批量匹配para
     * @param s 原文本
     * @return List<String>
     */
    public static List<String> batchMatchPara(String s) {
        return findAll(s, SIGN_PARA_REGULAR);
    }

    /***
     * 匹配para属性
     * @param s 原文本
     * @return Matcher
     */
    public static Matcher matchParaProp(String s) {
        return findMatcher(s, SIGN_PARA_REGULAR);
    }

    /***
     * 打标签para
     * @param uuid uuid
     * @param startIndex startIndex
     * @param length length
     * @return String
     */
    public static String markPara(String uuid, Integer startIndex, Integer length) {
        return String.format(SIGN_PARA, uuid, startIndex, length);
    }

    /***
     * 查询所有匹配项
     * @param s 源文本
     * @param regular 正则
     * @return List<String>
     */
    private static List<String> findAll(String s, String regular) {
        List<String> result = new ArrayList<>();
        // The pattern is compiled again on every call; each whole match (group 0) is collected in
        // order of appearance, no markers gives an empty list, and a null source throws
        // NullPointerException.
        Matcher matcher = Pattern.compile(regular).matcher(s);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }




    /***
     * 查询第一个匹配项
     * @param s 源文本
     * @param regular 正则
     * @return Matcher
     */
    private static Matcher findMatcher(String s, String regular) {
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(s);
        // The Matcher is returned positioned on the first match, so calling find on it again moves
        // to the next marker.
        if (m.find()) {
            return m;
        }
        return null;
    }



    /***
     * 提取纯文本
     * @param s s
     * @return String
     */
    public static String text(String s) {
        return firstGroup(s, LABEL_REGULAR);
    }


    /***
     * 匹配纯文本
     * @param str 源文本
     * @param regular 正则
     * @return String
     */
    private static String firstGroup(String str, String regular) {
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group(1);
        }
        // No match gives an empty string rather than null, so callers can test with isNotEmpty.
        return "";
    }




    /***
     * 查询所有的newTextNodeTags用于预处理
     * @param body 源文本
     * @return List<Element>
     */
    public static List<Element> findTextElements(Element body) {
        List<Element> elements = new ArrayList<>();
        // 将直接的文本节点替换为元素
        for (Node node : body.childNodes()) {
            if (node instanceof TextNode) {
                Element tempElement = new Element(UploadDocForm.null_(""));
                tempElement.text(((TextNode) node).getWholeText());
                node.replaceWith(tempElement);
            }
        }
        Elements pElements = body.children();
        // Because text nodes were just wrapped, this branch is reached only when body had neither
        // element children nor direct text nodes.
        if (CollectionUtil.isEmpty(pElements)) {
            String bodyHtml = body.toString();
            String bodyTxt = text(bodyHtml);
            if (StringUtils.isNotEmpty(bodyTxt)) {
                body.text(matchText(bodyTxt));
            }
            elements.add(body);
        }
        elements = filterElements(pElements);
        return elements;
    }

    /***
     * 过滤出符合条件的P标签
     * @param pElements pElements
     * @return List<Element>
     */
    private static List<Element> filterElements(List<Element> pElements) {
        List<Element> newTextNodeTags = new ArrayList<>();
        // The flag stays true until the first child whose text contains "sign_"; every child
        // before that one is dropped. For example, children with the texts "intro",
        // "<sign_para:p1:0:3>abc" and "def" give the two elements "abc" and "def".
        boolean removePTag = true;
        for (Element e : pElements) {
            String eTxt = e.text();
            // 出现第一个标记之前，跳过不含标记的元素
            if (removePTag && !eTxt.contains("sign_")) {
                continue;
            }
            if (StringUtils.isNotEmpty(eTxt)) {
                if (eTxt.contains("sign_")) {
                    // 找到标记后其余元素全部保留，并去掉文本中的标记
                    removePTag = false;
                    // Element.text replaces all of the element's child markup with the stripped
                    // plain text; later children that contain markers are stripped the same way.
                    e.text(matchText(eTxt));
                }
                newTextNodeTags.add(e);
            } else {
                // An element with no visible text is still kept when text() finds content in its
                // serialized HTML.
                String elementText = text(e.toString());
                if (!"".equals(elementText) && null != elementText) {
                    newTextNodeTags.add(e);
                }
            }
        }
        return newTextNodeTags;
    }

    /***
     * 匹配Text
     * @param eTxt 原文本
     * @return String
     */
    public static String matchText(String eTxt) {
        // Uses SIGN_REGULAR, so every marker type is removed in one pass, not only sign_text; text
        // without markers is returned unchanged.
        return eTxt.replaceAll(SIGN_REGULAR, "");
    }



    /***
     * 返回对照结果的标签class属性值
     * @param mark mark
     * @return String
     */
    public static String getEClass(String mark) {
        String className;
        // For example "2" gives change-class; any code other than "1", "2" or "3", such as "0",
        // falls through to equal-class, and a null mark throws NullPointerException from the
        // string switch.
        switch (mark) {
            case "1":
                className = "add-class";
                break;
            case "2":
                className = "change-class";
                break;
            case "3":
                className = "del-class";
                break;
            default:
                className = "equal-class";
        }
        return className;
    }

    /**
     * 打标签docx表格
     *
     * @param doc      doc
     * @param fileInfo fileInfo
     */
    public static void handleDocxTableForStyle(Document doc, FileBytesInfo fileInfo) {
        Elements tableElements = doc.getElementsByTag("table");
        //样式信息
        List<WordTableInfo> wordStyleInfo = ReadWordUtil.getWordInfoForStyle(fileInfo).getTableInfos();
        // HTML tables are paired with parsed tables by index, so the rebuild is skipped entirely
        // when the counts differ; for example 3 HTML tables against 2 parsed tables leaves the
        // document untouched.
        if (wordStyleInfo == null || tableElements == null || wordStyleInfo.size() != tableElements.size()) {
            return;
        }

        //遍历doc文件的所有表格
        for (int i = 0; i < tableElements.size(); i++) {
            //获取每个表格的信息
            Element currentTable = tableElements.get(i);
            // The value of one attribute is copied, with a suffix appended, onto another attribute
            // before all of the table's original child markup is discarded and rebuilt.
            String tagValue = currentTable.attr(LLMAnswers.long_(""));
            currentTable.attr(UploadDocForm.null_(""), tagValue + LLMAnswers.long_(""));
            currentTable.children().remove();
            // 创建表格主体标签
            Element tableBody = new Element(UploadDocForm.null_(""));
            currentTable.appendChild(tableBody);
            //根据 wordStyleInfo 的内容填充表格
            WordTableInfo currentWordTableInfo = wordStyleInfo.get(i);
            for (WordRowInfo row : currentWordTableInfo.getRows()) {
                Element tableRow = new Element(LLMAnswers.long_(""));
                tableBody.appendChild(tableRow);
                for (WordCellInfo cell : row.getCells()) {
                    //获取跨列数 获取跨行数
                    Integer colspan = cell.getColSpan();
                    Integer rowspan = cell.getRowSpan();
                    // A null row span skips the cell and emits no element for it, while a null
                    // column span still emits a cell whose span attribute holds the text "null".
                    if (rowspan == null) {
                        continue;
                    }
                    //创建单元格
                    Element tableData = new Element(UploadDocForm.null_(""));
                    tableRow.appendChild(tableData);
                    //设置单元格的跨列、跨行属性
                    tableData.attr(LLMAnswers.long_(""), String.valueOf(colspan)).attr(UploadDocForm.null_(""), String.valueOf(rowspan));
                    List<WordParagraphInfo> pInfos = cell.getPInfos();
                    // Each paragraph becomes its own element under a single wrapper and holds only
                    // the paragraph's plain text, so no run formatting reaches the HTML.
                    if (CollectionUtil.isNotEmpty(pInfos)) {
                        Element divElement = new Element(LLMAnswers.long_(""));
                        tableData.appendChild(divElement);
                        for (WordParagraphInfo p : pInfos) {
                            Element pElement = new Element(UploadDocForm.null_(""));
                            divElement.appendChild(pElement);
                            pElement.text(p.getText());
                        }
                    }
                }
            }
        }
    }

}
