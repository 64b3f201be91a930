/*
 * Stores HTTP datasource collections through MyBatis-Plus and returns them as one tree. Add,
 * update and batch delete go straight to the base service; batch delete first reduces the entities
 * to their ids. selectCollectionTree loads every collection row, attaches the rows under one root
 * held in the nested Root class, and wraps that root in a one-element list.
 */
package com.garnedor.idp.datacenter.datasource.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.datacenter.core.util.TreeUtil;
import com.garnedor.idp.datacenter.core.util.http.HttpRequestParam;
import com.garnedor.idp.datacenter.datasource.controller.DataBaseController;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpCollection;
import com.garnedor.idp.datacenter.datasource.mapper.DatasourceHttpCollectionMapper;
import com.garnedor.idp.datacenter.datasource.service.DatasourceHttpCollectionService;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DatasourceHttpCollectionServiceImpl extends ServiceImpl<DatasourceHttpCollectionMapper, DatasourceHttpCollection> implements DatasourceHttpCollectionService {

    @Autowired
    private DatasourceHttpCollectionMapper mapper;

    /**
     * 根集合：放在内部类里，首次取集合树时才初始化（其id来自隐藏字符串，不能在启动时解析）
     */
    private static final class Root {
    /**
     * A single instance shared by every selectCollectionTree call; nothing in this class saves it
     * to the database.
     */
    private static final DatasourceHttpCollection ROOT = new DatasourceHttpCollection();

    static {
        ROOT.setName(DataBaseController.assert_(""));
        // If the value is not a decimal long, Long.valueOf throws NumberFormatException. That
        // surfaces as ExceptionInInitializerError on the first use of Root and as
        // NoClassDefFoundError on later uses.
        ROOT.setId(Long.valueOf(HttpRequestParam.float_("")));
    }
    }

    @Override
    public boolean deleteBatchCollection(List<DatasourceHttpCollection> datasourceHttpCollectionList) {
        // Only the ids are used; every other field of the passed entities is ignored.
        List<Long> idList = datasourceHttpCollectionList.stream().map(DatasourceHttpCollection::getId).collect(Collectors.toList());
        return this.removeByIds(idList);
    }

    @Override
    public boolean addCollection(DatasourceHttpCollection datasourceHttpCollection) {
        return this.save(datasourceHttpCollection);
    }

    @Override
    public boolean updateCollection(DatasourceHttpCollection datasourceHttpCollection) {
        return this.updateById(datasourceHttpCollection);
    }

    @Override
    public List<DatasourceHttpCollection> selectCollectionTree() {
        // Reads the whole table on every call, with no filter.
        DatasourceHttpCollection result = TreeUtil.produceTree(this.list(), Root.ROOT);
        // The result always has exactly one element, the root, even when the table is empty.
        return Collections.singletonList(result);
    }
}
