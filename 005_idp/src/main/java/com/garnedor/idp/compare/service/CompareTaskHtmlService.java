/*
 * Service for parsed document content records: generic MyBatis-Plus CRUD plus bulk removal by task
 * ids.
 */
package com.garnedor.idp.compare.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.compare.entity.po.CompareTaskHtml;

import java.util.List;

public interface CompareTaskHtmlService extends IService<CompareTaskHtml> {
        void delByTaskIds(List<Long> taskId);
}
