package com.garnedor.idp.icpac.similaritycompare.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.similaritycompare.entity.LocationMappingPool;
import com.garnedor.idp.icpac.similaritycompare.entity.dto.SimilarExecuteDTO;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityResult;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask;
import com.garnedor.idp.icpac.similaritycompare.entity.query.DocInfoQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.query.SimilarityResultQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.query.SimilarityTaskQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.vo.SimilarityTaskVO;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p> 相似度比较接口 </p>
 *
 */
public interface ISimilarityCompareService {

    /**
     * 保存单个文件
     *
     * @param file file
     * @return 文件ID
     */
    String saveFile(MultipartFile file) throws Exception;

    /**
     * 执行检索
     *
     * @param similarExecuteDTO similarExecuteDTO
     * @return SimilarityTask
     */
    SimilarityTask execute(SimilarExecuteDTO similarExecuteDTO);

    /**
     * addTask
     * 
     * @param similarExecuteDTO similarExecuteDTO
     * @return SimilarityTask
     */
    SimilarityTask addTask(SimilarExecuteDTO similarExecuteDTO);

    /**
     * 获取相似度比较历史列表
     *
     * @param query query
     * @return Page<SimilarityTaskVO>
     */
    Page<SimilarityTaskVO> getHistoryList(SimilarityTaskQuery query);

    /**
     * 获取相似度比较结果文件流
     *
     * @param response response
     * @param query query
     */
    void getStream(HttpServletResponse response, DocInfoQuery query);

    /**
     * 获取相似度比较结果
     *
     * @param taskId taskId
     * @param detailFlag detailFlag
     * @return SimilarityResult
     */
    SimilarityResult getSimSentences(String taskId, boolean detailFlag);

    /**
     * getAllSimSentences
     *
     * @param query query
     * @param detailFlag detailFlag
     * @return List<SimilarityResult>
     */
    List<SimilarityResult> getAllSimSentences(SimilarityResultQuery query, boolean detailFlag);

    /**
     * delSimTask
     * 
     * @param similarId similarId
     */
    void delSimTask(String similarId);

    /**
     * getMappingPool
     * @param sameFileId sameFileId
     * @param detailFlag detailFlag
     * @return List<LocationMappingPool>
     */
    List<LocationMappingPool> getMappingPool(String sameFileId, boolean detailFlag);
}
