/*
 * Changes the ignore flag of a single sentence and then asks the document service to recompute the
 * similarity of that sentence's document. Both public methods follow the same steps and differ
 * only in the flag value they write. The flag is written before the recalculation is called, so
 * the recalculation always runs after the sentence row has changed.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckIgnoreLibrary;
import com.garnedor.idp.icpac.mapper.DuplicateCheckIgnoreLibraryMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckIgnoreLibraryService;
import com.garnedor.idp.icpac.service.DuplicateCheckSentenceService;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckIgnoreLibraryServiceImpl extends ServiceImpl<DuplicateCheckIgnoreLibraryMapper, DuplicateCheckIgnoreLibrary>
    implements DuplicateCheckIgnoreLibraryService {

    @Resource
    private DuplicateCheckSentenceService sentenceService;

    @Resource
    private DuplicateCheckDocService docService;
    /**
     * Injected from the cc.projectId property and used as the project id whenever the incoming DTO
     * carries none.
     */
    @Value("${cc.projectId}")
    private String kyProjectId;

    @Resource
    private DuplicateCheckIgnoreLibraryMapper mapper;

    @Override
    public void insert(DuplicateCheckIgnoreLibraryDto ignoreLibraryDto) {
        // StringUtils.isEmpty treats both null and "" as empty, so either one is replaced by the
        // configured id; the caller's DTO is changed in place.
        if (StringUtils.isEmpty(ignoreLibraryDto.getProjectId())) {
            ignoreLibraryDto.setProjectId(kyProjectId);
        }
        // 更新句子表
        sentenceService.updateIgnoreSentence(ignoreLibraryDto.getSentenceId(), "0");
        // 重新计算文档相似度
        docService.calcSimilarityAfterDelSentence(ignoreLibraryDto.getDocId());
    }

    @Override
    public void cancel(DuplicateCheckIgnoreLibraryDto ignoreLibraryDto) {
        if (StringUtils.isEmpty(ignoreLibraryDto.getProjectId())) {
            ignoreLibraryDto.setProjectId(kyProjectId);
        }
        // Same sequence as insert, but this method writes "1" where insert writes "0"; the
        // document id must identify the document that owns the sentence.
        sentenceService.updateIgnoreSentence(ignoreLibraryDto.getSentenceId(), "1");
        docService.calcSimilarityAfterDelSentence(ignoreLibraryDto.getDocId());
    }


}
