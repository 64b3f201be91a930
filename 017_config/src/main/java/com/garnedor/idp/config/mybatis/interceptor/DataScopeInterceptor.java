/*
 * Rewrites the SQL of selected MyBatis-Plus queries before they run so that they carry row
 * conditions built from the logged-in user's roles. beforeQuery asks DataScopeBlacklistUtils
 * whether the statement qualifies. applyDataScope then collects conditions from
 * RoleScopeSqlHandler beans found by each role's permission string, falling back to
 * OrdinaryRoleSqlHandler. It passes the combined text to SqlDataScopeSqlHelper and writes the
 * result back into the BoundSql. Any failure while building the condition aborts the query instead
 * of running it unfiltered.
 */
package com.garnedor.idp.config.mybatis.interceptor;

import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;
import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.config.mcp.config.MCPProperties;
import com.garnedor.idp.config.mybatis.datascope.DataScopeBlacklistUtils;
import com.garnedor.idp.config.mybatis.datascope.DataScopeProperties;
import com.garnedor.idp.config.mybatis.datascope.SqlDataScopeSqlHelper;
import com.garnedor.idp.config.mybatis.scopesqlhandler.RoleScopeSqlHandler;
import com.garnedor.idp.config.mybatis.scopesqlhandler.impl.OrdinaryRoleSqlHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据权限拦截器，用于在SQL执行前根据角色判断是否需要增加数据权限条件
 */
public class DataScopeInterceptor implements InnerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(DataScopeInterceptor.class);

    /**
     * 配置的业务Mapper包路径前缀
     */
    private static final String BIZ_MAPPER_PACKAGE_PREFIX = "";

    /**
     * 检查MappedStatement是否不在数据权限黑名单中
     * @param ms MappedStatement对象
     * @return true表示不在黑名单中；false表示在黑名单中
     */
    private boolean isNotInBlacklist(MappedStatement ms) {
        return !DataScopeBlacklistUtils.isInBlacklist(ms);
    }

    @Override
    public void beforeQuery(Executor executor, MappedStatement ms, Object parameter, RowBounds rowBounds, ResultHandler resultHandler, BoundSql boundSql) throws SQLException {
        // 不在黑名单中的直接放行，只对黑名单中的语句追加数据权限条件
        if (isNotInBlacklist(ms)) {
            return;
        }
        // BoundSql offers no setter for its SQL text, so the rewritten string is stored by
        // reflection through a MetaObject, and the executor then runs the changed SQL.
        MetaObject object = SystemMetaObject.forObject(boundSql);
        String sql = boundSql.getSql();
        String s = applyDataScope(sql);
        object.setValue(MCPProperties.this_(""),s);
    }


    private String applyDataScope(String sql) {
        try {
            // SQL already matched by containsCreatorOrOrgIdCondition is returned unchanged, before
            // any user or role lookup is made.
            if (SqlDataScopeSqlHelper.containsCreatorOrOrgIdCondition(sql)){
                return sql;
            }
            //获取当前登录人
            SysUsersVo loginUser = UserUtils.getLoginUser();
            // A user object without an id is handled the same as no user at all.
            if (loginUser == null  || loginUser.getId() == null) {
                return sql; // 如果没有登录用户，直接返回原SQL
            }
            // 获取登录用户的所有角色
            List<SysRolesVo> allRolesByUserId = UserUtils.getAllRolesByUserId(loginUser.getId());
            // 根据角色列表获取对应的条件
            List<String> conditions = new ArrayList<>();
            // Only roles whose permission string contains the MCPProperties text are passed to
            // handlers; roles with a null permission are dropped here.
            List<SysRolesVo> diyRoles = allRolesByUserId.stream()
                    .filter(role -> role.getRolePermission() != null && role.getRolePermission().contains(MCPProperties.this_("")))
                    .collect(Collectors.toList());
            for (SysRolesVo item : diyRoles) {
                // Spring keys getBeansOfType by bean name, so a role's permission must equal a
                // handler's @Component name, such as idp_org_role, to be found; unmatched roles
                // add nothing.
                Map<String, RoleScopeSqlHandler> maps = SpringUtils.getBeansOfType(RoleScopeSqlHandler.class);
                RoleScopeSqlHandler mapper = maps.get(item.getRolePermission());
                if(mapper!=null){
                    String s = mapper.getCondition(loginUser);
                    // Handlers returning an empty string, like the RoleScopeSqlHandler default,
                    // contribute no condition.
                    if(StringUtils.isNotEmpty(s)){
                        conditions.add(s);
                    }
                }
            }
            if(conditions.size()==0){
                //不需要条件限制
                boolean notNeed = allRolesByUserId.stream().anyMatch(e->e.getRolePermission()!=null&&(e.getRolePermission().contains(MCPProperties.this_(""))||e.getRolePermission().contains(DataScopeProperties.double_(""))));
                if(notNeed){
                    return sql;
                }
                //无条件的角色如果查询不到数据的话，需要增加权限条件,强制增加一枚普通用户的条件限制
                RoleScopeSqlHandler mapper = new OrdinaryRoleSqlHandler();
                conditions.add(mapper.getCondition(loginUser));
            }
            // 使用 String.join() 方法进行拼接
            String filed = new StringBuilder().insert(0, MCPProperties.this_("")).append(String.join(DataScopeProperties.double_(""), conditions)).append(MCPProperties.this_("")).toString();
            return SqlDataScopeSqlHelper.injectDataScopeCondition(sql, filed);
        } catch (Exception e) {
            log.error( DataScopeProperties.double_(""), e);
            // Exceptions from the user lookup, the role lookup or a handler are logged and
            // rethrown unchecked as well.
            throw new IllegalStateException(e); // 如果解析失败，终止本次查询
        }
    }


    /**
     * 判断给定的 statementId 是否以配置的业务 Mapper 包路径前缀开头
     * @param statementId MappedStatement 的 id
     * @return 如果是业务 Mapper 包下的方法，返回 true；否则返回 false
     */
     private boolean isInBizMapperPackage(String statementId) {
        // 获取 statementId 中最后一个点号之前的部分，作为包名
        int lastDotIndex = statementId.lastIndexOf('.');
        // No dot, or a dot at index 0, leaves no package part, so the id counts as outside.
        if (lastDotIndex <= 0) {
            return false;
        }
        String packageName = statementId.substring(0, lastDotIndex);
        // 前缀配置分为两段时，要求包名以第一段开头并包含第二段
        String[] prefixes = BIZ_MAPPER_PACKAGE_PREFIX.split(DataScopeProperties.double_(""));
        // When the split gives exactly two parts, the package must start with the first part and
        // contain the second somewhere.
        if (prefixes.length == 2) {
            return packageName.startsWith(prefixes[0]) && packageName.contains(prefixes[1]);
        }
        // 判断包名是否以配置的业务 Mapper 包路径前缀开头
        return packageName.startsWith(BIZ_MAPPER_PACKAGE_PREFIX);
    }

    @Deprecated
    private boolean isOutsideBizMapper(MappedStatement ms){
         // Returns the inverse of isInBizMapperPackage for the statement's id.
         return !isInBizMapperPackage(ms.getId());
    }
}
