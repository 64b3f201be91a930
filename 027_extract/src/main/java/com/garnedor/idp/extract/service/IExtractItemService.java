/*
 * Service contract for extraction fields, built on MyBatis-Plus IService, which supplies the
 * generic CRUD methods. It adds paged and list queries that return DTOs carrying the extraction
 * type, filtered entity lists, deletion by group ids, and a batch save that updates existing rows.
 */
package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;

import java.util.List;

/**
 * <p>
 * 提取字段 服务类
 * </p>
 */
public interface IExtractItemService extends IService<ExtractItem> {

    /**
     * 分页查询字段（含提取类型）
     */
    Page<ExtractItemDto> getDtoPageList(ExtractItemQuery query);

    /**
     * 查询字段（含提取类型）
     */
    List<ExtractItemDto> getDtoList(ExtractItemQuery query);

    /**
     * 按分组（含子分组）、编码、名称、返回值类型查询字段
     */
    List<ExtractItem> getList(ExtractItemQuery query);

    /**
     * 删除分组下的字段
     */
    void delete(List<Long> groupIds);

    /**
     * The id is a primitive long, so a null Long passed by a caller is unboxed at the call and
     * throws NullPointerException.
     */
    ExtractItem findById(long id);

    /**
     * 已存在的更新，其余新增
     */
    void saveOrUpdateBatch(List<ExtractItem> entityList);
}
