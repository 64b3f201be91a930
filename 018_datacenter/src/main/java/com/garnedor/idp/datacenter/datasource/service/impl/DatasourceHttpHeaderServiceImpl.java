/*
 * Keeps the HTTP header rows that belong to an owning record, linked through the authorId column.
 * Callers can read one owner's headers, delete the headers of several owners, or replace one
 * owner's whole set. Replacing deletes the owner's existing rows, then inserts the given list with
 * authorId set to that owner.
 */
package com.garnedor.idp.datacenter.datasource.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpHeader;
import com.garnedor.idp.datacenter.datasource.mapper.DatasourceHttpHeaderMapper;
import com.garnedor.idp.datacenter.datasource.service.DatasourceHttpHeaderService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DatasourceHttpHeaderServiceImpl extends ServiceImpl<DatasourceHttpHeaderMapper, DatasourceHttpHeader> implements DatasourceHttpHeaderService {

    @Autowired
    private DatasourceHttpHeaderMapper mapper;

    @Override
    public void removeByAuthor(List<String> businessIdList) {
        LambdaQueryWrapper<DatasourceHttpHeader> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Deletes every header whose authorId is in the given list of ids.
        lambdaQueryWrapper.in(DatasourceHttpHeader::getAuthorId, businessIdList);
        this.remove(lambdaQueryWrapper);
    }

    @Override
    public List<DatasourceHttpHeader> getHeadersByAuthorId(String businessKey) {
        LambdaQueryWrapper<DatasourceHttpHeader> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The businessKey argument is matched against the authorId column.
        lambdaQueryWrapper.eq(DatasourceHttpHeader::getAuthorId, businessKey);
        return this.list(lambdaQueryWrapper);
    }

    @Override
    public void updateHeaders(List<DatasourceHttpHeader> datasourceHttpHeaderList,String businessId) {
        // A null or empty list returns before the delete, so passing nothing leaves the existing
        // headers in place instead of clearing them.
        if (CollectionUtil.isEmpty(datasourceHttpHeaderList)) {
            return;
        }
        // Replacement is delete-then-insert: rows for this owner that are not in the new list are
        // gone afterwards.
        LambdaQueryWrapper<DatasourceHttpHeader> headerLambdaQueryWrapper = new LambdaQueryWrapper<>();
        headerLambdaQueryWrapper.eq(DatasourceHttpHeader::getAuthorId, businessId);
        this.remove(headerLambdaQueryWrapper);
        // 这里的 authorId 需要关联的主表id
        datasourceHttpHeaderList.forEach(item -> item.setAuthorId(businessId));
        // Inserts the same list objects, now carrying the new authorId.
        this.saveBatch(datasourceHttpHeaderList);
    }
}
