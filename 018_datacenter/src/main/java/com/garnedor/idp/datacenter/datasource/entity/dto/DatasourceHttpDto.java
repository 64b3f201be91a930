package com.garnedor.idp.datacenter.datasource.entity.dto;

import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttp;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpHeader;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * http接口前端包装类：接口 + 请求头 + 所属集合的鉴权接口 + 测试结果
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DatasourceHttpDto extends DatasourceHttp {

    /**
     * 鉴权请求头
     */
    private List<DatasourceHttpHeader> httpHeaders;

    /**
     * 鉴权接口
     */
    private DatasourceHttpDto authority;

    /**
     * 鉴权接口取得的token
     */
    private String token;

    /**
     * 测试结果
     */
    private String testResult;

    /**
     * 测试是否成功
     */
    private Boolean successful = true;

    /**
     * 是否存在鉴权
     */
    private Boolean existAuthor = true;
}
