/*
 * Facade over the HTTP datasource services. Nearly every method forwards its argument to
 * DatasourceHttpService, DatasourceHttpCollectionService or CommonAuthor and drops any boolean
 * result. Only isExistAuthor adds logic of its own: it decides whether a collection already has an
 * authorization API that conflicts with the one being edited.
 */
package com.garnedor.idp.datacenter.datasource.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.platform.core.utils.CollectionUtil;
import com.garnedor.idp.datacenter.datasource.controller.DatasourceController;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttp;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpCollection;
import com.garnedor.idp.datacenter.datasource.entity.dto.DatasourceHttpDto;
import com.garnedor.idp.datacenter.datasource.entity.query.DatasourceHttpQuery;
import com.garnedor.idp.datacenter.datasource.service.DatasourceHttpCollectionService;
import com.garnedor.idp.datacenter.datasource.service.DatasourceHttpService;
import com.garnedor.idp.datacenter.datasource.service.HttpManagementService;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HttpManagementServiceImpl implements HttpManagementService {

    /**
     * Source of the system-level authorization DTO selected by type.
     */
    @Autowired
    private CommonAuthor commonAuthor;

    @Autowired
    private DatasourceHttpCollectionService collectionService;

    @Autowired
    private DatasourceHttpService httpService;

    /**
     * Removes headers, datasource rows and API rows for the given APIs; the success flag is
     * discarded.
     */
    @Override
    public void deleteBatchApi(List<DatasourceHttp> apis) {
        httpService.deleteBatchApi(apis);
    }

    /**
     * Loads the collection's APIs of the DatasourceController.new_("") type. existAuthor is set to
     * false when the list is empty, when its first entry has the queried id, or when the queried
     * apiType equals that same type. Otherwise the field is left at whatever value the new DTO
     * holds. Example: first entry "a", query id "b", a different apiType: no condition holds, so
     * the field is not set.
     */
    @Override
    public DatasourceHttpDto isExistAuthor(DatasourceHttpQuery query) {
        List<? extends DatasourceHttp> list = httpService.getApisByCollectionId(query.getCollectionId());
        DatasourceHttpDto dto = new DatasourceHttpDto();
        if (!(!CollectionUtil.isEmpty(list) && !Objects.equals(list.get(0).getId(), query.getId()) &&
                !Objects.equals(query.getApiType(), DatasourceController.new_("")))) {
            dto.setExistAuthor(false);
        }
        return dto;
    }
    @Override
    public void updateApi(DatasourceHttpDto dto) {
        // Updates headers, the datasource row and the API row; the boolean result is dropped.
        httpService.updateApi(dto);
    }

    @Override
    public void updateCollection(DatasourceHttpCollection collection) {
        collectionService.updateCollection(collection);
    }

    @Override
    public void addCollection(DatasourceHttpCollection collection) {
        collectionService.addCollection(collection);
    }

    /**
     * Routes to the mapper-based getList(query), not to DatasourceHttpService.selectList.
     */
    @Override
    public Page<? extends DatasourceHttp> selectList(DatasourceHttpQuery query) {

        return httpService.getList(query);
    }
    @Override
    public void deleteBatchCollection(List<DatasourceHttpCollection> collections) {
        collectionService.deleteBatchCollection(collections);
    }

    @Override
    public void addApi(DatasourceHttpDto dto) {
        httpService.addApi(dto);
    }

    @Override
    public List<DatasourceHttpCollection> selectCollectionTree() {
        return collectionService.selectCollectionTree();
    }

    /**
     * Picks the system authorization by the query's systemAuthorType alone; other query fields are
     * ignored.
     */
    @Override
    public DatasourceHttpDto getSystemAuthor(DatasourceHttpQuery query) {
        return commonAuthor.getAuthor(query.getSystemAuthorType());
    }

    /**
     * Returns the service's result DTO, which carries any HTTP or parsing error as its test result
     * rather than throwing.
     */
    @Override
    public DatasourceHttpDto testConnection(DatasourceHttpDto dto) {
        return httpService.testConnection(dto);
    }

    /**
     * Returns the API with headers, plus the collection authority for the type that detail checks.
     */
    @Override
    public DatasourceHttpDto detail(DatasourceHttpQuery query) {

        return httpService.detail(query);
    }
}
