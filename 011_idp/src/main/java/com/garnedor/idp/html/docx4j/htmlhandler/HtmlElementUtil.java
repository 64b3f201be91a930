/*
 * Rewrites a jsoup Document in place, in two passes. marginHandler rewrites one attribute on each
 * element of a given tag. catLogHandler then rewrites inline style text and gathers the CSS class
 * names involved. It also runs the text of the matching elements' sibling groups through
 * DocNewRegularEnum's catalogue matchers. elementHandle runs the two passes in that order, each in
 * its own try block, so a failure in the first still lets the second run. All work is done through
 * static methods on the caller's Document.
 */
package com.garnedor.idp.html.docx4j.htmlhandler;

import com.garnedor.idp.common.util.docparse.DocNewRegularEnum;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;
import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: html处理
 */
@Data
public class HtmlElementUtil {
    private static final Logger log = LoggerFactory.getLogger(HtmlElementUtil.class);

    private static final String CAT_LOG_COLOR_BULE_2 = "";
    private static final String CAT_LOG_COLOR_BULE_1 = "";
    private static final String CLASS_CSS_PATTERN = "";

    /**
     * Throwing on any construction means the class is only ever used through its static methods.
     */
    public HtmlElementUtil() {
        throw new RuntimeException(FormulaElement.package_(""));
    }

    /**
     * html处理，先调整元素样式属性，再拆分文字样式
     *
     * @param doc doc
     */
    public static void elementHandle(Document doc) {
        //1.调整元素的样式属性
        try {
            marginHandler(doc);
        } catch (Exception e) {
            log.error(ContentHandlerFactory.void_(""));
        }
        //2.拆分文字样式
        try {
            catLogHandler(doc);
        } catch (Exception e) {
            log.error(FormulaElement.package_(""), e);
        }
    }

    /***
     * 在元素原有的样式属性后追加内容，并移除另一属性
     * @param doc doc
     */
    public static void marginHandler(Document doc) {
        // For each element of the tag, it reads the existing value of one attribute and removes a
        // second attribute. It then sets the first attribute again to its old value with a fixed
        // suffix appended. jsoup's attr returns an empty string for a missing attribute, so an
        // element without it ends up with just the suffix.
        Elements fonts = doc.getElementsByTag(ContentHandlerFactory.void_(""));
        for (Element element : fonts) {
            StringBuffer stringBuffer = new StringBuffer(element.attr(FormulaElement.package_("")));
            element.removeAttr(ContentHandlerFactory.void_(""));
            element.attr(FormulaElement.package_(""), stringBuffer.append(ContentHandlerFactory.void_("")).toString());
        }
    }

    /**
     * 拆分不同样式的文字，并对目录文本进行匹配
     * @param doc doc
     */
    public static void catLogHandler(Document doc) {
        //记录需要处理的字体class类名
        List<String> classes = new ArrayList<>();
        Elements elements = doc.select(FormulaElement.package_(""));
        for(Element element : elements) {
            String text = element.html();
            Matcher matcher = Pattern.compile("").matcher(elements.html());
            Map<String, String> replaces = new HashMap<>();
            // Each match yields a class name (group 1) and its style text (group 2). The three
            // branches are tried in order, so a style that passes the first test never reaches the
            // second. The third branch queues the style unchanged, so its only effect is to record
            // the class.
            while (matcher.find()) {
                String cssClass = matcher.group(1);
                String style = matcher.group(2);
                if (style.contains("") && style.contains(ContentHandlerFactory.void_("")) ) {
                    String newContent = new String(style);
                    newContent = newContent.replace(FormulaElement.package_(""),ContentHandlerFactory.void_(""));
                    //新字符串保存起来
                    replaces.put(style, newContent);
                    //记录这个font class
                    classes.add(cssClass);
                } else if (style.contains("") && style.contains(FormulaElement.package_(""))) {
                    String newContent = new String(style);
                    newContent = newContent.replace(ContentHandlerFactory.void_(""),FormulaElement.package_(""));
                    //新字符串保存起来
                    replaces.put(style, newContent);
                    //记录这个font class
                    classes.add(cssClass);
                } else if (style.contains(ContentHandlerFactory.void_(""))) {
                    String newContent = new String(style);
                    //新字符串保存起来
                    replaces.put(style, newContent);
                    //记录这个font class
                    classes.add(cssClass);
                }
            }
            //对字符串进行处理
            for (Map.Entry<String, String> entry : replaces.entrySet()) {
                // String.replace rewrites every occurrence of a queued style in the element's
                // HTML. Keys are distinct styles, so a style matched twice is replaced once, and
                // HashMap entry order is not fixed.
                text = text.replace(entry.getKey(), entry.getValue());
            }
            // Setting html re-parses the edited string and replaces all of the element's children.
            element.html(text);
        }

        //将elements元素的class记录
        try {
            Elements elementson = doc.getElementsByTag(FormulaElement.package_(""));
            // A set keeps each sibling class name once here, but classes can still hold duplicates
            // from the regex pass, since that list is never deduplicated.
            Set<String> elementClass = new HashSet<>();
            for (Element elementoo : elementson) {
                List<Element> siblingsElement = elementoo.siblingElements();
                for (Element siblingElement : siblingsElement) {
                    elementClass.addAll(siblingElement.classNames());
                }
            }
            classes.addAll(elementClass);
        } catch (Exception e) {
            log.error(ContentHandlerFactory.void_(""));
        }


        List<Element> targetElements = new ArrayList<>();
        for (String cssClass : classes) {
            // Each class is formatted into a selector. If the selector cannot be parsed, the class
            // is logged and skipped, and the remaining classes are still tried. A duplicated class
            // adds the same elements again.
            try {
                Elements es = doc.select(String.format(FormulaElement.package_(""), cssClass));
                targetElements.addAll(es);
            } catch (Exception e) {
                log.error(ContentHandlerFactory.void_(""), cssClass);
            }
        }
        //将元素里面的各个字符串进行匹配
        for (Element element : targetElements) {
            // Every child of the target's parent, the target included, goes through
            // matchCatalogAt. i counts how many child texts changed. For example, a parent with
            // three children where only one text differs after matching ends with i = 1, so the
            // parent gets the fixed attribute.
            Element parentElement = element.parent();
            List<Element> childrenElements = parentElement.children();
            int i = 0;
            for (Element childElement : childrenElements) {
                String childText = childElement.text();
                String matchText = DocNewRegularEnum.matchCatalogAt(childText);
                if (!StringUtils.equals(childText, matchText)) {
                    // Setting text replaces the child's inner elements with a single text node, so
                    // it is done only when the matcher changed something.
                    childElement.text(matchText);
                    i++;
                }
            }
            if (i > 0) {
                parentElement.attr(FormulaElement.package_(""), ContentHandlerFactory.void_(""));
            }
        }

        Elements bElements = doc.getElementsByTag(FormulaElement.package_(""));

        // A last pass over every element of one tag applies matchCatalogAtM to its full text. The
        // text is written back only when it differs, which leaves unchanged elements with their
        // child markup intact.
        for (Element bElement : bElements) {
            String childText = bElement.text();
            String matchText = DocNewRegularEnum.matchCatalogAtM(childText);
            if (!StringUtils.equals(childText, matchText)) {
                bElement.text(matchText);
            }
        }
    }
}
