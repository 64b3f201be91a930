package com.garnedor.idp.icpac.common.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.common.entity.dto.ExtractElementDto;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;

import java.util.List;

/**
 * <p>
 * 文档元素 服务类
 * </p>
 *
 */
public interface IExtractElementService extends IService<ExtractElement> {

    /**
     * 根据文档id获取文档对应的所有元素
     * @param docId 文档id
     * @return 文档对应文本元素
     */
    List<ExtractElement> listByDocId(String docId);

    /**
     * 根据元素英文名称及文档id查询元素信息
     * @param enName 元素英文名称
     * @param docId 文档id
     * @return 元素信息
     */
    ExtractElement detailByName(String enName, String docId);

    /**
     * 根据文档id删除元素
     * @param docId 文档id
     */
    void removeByDocId(Long docId);

    /**
     * 查询文档数据抽取结果
     *
     * @param docId 文档id
     * @return 文档数据抽取结果
     */
    List<ExtractElementDto> getSimpleList(Long docId);

    /**
     * 删除数据抽取结果
     *
     * @param docId 文档id
     * @return 是否删除成功
     */
    boolean delete(String docId);
}
