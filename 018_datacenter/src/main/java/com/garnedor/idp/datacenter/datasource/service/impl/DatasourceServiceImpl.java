/*
 * Builds the datasource navigation tree from three flat sources: database datasources, HTTP
 * collections, and HTTP APIs of the type returned by DatasourceController.new_(""). Each becomes a
 * DatasourceTree node whose second constructor argument links it to its parent: a collection's
 * parentId, or an API's collectionId. TreeUtil.produceTree then assembles the flat list under the
 * static Roots.
 */
package com.garnedor.idp.datacenter.datasource.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.datacenter.core.util.TreeUtil;
import com.garnedor.idp.datacenter.datasource.controller.DatasourceController;
import com.garnedor.idp.datacenter.datasource.entity.Datasource;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceDatabase;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttp;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpCollection;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceTree;
import com.garnedor.idp.datacenter.datasource.entity.dto.DataSourceDto;
import com.garnedor.idp.datacenter.datasource.mapper.IDatasourceMapper;
import com.garnedor.idp.datacenter.datasource.service.DatasourceDatabaseService;
import com.garnedor.idp.datacenter.datasource.service.DatasourceHttpCollectionService;
import com.garnedor.idp.datacenter.datasource.service.DatasourceHttpService;
import com.garnedor.idp.datacenter.datasource.service.IDatasourceService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 数据源主表 服务实现类
 * </p>
 *
 */
@Service("datasourceServiceImpl2")
public class DatasourceServiceImpl extends ServiceImpl<IDatasourceMapper, Datasource> implements IDatasourceService {
    /**
     * Supplies the HTTP collection rows that become tree nodes.
     */
    @Autowired
    private DatasourceHttpCollectionService httpCollectionService;

    /**
     * Supplies the HTTP API rows that become leaf-level tree nodes.
     */
    @Autowired
    private DatasourceHttpService httpService;

    /**
     * Built once in the static block and passed to every tree() call. It holds two nodes made with
     * identical arguments.
     */
    private static final List<DatasourceTree> Roots = new ArrayList<>();

    static {
        DatasourceTree root = new DatasourceTree(DataSourceDto.interface_(""),
                DatasourceController.new_(""), 0);
        Roots.add(root);
        DatasourceTree otherRoot = new DatasourceTree(DataSourceDto.interface_(""),
                DatasourceController.new_(""), 0);
        Roots.add(otherRoot);
    }
    /**
     * Supplies the database datasource rows that become tree nodes.
     */
    @Autowired
    private DatasourceDatabaseService databaseService;

    /**
     * Each source is added only if it returned rows, so an empty table adds no nodes. Database
     * nodes get DatasourceController.new_("") as their second argument, the same value both roots
     * carry in that position.
     */
    @Override
    public List<DatasourceTree> tree() {
        List<DatasourceTree> list = new ArrayList<>();
        List<DatasourceDatabase> databases = databaseService.list();
        if (CollectionUtil.isNotEmpty(databases)) {
            list.addAll(databases.stream().map(item -> new DatasourceTree(
              item.getId(),DatasourceController.new_(""), item.getName(), 1, 0)).collect(Collectors.toList()));
        }
        List<DatasourceHttpCollection> collections = httpCollectionService.list();
        if (CollectionUtil.isNotEmpty(collections)) {
            list.addAll(collections.stream().map(item -> new DatasourceTree(
                    String.valueOf(item.getId()), String.valueOf(item.getParentId()), item.getName(), 0)).collect(Collectors.toList()));
        }
        // 按接口类型筛选接口
        LambdaQueryWrapper<DatasourceHttp> queryWrapper = new LambdaQueryWrapper<>();
        // Restricts API nodes to rows whose apiType equals DatasourceController.new_(""); other
        // API types never appear in the tree.
        queryWrapper.eq(DatasourceHttp::getApiType, DatasourceController.new_(""));
        List<DatasourceHttp> apis = httpService.list(queryWrapper);
        if (CollectionUtil.isNotEmpty(apis)) {
            list.addAll(apis.stream().map(item -> new DatasourceTree(
                    item.getId(), item.getCollectionId(), item.getName(), 1, 1)).collect(Collectors.toList()));
        }
        return TreeUtil.produceTree(list, Roots);
    }
}
