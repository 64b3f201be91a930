/*
 * Extends the MyBatis-Plus generic service for comparison result rows with two lookups: one driven
 * by a query object, one by task id alone.
 */
package com.garnedor.idp.compare.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.compare.entity.po.ContrastResult;
import com.garnedor.idp.compare.entity.query.ContrastResultQuery;

import java.util.List;

public interface IContrastResultService extends IService<ContrastResult> {

    List<ContrastResult> getList(ContrastResultQuery query);

    List<ContrastResult> getList(String taskId);
}
