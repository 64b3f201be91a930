/*
 * Declares one operation that turns a task's information into a list of file DTOs, and may throw
 * the project's IDP exception.
 */
package com.garnedor.idp.usehub.service.handler;

import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.usehub.service.dto.UseHubFileDto;
import com.garnedor.idp.usehub.service.dto.UseHubTaskInfoDto;

import java.util.List;

/**
 * 合并处理器
 *
 */
public interface FileMergeHandlerInter {

    List<UseHubFileDto> mergeFile(UseHubTaskInfoDto taskInfo) throws IDPExcepttion;
}
