/*
 * Reads template documents, adding one bulk lookup by project ids to BaseMapper's generic CRUD.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateDoc;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>描述：组内查重模板文档信息表dao接口</p>
 *
 */
@Mapper
public interface DuplicateCheckTemplateDocMapper extends BaseMapper<DuplicateCheckTemplateDoc> {


    /**
     * Project ids arrive as strings in a list bound as projectIdList, the same name the document
     * and group-file mappers use.
     */
    List<DuplicateCheckTemplateDoc> listTemplateDocByProjectIdList(@Param("projectIdList") List<String> projectIdList);
}
