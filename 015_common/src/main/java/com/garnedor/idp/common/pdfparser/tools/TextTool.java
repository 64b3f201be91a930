/*
 * Text helpers: HTML entity unescaping through Hutool and JSON serialisation through fastjson.
 */
package com.garnedor.idp.common.pdfparser.tools;

import cn.hutool.http.HtmlUtil;
import com.alibaba.fastjson.JSON;

/**
 * 文本工具
 **/
public class TextTool {

    /**
     * 还原文本中的 HTML/XML 转义字符
     * @param text 文本
     * @return 还原后的文本
     */
    public static String unescape(String text) {
        // A null input gives an empty string rather than null.
        if (text == null) {
            return "";
        }
        return HtmlUtil.unescape(text);
    }

    /**
     * 转为 json 字符串
     * @param object 对象
     * @return json
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
