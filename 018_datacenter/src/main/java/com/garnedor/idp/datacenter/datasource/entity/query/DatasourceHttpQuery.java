/*
 * Carries the filters for paged lookups of HTTP data sources, with Lombok generating accessors, a
 * no-argument constructor, and equals/hashCode that include the inherited paging fields.
 */
package com.garnedor.idp.datacenter.datasource.entity.query;

import com.garnedor.idp.datacenter.datasource.entity.PageQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p> http数据源查询类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class DatasourceHttpQuery extends PageQuery {

    /**
     * id
     */
    private String id;

    /**
     * 数据表集合id
     */
    private String collectionId;


    /**
     * 服务器请求头 类型
     */
    private String systemAuthorType;

    /**
     * 鉴权类型 system:系统鉴权、login:登录、auto:自由（1.登录路径登录 2.用户名+密码自由传参）
     */
    private String apiType;

    /**
     * Only the id is set, so size and current stay 0 and getPage falls back to page 0 with 20
     * rows.
     */
    public DatasourceHttpQuery(String id) {
        this.id = id;
    }
    /**
     * 数据源名称
     */
    private String name;
}
