/*
 * Combines IService's generic CRUD over DuplicateCheckGroupResult with
 * DuplicateCheckGroupResultHandler, so one implementation serves both roles. It also adds an
 * unpaged lookup by a single project id.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckGroupResultHandler;

import java.util.List;

public interface DuplicateCheckGroupResultService extends IService<DuplicateCheckGroupResult>, DuplicateCheckGroupResultHandler {

  List<DuplicateCheckGroupResult> listByProjectId(String projectId);
}
