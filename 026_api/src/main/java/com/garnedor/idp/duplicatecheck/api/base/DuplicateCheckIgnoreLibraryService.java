/*
 * Manages ignore-library rows through IService's generic CRUD plus three operations. insert takes
 * a DTO and returns nothing, while updateBySentenceId and cancel return a
 * DuplicateCheckIgnoreLibrary entity.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckIgnoreLibrary;

/**
 * <p>
 * 忽略库 服务类
 * </p>
 *
 */
public interface DuplicateCheckIgnoreLibraryService extends IService<DuplicateCheckIgnoreLibrary> {

  void insert(DuplicateCheckIgnoreLibraryDto duplicateCheckIgnoreLibraryDto);

  /**
   * 根据句子id修改全局忽略值
   *
   * @param duplicateCheckIgnoreLibraryUpt
   * @return
   */
  DuplicateCheckIgnoreLibrary updateBySentenceId(DuplicateCheckIgnoreLibrary duplicateCheckIgnoreLibraryUpt);

  /**
   * Takes only the sentence id string rather than an entity, and returns the entity type.
   */
  DuplicateCheckIgnoreLibrary cancel(String sentenceId);

}
