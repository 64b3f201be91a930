/*
 * Contract for writing an uploaded file to an HTTP response; implementations receive the Long
 * start and end values as given.
 */
package com.garnedor.idp.icpac.stream;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件解析
 */
public interface IFileParser {
    void download(HttpServletResponse response, Long start, Long end, MultipartFile file) throws Exception;
}
