/*
 * Builds the condition that limits rows to the logged-in user's id by placing the id between two
 * fixed text fragments. The interceptor uses it in two ways: it looks it up as idp_ordinary_role
 * and also creates it directly as a fallback.
 */
package com.garnedor.idp.config.mybatis.scopesqlhandler.impl;

import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.config.mcp.config.MCPProperties;
import com.garnedor.idp.config.mybatis.datascope.DataScopeProperties;
import com.garnedor.idp.config.mybatis.scopesqlhandler.RoleScopeSqlHandler;

import org.springframework.stereotype.Component;

@Component("idp_ordinary_role")
public class OrdinaryRoleSqlHandler  implements RoleScopeSqlHandler {
    /**
     * Expects a user with an id, which the interceptor checks before calling.
     */
    @Override
    public String getCondition(SysUsersVo loginUser) {
        // 数据权限通过输入登录人id进行控制
        return new StringBuilder().insert(0, DataScopeProperties.double_("")).append(loginUser.getId()).append(MCPProperties.this_("")).toString();
    }

}
