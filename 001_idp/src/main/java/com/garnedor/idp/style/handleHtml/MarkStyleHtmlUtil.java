/*
 * Marks up HTML produced from a Word file by driving an injected HtmlHandler through a fixed
 * sequence of calls. execute calls handle, then after, and then response only when the caller asks
 * for it. Every input comes from execute's parameters, and any exception is logged and swallowed.
 * The three fields matchTextMap, locationMap and isNeedSaveHtml are reached only through the
 * accessors and the value methods below, and execute does not read them. toString, equals and
 * hashCode all use the handler together with those three fields.
 */
package com.garnedor.idp.style.handleHtml;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;
import com.garnedor.idp.style.review.comments.entity.ParaSetting;
import com.garnedor.idp.style.review.correct.docx4j.entity.NumPr;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MarkStyleHtmlUtil {
    private static final Logger log = LoggerFactory.getLogger(MarkStyleHtmlUtil.class);
    private Map<String, String> matchTextMap;
    private Map<String, WordLocation> locationMap;
    private boolean isNeedSaveHtml = false;

    @Resource
    private HtmlHandler handler;

    /**
     * 对html内容根据配置信息、模板信息、审查文本信息进行标注
     *
     * @param response      响应文件浏览器，将文件流写给浏览器
     * @param wordFile      要写入的word文本内容以及配置信息，均包含在wordfile中
     * @param locationMap   审查文本和word位置的映射，因为要根据审查内容标注所以需要位置信息
     * @param matchTextMap  审查文本和错误类型的映射map，根据审查文本内容包含指定信息集合对其添加标注
     * @param isNeedSaveHtml    是否需要保存处理完成的html内容
     * @param wordFormatInfo    word的格式信息
     * @param isOpenInWeb   是否要在浏览器中打开，true为打开不进行后续处理
     */
    public void execute(HttpServletResponse response, FileBytesInfo wordFile, Map<String, WordLocation> locationMap,
                        Map<String, String> matchTextMap, boolean isNeedSaveHtml, WordFormatInfo wordFormatInfo, boolean isOpenInWeb) {
        try {
            // The handler receives the result of WordFormatInfo.deepCopy rather than the caller's
            // own object.
            WordFormatInfo cache = WordFormatInfo.deepCopy(wordFormatInfo);
            handler.handle(response, wordFile, locationMap, matchTextMap, isNeedSaveHtml, cache);
            // after runs only when handle returns normally, because an exception from handle jumps
            // straight to the catch block.
            handler.after();
            // When isOpenInWeb is false, nothing is written to the response here. Any output then
            // depends on what handle itself did with it.
            if (isOpenInWeb) {
                handler.response(response, wordFile);
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so execute returns normally even after a
            // failure. The caller gets no signal that the marking failed.
            log.error(NumPr.instanceof_(""), e);
        }
    }

    public void setLocationMap(Map<String, WordLocation> locationMap) {
        this.locationMap = locationMap;
    }

    public boolean isNeedSaveHtml() {
        return isNeedSaveHtml;
    }

    public void setNeedSaveHtml(boolean needSaveHtml) {
        isNeedSaveHtml = needSaveHtml;
    }

    public HtmlHandler getHandler() {
        return handler;
    }

    public void setHandler(HtmlHandler handler) {
        this.handler = handler;
    }

    public Map<String, String> getMatchTextMap() {
        return matchTextMap;
    }

    public void setMatchTextMap(Map<String, String> matchTextMap) {
        this.matchTextMap = matchTextMap;
    }

    public Map<String, WordLocation> getLocationMap() {
        return locationMap;
    }

    @Override
    public String toString() {
        return
                ParaSetting.do_("") + getHandler() + NumPr.instanceof_("") + getLocationMap() + ParaSetting.do_("") + getMatchTextMap()
                        + NumPr.instanceof_("") + isNeedSaveHtml() + ParaSetting.do_("");
    }

    protected boolean canEqual(Object other) {
        return other instanceof MarkStyleHtmlUtil;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // true and false feed in the fixed odd constants 79 and 97, and a null field feeds in 43.
        // With the flag false and all three objects null, the result is 1*59+97=156, then
        // 156*59+43=9247, then 9247*59+43=545616, then 545616*59+43=32191387.
        result = result * PRIME + (this.isNeedSaveHtml() ? 79 : 97);
        Object $handler = this.getHandler();
        result = result * PRIME + ($handler == null ? 43 : $handler.hashCode());
        Object $locationMap = this.getLocationMap();
        result = result * PRIME + ($locationMap == null ? 43 : $locationMap.hashCode());
        Object $matchTextMap = this.getMatchTextMap();
        result = result * PRIME + ($matchTextMap == null ? 43 : $matchTextMap.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MarkStyleHtmlUtil)) return false;
        MarkStyleHtmlUtil other = (MarkStyleHtmlUtil) o;
        // The reverse canEqual call keeps equals symmetric when a subclass overrides canEqual to
        // reject plain MarkStyleHtmlUtil instances.
        if (!other.canEqual(this)) return false;
        // The comparison covers the same four values that hashCode mixes in, so equal objects
        // always produce equal hash codes.
        if (this.isNeedSaveHtml() != other.isNeedSaveHtml()) return false;
        Object this$handler = this.getHandler();
        Object other$handler = other.getHandler();
        if (this$handler == null ? other$handler != null : !this$handler.equals(other$handler)) return false;
        Object this$locationMap = this.getLocationMap();
        Object other$locationMap = other.getLocationMap();
        if (this$locationMap == null ? other$locationMap != null : !this$locationMap.equals(other$locationMap))
            return false;
        Object this$matchTextMap = this.getMatchTextMap();
        Object other$matchTextMap = other.getMatchTextMap();
        if (this$matchTextMap == null ? other$matchTextMap != null : !this$matchTextMap.equals(other$matchTextMap))
            return false;
        return true;
    }
}
