/*
 * Defines the entry points of document comparison: listing and deleting tasks, comparing two files
 * and returning the new task id, reading result rows, writing output to an HTTP response, and
 * fetching one task. Callers work with query and DTO objects here, while task and result rows are
 * stored through the separate task and result services.
 */
package com.garnedor.idp.compare.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.compare.entity.dto.ContrastTaskDto;
import com.garnedor.idp.compare.entity.dto.DocContrastDto;
import com.garnedor.idp.compare.entity.po.ContrastResult;
import com.garnedor.idp.compare.entity.query.ContrastResultQuery;
import com.garnedor.idp.compare.entity.query.ContrastTaskQuery;
import com.garnedor.idp.compare.entity.query.DocContrastQuery;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface IDocContrastService {

    Page<ContrastTaskDto> getTaskList(ContrastTaskQuery query);

    void deleteTask(DocContrastQuery query) throws JSchException, SftpException, IOException;

    String contrast(DocContrastDto docxInfo) throws Exception;

    List<ContrastResult> getResultList(ContrastResultQuery query);

    void getStream(HttpServletResponse response, DocContrastQuery query) throws Exception;

    ContrastTaskDto getTaskById(ContrastTaskQuery query);

}
