/*
 * Service over DuplicateCheckProject that adds create-or-update, paged and unpaged listing,
 * details with or without config, a name-uniqueness check and bulk deletion. ProjectDeleteSchedule
 * calls getTmpDocumentLib and then delete.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckProject;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckProjectQuery;

import java.util.List;

public interface DuplicateCheckProjectService extends IService<DuplicateCheckProject> {
    /**
     * One method handles both create and update, and it returns the resulting DTO.
     */
    DuplicateCheckProjectDto insertOrUpdate(DuplicateCheckProjectDto projectDto);

    List<DuplicateCheckProjectDto> listDocLibrary(DuplicateCheckProjectQuery projectQuery);

    /**
     * Although named in the singular, the parameter is a list of ids, and one call can remove
     * several projects.
     */
    Boolean delete(List<String> projectId);

    Page<? extends DuplicateCheckProject> list(DuplicateCheckProjectQuery projectQuery);

    List<DuplicateCheckProjectDto> listNoPage(DuplicateCheckProjectQuery projectQuery);

    DuplicateCheckProjectDto detail(String projectId);

    /**
     * The libType argument narrows which configuration details are attached to the project DTO.
     */
    DuplicateCheckProjectDto detailWithConfigInfo(String projectId, String libType);

    List<DuplicateCheckProjectDto> getTmpDocumentLib();

    /**
     * Returns projects matched against the DTO's name, so an empty list means no conflict was
     * found.
     */
    List<DuplicateCheckProject> uniqueName(DuplicateCheckProjectDto projectDto);
}
