/*
 * MyBatis-Plus mapper for review-file records: inherits the generic CRUD of BaseMapper and adds
 * one list query that returns DTO rows.
 */
package com.garnedor.idp.robot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.robot.dto.IntelReviewFileDTO;
import com.garnedor.idp.robot.entity.IntelReviewFile;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 智能审阅文件表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IntelReviewFileMapper extends BaseMapper<IntelReviewFile> {

    /**
     * The entity instance is the query's only parameter.
     */
    List<IntelReviewFileDTO> fileList(IntelReviewFile intelReviewFile);

}
