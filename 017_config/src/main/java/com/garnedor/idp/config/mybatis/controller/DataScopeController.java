/*
 * Exposes GET /dataScope/isEnabled, which tells the caller whether data scoping applies to them:
 * false for anyone holding an admin role, otherwise the enabled flag from DataScopeProperties.
 */
package com.garnedor.idp.config.mybatis.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.config.mcp.config.MCPProperties;
import com.garnedor.idp.config.mybatis.datascope.DataScopeProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dataScope")
public class DataScopeController {
    /**
     * A static list shared by all requests, seeded with two role permission strings from the
     * decode routines; addAdminRole appends more entries to it.
     */
    private static List<String> adminRoles = new ArrayList<>(Arrays.asList(DataScopeProperties.decode(""), MCPProperties.decode("")));
    @Resource
    private DataScopeProperties properties;

    public static void addAdminRole(String roleAlias) {
        DataScopeController.adminRoles.add(roleAlias);
    }

    @GetMapping("/isEnabled")
    public ApiResponse<Boolean> isEnabled() {
        List<SysRolesVo> roles = (List<SysRolesVo>) (List) UserUtils.getRoles();
        for (SysRolesVo role : roles) {
            // A role matches only when its getRolePermission value exactly equals an entry in
            // adminRoles, and the first match returns false without checking the remaining roles.
            if (DataScopeController.adminRoles.contains(role.getRolePermission())) {
                return ApiResponse.data(false);
            }
        }
        return ApiResponse.success(properties.isEnabled());
    }
}
