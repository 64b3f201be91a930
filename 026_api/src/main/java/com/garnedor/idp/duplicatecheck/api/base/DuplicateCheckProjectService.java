/*
 * Manages DuplicateCheckProject rows over IService's generic CRUD. It adds project-level queries,
 * create-or-update, bulk delete and a name check, and most of its methods return
 * DuplicateCheckProjectDto.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckProjectQuery;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface DuplicateCheckProjectService extends IService<DuplicateCheckProject> {
  List<DuplicateCheckProjectDto> listNoPage(DuplicateCheckProjectQuery duplicateCheckQuery);

  /**
   * Returns a boxed Boolean; unboxing a null value throws NullPointerException.
   */
  Boolean delete(List<String> ids);

  /**
   * Returns a list of entities rather than a flag, leaving the caller to judge the result.
   */
  List<DuplicateCheckProject> uniqueName(DuplicateCheckProjectDto docCheckProject);

  DuplicateCheckProjectDto insertOrUpdate(DuplicateCheckProjectDto project);

  DuplicateCheckProjectDto detail(String id);

  List<DuplicateCheckProjectDto> getTmpDocumentLib();

  /**
   * The wildcard return type lets an implementation return a page of any DuplicateCheckProject
   * subtype, but callers can read its elements only as DuplicateCheckProject.
   */
  Page<? extends DuplicateCheckProject> list(DuplicateCheckProjectQuery duplicateCheckProjectQuery);

  DuplicateCheckProjectDto detailWithConfigInfo(String projectId);

  List<DuplicateCheckProjectDto> listDocLibrary(DuplicateCheckProjectQuery externalParam);
}
