/*
 * Lists the paragraph records linked to one extraction task by matching their task id to the dto's
 * id, through the list query inherited from the MyBatis-Plus service base class.
 */
package com.garnedor.idp.extract.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.po.ExtractTaskDocRecord;
import com.garnedor.idp.extract.mapper.ExtractTaskDocRecordMapper;
import com.garnedor.idp.extract.service.IExtractTaskDocRecordService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 任务执行相关的段落信息（ExtractTaskDocRecord)表服务实现类
 *
 */
@Service
public class ExtractTaskDocRecordServiceImpl extends ServiceImpl<ExtractTaskDocRecordMapper, ExtractTaskDocRecord> implements IExtractTaskDocRecordService {

    private static final Logger log = LoggerFactory.getLogger(ExtractTaskDocRecordServiceImpl.class);
    @Override
    public List<ExtractTaskDocRecord> getExtractTaskDocList(ExtractTaskDto dto) {
        LambdaQueryWrapper<ExtractTaskDocRecord> queryWrapper = new LambdaQueryWrapper<>();
        // Unlike the detail query, this filter is added unconditionally, and docId and the other
        // dto fields play no part.
        queryWrapper.eq(ExtractTaskDocRecord::getTaskId, dto.getId());
        return list(queryWrapper);
    }
}
