/*
 * Implements DocumentSelectData over an injected DuplicateCheckResultService, as the
 * document-level counterpart of DefaultSentenceSelectData.
 */
package com.garnedor.idp.icpac.service.data;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultQuery;
import com.garnedor.idp.icpac.entity.query.DocumentDataQuery;
import com.garnedor.idp.icpac.service.DuplicateCheckResultService;

import javax.annotation.Resource;

@Resource
public class DefaultDocumentSelectData implements DocumentSelectData {
    /**
     * This is the only collaborator and it is filled by field injection, so an instance made with
     * new leaves it null.
     */
    @Resource
    private DuplicateCheckResultService resultService;
    @Override
    public Page<DuplicateCheckResultDto> getSimilarityDocument(DocumentDataQuery documentDataQuery) {
        DuplicateCheckResultQuery resultQuery = new DuplicateCheckResultQuery();
        resultService.list();
        return null;
    }
}
