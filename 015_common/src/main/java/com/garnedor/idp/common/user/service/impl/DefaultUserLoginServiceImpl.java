/*
 * A fallback UserLoginService that Spring registers only when no other bean of that type exists,
 * so the module can start without a real user store. @Order with no value leaves it at lowest
 * precedence. No method reads its arguments or any state, and each call builds a new placeholder.
 * List lookups get an empty ArrayList, and single lookups get a newly constructed UserLoginInfo or
 * SysUsersVo with default field values. getUserId gets 0 and getOrgChildrenIds gets null.
 */
package com.garnedor.idp.common.user.service.impl;

import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.user.entity.SysUserRoleVo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.user.entity.UserLoginInfo;
import com.garnedor.idp.common.user.service.UserLoginService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 默认实现
 * </p>
 *
 */
@Service
@Order
@ConditionalOnMissingBean(UserLoginService.class)
public class DefaultUserLoginServiceImpl implements UserLoginService {

    /**
     * A new list is built per call, so a caller that adds to it changes nothing another caller
     * sees.
     */
    @Override
    public List<SysUserRoleVo> getAllUserRole() {
        return new ArrayList<>();
    }

    @Override
    public List<SysUsersVo> getAllUserInfo() {
        return new ArrayList<>();
    }

    @Override
    public List<SysRolesVo> getAllRole() {
        return new ArrayList<>();
    }

    @Override
    public UserLoginInfo findStaffByUserAccount(String userName) {
        return new UserLoginInfo();
    }

    @Override
    public UserLoginInfo findStaffByStaffCode(String usersCode) {
        return new UserLoginInfo();
    }

    @Override
    public List<UserLoginInfo> findStaffsByStaffCodes(List<String> usersCode) {
        return new ArrayList<>();
    }

    @Override
    public List<UserLoginInfo> findStaffsByUserAccounts(List<String> usersName) {
        return new ArrayList<>();
    }

    @Override
    public UserLoginInfo getUserLoginInfoByUserId(Long userId) {
        return new UserLoginInfo();
    }

    @Override
    public List<UserLoginInfo> findStaffsByUserIds(List<Long> userIds) {
        return new ArrayList<>();
    }

    /**
     * No login state is consulted; 0 is the user id for every caller.
     */
    @Override
    public Long getUserId() {
        return 0L;
    }

    @Override
    public SysUsersVo getUser() {
        return new SysUsersVo();
    }

    @Override
    public SysUsersVo getUser(Long userId) {
        return new SysUsersVo();
    }

    @Override
    public UserLoginInfo getUserLoginInfoByStaffId(Long userId) {
        return new UserLoginInfo();
    }

    @Override
    public List<UserLoginInfo> findStaffsByStaffIds(List<Long> userIds) {
        return new ArrayList<>();
    }

    /**
     * Unlike the other list methods this yields null, so callers that iterate the result must
     * check for null first.
     */
    @Override
    public List<Long> getOrgChildrenIds(Long orgId) {
        return null;
    }
}
