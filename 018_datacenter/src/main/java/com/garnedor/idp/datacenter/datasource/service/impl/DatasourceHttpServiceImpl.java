/*
 * Manages HTTP API datasources, where each API row shares its id with a row in the general
 * datasource table and with the header rows stored under that id. Adding, updating and deleting
 * therefore write headers, the datasource table and the API table together. Each collection may
 * have one authorization API, found through mapper.getAuthorId; detail, getApiInfo and
 * testConnection attach that API, with its headers, as the authority of the API being read or
 * tested. Column discovery and connection tests pass that enriched DTO to HttpSupport, which makes
 * the actual HTTP calls.
 */
package com.garnedor.idp.datacenter.datasource.service.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.exception.HttpDataParserException;
import com.garnedor.idp.common.exception.HttpException;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.datacenter.core.support.http.HttpSupport;
import com.garnedor.idp.datacenter.core.util.http.HttpRequestParam;
import com.garnedor.idp.datacenter.datasource.controller.DatasourceController;
import com.garnedor.idp.datacenter.datasource.entity.Datasource;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceColumn;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttp;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpHeader;
import com.garnedor.idp.datacenter.datasource.entity.dto.DatasourceHttpDto;
import com.garnedor.idp.datacenter.datasource.entity.query.DatasourceHttpQuery;
import com.garnedor.idp.datacenter.datasource.mapper.DatasourceHttpMapper;
import com.garnedor.idp.datacenter.datasource.service.DatasourceHttpHeaderService;
import com.garnedor.idp.datacenter.datasource.service.DatasourceHttpService;
import com.garnedor.idp.datacenter.datasource.service.IDatasourceService;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * http数据源请求地址表 服务实现类
 * </p>
 *
 */
@Service
public class DatasourceHttpServiceImpl extends ServiceImpl<DatasourceHttpMapper, DatasourceHttp> implements DatasourceHttpService {
    /**
     * Stores request headers keyed by the owning API id, which getHeadersByAuthorId and
     * removeByAuthor take as the author id.
     */
    @Autowired
    private DatasourceHttpHeaderService headerService;

    /**
     * Makes the real HTTP calls: getField for column discovery and support for connection tests.
     */
    @Autowired
    private HttpSupport support;

    /**
     * Provides custom queries beyond the base CRUD: getPageList, getDetail, getAuthorId, getList
     * and updateDetailById.
     */
    @Autowired
    private DatasourceHttpMapper mapper;
    /**
     * Service for the general datasource table, whose rows use the same id as the API rows here.
     */
    @Autowired
    private IDatasourceService datasourceService;

    /**
     * Builds the Page from the query's paging fields and leaves filtering to the mapper's custom
     * page query.
     */
    @Override
    public Page<DatasourceHttp> getList(DatasourceHttpQuery query) {
        Page<DatasourceHttp> page = query.getPage(DatasourceHttp.class);
        return this.mapper.getPageList(page, query);
    }

    /**
     * A null or blank apiType adds no condition, so every API row is returned.
     */
    @Override
    public List<? extends DatasourceHttp> selectAll(DatasourceHttpQuery query) {
        String apiType = query.getApiType();
        LambdaQueryWrapper<DatasourceHttp> queryWrapper = new LambdaQueryWrapper<>();
        if (StringUtils.isNotBlank(apiType)) {
            queryWrapper.eq(DatasourceHttp::getApiType, apiType);
        }
        return this.list(queryWrapper);
    }

    /**
     * Replaces the headers first, then updates the datasource row, then the API row. The DTO
     * itself is used as the Datasource, so setting the type from DatasourceController.new_("")
     * also changes the DTO before it is copied into the API entity.
     */
    @Override
    public boolean updateApi(DatasourceHttpDto dto) {
        headerService.updateHeaders(dto.getHttpHeaders(), dto.getId());
        Datasource datasource = dto;
        datasource.setId(dto.getId());
        datasource.setType(DatasourceController.new_(""));
        DatasourceHttp http = new DatasourceHttp();
        BeanUtil.copyProperties(dto, http);
        // 修改数据源主表数据
        datasourceService.updateById(datasource);
        return mapper.updateDetailById(http);
    }

    @Override
    public DatasourceHttp getDetail(String id) {
        return this.mapper.getDetail(id);
    }

    /**
     * Removes the datasource rows for the collected ids, then deleteBatchByIds removes headers,
     * datasource rows and API rows for the same ids.
     */
    @Override
    public boolean deleteBatchApi(List<DatasourceHttp> apis) {
        List<String> ids = apis.stream().map(DatasourceHttp::getId).collect(Collectors.toList());
        datasourceService.removeByIds(ids);
        return deleteBatchByIds(ids);
    }

    /**
     * Returns null when the collection's authorization API cannot be loaded; otherwise returns a
     * copy of it with its own headers attached.
     */
    @Override
    public DatasourceHttpDto getAuthor(DatasourceHttpQuery query) {
        String authorId = mapper.getAuthorId(query.getCollectionId());
        DatasourceHttp targetApi;
        // 获取不到就代表没有授权
        if (null == (targetApi = getDetail(authorId))) {
            return null;
        }
        DatasourceHttpDto dto = new DatasourceHttpDto();
        BeanUtil.copyProperties(targetApi, dto);
        dto.setHttpHeaders(headerService.getHeadersByAuthorId(targetApi.getId()));
        return dto;
    }

