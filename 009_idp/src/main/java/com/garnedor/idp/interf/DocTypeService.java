package com.garnedor.idp.interf;

import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.dto.DocTypeExportDto;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.vo.DocTypeVo;

import java.util.List;
import java.util.Map;

/**
 * @ClassName DocTypeService
 * @Description 文件类型
 */
public interface DocTypeService {
    /**
     * 获取所有的文档类型
     *
     * @return
     */
    List<DocTypeVo> getDocTypeList();

    /**
     * 获取所有的文档类型
     *
     * @return
     */
    List<DocTypeVo> getDocTypeListControl();

    /**
     * 根据类型ID列表获取文档类型
     *
     * @param docTypeIds 类型ID列表
     * @return
     */
    List<DocTypePo> getDocTypeListByIds(List<Long> docTypeIds);

    /**
     * 查询文档类型结果
     *
     * @param docTypeDto 查询条件
     * @return Map
     */
    Map<String, Object> searchResult(DocTypeDto docTypeDto);

    /**
     * 添加文档类型
     *
     * @param docTypeDto 添加文档类型
     */
    void addDocTypeInfo(DocTypeDto docTypeDto);

    /**
     * 批量删除文档类型
     *
     * @param typeIds 文档类型id
     * @return String
     */
    String deleteDocTypeInfoBatch(List<Long> typeIds);

    /**
     * 单个根据id删除
     *
     * @param typeId 文档类型id
     * @return int
     */
    public int updateDocTypeDeleteInfo(Long typeId);

    /**
     * 根据文档类型id查询
     *
     * @return
     */
    DocTypeVo queryDocTypeById(Long docTypeId);

    /**
     * 更新文档类型内容
     *
     * @param docTypeDto 更新文档类型
     * @return
     */
    int updateDocTypeInfo(DocTypeDto docTypeDto);

    /**
     * 获取文件夹及子文件夹下的类型
     *
     * @param itemIds ID列表
     * @return 导出模型
     */
    DocTypeExportDto getDocTypeDataByItemIds(List<Long> itemIds);


    /**
     * 导入文件类型
     *
     * @param docTypeExportModel 类型
     * @param userId             用户
     */
    public void improtDocType(DocTypeExportDto docTypeExportModel, String userId);
}
