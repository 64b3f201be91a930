/*
 * Adds paging, detail, insert and delete to the generic ContrastTask service. Deletion declares
 * remote-file exceptions from JSch.
 */
package com.garnedor.idp.icpac.doccontrast.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastTask;
import com.garnedor.idp.icpac.doccontrast.entity.dto.ContrastTaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastTaskQuery;
import com.garnedor.idp.icpac.doccontrast.entity.query.DocContrastQuery;

import java.io.IOException;

/**
 *
 * 文档审核任务表 服务类
 *
 */
public interface IContrastTaskService extends IService<ContrastTask> {

    Page<ContrastTaskDto> getPageList(ContrastTaskQuery query);

    ContrastTaskDto getById(ContrastTaskQuery query);

    /**
     * Returns a String, which suggests the generated task id.
     */
    String insert(ContrastTask task);

    /**
     * Can fail with JSch, SFTP or I/O errors.
     */
    void delete(DocContrastQuery query) throws JSchException, SftpException, IOException;
}
