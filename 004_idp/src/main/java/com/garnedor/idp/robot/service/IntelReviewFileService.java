/*
 * Service contract for review-file records: the generic MyBatis-Plus IService operations plus one
 * list query returning DTOs.
 */
package com.garnedor.idp.robot.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.robot.dto.IntelReviewFileDTO;
import com.garnedor.idp.robot.entity.IntelReviewFile;

import java.util.List;

/**
 * <p>
 * 智能审阅文件表 服务类
 * </p>
 *
 */
public interface IntelReviewFileService extends IService<IntelReviewFile> {

    /**
     * Same signature as the mapper's fileList.
     */
    List<IntelReviewFileDTO> fileList(IntelReviewFile intelReviewFile);

}
