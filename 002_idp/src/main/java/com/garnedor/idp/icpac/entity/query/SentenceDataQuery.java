/*
 * Paging query read by DefaultSentenceSelectData, which copies its fields into duplicate-check
 * sentence queries; which fields are used depends on the method called.
 */
package com.garnedor.idp.icpac.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springframework.lang.Nullable;

@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SentenceDataQuery extends PageQueryVo {
    private String documentId;
    /**
     * When null or empty, DefaultSentenceSelectData resolves no document pair and passes an empty
     * result id.
     */
    @Nullable
    private String similarDocId;
    private boolean pageFlag;
    private double similarity;
    private String sentenceId;
    private List<String> documentIds;
    private int topN;
}
