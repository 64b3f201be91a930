/*
 * Declares the chapter service on top of MyBatis-Plus IService, which supplies generic CRUD for
 * DuplicateCheckChapter rows. The added methods take project and document id strings, either one
 * at a time or as lists.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;

import java.util.List;

public interface DuplicateCheckChapterService extends IService<DuplicateCheckChapter> {
  /**
   * Both update and insert accept a wildcard-typed list, so a list of any DuplicateCheckChapter
   * subtype fits. Only insert reports its outcome, as a boolean.
   */
  void update(List<? extends DuplicateCheckChapter> docChapter, String projectId, String docId);

  List<DuplicateCheckChapterDto> getByProjectId(String napPcbProjectId);

  boolean insert(List<? extends DuplicateCheckChapter> docChapter, String projectId);

  /**
   * 根据项目id集合删除文档章节信息
   *
   * @param projectIds
   */
  void deleteByProjectIds(List<String> projectIds);

  /**
   * 根据项目id列表，查询文档章节信息
   *
   * @param projectIds
   * @return
   */
  List<DuplicateCheckChapterDto> listByProjectIdList(List<String> projectIds);
}
