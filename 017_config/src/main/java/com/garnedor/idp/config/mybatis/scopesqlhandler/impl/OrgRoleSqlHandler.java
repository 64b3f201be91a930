/*
 * Restricts rows to the user's own department by placing getDepartmentId between two
 * DataScopeProperties fragments. It is registered as idp_org_role.
 */
package com.garnedor.idp.config.mybatis.scopesqlhandler.impl;

import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.config.mybatis.datascope.DataScopeProperties;
import com.garnedor.idp.config.mybatis.scopesqlhandler.RoleScopeSqlHandler;

import org.springframework.stereotype.Component;

@Component("idp_org_role")
public class OrgRoleSqlHandler  implements RoleScopeSqlHandler {

    public OrgRoleSqlHandler() {
    }


    /**
     * StringBuilder.append writes a null department id as the text null.
     */
    @Override
    public String getCondition(SysUsersVo loginUser) {
        //数据权限通过机构id进行控制
        return new StringBuilder().insert(0, DataScopeProperties.double_("")).append(loginUser.getDepartmentId()).append(DataScopeProperties.double_("")).toString();
    }
}
