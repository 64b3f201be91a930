/*
 * Serves the datasource tree by forwarding to IDatasourceService and wrapping the list in
 * ApiResponse. It also holds a static decode helper that other classes, such as HttpRequestUtils,
 * call directly.
 */
package com.garnedor.idp.datacenter.datasource.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceTree;
import com.garnedor.idp.datacenter.datasource.service.IDatasourceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据源Controller层
 *
 */
@RestController
@RequestMapping("/config/dataAccess/datasource")
public class DatasourceController {
    @Autowired
    private IDatasourceService datasourceService;

    /**
     * 数据源树
     *
     * @return 返回数据源树列表
     */
    @GetMapping("/tree")
    public ApiResponse<List<DatasourceTree>> tree() {
        return ApiResponse.data(datasourceService.tree());
    }

    /**
     * 字符串解码：从末尾开始交替与两个密钥异或
     *
     * @param encoded 编码后的字符串
     * @return 解码结果
     */
    public static String decode(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            // Uses the same backward alternating scheme as DataBaseController.decode but with keys
            // 78 and 34, so text encoded for one helper does not decode with the other. Example
            // for length 3: index 2 uses 78, 1 uses 34, 0 uses 78.
            int key = (length - 1 - i) % 2 == 0 ? 78 : 34;
            chars[i] = (char) (encoded.charAt(i) ^ key);
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String new_(String s) {
        return s;
    }
}
