package com.garnedor.idp.icpac.multisimilaritycompare.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckSimilarSentenceQuery;

import java.util.List;

/**
 * <p>
 * 查重相似语句服务类
 * </p>
 *
 */
public interface DuplicateCheckSimilarSentenceService extends IService<DuplicateCheckSimilarSentence> {


    /**
     * 批量新增
     *
     * @param similarSentenceList 相似语句信息
     */
    void saveBatch(List<DuplicateCheckSimilarSentenceDto> similarSentenceList);

    /**
     * 根据存储结果id列表删除相似语句信息
     *
     * @param resultIds 相似查重结果id列表
     */
    void deleteByResultIds(List<String> resultIds);


    /**
     * 根据相似对文档id以及句子文档id获取到当前存在重复的句子信息。但在这列表中段落一句相似多对文档
     *
     * @param query 查询参数
     * @return 当前存在重复的句子信息列表
     */
    List<DuplicateCheckSimilarSentenceDto> getSimilaritySentenceNoPage(DuplicateCheckSimilarSentenceQuery query);

    /**
     * 获取在查重结果中的所有的最大相似句子信息
     *
     * @param query 查询条件
     * @return 结果集合
     */
    List<DuplicateCheckSimilarSentenceDto> getMaxSimilaritySentence(DuplicateCheckSimilarSentenceQuery query);

    /**
     * 根据查询条件分页获取句子相似信息
     *
     * @param query 查询参数
     * @return 相似句子分页结果
     */
    Page<? extends DuplicateCheckSimilarSentence> getSimilaritySentence(DuplicateCheckSimilarSentenceQuery query);
}
