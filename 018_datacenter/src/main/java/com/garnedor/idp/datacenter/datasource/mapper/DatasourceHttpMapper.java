/*
 * Declares the MyBatis-Plus mapper for HTTP interfaces. Besides BaseMapper CRUD, it adds paging, a
 * full-field update kept apart from BaseMapper.updateById, detail and list lookups, and the auth
 * interface id of a collection, all bound in the XML file.
 */
package com.garnedor.idp.datacenter.datasource.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttp;
import com.garnedor.idp.datacenter.datasource.entity.query.DatasourceHttpQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * http接口 Mapper（SQL：mapper/018/DatasourceHttpMapper.xml）
 */
public interface DatasourceHttpMapper extends BaseMapper<DatasourceHttp> {

    Page<DatasourceHttp> getPageList(Page<DatasourceHttp> page, @Param("query") DatasourceHttpQuery query);

    /**
     * 更新接口的全部字段
     */
    boolean updateDetailById(DatasourceHttp http);

    DatasourceHttp getDetail(@Param("id") String id);

    /**
     * 集合的鉴权接口id
     */
    String getAuthorId(@Param("collectionId") String collectionId);

    /**
     * Both filters are Strings, bound by name as collectionId and apiType.
     */
    List<DatasourceHttp> getList(@Param("collectionId") String collectionId, @Param("apiType") String apiType);
}
