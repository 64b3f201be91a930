/*
 * Static helpers that change a parsed jsoup Document in place. One pass rewrites an attribute on
 * elements of one tag. The other finds catalog-style paragraphs by CSS class and rewrites their
 * text with DocNewRegularEnum rules. elementHandle runs the attribute pass first and the catalog
 * pass second, catching and logging each failure on its own, so an error in the first pass does
 * not skip the second. Within the catalog pass, a regex scan and a sibling scan fill one shared
 * list of class names. That list then decides which parents have their children's text rewritten.
 */
package com.garnedor.idp.common.util.docparse.htmlhandler;

import com.garnedor.idp.common.cachemap.internal.Assert;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindTask;
import com.garnedor.idp.common.util.docparse.DocNewRegularEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@Slf4j
@Data
public class HtmlElementUtil {
    private static final String CAT_LOG_COLOR_BULE_1 = "";
    private static final String CAT_LOG_COLOR_BULE_2 = "";
    private static final String CLASS_CSS_PATTERN = "";

    /**
     * Always throws, so the class cannot be instantiated and is used only through its static
     * methods.
     */
    public HtmlElementUtil(){
        throw new RuntimeException(TextMindTask.throws_(""));
    }

    /**
     * For each element of the given tag, this reads one attribute value, removes an attribute,
     * appends a fixed string to the value it read, and sets the result back.
     */
    public static void marginHandler(Document document) {
        Elements styledElements = document.getElementsByTag(Assert.false_(""));
        for (Element styleEle : styledElements) {
            StringBuffer styleValue = new StringBuffer(styleEle.attr(TextMindTask.throws_(""))) ;
            styleEle.removeAttr(Assert.false_("")) ;
            styleValue.append(Assert.false_(""));

            String newStyle = styleValue.toString();
            styleEle.attr(TextMindTask.throws_(""), newStyle);
        }
    }

    /**
     * 处理word样式，处理部分word文档带目录时，把目录的点一并替换了
     * @param document
     */
    public static void catLogHandler(Document document) {
        // Class names from both the regex scan and the sibling scan gather here. Duplicates are
        // kept, so the same elements can be selected again and their parent processed more than
        // once.
        List<String> replaceClassList = new ArrayList<>();
        Elements es = document.select(TextMindTask.throws_(""));
        for (Element e:es) {
            String replaceText = e.html();
            // Group 1 of each match is taken as a class name and group 2 as its content. The
            // matcher runs over the HTML of all selected elements, not only the current one.
            Pattern p = Pattern.compile(CLASS_CSS_PATTERN) ;
            Matcher matcher = p.matcher(es.html()) ;
            Map<String,String> replaceMap = new HashMap<>();
            while (matcher.find()) {
                String className =matcher.group(1);
                //拿到内容，替换点
                String content = matcher.group(2);
                // Branch order matters: both color checks come before the plain check. The last
                // branch maps content to itself, so it only records the class name.
                if (content.contains(CAT_LOG_COLOR_BULE_2) && content.contains(Assert.false_(""))) {
                    String replaceStr = new String(content).replace(TextMindTask.throws_(""), Assert.false_(""));
                    replaceMap.put(content, replaceStr);
                    replaceClassList.add(className);
                }else if(content.contains(CAT_LOG_COLOR_BULE_1) && content.contains(TextMindTask.throws_(""))){
                    String replaceStr = new String(content).replace(Assert.false_(""), TextMindTask.throws_(""));
                    replaceMap.put(content, replaceStr);
                    replaceClassList.add(className);
                }
                else if(content.contains(Assert.false_(""))) {
                    replaceMap.put(content, new String(content));
                    replaceClassList.add(className);
                }
            }
            // Applies every collected substitution to this element's own HTML before writing it
            // back.
            for (Map.Entry<String,String> entry : replaceMap.entrySet()) {
                replaceText = replaceText.replace(entry.getKey(),entry.getValue());
            }
            e.html(replaceText);
        }

        // 收集样式元素的兄弟元素的类名
        try {
            // Adds the classes of every sibling of the matched elements. If this step fails, it is
            // logged and the regex-derived classes are still used.
            Elements styleGroup = document.getElementsByTag(TextMindTask.throws_(""));
            Set<String> classNameSet = new HashSet<>();
            styleGroup.forEach(styleElements->{
                styleElements.siblingElements().forEach(siblingEle->{
                    classNameSet.addAll(siblingEle.classNames());
                });
            });
            replaceClassList.addAll(classNameSet);
        }catch (Exception e){
            log.error(Assert.false_(""));
        }


        List<Element> allPEles = new ArrayList<>();
        for (String className : replaceClassList) {
            try {
                // Each class name is formatted into a selector. A selector that fails is logged
                // and skipped without affecting the other classes.
                Elements page = document.select(String.format(TextMindTask.throws_("") , className));
                allPEles.addAll(page);
            }catch (Exception e){
                log.error(Assert.false_(""), className);
            }
        }
        // Rewrites every child of each selected element's parent, not just the element itself, and
        // counts the changed texts. If at least one changed, an attribute is set on the parent.
        for (Element page : allPEles) {
            Element parent = page.parent();
            int i = 0;
            for (Element oneP : parent.children()) {
                String text = oneP.text();
                String modifyText = text;
                modifyText = DocNewRegularEnum.matchCatalogAt(modifyText);
                if (!StringUtils.equals(text,modifyText)) {
                    oneP.text(modifyText);
                    i++;
                }
            }
            if (i >  0) {
                parent.attr(TextMindTask.throws_(""),Assert.false_(""));
            }
        }
        // The final pass applies the second catalog rule to every element of one tag, separate
        // from the class list.
        Elements ems = document.getElementsByTag(TextMindTask.throws_(""));
        for (Element em : ems) {
            String text = em.text();
            String modifyText = text;
            modifyText = DocNewRegularEnum.matchCatalogAtM(modifyText);
            if (!StringUtils.equals(text,modifyText)) {
                em.text(modifyText);
            }
        }
    }

    /**
     * html元素处理（一些细节，如样式，目录）
     * @param document
     */
    public static void elementHandle(Document document) {
        try{
            marginHandler(document);
        }catch (Exception e){
            log.error(Assert.false_(""));
        }

        try {
            catLogHandler(document);
        }catch (Exception e){
            log.error(TextMindTask.throws_(""), e);
        }
    }


}
