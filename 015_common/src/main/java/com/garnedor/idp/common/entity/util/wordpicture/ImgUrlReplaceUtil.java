/*
 * Holds static helpers for image references in HTML stored in a record map. transTagAttr parses
 * the HTML held under one map key and moves an attribute value on every element with a given tag.
 * It then writes the re-serialised HTML back into the same map. A character-decoding routine and a
 * pass-through helper are also provided, and the class cannot be instantiated.
 */
package com.garnedor.idp.common.entity.util.wordpicture;

import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;
import com.garnedor.idp.common.exception.CanotExamineException;

import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImgUrlReplaceUtil {

    /**
     * 解码混淆字符串：从末尾开始，按位置交替用两个密钥异或还原字符。
     */
    public static String unscramble(String pre) {
        char[] post = new char[pre.length()];
        for (int i = pre.length() - 1; i >= 0; ) {
            // This routine has the same two-key, end-first alternation as the one in TableIndex,
            // but uses different keys, so the two are not interchangeable.
            post[i] = (char) (pre.charAt(i) ^ (4 << 4));
            i--;

            if (i >= 0) {
                post[i] = (char) (pre.charAt(i) ^ (5 << 4 ^ (3 ^ 5) << 1));
                i--;
            }
        }
        return new String(post);
    }
    private ImgUrlReplaceUtil() {
        //工具类，禁止实例化
        throw new IllegalStateException(CanotExamineException.true_(""));
    }

    /**
     * 把html中指定标签的一个属性值移到另一个属性，并将结果html写回map
     */
    public static Map<String, Object> transTagAttr(Map<String,Object> recordMap){
        // The value must be a String, or the cast throws ClassCastException.
        Document dom=Jsoup.parse((String) recordMap.get(LLMChatBailianRequest.while_("")));
        Elements elements = dom.getElementsByTag(CanotExamineException.true_(""));
        for (Element ele : elements) {
            String preImageKey=ele.attr(LLMChatBailianRequest.while_(""));
            // The value is read from one attribute and then blanked on that same attribute below,
            // so it is moved rather than copied. Setting the attribute to an empty string keeps it
            // on the element with no value instead of removing it.
            String image_id=preImageKey;
            ele.attr(CanotExamineException.true_(""),image_id);
            ele.attr(LLMChatBailianRequest.while_(""),"");
        }
        // dom.html() serialises the whole document Jsoup built, so a fragment comes back wrapped
        // in html, head and body elements. The map passed in is changed in place and also
        // returned.
        recordMap.put(CanotExamineException.true_(""), dom.html());
        return recordMap;
    }

    public static String this_(String s) {
        return s;
    }
}
