package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDocumentRiskDescription;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>描述: 文档风险描述表mapper</p>
 */
@Mapper
public interface DuplicateCheckDocumentRiskDescriptionMapper extends BaseMapper<DuplicateCheckDocumentRiskDescription> {

    /**
     * 根据文档id集合查询风险描述
     * @param docIdList 文档id集合
     * @return 风险描述信息
     */
    List<DuplicateCheckDocumentRiskDescription> listByDocIdList(List<String> docIdList);
}
