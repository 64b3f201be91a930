package com.garnedor.idp.icpac.similaritycompare.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask;
import com.garnedor.idp.icpac.similaritycompare.entity.query.SimilarityTaskQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.vo.SimilarityTaskVO;

/**
 * <p> 相似度比较历史接口 </p>
 *
 */
public interface ISimilarityTaskService extends IService<SimilarityTask> {

    /**
     * 获取历史分页列表
     *
     * @param query query
     * @return Page<SimilarityTaskVO>
     */
    Page<SimilarityTaskVO> getPageList(SimilarityTaskQuery query);

    /**
     * 删除文件
     *
     * @param taskId taskId
     * @return boolean
     */
    boolean removeTaskFile(String taskId);
}
