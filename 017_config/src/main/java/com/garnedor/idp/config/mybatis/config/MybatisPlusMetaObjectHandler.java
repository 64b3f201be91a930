/*
 * Fills common fields on entities during MyBatis-Plus inserts and updates: the current time, a
 * zero value, and the logged-in user's id and name. Every value goes through fillField. It skips
 * properties the entity cannot set or that already hold a non-blank value, and falls back to the
 * value's string form when the raw type does not fit. If the user lookup fails, id 0 is used
 * instead.
 */
package com.garnedor.idp.config.mybatis.config;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.ZNYSStringUtil;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.config.platform.config.IDPOtherConfig;

import java.nio.charset.Charset;
import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

/**
 * Mybatis的填充处理器，插入和更新时自动填充时间、用户等公共字段
 *
 */

public class MybatisPlusMetaObjectHandler implements MetaObjectHandler {
    private static final Logger log = LoggerFactory.getLogger(MybatisPlusMetaObjectHandler.class);

    @Override
    public void updateFill(MetaObject metaObject) {
        fillField(IDPOtherConfig.true_(""), LocalDateTime.now(), metaObject, false);
        // Any exception from the login lookup makes the update write 0L instead, so a missing user
        // never aborts the update.
        try {
            fillField(IDPOtherConfig.true_(""), UserUtils.getLoginUserId(), metaObject, false);
        } catch (Exception e) {
            fillField(IDPOtherConfig.true_(""), 0L, metaObject, false);
        }
    }

    @Override
    public void insertFill(MetaObject metaObject) {
        fillField(IDPOtherConfig.true_(""), LocalDateTime.now(), metaObject, false);
        fillField(IDPOtherConfig.true_(""), 0, metaObject, false);

        SysUsersVo sysUser;
        try {
            sysUser = UserUtils.getLoginUser();
            // A null user or a user without an id becomes a fresh object with id 0, so sysUser is
            // never null when its getters are called below.
            if (sysUser == null || sysUser.getId() == null) {
                sysUser = new SysUsersVo();
                sysUser.setId(0L);
            }
        } catch (Exception e) {
            sysUser = new SysUsersVo();
            sysUser.setId(0L);
        }
        fillField(IDPOtherConfig.true_(""), sysUser.getId(), metaObject, false);
        fillField(IDPOtherConfig.true_(""), sysUser.getUserName(), metaObject, false);
        fillField(IDPOtherConfig.true_(""), sysUser.getId(), metaObject, false);
    }

    /**
     * 填充字段；已有非空值且不覆盖时跳过，值类型不匹配时尝试以字符串形式填充
     */
    private void fillField(String fieldName, Object fieldVal, MetaObject metaObject, boolean cover) {
        if (!metaObject.hasSetter(fieldName)) {
            return;
        }

        // Every call here passes cover as false, so a field whose current value is non-blank as a
        // string is never overwritten.
        if (ZNYSStringUtil.isNotBlank(ZNYSStringUtil.str(metaObject.getValue(fieldName), Charset.defaultCharset())) && !cover) {
            return;
        }

        Class<?> getterType = metaObject.getGetterType(fieldName);
        String s = StrUtil.str(fieldVal, Charset.defaultCharset());
        // Example: if the getter type is String and fieldVal is 0L, the Long does not fit, so "0"
        // is written. If neither form fits, nothing is set. A null value is set only for
        // non-primitive types.
        if (ClassUtils.isAssignableValue(getterType, fieldVal)) {
            metaObject.setValue(fieldName, fieldVal);
        } else if (ClassUtils.isAssignableValue(getterType, s)) {
            metaObject.setValue(fieldName, s);
        }
    }

}
