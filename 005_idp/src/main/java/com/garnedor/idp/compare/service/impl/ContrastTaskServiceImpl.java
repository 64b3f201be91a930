/*
 * Stores and reads comparison tasks. Listing changes the query's end time and account filter in
 * place, then pages through a custom mapper query. Creation stamps a fresh UUID id, the logged-in
 * creator and the current time before saving. Deletion splits a comma-separated id string and
 * removes result rows before task rows for those ids.
 */
package com.garnedor.idp.compare.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.compare.entity.dto.ContrastTaskDto;
import com.garnedor.idp.compare.entity.po.ContrastTask;
import com.garnedor.idp.compare.entity.query.ContrastTaskQuery;
import com.garnedor.idp.compare.entity.query.DocContrastQuery;
import com.garnedor.idp.compare.mapper.ContrastTaskMapper;
import com.garnedor.idp.compare.service.IContrastTaskService;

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

    @Override
    public Page<ContrastTaskDto> getPageList(ContrastTaskQuery query) {

        Page<ContrastTaskDto> page = query.getPage(ContrastTaskDto.class);
        // The end bound moves one calendar day later through Calendar.DATE, so an end time at
        // midnight becomes midnight of the following day. This changes the caller's query object
        // itself.
        if (query.getEndTime() != null) {
            Calendar endTime = new GregorianCalendar();
            endTime.setTime(query.getEndTime());
            endTime.add(Calendar.DATE, 1);
            query.setEndTime(endTime.getTime());
        }
        SysUsersVo user = UserUtils.getLoginUser();
        // The account stays an empty string when no user is logged in or the account is kaifa. Any
        // other login puts its own account on the query before the mapper call.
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
    public String insert(ContrastTask contrastTask) {
        // Any id already set on the entity is replaced, so the returned value is always this
        // generated UUID.
        contrastTask.setId(IdUtils.simpleUUID());
        SysUsersVo user = UserUtils.getLoginUser();
        if (user != null) {
            contrastTask.setCreator(user.getUserAccount());
        }
        contrastTask.setCreateTime(LocalDateTime.now());
        save(contrastTask);
        return contrastTask.getId();
    }

    @Override
    public void delete(DocContrastQuery query) throws IOException {
        List<String> ids = Arrays.asList(query.getTaskId().split(","));
        if (ids.isEmpty()) {
            ids.add(query.getTaskId());
        }
        for (String id : ids) {
            ContrastTaskQuery taskQuery = new ContrastTaskQuery();
            taskQuery.setId(id);
            mapper.getById(taskQuery);
        }

        // Result rows are removed before task rows, for the same list of ids.
        mapper.deleteResultById(ids);
        mapper.deleteById(ids);
    }

}
