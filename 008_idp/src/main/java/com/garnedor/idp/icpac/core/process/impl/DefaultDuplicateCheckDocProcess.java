/*
 * Fallback processor returned when no other registered processor supports the info. It accepts
 * everything but cannot extract sentences, so checkRepeat on it ends in an exception after
 * progress is set.
 */
package com.garnedor.idp.icpac.core.process.impl;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.process.AbstractDuplicateCheckDocProcess;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 默认检重处理器
 */
@Component
public class DefaultDuplicateCheckDocProcess extends AbstractDuplicateCheckDocProcess {

    @Override
    public boolean support(DuplicateCheckInfo info) {
        return true;
    }

    @Override
    protected List<DuplicateCheckCandidateSentence> getCandidateSentence(DuplicateCheckInfo checkInfo) throws Exception {
        // Thrown as UnsupportedEncodingException, so callers receive an IOException subtype for an
        // unsupported format.
        throw new UnsupportedEncodingException("不支持的操作");
    }
}
