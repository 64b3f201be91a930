package com.garnedor.idp.icpac.similaritycompare.service;

import com.garnedor.idp.icpac.similaritycompare.entity.dto.SimilarExecuteDTO;
import com.garnedor.idp.icpac.similaritycompare.entity.resp.SimilarityResponse;

import java.util.List;

/**
 * <p> 远程相似度比较接口 </p>
 *
 */
public interface RmiService {

    /**
     * 调用远程接口比较相似度
     *
     * @param executeDTO executeDTO
     * @return List<SimilarityResponse>
     */
    List<SimilarityResponse> contractSim(SimilarExecuteDTO executeDTO);
}
