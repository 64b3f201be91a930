/*
 * Extends the MyBatis-Plus generic service for document subtasks with a detail lookup by string
 * id.
 */
package com.garnedor.idp.compare.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.compare.entity.dto.DocSubtaskDto;
import com.garnedor.idp.compare.entity.po.DocSubtask;

public interface IDocSubtaskService extends IService<DocSubtask> {

    DocSubtaskDto getDetail(String id);
}
