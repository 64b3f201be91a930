/*
 * Adds element lookups by a string flag, by template version, or by query to the generic service
 * for ConfigDocElement.
 */
package com.garnedor.idp.icpac.doccontrast.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.icpac.doccontrast.entity.query.ConfigDocElementQuery;

import java.util.List;

/**
 *
 * 概览 服务类
 *
 */
public interface IConfigDocElementService extends IService<ConfigDocElement> {
    /**
     * Filters elements using the given string.
     */
    List<ConfigDocElement> getOcrTableElement(String must);

    // 根据模板版本id获取要素列表
    List<ConfigDocElement> elementsByVersion(String versionId);

    /**
     * Returns matches for the fields set on query.
     */
    List<ConfigDocElement> getList(ConfigDocElementQuery query);
}
