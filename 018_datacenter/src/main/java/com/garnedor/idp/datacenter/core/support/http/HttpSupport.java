package com.garnedor.idp.datacenter.core.support.http;

import com.garnedor.idp.datacenter.core.support.DatasourceSupport;
import com.garnedor.idp.datacenter.datasource.entity.dto.DatasourceHttpDto;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * <p>
 * http数据源支持
 * </p>
 *
 */
public interface HttpSupport extends DatasourceSupport {

    /**
     * http调用驱动类
     *
     * @param request 请求体
     * @return 执行结果
     * @throws IOException        IO异常
     * @throws URISyntaxException http请求异常
     */
    Object callApi(DatasourceHttpDto request) throws IOException, URISyntaxException;

    /**
     * 解析返回值
     *
     * @param dto   http请求类
     * @param data  返回值
     * @return      http返回的值
     * @throws IOException  has throw exception
     * @throws URISyntaxException has throw exception
     */
    Object getRealData(DatasourceHttpDto dto, Map<String, Object> data) throws IOException, URISyntaxException;
}
