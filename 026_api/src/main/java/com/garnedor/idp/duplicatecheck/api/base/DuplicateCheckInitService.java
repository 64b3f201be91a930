/*
 * Exposes two POST operations. Each reads its single argument from the request body and wraps its
 * result in ApiResponse.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateProject;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface DuplicateCheckInitService {
  /**
   * This path has no leading slash, unlike the one below. Spring MVC adds a missing leading slash
   * to mapping patterns, so both resolve the same way relative to any class-level mapping.
   */
  @PostMapping(value = "initDuplicateLibrary")
  ApiResponse<DuplicateCheckProjectDto> initDuplicateLibrary(@RequestBody DuplicateCheckProjectDto duplicateCheckProjectDto);

  @PostMapping(value = "/addDuplicateTemplateDocument")
  ApiResponse<DuplicateCheckTemplateProject> addDuplicateTemplateDocument(@RequestBody DuplicateCheckTemplateProject duplicateCheckTemplateProject);
}
