/*
 * Provides MyBatis-Plus CRUD for review file rows through ServiceImpl and adds fileList, which
 * hands a probe entity to the mapper's custom query and returns DTOs.
 */
package com.garnedor.idp.robot.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.robot.dto.IntelReviewFileDTO;
import com.garnedor.idp.robot.entity.IntelReviewFile;
import com.garnedor.idp.robot.mapper.IntelReviewFileMapper;
import com.garnedor.idp.robot.service.IntelReviewFileService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 标书审核关联文档 服务类
 *
 */
@Service
public class IntelReviewFileServiceImpl extends ServiceImpl<IntelReviewFileMapper, IntelReviewFile>
        implements IntelReviewFileService {
    @Resource
    private IntelReviewFileMapper intelReviewFileMapper;

    /**
     * Passes the entity straight through; the mapper's SQL decides which fields filter the query,
     * and the caller shown sets only taskId.
     */
    @Override
    public List<IntelReviewFileDTO> fileList(IntelReviewFile file) {
        return intelReviewFileMapper.fileList(file);
    }
}
