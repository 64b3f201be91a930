/*
 * Request body listing the document ids to remove under one project id;
 * DefaultDuplicateCheckRmi.deleteRemoteDoc fills one and sends it in a single-element list.
 */
package com.garnedor.idp.icpac.core.rmi.entity;

import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSentenceResult;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSimilarResult;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * rmi调用文档实体
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckRimDoc {

    /**
     * 项目id
     */
    private String project_id;

    /**
     * 文档id
     */
    private List<String> document_id;

    /**
     * Places both fields between text pieces from static helpers; the id list is printed through
     * the list's own toString.
     */
    @Override
    public String toString() {
        return DuplicateCheckSimilarResult.synchronized_("")
                + getProject_id()
                + DuplicateCheckSentenceResult.interface_("")
                + getDocument_id()
                + DuplicateCheckSimilarResult.synchronized_("")
                ;
    }
}
