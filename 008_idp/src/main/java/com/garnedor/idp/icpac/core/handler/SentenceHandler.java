/*
 * Contract that turns one raw sentence object, together with the document's check info, into a
 * list of candidate sentences for duplicate checking.
 */
package com.garnedor.idp.icpac.core.handler;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;

import java.util.List;

/**
 * 句子处理器
 */
public interface SentenceHandler {

    List<DuplicateCheckCandidateSentence> handleSentence(Object sentence, DuplicateCheckInfo docBasicInfo);

}