    /**
     * Resolves the API with its collection authority, lets HttpSupport read field names from the
     * response, and turns each name into a column with only the name set. Parser and HTTP
     * exceptions reach the caller unchanged.
     */
    @Override
    public List<DatasourceColumn> getColumns(DatasourceHttpQuery query) throws IOException, URISyntaxException {
        DatasourceHttpDto dto = new DatasourceHttpDto();
        try {
            DatasourceHttpDto apiInfo = this.getApiInfo(query);
            List<String> fields = support.getField(apiInfo);
            return fields.stream().map(item -> {
                DatasourceColumn column = new DatasourceColumn();
                column.setName(item);
                return column;
            }).collect(Collectors.toList());
        } catch (HttpDataParserException | HttpException e) {
            dto.setTestResult(e.getMessage());
            throw e;
        }
    }

    /**
     * Filters the collection's APIs by the apiType value from DatasourceController.new_("").
     */
    @Override
    public List<? extends DatasourceHttp> getApisByCollectionId(String id) {
        return this.getList(id, DatasourceController.new_(""));
    }

    /**
     * Uses the generic base-class page query rather than the mapper's custom page query that
     * getList uses.
     */
    @Override
    public Page<? extends DatasourceHttp> selectList(DatasourceHttpQuery query) {
        Page<DatasourceHttp> page = query.getPage(DatasourceHttp.class);
        LambdaQueryWrapper<DatasourceHttp> queryWrapper = new LambdaQueryWrapper<>();
        // 按集合id筛选
        queryWrapper.eq(DatasourceHttp::getCollectionId, query.getCollectionId());
        // 按接口类型倒序排列
        queryWrapper.orderByDesc(DatasourceHttp::getApiType);
        return this.page(page, queryWrapper);
    }

    /**
     * One new UUID serves as the id of the headers, the datasource row and the API row. It is set
     * on the DTO before copyProperties so the API entity gets it too.
     */
    @Override
    public boolean addApi(DatasourceHttpDto api) {
        String id = IdUtils.simpleUUID();
        api.setId(id);
        // 添加头部数据
        headerService.updateHeaders(api.getHttpHeaders(), id);
        Datasource datasource = api;
        datasource.setId(id);
        datasource.setType(HttpRequestParam.float_(""));
        DatasourceHttp http = new DatasourceHttp();
        BeanUtil.copyProperties(api, http);
        // 添加数据源主表数据
        datasourceService.save(datasource);
        // Reports success when the insert affected at least one row.
        return mapper.insert(http) > 0 ? true : false;
    }

    /**
     * Headers are loaded by the requested id. The collection authority is attached only when the
     * API type equals HttpRequestParam.float_(""), the same type addApi writes to the datasource
     * row.
     */
    @Override
    public DatasourceHttpDto detail(DatasourceHttpQuery query) {
        DatasourceHttpDto dto = new DatasourceHttpDto();
        List<DatasourceHttpHeader> headersByAuthorId = headerService.getHeadersByAuthorId(query.getId());
        // 获取接口详情信息
        DatasourceHttp detail = mapper.getDetail(query.getId());
        // 特定接口类型需要获取鉴权信息
        if (HttpRequestParam.float_("").equals(detail.getApiType())) {
            query.setCollectionId(detail.getCollectionId());
            dto.setAuthority(this.getAuthor(query));
        }
        BeanUtil.copyProperties(detail, dto);
        dto.setHttpHeaders(headersByAuthorId);
        return dto;
    }

    /**
     * Uses the request's collection id if it has one; if it is null or empty, uses the collection
     * id of the stored API. The authority goes onto the request itself. A null test result becomes
     * the text "null" through String.valueOf. Listed exceptions are returned as a result whose
     * message is the test result and whose successful flag is false.
     */
    @Override
    public DatasourceHttpDto testConnection(DatasourceHttpDto request) {
        DatasourceHttpDto dto = new DatasourceHttpDto();
        try {
            String collectionId = "";
            if (null == request.getCollectionId() || request.getCollectionId().isEmpty()) {
                DatasourceHttp detail = this.getDetail(request.getId());
                collectionId = detail.getCollectionId();
            } else {
                collectionId = request.getCollectionId();
            }
            DatasourceHttpQuery httpQuery = new DatasourceHttpQuery();
            httpQuery.setCollectionId(collectionId);
            DatasourceHttpDto apiInfo = this.getAuthor(httpQuery);
            request.setAuthority(apiInfo);
            String s = String.valueOf(support.support(request));
            dto.setTestResult(s);
            return dto;
        } catch (IOException | URISyntaxException | HttpDataParserException | HttpException e) {
            dto.setTestResult(e.getMessage());
            dto.setSuccessful(false);
            return dto;
        }
    }

    /**
     * Deletes in the order headers, datasource rows, API rows; only the API-row removal decides
     * the return value.
     */
    @Override
    public boolean deleteBatchByIds(List<String> ids) {
        headerService.removeByAuthor(ids);
        datasourceService.removeByIds(ids);
        return this.removeByIds(ids);
    }

    @Override
    public List<DatasourceHttp> getList(String collectionId, String apiType) {
        return mapper.getList(collectionId, apiType);
    }

    /**
     * Unlike detail, which attaches authority for one API type only, this always replaces the
     * authority with the collection's authorization API. That value is null when the collection
     * has none.
     */
    @Override
    public DatasourceHttpDto getApiInfo(DatasourceHttpQuery query) {
        DatasourceHttpDto apiInfo = this.detail(query);
        // 获取集合id，然后获取请求集合的鉴权信息
        String collectionId = apiInfo.getCollectionId();
        DatasourceHttpQuery autorQuery = new DatasourceHttpQuery();
        autorQuery.setCollectionId(collectionId);
        DatasourceHttpDto author = this.getAuthor(autorQuery);
        apiInfo.setAuthority(author);
        return apiInfo;
    }
}
