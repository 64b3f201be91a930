/*
 * Adds type-based CSS classes to marked blocks of the handler's parsed HTML document. When after()
 * runs, each typeMap entry is matched against the comma-separated entries of every element's
 * data-id. Each matching element gets the class that SignUtil.getEClass derives from the type, and
 * its plain border class is renamed with the type as a suffix. typeMap must be set before after()
 * is called.
 */
package com.garnedor.idp.icpac.utils.handlehtml;

import com.garnedor.idp.icpac.utils.SignUtil;

import java.util.Map;
import java.util.regex.Pattern;

import lombok.Data;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 按类型给标记块添加样式类名的处理器
 **/
@Data
public class ContrastHtmlHandler extends AbstractHtmlHandler {

    /**
     * Maps a data-id entry such as "content3" to a type string, which is used both for
     * SignUtil.getEClass and as a border-class suffix.
     */
    private Map<String, String> typeMap;

    @Override
    public void after() {
        for (Map.Entry<String, String> entry : typeMap.entrySet()) {
            // The key must be a whole entry of the comma-joined data-id, so "content1" does not
            // match "content12" but does match "content1,content2".
            Elements elements = document.getElementsByAttributeValueMatching("data-id", "(^|,)" + Pattern.quote(entry.getKey()) + "(,|$)");
            for (Element element : elements) {
                addElementClass(element, entry.getValue());
            }
        }
    }

    private void addElementClass(Element element, String type) {
        // 给当前块添加对应类名
        element.addClass(SignUtil.getEClass(type));

        // 处理左右边框类名
        String className = element.className();
        // Only one border class is renamed, and left wins: with type "2", "border-left" becomes
        // "border-left2" even if "border-right" is also present.
        if (className.contains("border-left")) {
            element.removeClass("border-left");
            element.addClass("border-left" + type);
        } else if (className.contains("border-right")) {
            element.removeClass("border-right");
            element.addClass("border-right" + type);
        }
    }

}
