/*
 * Groups the operations that change duplicate-check state. Four of them (template-document update,
 * library initialization, running a check and deleting) return ApiResponse; the other two, which
 * add and cancel an ignored sentence, return IDPApiResponseDto. The parameter annotations tell a
 * Spring MVC implementation how to bind each argument: @RequestBody from the body, and
 * @PathVariable from named URI template variables.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDeleteOperationParam;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckOperationParam;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

public interface DuplicateCheckOperationService {
  ApiResponse<DuplicateCheckTemplateProject> executeUpdateDuplicateTemplateDocument(@RequestBody DuplicateCheckTemplateProject param);

  ApiResponse<DuplicateCheckProjectDto> executeInitDuplicateLibrary(@RequestBody DuplicateCheckProjectDto param);

  /**
   * Its parameter carries no binding annotation, unlike the two methods above, so it is not marked
   * as read from the request body.
   */
  ApiResponse<Void> executeDuplicateOperation(DuplicateCheckOperationParam param);

  ApiResponse<Void> executeDeleteOperation(DuplicateCheckDeleteOperationParam param);

  /**
   * Both values come from URI variables named sentenceId and globalIgnoreFlag, so any mapping path
   * used with this method must contain variables with those names.
   */
  IDPApiResponseDto addIgnoreSentence(@PathVariable(value = "sentenceId") String sentenceId, @PathVariable(value = "globalIgnoreFlag") String globalIgnoreFlag);

  IDPApiResponseDto cancelIgnoreSentence(@PathVariable(value = "sentenceId") String sentenceId);
}
