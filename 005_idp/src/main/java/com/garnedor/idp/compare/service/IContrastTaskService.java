/*
 * Extends the MyBatis-Plus generic service for comparison tasks. It adds a paged listing that
 * returns DTO rows, a single-task lookup driven by a query, and creation that returns the task's
 * id. Deletion may remove one or more tasks and declares SFTP, SSH and I/O failures.
 */
package com.garnedor.idp.compare.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.compare.entity.dto.ContrastTaskDto;
import com.garnedor.idp.compare.entity.po.ContrastTask;
import com.garnedor.idp.compare.entity.query.ContrastTaskQuery;
import com.garnedor.idp.compare.entity.query.DocContrastQuery;

import java.io.IOException;

public interface IContrastTaskService extends IService<ContrastTask> {

    Page<ContrastTaskDto> getPageList(ContrastTaskQuery query);

    ContrastTaskDto getById(ContrastTaskQuery query);

    String insert(ContrastTask contrastTask);

    void delete(DocContrastQuery query) throws JSchException, SftpException, IOException;
}
