/*
 * Contract for handlers that process FileBytesInfo with word-location and image-name maps, return
 * output as bytes or send it through an HttpServletResponse, and expose an after() hook.
 */
package com.garnedor.idp.common.util.docparse.htmlhandler;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public interface HtmlHandler {
    void handle(FileBytesInfo fileBytes, Map<String, WordLocation> wordLocationMap, Map<String, String> imgNameMap) throws IOException;

    /**
     * Like the other handle overload, but it also receives an HTTP response and an output path.
     */
    void handle(HttpServletResponse response, FileBytesInfo fileBytes, Map<String, WordLocation> wordLocationMap, Map<String, String> imgNameMap, String outputPath) throws IOException;

    byte[] response(FileBytesInfo fileBytes) throws IOException;

    void response(HttpServletResponse response, FileBytesInfo fileBytes) throws IOException;

    void after();
}
