/*
 * Maps one row of the HTTP auth header table. Each row pairs a key read from the auth interface's
 * token result with the request header key it is sent under, and the header service reads the rows
 * back as a list per authorId.
 */
package com.garnedor.idp.datacenter.datasource.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * http接口的鉴权请求头：授权接口拿到的token放进业务接口的哪个请求头
 */
@Data
@TableName("IDP_DATASOURCE_HTTP_HEADER")
public class DatasourceHttpHeader {

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 所属接口id（数据源主表id）
     */
    @TableField(value = "AUTHOR_ID")
    private String authorId;

    /**
     * 授权接口中token的key
     */
    @TableField(value = "AUTHOR_KEY")
    private String authorKey;

    /**
     * 业务接口请求头的key
     */
    @TableField(value = "BUSINESS_KEY")
    private String businessKey;
}
