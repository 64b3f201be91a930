/*
 * Fallback process that the register returns when no format-specific process supports a request;
 * it accepts everything but cannot extract sentences.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.impl;

import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.process.AbstractDuplicateCheckDocProcess;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 默认的处理查重.
 */
@Component
public class DefaultDuplicateCheckDocProcess extends AbstractDuplicateCheckDocProcess {

    @Override
    public boolean support(DuplicateCheckInfo info) {
        return true;
    }

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo)
            throws Exception {
        // So checkRepeat through this fallback sets progress to 5 and then fails with this
        // exception, while addIgnoreSentence and deleteRemoteDoc still reach the remote client.
        throw new UnsupportedEncodingException("不支持的操作");
    }
}
