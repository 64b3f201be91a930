/*
 * Generic DocSubtask service that adds a detail lookup returning a DTO.
 */
package com.garnedor.idp.icpac.doccontrast.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.po.DocSubtask;

/**
 *
 * 文档子任务表 服务类
 *
 */
public interface IDocSubtaskService extends IService<DocSubtask> {

    /**
     * Looks up a subtask's detail by its string id.
     */
    DocSubtaskDto getDetail(String id);
}
