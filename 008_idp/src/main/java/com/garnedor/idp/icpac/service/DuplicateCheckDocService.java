package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.slice.entity.PreparationFileInfo;

import java.util.List;

/**
 * <p>
 * 查重文档表 服务类
 * </p>
 */
public interface DuplicateCheckDocService extends IService<DuplicateCheckDoc> {
    // 历史库
    String HISTORY_KY = "1";
    // 自定义库
    String CUSTOM_KY = "0";

    /**
     * 文档列表
     * @param query
     * @return
     */
    Page<? extends DuplicateCheckDoc> list(DuplicateCheckDocQuery query);

    /**
     * 根据文档库id获取所有文档信息
     * @param id
     * @return
     */
    List<DuplicateCheckDocDto> listByProjectId(String id);

    /**
     * 文件上传
     * @param duplicateCheckDocDto
     */
    DuplicateCheckDoc insert(DuplicateCheckDocDto duplicateCheckDocDto) throws Exception;

    /**
     * 保存比对结果
     * @param duplicateCheckDocDto
     */
    void insertCheckResult(DuplicateCheckDocDto duplicateCheckDocDto);

    /**
     * 根据文档编号获取文档信息
     * @param id
     * @return
     */
    DuplicateCheckDocDto detail(String id);

    /**
     * 根据文档编号获取文档信息(获取基本信息，不拉取语句)
     * @param id
     * @return
     */
    DuplicateCheckDocDto simpleDetail(String id);


    /**
     * 删除文档
     * @param docIds
     */
    void delete(List<String> docIds);

    /**
     * 过滤语句后更新文档相似度信息
     * @param docId
     */
    void calcSimilarityAfterDelSentence(String docId);

    /**
     * 删除文档后更新文档相似度信息
     * @param docId
     */
    void calcSimilarityAfterDelDoc(String docId);


    /**
     * 根据切片文件信息上传文档
     * @param preparationFileInfo
     */
    DuplicateCheckDoc sliceUploadFile(PreparationFileInfo preparationFileInfo) throws Exception;

    /**
     * 根据第三方文件id删除文档信息
     * @param preparationId
     */
    void deleteByThirdFileId(String preparationId);



    /**
     * 根据项目id和名称删除指定文档信息
     * @param projectId
     * @param name
     */
    void deleteByFileName(String projectId, String name, String docType);




    /**
     * 根据查询条件分页获取文档库数据和置信度信息
     * @param query
     * @return
     */
    Page<? extends DuplicateCheckDoc> listInfo(DuplicateCheckDocQuery query);
}
