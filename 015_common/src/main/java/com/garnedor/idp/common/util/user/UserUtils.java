/*
 * Exposes the injected login service through static helpers, so code without injection can read
 * the current user, a user's roles, and lookup maps of all roles, users and user-role links. The
 * bean's init hook copies the injected service into a static field, so the service-backed helpers
 * work only after the container has initialized this component. Each helper fetches fresh lists
 * from the service on every call and builds new HashMaps, so nothing is cached between calls. Role
 * lookups chain getAllUserRoleMap and getAllRoleMap to turn a user's role links into role objects.
 */
package com.garnedor.idp.common.util.user;

import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.user.entity.SysUserRoleVo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.user.service.UserLoginService;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserUtils {

    @Autowired
    private UserLoginService userLoginServices;

    @PostConstruct
    public void staticInit(){
        // Bridges injection into the static field; until this runs, the static methods that call
        // the service throw a NullPointerException.
        userLoginService = userLoginServices;
    }

    private static UserLoginService userLoginService;

    /**
     * 获取认证用户角色 */
    public static List<SysRolesVo> getRoles() {
        // A user with no role links has no map entry, hence the null check; links whose granted
        // role id is missing from the role map are skipped.
        List<SysUserRoleVo> auth = getAllUserRoleMap().get(getLoginUserId());

        if(auth == null ){
            return new ArrayList<>();
        }
        Map<Long, SysRolesVo> allRoleMap = getAllRoleMap();
        List<SysRolesVo> roles = new ArrayList<>();
        for (SysUserRoleVo s : auth) {
            if (allRoleMap.get(s.getGrantedRole()) != null) {
                roles.add(allRoleMap.get(s.getGrantedRole()));
            }
        }
        return roles;
    }

    /**
     * Same lookup as getRoles but for an explicit id; an id with no role links yields an empty
     * list.
     */
    public static List<SysRolesVo> getAllRolesByUserId(Long userId) {
        List<SysUserRoleVo> auth = getAllUserRoleMap().get(userId);
        if(auth == null ){
            return new ArrayList<>();
        }
        Map<Long, SysRolesVo> allRoleMap = getAllRoleMap();
        List<SysRolesVo> roles = new ArrayList<>();
        for (SysUserRoleVo s : auth) {
            if (allRoleMap.get(s.getGrantedRole()) != null) {
                roles.add(allRoleMap.get(s.getGrantedRole()));
            }
        }
        return roles;
    }

    /**
     * 获取认证用户id */
    public static Long getLoginUserId(){
        return userLoginService.getUserId();
    }

    /**
     * 获取认证用户
     */
    public static SysUsersVo getLoginUser(){
        return userLoginService.getUser();
    }

    /**
     * 获取所有角色
     */
    public static Map<Long,SysRolesVo> getAllRoleMap(){
        List<SysRolesVo> allRoles = userLoginService.getAllRole();
        Map<Long,SysRolesVo> map = new HashMap<>();
        // If two roles share an id, the later one in the service's list wins.
        allRoles.forEach(i->map.put(i.getId(),i));
        return map;
    }

    public static SysUsersVo getUserInfoByUserId(Long userId){
        // A null id returns null without calling the service.
        if(userId==null){
            return null;
        }else {
            return userLoginService.getUser(userId);
        }
    }

    public static List<SysRolesVo> getIdpRolesByUserId(Long userId){
        List<SysRolesVo> allRolesByUserId = getAllRolesByUserId(userId);
        // Keeps only the roles whose permission string contains the PageUtils.try_ value.
        List<SysRolesVo> collect = allRolesByUserId.stream().filter(i -> i.getRolePermission().contains(PageUtils.try_(""))).collect(Collectors.toList());
        return collect;
    }

    public static Map<Long,SysUsersVo> getAllUserInfoMap(){
        List<SysUsersVo> allUserInfo = userLoginService.getAllUserInfo();
        Map<Long,SysUsersVo> map = new HashMap<>();
        allUserInfo.forEach(i->map.put(i.getId(),i));
        return map;
    }

    public static Map<Long,List<SysUserRoleVo>> getAllUserRoleMap(){
        List<SysUserRoleVo> allUserRole = userLoginService.getAllUserRole();
        Map<Long,List<SysUserRoleVo>> map = new HashMap<>();
        allUserRole.forEach(i->{
            // Groups links by user id and keeps the service's order within each user's list.
            List<SysUserRoleVo> sysUserRoleVos = map.computeIfAbsent(i.getUserId(), t -> new ArrayList<>());
            sysUserRoleVos.add(i);
        });
        return map;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String public_(String s) {
        return s;
    }
}
