/*
 * Builds marker strings such as "<sign_table:key:n:n>" that tag tables, text, paragraphs and
 * cells, parses them back out of text, and uses them to clean jsoup HTML produced from a Word
 * file. The mark methods fill the SIGN_* templates. The matchXxxProp and batchMatchXxx methods run
 * the matching capture patterns through the private regex helpers. handleDocxTableForStyle
 * rebuilds HTML tables from structure read from the same file, and findTextElements wraps loose
 * text, strips markers and keeps the elements chosen by filterElements. The class has no mutable
 * state; every method works only on its arguments and static constants.
 */
package com.garnedor.idp.docparse.util;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignUtil {
    /**
     * matchText uses this pattern to find markers of any lowercase kind with two or three colon
     * fields; the lazy parts stop at the first '>' that completes a marker, so
     * "<sign_text:k:1:2>abc" loses only the marker.
     */
    public static final String SIGN_REGULAR = "<sign_[a-z]+:.*?:.*?(:.*?)?>"; // 标记正则
    public static final String LABEL_REGULAR = "";
    private static final Logger log = LoggerFactory.getLogger(SignUtil.class);
    /**
     * Key goes in %s and the two integers in %d, so markTable("t", 0, 3) yields
     * "<sign_table:t:0:3>"; a null Integer prints as "null".
     */
    public static final String SIGN_TABLE = "<sign_table:%s:%d:%d>";
    public static final String SIGN_TEXT = "<sign_text:%s:%d:%d>";
    public static final String SIGN_PARA = "<sign_para:%s:%d:%d>";
    public static final String SIGN_CELL = "<sign_cell:%s:%s>";
    /**
     * Each capture pattern mirrors its template: group 1 is the key and groups 2 and 3 are the
     * numbers as text, so for "<sign_table:t:0:3>" group(2) is "0".
     */
    public static final String SIGN_TABLE_REGULAR = "<sign_table:(.*?):(.*?):(.*?)>";
    public static final String SIGN_TEXT_REGULAR = "<sign_text:(.*?):(.*?):(.*?)>";
    public static final String SIGN_PARA_REGULAR = "<sign_para:(.*?):(.*?):(.*?)>";
    public static final String SIGN_CELL_REGULAR = "<sign_cell:(.*?):(.*?)>";
    public static final String TEXT_REGULAR = "(?<=>)(?![\\\\w\\\\W]*<sign.*>)(.*)";
    //审查点样式类名
    public static final String EXAMINE_POINT_CLASS_SUSPECT = "suspect-class";
    public static final String EXAMINE_POINT_CLASS_PROMPT = "prompt-class";
    public static final String EXAMINE_POINT_CLASS_MUST_CHANGE = "must-change-class";


    //生成word 表格标志
    public static String markTable(String key, Integer tab, Integer row) {
        return String.format(SIGN_TABLE, key, tab, row);
    }

    //生成 text 标志
    public static String markText(String key, Integer tab, Integer row) {
        return String.format(SIGN_TEXT, key, tab, row);
    }

    //生成 paragraph 标志
    public static String markPara(String key, Integer tab, Integer row) {
        return String.format(SIGN_PARA, key, tab, row);
    }

    //生成 table cell 标志
    public static String markCell(String key, String num) {
        // num is free text here, so markCell("k", "2-1") yields "<sign_cell:k:2-1>".
        return String.format(SIGN_CELL, key, num);
    }

    //按文档结构信息重建html中的table元素
    public static void handleDocxTableForStyle(Document doc, FileBytesInfo fileBean) {
        Elements table = doc.getElementsByTag("table");
        List<WordTableInfo> tabPs = ReadWordUtil.getWordInfoForStyle(fileBean).getTableInfos();
        // Tables are paired with structure entries by position, so the rebuild runs only when both
        // counts are equal; otherwise the document is left as it was.
        if (tabPs != null && table != null && tabPs.size() == table.size()) {
            for (int i = 0; i < table.size(); i++) {
                Element tableEle = table.get(i);
                //清空原有子元素，按结构信息重建行和单元格
                String attrValue = tableEle.attr(WordTableBorderFormatInfo.final_(""));
                // The attribute value is copied to a second attribute before the children are
                // cleared, so it survives the rebuild.
                tableEle.attr(WordBaseInfo.continue_(""), attrValue + WordTableBorderFormatInfo.final_(""));
                // Dropping all children discards the converted rows, so every row and cell below
                // comes only from the structure info.
                tableEle.children().remove();
                Element bodyEle = new Element(WordBaseInfo.continue_(""));
                tableEle.appendChild(bodyEle);
                List<WordRowInfo> rowPs = tabPs.get(i).getRows();
                for (WordRowInfo rowP : rowPs) {
                    Element rowEle = new Element(WordTableBorderFormatInfo.final_(""));
                    bodyEle.appendChild(rowEle);
                    for (WordCellInfo cellP : rowP.getCells()) {
                        Integer cellColSpan = cellP.getColSpan();//单元格跨列数
                        Integer cellRowSpan = cellP.getRowSpan();//单元格跨行数
                        // A cell whose rowSpan is null gets no element, so an HTML row can hold
                        // fewer cells than its structure list.
                        if (cellRowSpan == null) {
                            continue;
                        }
                        Element cellEle = new Element(WordBaseInfo.continue_(""));
                        rowEle.appendChild(cellEle);
                        //添加当前单元格的跨行数和跨列数
                        cellEle.attr(WordTableBorderFormatInfo.final_(""), String.valueOf(cellColSpan)).attr(WordBaseInfo.continue_(""), String.valueOf(cellRowSpan));
                        //获取当前单元格下的段落,如果不为空则逐段写入
                        List<WordParagraphInfo> pInfos = cellP.getPInfos();
                        // The container is added only for cells with paragraphs; each paragraph
                        // then becomes one child with plain text, so inline formatting is lost.
                        if (CollectionUtil.isNotEmpty(pInfos)) {
                            Element pElement = new Element(WordTableBorderFormatInfo.final_(""));
                            cellEle.appendChild(pElement);
                            for (WordParagraphInfo p : pInfos) {
                                Element psEle = new Element(WordBaseInfo.continue_(""));
                                pElement.appendChild(psEle);
                                psEle.text(p.getText());
                            }
                        }
                    }
                }
            }
        }
    }


    public static List<Element> findTextElements(Element ele){
        List<Element> eleList = new ArrayList<>();
        // Each direct text node is swapped for a new element holding the same text, so after this
        // loop text sits only inside elements.
        for (Node child : ele.childNodes()) {
            //将元素节点下的文本节点包装为元素
            if (child instanceof TextNode) {
                Element textElement = new Element(WordTableBorderFormatInfo.final_(""));
                textElement.text(((TextNode) child).getWholeText());
                child.replaceWith(textElement);
            }
        }
        //获取元素的下级元素 若无 则表示其为最内一级，进行处理后返回。
        Elements children = ele.children();
        // Because text nodes were wrapped above, this branch is reached only when the element had
        // neither text nodes nor child elements.
        if (CollectionUtil.isEmpty(children)) {
            String text = ele.toString();
            String text_cont = SignUtil.text(text);
            if (StringUtils.isNotEmpty(text_cont)) {
                String matchText = SignUtil.matchText(text_cont);
                // The leaf's content is replaced by the extracted text with every marker removed.
                ele.text(matchText);
            }
            eleList.add(ele);
            return eleList;
        }
        // Only the direct children are filtered; the method does not descend into them.
        return filterElements(children);
    }



    //从当前elements中筛选出需要保留的元素，并去除文本中的标记
    private static List<Element> filterElements(List<Element> elements){
        List<Element> newElements = new ArrayList<>();
        // While this flag is set, elements are dropped until one contains the start constant; it
        // clears only when a kept element contains the second constant, after which every later
        // element is considered.
        boolean isFirstSearch = true;
        //遍历传递进来的元素列表
        for (Element ele : elements) {
            String text = ele.text();
            //首次查找阶段跳过不含起始标识的元素
            if (isFirstSearch && !text.contains(WordBaseInfo.continue_(""))) {
                continue;
            }
            if (StringUtils.isNotEmpty(text)) {
                if (text.contains(WordTableBorderFormatInfo.final_(""))) {
                    isFirstSearch = false;
                    // Markers are stripped only from elements that contain this constant; other
                    // kept elements keep their text as it is.
                    ele.text(SignUtil.matchText(text));
                }
                newElements.add(ele);
            } else {
                // An element with no text, such as one holding only markup, is kept only when
                // text() on its HTML gives a non-empty result.
                String t1 = SignUtil.text(ele.toString());
                if (!"".equals(t1) && t1!=null) {
                    newElements.add(ele);
                }
            }
        }
        return newElements;
    }


    public static String text(String signText) {
        return firstGroup(signText, "");
    }

    public static String matchText(String ptext) {
        // All markers are removed, so "<sign_para:k:1:2>Hello" becomes "Hello"; a null argument
        // throws NullPointerException.
        return ptext.replaceAll(SIGN_REGULAR, "");
    }

    public static Matcher matchTableProp(String key) {
        // The returned matcher is already on the first match, so callers can read group(1) to
        // group(3); it is null when no marker is found and must be checked.
        return findMatcher(key, SIGN_TABLE_REGULAR);
    }

    public static Matcher matchParaProp(String key) {
        return findMatcher(key, SIGN_PARA_REGULAR);
    }

    public static Matcher matchTextProp(String key) {
        return findMatcher(key, SIGN_TEXT_REGULAR);
    }

    public static Matcher matchCellProp(String key) {
        return findMatcher(key, SIGN_CELL_REGULAR);
    }

    public static List<String> batchMatchTable(String key) {
        // Returns whole marker strings, not groups, in the order they appear; the list is empty
        // when none match.
        return findAllMatches(key, SIGN_TABLE_REGULAR);
    }

    public static List<String> batchMatchPara(String key) {
        return findAllMatches(key, SIGN_PARA_REGULAR);
    }

    public static List<String> batchMatchText(String key) {
        return findAllMatches(key, SIGN_TEXT_REGULAR);
    }

    public static List<String> batchMatchCell(String key) {
        return findAllMatches(key, SIGN_CELL_REGULAR);
    }

    /**
     * 根据审查点类型获取标签样式类型
     *
     * @param pointType 审查点类型
     * @return 样式类名
     */
    public static String getEClass(String pointType) {
        // The string is first compared by hashCode and then by equals; three values map to fixed
        // class names, and any other value falls through to the default.
        int hash = pointType.hashCode();
        if (hash == 49 && pointType.equals(WordBaseInfo.continue_(""))) {
            return WordTableBorderFormatInfo.final_("");
        }
        if (hash == 50 && pointType.equals(WordTableBorderFormatInfo.final_(""))) {
            return WordBaseInfo.continue_("");
        }
        if (hash == 51 && pointType.equals(WordBaseInfo.continue_(""))) {
            return WordTableBorderFormatInfo.final_("");
        }
        return WordBaseInfo.continue_("");
    }

    /**
     * 便捷获取正则第一个分组
     *
     * @param text        文本内容
     * @param regular     正则表达式
     * @return First Group String
     */
    private static String firstGroup(String text, String regular) {
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        // Only the first match is used, and "" is returned when nothing matches.
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * 便捷获取正则第一个匹配
     *
     * @param text        文本内容
     * @param regular     正则表达式
     * @return Group Matcher
     */
    private static Matcher findMatcher(String text, String regular) {
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            // Null signals no match instead of a Matcher that found nothing.
            return matcher;
        }
        return null;
    }

    /**
     * 便捷获取正则全部匹配
     *
     * @param text        文本内容
     * @param regular     正则表达式
     * @return Group List
     */
    private static List<String> findAllMatches(String text, String regular) {
        List<String> matches = new ArrayList<>();
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            matches.add(matcher.group());
        }

        return matches;
    }


}
