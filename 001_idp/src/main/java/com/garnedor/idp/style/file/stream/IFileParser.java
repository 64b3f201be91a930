/*
 * Contract for writing a document selected by an ExamineResultQuery to an HTTP response.
 */
package com.garnedor.idp.style.file.stream;

import com.garnedor.idp.style.entity.query.ExamineResultQuery;

import javax.servlet.http.HttpServletResponse;

public interface IFileParser {
     void download(HttpServletResponse response, ExamineResultQuery examineResultQuery) throws Exception;
}
