/*
 * Turns an uploaded or already-loaded document into a marked-up HTML response by passing it to a
 * pluggable HtmlHandler along with the location and matched-text maps. Each execute call runs the
 * handler's handle, after and response steps in that order on the same response. I/O failures are
 * logged and swallowed, so callers are not told whether anything was written.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.utils;

import com.garnedor.idp.icpac.common.document.location.WordLocation;
import com.garnedor.idp.icpac.common.entity.FileBytesInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.handlehtml.DefaultHtmlHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.handlehtml.HtmlHandler;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.multipart.MultipartFile;

@Data
@NoArgsConstructor
@Slf4j
public class MarkHtmlUtil {
    /**
     * Defaults to DefaultHtmlHandler. The no-argument constructor leaves both maps null, and they
     * reach the handler as they are unless set through the generated setters first.
     */
    private HtmlHandler handler = new DefaultHtmlHandler();
    private Map<String, WordLocation> locationMap;
    private Map<String, String> matchTextMap;

    public MarkHtmlUtil(Map<String, WordLocation> locationMap, Map<String, String> matchTextMap) {
        this.locationMap = locationMap;
        this.matchTextMap = matchTextMap;
    }

    public MarkHtmlUtil(HtmlHandler handler, Map<String, WordLocation> locationMap, Map<String, String> matchTextMap) {
        this.handler = handler;
        this.locationMap = locationMap;
        this.matchTextMap = matchTextMap;
    }

    public void execute(HttpServletResponse response, FileBytesInfo bytesInfo) {
        try {
            handler.handle(response, bytesInfo, locationMap, matchTextMap);
            handler.after();
            handler.response(response, bytesInfo);
        } catch (IOException e) {
            log.error("文件标记html异常", e);
        }
    }

    public void execute(HttpServletResponse response, MultipartFile file) {
        try {
            FileBytesInfo bytesInfo = new FileBytesInfo();
            // Copies the whole upload into memory before handling; a failure while reading it
            // lands in the same catch as the handler steps.
            bytesInfo.setFileBytes(file.getBytes());
            bytesInfo.setFileName(file.getOriginalFilename());

            handler.handle(response, bytesInfo, locationMap, matchTextMap);
            handler.after();
            handler.response(response, bytesInfo);
        } catch (IOException e) {
            log.error("文件标记html异常", e);
        }
    }
}
