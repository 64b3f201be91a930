/*
 * Manages document comparison tasks. It offers a paged listing scoped to the logged-in user, a
 * single-task lookup, and creation with a generated id, creator and timestamp. It also deletes
 * tasks together with their results and both compared files. Listing and lookup use custom mapper
 * queries that return DTOs, while insert uses the inherited save. Deletion reads each task first
 * to find its left and right file ids, removes those files, then deletes result rows and finally
 * task rows.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastTask;
import com.garnedor.idp.icpac.doccontrast.entity.dto.ContrastTaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastTaskQuery;
import com.garnedor.idp.icpac.doccontrast.entity.query.DocContrastQuery;
import com.garnedor.idp.icpac.doccontrast.mapper.ContrastTaskMapper;
import com.garnedor.idp.icpac.doccontrast.service.IContrastTaskService;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContrastTaskServiceImpl extends ServiceImpl<ContrastTaskMapper, ContrastTask> implements IContrastTaskService {

    @Autowired
    private ContrastTaskMapper mapper;
    @Autowired
    private com.garnedor.idp.icpac.doccontrast.service.impl.FileInfoServiceImpl fileInfoService;

    @Override
    public Page<ContrastTaskDto> getPageList(ContrastTaskQuery query) {
        Page<ContrastTaskDto> page = query.getPage(ContrastTaskDto.class);
        // Moves the end time forward by one calendar day, so later times on the chosen day still
        // fall before the bound. For example, midnight on the 10th becomes midnight on the 11th.
        if (query.getEndTime() != null) {
            Calendar endTime = new GregorianCalendar();
            endTime.setTime(query.getEndTime());
            endTime.add(Calendar.DATE, 1);
            query.setEndTime(endTime.getTime());
        }
        SysUsersVo user = UserUtils.getLoginUser();
        // An empty account is passed when there is no logged-in user or the user's account is
        // "kaifa". Otherwise the user's own account is passed, and the mapper receives it inside
        // the query.
        String userAccount = "";
        if (user != null && !"kaifa".equals(user.getUserAccount())) {
            userAccount = user.getUserAccount();
        }
        query.setUserAccount(userAccount);
        return mapper.getPageList(page, query);
    }

    @Override
    public ContrastTaskDto getById(ContrastTaskQuery query) {
        return mapper.getById(query);
    }

    @Override
    public String insert(ContrastTask task) {
        // The id is assigned here, overwriting any id the caller set. It is returned so the caller
        // can refer to the new task.
        task.setId(IdUtils.simpleUUID());
        SysUsersVo user = UserUtils.getLoginUser();
        if (user != null) {
            task.setCreator(user.getUserAccount());
        }
        task.setCreateTime(LocalDateTime.now());
        save(task);
        return task.getId();
    }

    @Override
    public void delete(DocContrastQuery query) throws IOException {
        // taskId is split on commas, so "a,b" yields two ids and a value without commas yields one
        // id.
        List<String> ids = Arrays.asList(query.getTaskId().split(","));
        if (ids.isEmpty()) {
            ids.add(query.getTaskId());
        }
        for (String id : ids) {
            ContrastTaskQuery tempQuery = new ContrastTaskQuery();
            tempQuery.setId(id);
            ContrastTaskDto dto = mapper.getById(tempQuery);
            fileInfoService.remove(dto.getLeftFileId()); // 删除待比对文件
            fileInfoService.remove(dto.getRightFileId());
        }
        // Result rows for the same id list are deleted before the task rows themselves.
        mapper.deleteResultById(ids);
        mapper.deleteById(ids);
    }
}
