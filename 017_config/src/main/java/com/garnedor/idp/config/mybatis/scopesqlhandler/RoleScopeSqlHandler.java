/*
 * Contract for per-role SQL conditions, where the default returns an empty string and so adds no
 * condition.
 */
package com.garnedor.idp.config.mybatis.scopesqlhandler;

import com.garnedor.idp.common.user.entity.SysUsersVo;

public interface RoleScopeSqlHandler {

    default String getCondition(SysUsersVo loginUser){
        return "";
    };
}
