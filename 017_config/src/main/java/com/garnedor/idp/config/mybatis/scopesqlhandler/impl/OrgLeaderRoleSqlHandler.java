/*
 * Restricts rows to the organization ids that UserLoginService.getOrgChildrenIds returns for the
 * user's department. Each id is wrapped in its own fragment, the fragments are joined, and the
 * joined text is wrapped once more. Because the service is field-injected, this handler works only
 * as a Spring bean.
 */
package com.garnedor.idp.config.mybatis.scopesqlhandler.impl;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.user.service.UserLoginService;
import com.garnedor.idp.config.mcp.config.MCPProperties;
import com.garnedor.idp.config.mybatis.datascope.DataScopeProperties;
import com.garnedor.idp.config.mybatis.scopesqlhandler.RoleScopeSqlHandler;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("idp_org_leader_role")
public class OrgLeaderRoleSqlHandler  implements RoleScopeSqlHandler {
    @Autowired
    private UserLoginService userLoginService;

    public OrgLeaderRoleSqlHandler() {
    }


    @Override
    public String getCondition(SysUsersVo loginUser) {
        List<Long> orgChildrenIds = userLoginService.getOrgChildrenIds(loginUser.getDepartmentId());
        // CollUtil.isEmpty is true for null as well as for an empty list, and the empty result
        // makes the interceptor skip this role.
        if(CollUtil.isEmpty(orgChildrenIds)){
            return "";
        }
        //数据权限通过机构id进行控制
        String filed = orgChildrenIds.stream()
                .map(id -> new StringBuilder().insert(0, DataScopeProperties.double_("")).append(id).append(MCPProperties.this_("")).toString())
                .collect(Collectors.joining(MCPProperties.this_("")));
        return new StringBuilder().insert(0, DataScopeProperties.double_("")).append(filed).append(MCPProperties.this_("")).toString();
    }
}
