package com.garnedor.idp.icpac.core.entity.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 图片向量化入库结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckVectorizationImageResultResponse {
    /** 是否成功 */
    private boolean successFlag;
    /** 说明 */
    private String msg;
}
