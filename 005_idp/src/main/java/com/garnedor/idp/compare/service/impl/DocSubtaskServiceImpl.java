/*
 * Backs the document subtask service with MyBatis-Plus. Inherited CRUD comes from ServiceImpl,
 * while getDetail passes the id straight to the mapper's own detail query and returns its DTO
 * unchanged.
 */
package com.garnedor.idp.compare.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.compare.entity.dto.DocSubtaskDto;
import com.garnedor.idp.compare.entity.po.DocSubtask;
import com.garnedor.idp.compare.mapper.DocSubtaskMapper;
import com.garnedor.idp.compare.service.IDocSubtaskService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocSubtaskServiceImpl extends ServiceImpl<DocSubtaskMapper, DocSubtask> implements IDocSubtaskService {

    @Autowired
    private DocSubtaskMapper mapper;

    @Override
    public DocSubtaskDto getDetail(String id) {
        return this.mapper.getDetail(id);
    }
}
