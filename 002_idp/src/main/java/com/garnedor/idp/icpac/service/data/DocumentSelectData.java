/*
 * Contract for fetching, as a page, the duplicate-check results of documents similar to the one
 * named in a DocumentDataQuery.
 */
package com.garnedor.idp.icpac.service.data;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.icpac.entity.query.DocumentDataQuery;

public interface DocumentSelectData {
    /**
     * 获取查重相似的文档列表
     */
    Page<DuplicateCheckResultDto> getSimilarityDocument(DocumentDataQuery documentDataQuery);
}
