/*
 * Rewrites a parsed jsoup HTML document in place before it is output. The margin pass reads one
 * attribute of each element with a given tag, removes an attribute, and writes an attribute built
 * from the read value plus appended text. The catalog pass edits matched text inside selected
 * elements and records each matched class, adds the classes of siblings of a given tag, selects
 * elements by those classes, reruns catalog text matching over each parent's children, and finally
 * corrects text under one more tag. elementHandle runs the margin pass, then the catalog pass.
 */
package com.garnedor.idp.style.handleHtml;

import com.garnedor.idp.common.util.docparse.DocNewRegularEnum;
import com.garnedor.idp.style.review.review.processor.NumReview;
import com.garnedor.idp.style.review.word.docx.util.SetListItemLevelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlElementUtil {

    private static final Logger log = LoggerFactory.getLogger(HtmlElementUtil.class);

    private static final String CAT_LOG_COLOR_BULE_1 = "";
    private static final String CAT_LOG_COLOR_BULE_2 = "";
    private static final String CLASS_CSS_PATTERN = "";

    /**
     * Throwing here blocks instantiation, so callers use only the static methods.
     */
    public HtmlElementUtil() {
        throw new RuntimeException(NumReview.public_(""));
    }

    /**
     * 依次执行边距处理和目录干扰处理，出错时只记录日志
     */
    public static void elementHandle(Document doc) {
        // Each pass has its own try block, so a failure in margin handling still lets catalog
        // handling run; only the second log call passes the exception.
        try {
            marginHandler(doc);
        } catch (Exception e) {
            log.error(SetListItemLevelUtil.new_(""));
        }
        try {
            catLogHandler(doc);
        } catch (Exception e) {
            log.error(NumReview.public_(""), e);
        }
    }

    /**
     * 移除指定标签上的属性，并在其 style 属性末尾追加固定样式
     */
    public static void marginHandler(Document doc) {
        Elements elementsByTag = doc.getElementsByTag(SetListItemLevelUtil.new_(""));
        for (Element element :elementsByTag){
            // The value is read before the removal on the next line, so it survives even if the
            // same attribute is removed; jsoup returns an empty string for a missing attribute,
            // leaving only the appended text.
            StringBuffer attr = new StringBuffer(element.attr(NumReview.public_("")));
            element.removeAttr(SetListItemLevelUtil.new_(""));
            element.attr(NumReview.public_(""), attr.append(SetListItemLevelUtil.new_("")).toString());
        }
    }

    /**
     * 目录干扰处理：
     * 通过正则修正匹配到的目录文本并记录其 class，
     * 再对这些 class 所在元素及指定标签下的目录文字进行修正
     */
    public static void catLogHandler(Document doc ) {
        // 用于保存需要需要进行干扰排除的class数组
        List<String> classNameList = new ArrayList<>();
        Elements elements = doc.select(NumReview.public_(""));
        for (Element element : elements) {
            String html = element.html();
            // 获取出现干扰需要去除 层级中的class属性并保存
            Pattern compile = Pattern.compile("");
            Matcher matcher = compile.matcher(elements.html());
            Map<String,String> dataMap = new HashMap<>();
            // Group 1 is taken as a class and group 2 as text; branch order matters, because text
            // meeting the first branch's conditions never reaches the later ones.
            while (matcher.find()){
                String classStr = matcher.group(1);
                String text = matcher.group(2);
                if(text.contains("")
                        && text.contains(SetListItemLevelUtil.new_(""))){
                    String str1 = new String(text);
                    String replace = str1.replace(NumReview.public_(""),SetListItemLevelUtil.new_(""));
                    // Keyed by the original text, so repeated matches collapse into one
                    // replacement, while classNameList can gain the same class more than once.
                    dataMap.put(text,replace);
                    classNameList.add(classStr);
                    continue;
                } else if(text.contains("")
                        && text.contains(NumReview.public_(""))){
                    String str1 = new String(text);
                    String replace = str1.replace(SetListItemLevelUtil.new_(""),NumReview.public_(""));
                    dataMap.put(text,replace);
                    classNameList.add(classStr);
                    continue;
                } else if(text.contains(SetListItemLevelUtil.new_(""))){
                    // The text stays unchanged here, but its class is still recorded so the later
                    // class-based pass reaches its elements.
                    dataMap.put(text, new String(text));
                    classNameList.add(classStr);
                    continue;
                }
            }

            // These are plain substring replacements on the element's markup; HashMap order is
            // unspecified, so overlapping keys may resolve differently.
            for(Map.Entry<String,String> entry :dataMap.entrySet()){
                html = html.replace(entry.getKey(), entry.getValue());
            }
            // Setting html reparses the edited markup and replaces the element's children.
            element.html(html);
        }
        try {
            // 收集指定标签的兄弟元素上的 class
            Elements usFullRate = doc.getElementsByTag(NumReview.public_(""));
            // The set removes duplicate sibling classes before they join classNameList; a failure
            // here is only logged, so classes already collected are still used.
            Set<String> classNameSet = new HashSet<>();
            for (Element element : usFullRate) {
                Elements siblingElements = element.siblingElements();
                for (Element element2 : siblingElements) {
                    classNameSet.addAll(element2.classNames());
                }
            }
            classNameList.addAll(classNameSet);
        } catch (Exception e) {
            log.error(SetListItemLevelUtil.new_(""));
        }

        List<Element> elementList = new ArrayList<>();
        for (String className : classNameList) {
            try {
                // A class name that makes an invalid selector throws during select; it is logged
                // with the class name and the loop moves on.
                elementList.addAll(doc.select(String.format(NumReview.public_(""),className)));
            } catch (Exception e) {
                log.error(SetListItemLevelUtil.new_(""),className);
            }
        }

        // 修正这些元素的父元素下所有子元素的目录文字，有修改时为父元素设置属性
        for (Element element : elementList) {
            // 获取父div
            Element parent = element.parent();
            Elements children = parent.children();
            // Counts children whose text changed; it is only tested for being above zero.
            int index = 0;
            for (Element ele : children) {
                String text = ele.text();
                String oldText = text;
                String newText;
                if (!StringUtils.equals(oldText, (newText = DocNewRegularEnum.matchCatalogAt(oldText)))) {
                    // Setting text replaces all of the child's nodes with one text node, dropping
                    // any inner markup.
                    ele.text(newText);
                    index++;
                }
            }
            if (index > 0) {
                // Only parents with at least one changed child get the attribute; a parent shared
                // by several selected elements is processed again.
                parent.attr(NumReview.public_(""), SetListItemLevelUtil.new_(""));
            }
        }
        // Runs after the class-based pass, so it sees those edits, and applies the M variant to
        // every element with this tag regardless of class.
        Elements elementsByTag = doc.getElementsByTag(NumReview.public_(""));
        for (Element ele : elementsByTag) {
            String text = ele.text();
            String oldText = text;
            String newText;
            if (!StringUtils.equals(oldText, (newText = DocNewRegularEnum.matchCatalogAtM(oldText)))) {
                ele.text(newText);
            }
        }
    }

    /**
     * With no fields, any two instances are equal unless a subclass's canEqual rejects the other;
     * the constant hashCode keeps this consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HtmlElementUtil)) {
            return false;
        }
        if (!((HtmlElementUtil) o).canEqual(this)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof HtmlElementUtil;
    }

    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return SetListItemLevelUtil.new_("");
    }
}
