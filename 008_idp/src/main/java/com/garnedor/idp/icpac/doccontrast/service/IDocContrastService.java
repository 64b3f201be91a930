/*
 * Contract used by DocContrastController: list, fetch and delete comparison tasks, run a
 * comparison, read its results, and stream content to an HTTP response.
 */
package com.garnedor.idp.icpac.doccontrast.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastResult;
import com.garnedor.idp.icpac.doccontrast.entity.dto.ContrastTaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocContrastDto;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastResultQuery;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastTaskQuery;
import com.garnedor.idp.icpac.doccontrast.entity.query.DocContrastQuery;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface IDocContrastService {

    Page<ContrastTaskDto> getTaskList(ContrastTaskQuery query);

    void deleteTask(DocContrastQuery query) throws JSchException, SftpException, IOException;

    /**
     * Runs a comparison and returns the task id as a String. The controller feeds that id back
     * into getTaskById.
     */
    String contrast(DocContrastDto dto) throws Exception;

    List<ContrastResult> getResultList(ContrastResultQuery query);

    /**
     * Writes its output to response rather than returning it.
     */
    void getStream(HttpServletResponse response, DocContrastQuery query) throws Exception;

    /**
     * Looks up one task using the fields of query.
     */
    ContrastTaskDto getTaskById(ContrastTaskQuery query);
}
