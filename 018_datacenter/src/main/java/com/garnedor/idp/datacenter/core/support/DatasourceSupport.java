package com.garnedor.idp.datacenter.core.support;

import com.garnedor.idp.datacenter.datasource.entity.Datasource;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据源支撑类
 *
 */
public interface DatasourceSupport {

    /**
     * 对数据源进行测试
     *
     * @return 测试结果
     */
    Object support(Datasource datasource) throws IOException, URISyntaxException;

    /**
     * 字段获取
     *
     * @param connection connection对象
     * @return 字段
     */
    List<String> getField(@Param("connection") Datasource connection) throws IOException, URISyntaxException;
}
