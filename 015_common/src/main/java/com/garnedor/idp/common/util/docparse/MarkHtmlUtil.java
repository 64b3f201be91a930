/*
 * Runs an HtmlHandler through three steps in a fixed order: handle, then after, then response. The
 * handler receives the location map and the match-text map held as fields, plus businessType for
 * servlet output. The handler is a DefaultHtmlHandler unless a constructor is given one. One
 * execute returns the handler's bytes; the other writes through an HttpServletResponse.
 */
package com.garnedor.idp.common.util.docparse;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.PageContinuity;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.util.docparse.htmlhandler.DefaultHtmlHandler;
import com.garnedor.idp.common.util.docparse.htmlhandler.HtmlHandler;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Data
@Slf4j
public class MarkHtmlUtil {

    @Setter
    @Getter
    private HtmlHandler handler;

    /**
     * Both maps and businessType stay null until setters fill them, so handle would receive nulls.
     */
    public MarkHtmlUtil() {
        this.handler = new DefaultHtmlHandler();
    }

    public void setLocationMap(Map<String, WordLocation> locationMap) {
        this.locationMap = locationMap;
    }


    //标位字典
    private Map<String, WordLocation> locationMap;
    //匹配词条字典 key-id val-text
    private Map<String, String> matchTextMap;

    //业务类型
    private String businessType;


    /**
     * businessType is left null here, so the servlet execute would pass null to the handler.
     */
    public MarkHtmlUtil(HtmlHandler handler,  Map<String, WordLocation> map, Map<String, String> matchTextMap) {
        this.handler = handler;
        this.locationMap = map;
        this.matchTextMap = matchTextMap;
    }


    public byte[] execute(FileBytesInfo fileBytesInfo) {
        try {
            // after() runs only once handle completes, and response() only after that; an
            // IOException at any step skips the remaining steps.
            handler.handle(fileBytesInfo, locationMap, matchTextMap);
            handler.after();
            return handler.response(fileBytesInfo);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers get either the bytes or an
            // exception, never a partial result.
            log.error(OcrApiResponse.null_(""), e);
            throw new RuntimeException(e);
        }
    }


    public MarkHtmlUtil(Map<String, WordLocation> map, Map<String, String> matchTextMap, String businessType) {
        this.handler = new DefaultHtmlHandler();
        this.locationMap = map;
        this.matchTextMap = matchTextMap;
        this.businessType = businessType;
    }

    public void execute(HttpServletResponse response, FileBytesInfo fileBytesInfo) {
        try {
            handler.handle(response,fileBytesInfo,locationMap,matchTextMap,businessType);
            handler.after();
            handler.response(response, fileBytesInfo);
        } catch (IOException e) {
            // Unlike the byte-returning execute, failure here is only logged and nothing is
            // rethrown, so the caller gets no signal.
            log.error(PageContinuity.finally_(""), e);
        }
    }
}
