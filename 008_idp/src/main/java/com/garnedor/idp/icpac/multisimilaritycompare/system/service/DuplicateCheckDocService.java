/*
 * Service over DuplicateCheckDoc covering paged listing, insert and detail views, deletion by ids,
 * third-party file id or file name, chunked upload, and recalculating similarity after sentences
 * or documents are removed.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.slice.entity.PreparationFileInfo;

import java.util.List;

public interface DuplicateCheckDocService extends IService<DuplicateCheckDoc> {
    /**
     * A value of "1" marks a history library, matching the name HISTORY_KY.
     */
    String HISTORY_KY = "1";
    /**
     * A value of "0" marks a custom library. Both constants are Strings, so they are compared as
     * text.
     */
    String CUSTOM_KY = "0";

    Page<? extends DuplicateCheckDoc> list(DuplicateCheckDocQuery docQuery);

    List<DuplicateCheckDocDto> listByProjectId(String projectId);

    /**
     * Returns the stored entity rather than the DTO, and it can throw any Exception.
     */
    DuplicateCheckDoc insert(DuplicateCheckDocDto docDto) throws Exception;

    void insertCheckResult(DuplicateCheckDocDto docDto);

    DuplicateCheckDocDto detail(String docId);

    DuplicateCheckDocDto simpleDetail(String docId);

    void delete(List<String> docIds);

    /**
     * Both recalculation methods take one document id. The names show one runs after sentence
     * removal and one after document removal.
     */
    void calcSimilarityAfterDelSentence(String docId);

    void calcSimilarityAfterDelDoc(String docId);

    DuplicateCheckDoc sliceUploadFile(PreparationFileInfo fileCommon) throws Exception;

    void deleteByThirdFileId(String thirdFileId);

    /**
     * Identifies documents by file name, scoped to one project and one library type, rather than
     * by id.
     */
    void deleteByFileName(String fileName, String projectId, String libType);

    Page<? extends DuplicateCheckDoc> listInfo(DuplicateCheckDocQuery query);
}
