/*
 * Contract for the remote duplicate-check service: run a comparison, delete remote documents, and
 * register sentences to be ignored.
 */
package com.garnedor.idp.icpac.core.rmi;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;

import java.io.IOException;

public interface DocCheckRmi {
    DuplicateCheckResponse checkRepeat(DuplicateCheckInfo info) throws IOException;
    void deleteRemoteDoc(DuplicateCheckInfo info);
    void addIgnoreSentence(DuplicateCheckInfo info);
}
