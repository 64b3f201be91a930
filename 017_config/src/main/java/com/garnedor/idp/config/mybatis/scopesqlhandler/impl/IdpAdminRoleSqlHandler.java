/*
 * Registers bean idp_admin_role with the inherited empty condition, so this role adds no SQL
 * filter by itself.
 */
package com.garnedor.idp.config.mybatis.scopesqlhandler.impl;

import com.garnedor.idp.config.mybatis.scopesqlhandler.RoleScopeSqlHandler;

import org.springframework.stereotype.Component;

@Component("idp_admin_role")
public class IdpAdminRoleSqlHandler  implements RoleScopeSqlHandler {

}
