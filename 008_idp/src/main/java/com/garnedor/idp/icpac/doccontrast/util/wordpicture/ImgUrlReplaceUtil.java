/*
 * Rewrites the img tags in the HTML stored under the map's htmlStr key and puts the result back
 * into the same map, which it also returns.
 */
package com.garnedor.idp.icpac.doccontrast.util.wordpicture;

import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * HTML图片url替换
 */
public class ImgUrlReplaceUtil {

    private ImgUrlReplaceUtil() {
        throw new IllegalStateException("Utility class");
    }

    // html存储期间的src为空，但是在alt中有真实的url
    public static Map<String, Object> transTagAttr(Map<String, Object> htmlInfo) {
        // 解析HTML文档
        Document doc = Jsoup.parse((String) htmlInfo.get("htmlStr"));
        // 获取所有的img标签
        Elements imgList = doc.getElementsByTag("img");
        // 遍历所有的img标签
        for (Element element : imgList) {
            // 获取img标签的src属性值
            String imgUrl = element.attr("src");
            // 把alt的值设置为图片路径
            element.attr("alt", imgUrl);
            // 把src属性值设置为空
            element.attr("src", "");
        }
        // 结果
        htmlInfo.put("htmlStr", doc.html());
        // doc.html() serializes the whole parsed document, so a fragment comes back wrapped in
        // html, head and body tags. Any earlier alt text is replaced.
        return htmlInfo;
    }
}
