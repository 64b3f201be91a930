package com.garnedor.idp.datacenter.datasource.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.datacenter.datasource.entity.Datasource;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceTree;

import java.util.List;

/**
 * 数据源主表 服务类
 */
public interface IDatasourceService extends IService<Datasource> {

    /**
     * 数据源树
     *
     * @return 数据源树列表
     */
    List<DatasourceTree> tree();
}
