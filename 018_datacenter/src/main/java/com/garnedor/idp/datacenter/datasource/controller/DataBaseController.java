/*
 * REST endpoints under /config/dataAccess/datasource/database manage database connection records.
 * Each handler forwards its input to DatasourceDatabaseService and wraps the result in
 * ApiResponse. Only connect and delete turn a BusinessException into a failure response. The other
 * handlers let exceptions propagate, including the checked SQL and property-veto exceptions from
 * getSchemas. The two static helpers, decode and assert_, use no controller state.
 */
package com.garnedor.idp.datacenter.datasource.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceDatabase;
import com.garnedor.idp.datacenter.datasource.entity.query.DatabaseQuery;
import com.garnedor.idp.datacenter.datasource.service.DatasourceDatabaseService;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据库连接controller
 *
 */
@RestController
@RequestMapping("/config/dataAccess/datasource/database")
public class DataBaseController {
    /**
     * Field injection, so the service is available only once Spring has wired this bean.
     */
    @Autowired
    private DatasourceDatabaseService service;

    /**
     * 新增数据库连接
     * 
     * @param datasourceDatabase 数据库代理
     * @return 统一返回代理
     */
    @PostMapping("/add")
    public ApiResponse<Void> add(@RequestBody DatasourceDatabase datasourceDatabase) {
        service.add(datasourceDatabase);
        return ApiResponse.success();
    }

    /**
     * 获取数据库类型
     *
     * @return 统一返回代理
     */
    @GetMapping("/getDatabaseTypes")
    public ApiResponse<List<Map<String, String>>> getDatabaseTypes() {
        return ApiResponse.data(service.getDatabaseTypes());
    }

    /**
     * 测试连接
     * 
     * @param datasourceDatabase 数据库代理
     * @return 统一返回代理
     */
    @PostMapping("/connect")
    public ApiResponse<List<String>> connect(@RequestBody DatasourceDatabase datasourceDatabase) {
        try {
            // On success the schema names come back as data; a BusinessException message becomes a
            // fail response instead of propagating.
            List<String> schemas = service.connect(datasourceDatabase);
            return ApiResponse.data(schemas);
        } catch (BusinessException e) {
            return ApiResponse.fail(e.getMessage());
        }
    }

    /**
     * 获取数据库资源列表
     * 
     * @param query 数据库查询代理
     * @return 统一返回代理
     */
    @PostMapping("/list")
    public ApiResponse<Page<? extends DatasourceDatabase>> list(@RequestBody DatabaseQuery query) {
        return ApiResponse.data(service.getList(query));
    }

    /**
     * 删除连接
     * 
     * @param idList id列表
     * @return 统一返回代理
     */
    @PostMapping("/delete")
    public ApiResponse<Void> delete(@RequestBody List<String> idList) {
        try {
            // The whole id list goes to the service in one call. A BusinessException turns into a
            // fail response carrying its message.
            service.deleteBatch(idList);
        } catch (BusinessException e) {
            return ApiResponse.fail(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 更新数据库连接
     * 
     * @param datasourceDatabase 数据库代理
     * @return 统一返回代理
     */
    @PostMapping("/update")
    public ApiResponse<Void> update(@RequestBody DatasourceDatabase datasourceDatabase) {
        service.update(datasourceDatabase);
        return ApiResponse.success();
    }

    /**
     * 获取schema
     *
     * @param datasourceDatabase 数据库请求参数
     * @return 统一返回代理
     */
    @PostMapping("/getSchemas")
    public ApiResponse<List<String>> getSchemas(@RequestBody DatasourceDatabase datasourceDatabase)
            throws PropertyVetoException, SQLException {
        // Takes the same input as connect, but exceptions are not converted here, so they reach
        // Spring's error handling.
        return ApiResponse.data(service.getSchemas(datasourceDatabase));
    }

    /**
     * 字符串解码：从末尾开始交替与两个密钥异或
     *
     * @param encoded 编码后的字符串
     * @return 解码结果
     */
    public static String decode(String encoded) {
        // Walks from the last character backwards, counting the offset from the end: even offsets
        // XOR with 81 and odd offsets with 47. Example for length 4: index 3 uses 81, 2 uses 47, 1
        // uses 81, 0 uses 47. XOR with the same key twice restores a character, so the same
        // routine also encodes. Null input throws NullPointerException.
        int length = encoded.length();
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            int key = (length - 1 - i) % 2 == 0 ? 81 : 47;
            chars[i] = (char) (encoded.charAt(i) ^ key);
        }
        return new String(chars);
    }

    /**
     * 获取数据库详情
     *
     * @param id 数据库id
     * @return 统一返回代理
     */
    @PostMapping("/detail")
    public ApiResponse<DatasourceDatabase> detail(@RequestBody String id) {
        // With a String @RequestBody the whole request body text becomes the id, rather than a
        // field read from a JSON object.
        return ApiResponse.data(service.detail(id));
    }

    /**
     * Returns its argument unchanged.
     */
    public static String assert_(String s) {
        return s;
    }
}
