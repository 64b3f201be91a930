/*
 * Service for stored candidate images. It adds lookups by document ids and by project id, and a
 * bulk delete by document ids, to the generic IService operations.
 */
package com.garnedor.idp.icpac.core.presist.images.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;

import java.util.List;

public interface DuplicateCheckCandidateImageService extends IService<DuplicateCheckCandidateImage> {


    List<DuplicateCheckCandidateImage> listByDoucmentIdList(List<String> documentIdList);

    List<DuplicateCheckCandidateImage> getByProjectId(String libId);

    void deleteByDocId(List<String> documentIdList);
}
