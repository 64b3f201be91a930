package com.garnedor.idp.icpac.core.entity.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 句子向量化结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckVectorizationResultResponse {
    /** 是否成功 */
    private boolean successFlag;
    /** 说明 */
    private String msg;
}
