package com.garnedor.idp.icpac.core.entity.resp;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 相似度服务的查重结果: 文档间相似度与逐句的相似句
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckResultResponse {
    /** 文档间相似度 */
    private List<DuplicateCheckSimilarityResultResponse> similarity;
    /** 逐句结果 */
    private List<DuplicateCheckSentenceResultResponse> result;
}
