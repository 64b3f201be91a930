/*
 * Fills audit fields on entities before MyBatis-Plus inserts or updates them. On insert it sets a
 * timestamp, a numeric default, and the current user's id, name and department; on update it sets
 * a timestamp and the user id. Field names come from the decode routines of DataScopeProperties
 * and MCPProperties. Every write goes through fill, which only touches properties that have a
 * setter and, because override is false at every call, only those still blank.
 */
package com.garnedor.idp.config.mybatis.config;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.ZNYSStringUtil;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.config.mcp.config.MCPProperties;
import com.garnedor.idp.config.mybatis.datascope.DataScopeProperties;

import java.nio.charset.Charset;
import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

public class IDPMybatisPlusMetaObjectHandler implements MetaObjectHandler {

    private static final Logger log = LoggerFactory.getLogger(IDPMybatisPlusMetaObjectHandler.class);

    @Override
    public void insertFill(MetaObject metaObject) {
        this.fill(DataScopeProperties.decode(""), LocalDateTime.now(), metaObject, false);
        this.fill(MCPProperties.decode(""), 0, metaObject, false);


        // 尝试获取当前登录用户，如果获取不到，则使用 id 为 0 的用户
        SysUsersVo currentUser;
        // If the login user lookup fails or the user has no id, a fresh SysUsersVo with id 0 is
        // used, and its user name and department stay null.
        try {
            currentUser = UserUtils.getLoginUser();
            if (null == currentUser || null == currentUser.getId()) {
                currentUser = new SysUsersVo();
                currentUser.setId(0L);
            }
        } catch (Exception e) {
            currentUser = new SysUsersVo();
            currentUser.setId(0L);
        }

        // 使用当前用户的 id、用户名和部门进行填充
        this.fill(DataScopeProperties.decode(""), currentUser.getId(), metaObject, false);
        this.fill(MCPProperties.decode(""), currentUser.getUserName(), metaObject, false);
        Long departmentId = currentUser.getDepartmentId() == null ? 0L : currentUser.getDepartmentId();
        this.fill(DataScopeProperties.decode(""), departmentId, metaObject, false);


        // 值为空字符串时置为 null
        if (metaObject.hasGetter(MCPProperties.decode("")) && metaObject.getValue(DataScopeProperties.decode("")) != null) {
            Object datascopeValue = metaObject.getValue(MCPProperties.decode(""));
            if (datascopeValue.equals("")) {
                this.fill(DataScopeProperties.decode(""), null, metaObject, false);
            }
        }

    }

    @Override
    public void updateFill(MetaObject metaObject) {
        this.fill(MCPProperties.decode(""), LocalDateTime.now(), metaObject, false);

        // 值为空字符串时置为 null
        if (metaObject.hasGetter(DataScopeProperties.decode("")) && metaObject.getValue(MCPProperties.decode("")) != null) {
            Object datascopeValue = metaObject.getValue(DataScopeProperties.decode(""));
            if (datascopeValue.equals("")) {
                this.fill(MCPProperties.decode(""), null, metaObject, false);
            }
        }


        // If getLoginUserId throws, 0L is written in its place.
        try {
            this.fill(DataScopeProperties.decode(""), UserUtils.getLoginUserId(), metaObject, false);
        } catch (Exception e) {
            this.fill(MCPProperties.decode(""), 0L, metaObject, false);
        }
    }

    /**
     * 填充值，先判断是否有 set 和 get 方法
     *
     * @param fieldName 属性名称
     * @param fieldVal  属性值
     * @param metaObject 元对象
     * @param override 是否覆盖原有值
     */
    private void fill(String fieldName, Object fieldVal, MetaObject metaObject, boolean override) {
        if (metaObject.hasSetter(fieldName)) {
            Object obj = metaObject.getValue(fieldName);
            // A current value counts as present when its string form is non-blank. With override
            // false it is kept, so a caller-set value is not replaced.
            if (ZNYSStringUtil.isNotBlank(ZNYSStringUtil.str(obj, Charset.defaultCharset())) && !override) {
                return;
            }
            Class<?> getterType = metaObject.getGetterType(fieldName);
            String strValue = StrUtil.str(fieldVal, Charset.defaultCharset());

            // 判断 fieldVal 是否是对应 getterType 的类型，如果是则直接填充，
            // 如果不是则判断获取对应的字符串类型，如果是则填充
            // 如果不能和字符串类型对应，则跳过
            if (ClassUtils.isAssignableValue(getterType, fieldVal)) {
                metaObject.setValue(fieldName, fieldVal);
            } else if (ClassUtils.isAssignableValue(getterType, strValue)) {
                metaObject.setValue(fieldName, strValue);
            } else {
                return;
            }
        }
    }
}
