/*
 * Drives one Word-to-HTML conversion through the injected HtmlHandler. It passes the handler the
 * result of WordFormatInfo.deepCopy rather than the caller's instance, runs the handler's
 * post-processing step, and then, only if asked, writes the response. Any exception from these
 * steps is logged and swallowed, so callers get no error back.
 */
package com.garnedor.idp.html.docx4j;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;
import com.garnedor.idp.html.docx4j.htmlhandler.HtmlHandler;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description: 通过HtmlHandler生成html的工具类
 */
@Component
@Data
public class MarkStyleHtmlUtil {
    @Resource
    private HtmlHandler handler;
    /**
     * 定位信息结果Map
     */
    private Map<String, WordLocation> locationMap;
    /**
     * 目录页定位信息Map
     */
    private Map<String, String> matchTextMap;
    /**
     * 是否需要保存html
     */
    private boolean isNeedSaveHtml = false;

    private static final Logger log = LoggerFactory.getLogger(MarkStyleHtmlUtil.class);

    /**
     * The call order is fixed: handle runs first, then after, and response comes last. When
     * produceResponse is false the method returns right after after, so the handler's work is done
     * but nothing is written to the response.
     */
    public void execute(HttpServletResponse response, FileBytesInfo fileBytesInfo, Map<String, WordLocation> locationMap, Map<String, String> matchTextMap, boolean needSaveHtml, WordFormatInfo wordFormatInfo, boolean produceResponse) {
        try {
            WordFormatInfo clone = WordFormatInfo.deepCopy(wordFormatInfo);
            handler.handle(response, fileBytesInfo, locationMap, matchTextMap, needSaveHtml, clone);
            handler.after();
            if (!produceResponse) {
                return;
            }
            handler.response(response,fileBytesInfo);
        } catch (Exception e) {
            log.error(SetListItemLevelUtil.while_(""),e);
        }
    }
}
