/*
 * Toggles a single sentence's ignore flag and then has the document service recompute that
 * document's similarity. insert writes "0" and cancel writes "1" through the sentence service, and
 * each then calls calcSimilarityAfterDelSentence for the given docId, so the recalculation runs
 * after the flag change. Both methods first default an empty projectId on the DTO to the
 * configured cc.projectId value.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckIgnoreLibrary;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckIgnoreLibraryMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckIgnoreLibraryService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckSentenceService;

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
     * This value is the fallback project id, written into DTOs whose projectId is null or empty.
     */
    @Value("${cc.projectId}")
    private String kyProjectId;
    @Resource
    private DuplicateCheckIgnoreLibraryMapper mapper;

    /**
     * 加入忽略库
     *
     * @param ignoreLibraryDto
     */
    @Override
    public void insert(DuplicateCheckIgnoreLibraryDto ignoreLibraryDto) {
        // The default is written onto the caller's DTO object, so the caller sees the changed
        // projectId afterwards.
        if(StringUtils.isEmpty(ignoreLibraryDto.getProjectId())){
            ignoreLibraryDto.setProjectId(kyProjectId);
        }
        // The sentence flag is updated before the recalculation on the next line runs.
        sentenceService.updateIgnoreSentence(ignoreLibraryDto.getSentenceId(),"0");
        docService.calcSimilarityAfterDelSentence(ignoreLibraryDto.getDocId());
    }

    @Override
    public void cancel(DuplicateCheckIgnoreLibraryDto ignoreLibraryDto) {
        if(StringUtils.isEmpty(ignoreLibraryDto.getProjectId())){
            ignoreLibraryDto.setProjectId(kyProjectId);
        }
        // This mirrors insert but writes "1".
        sentenceService.updateIgnoreSentence(ignoreLibraryDto.getSentenceId(),"1");
        docService.calcSimilarityAfterDelSentence(ignoreLibraryDto.getDocId());
    }
}
