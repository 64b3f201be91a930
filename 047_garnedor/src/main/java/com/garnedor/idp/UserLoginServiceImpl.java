/*
 * Adapts the platform's staff, user, role and organisation services into this module's own value
 * objects (UserLoginInfo, SysUsersVo, SysUserRoleVo, SysRolesVo). Most methods check their
 * argument, call one injected service, and copy same-named properties from the returned platform
 * bean into a new value object with commons-beanutils BeanUtils.copyProperties, which takes the
 * destination first. Single lookups return a blank object when nothing matches, and list lookups
 * reject a null or empty input list but return an empty list when the service finds nothing. The
 * two current-user methods read the security context instead of a service. The injected services
 * are the only shared state, so the methods need no call order.
 */
package com.garnedor.idp;

import com.garnedor.hussar.authorization.organ.model.SysOrgan;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseStaffBoService;
import com.garnedor.hussar.authorization.organ.service.ISysOrganService;
import com.garnedor.hussar.authorization.organ.vo.StaffBo;
import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.hussar.authorization.permit.model.SysUserRole;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.ISysRolesService;
import com.garnedor.hussar.authorization.permit.service.ISysUserRoleService;
import com.garnedor.hussar.authorization.permit.service.ISysUsersService;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.user.entity.SysUserRoleVo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.user.entity.UserLoginInfo;
import com.garnedor.idp.common.user.service.UserLoginService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户登陆信息服务实现类
 */
@Service("service.UserLoginServiceImpl")
@HussarTokenDs
public class UserLoginServiceImpl implements UserLoginService {

    /**
     * Staff lookup service behind every method that returns UserLoginInfo, for single and batch
     * queries by user id, staff id, account or staff code.
     */
    @Autowired
    private IHussarBaseStaffBoService iHussarBaseStaffBoService;


    /**
     * Used by getUser(Long) for a lookup by primary key and by getAllUserInfo for the full user
     * list.
     */
    @Resource
    private ISysUsersService sysUsersService;

    /**
     * Read only by getAllUserRole, which lists every user-role row.
     */
    @Resource
    private ISysUserRoleService sysUserRoleService;

    /**
     * Read only by getAllRole, which lists every role.
     */
    @Resource
    private ISysRolesService sysRolesService;

    /**
     * Read only by getOrgChildrenIds, which loads every organisation once per call.
     */
    @Resource
    private ISysOrganService sysOrganService;

    /**
     * 根据用户id的到用户详细信息
     *
     * @param userId 用户id
     * @return 用户信息
     * @throws HussarException 如果参数不合法，抛出异常
     */
    @Override
    public UserLoginInfo getUserLoginInfoByUserId(Long userId) {
        // The result is created before the null check, so a missing staff record still yields a
        // non-null object with whatever defaults UserLoginInfo's constructor sets.
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        if (userId == null) {
            throw new HussarException("传入的用户id为空！");
        }
        StaffBo staffBo = iHussarBaseStaffBoService.findStaffByUserId(userId);
        if (staffBo != null) {
            try {
                // Copies each readable StaffBo property onto the writable UserLoginInfo property
                // with the same name; properties with no match on the other side are skipped.
                BeanUtils.copyProperties(userLoginInfo, staffBo);
            } catch (InvocationTargetException | IllegalAccessException e) {
                // Reflection failures during the copy are wrapped as unchecked exceptions, so
                // callers do not need to declare them.
                throw new RuntimeException(e);
            }
        }
        return userLoginInfo;
    }

    /**
     * 根据人员的Id获取用户信息
     *
     * @param staffId 人员Id
     * @return 用户信息
     */
    @Override
    public UserLoginInfo getUserLoginInfoByStaffId(Long staffId){
        // Same contract as the lookup by user id: a null staff id throws, and an unmatched id
        // returns a blank object.
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        if (staffId == null) {
            throw new HussarException("传入的人员id为空！");
        }
        StaffBo staffBo = iHussarBaseStaffBoService.findStaffByStaffId(staffId);
        if (staffBo != null) {
            try {
                BeanUtils.copyProperties(userLoginInfo, staffBo);
            } catch (InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return userLoginInfo;
    }

    @Override
    public Long getUserId() {
        // A null principal from the security context is reported as a HussarException rather than
        // as a null id.
        SecurityUser user = BaseSecurityUtil.getUser();
        if (user == null) {
            throw new HussarException("获取用户登录信息失败！");
        }
        return user.getUserId();
    }

    @Override
    public SysUsersVo getUser() {
        SecurityUser user = BaseSecurityUtil.getUser();
        if (user == null) {
            throw new HussarException("获取用户登录信息失败！");
        }
        // Built straight from the security principal with only id, account and name; unlike
        // getUser(Long), no query is made against sysUsersService.
        SysUsersVo sysUsersVo = new SysUsersVo(user.getId(),user.getAccount(),user.getName());
        return sysUsersVo;
    }

    /**
     * 通过用户id获取用户信息
     *
     * @param userId 用户id
     * @return 用户信息
     */
    @Override
    public SysUsersVo getUser(Long userId) {
        // Same contract as the other single lookups: a null id throws, and an unmatched id returns
        // a blank SysUsersVo rather than null.
        SysUsersVo sysUsersVo = new SysUsersVo();
        if (userId == null) {
            throw new HussarException("传入的用户id为空！");
        }
        // Lookup by primary key; when no row matches, the blank SysUsersVo created above is
        // returned unchanged.
        SysUsers sysUsers = sysUsersService.getById(userId);
        if (sysUsers != null) {
            try {
                BeanUtils.copyProperties(sysUsersVo, sysUsers);
            } catch (InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sysUsersVo;
    }

    /**
     * 根据组织id, 获取组织及所有子组织id集合
     *
     * @param orgId 组织id
     * @return 组织及子组织id列表
     */
    @Override
    public List<Long> getOrgChildrenIds(Long orgId) {
        // A null organisation has no children: the result is an empty list. Otherwise the list
        // starts with the organisation itself, followed by every organisation below it.
        List<Long> result = new ArrayList<>();
        if (orgId == null) {
            return result;
        }
        // Loads every organisation once and walks the list in memory, so the number of queries
        // does not grow with the depth of the tree.
        List<SysOrgan> sysOrganList = sysOrganService.list();
        // The given id is added without checking that it exists in sysOrganList, so an unknown id
        // returns a one-element list holding just that id.
        result.add(orgId);
        // 逐层向下查找子组织
        for (int i = 0; i < result.size(); i++) {
            // An index loop is needed because result grows while it is read; a for-each over
            // result would throw ConcurrentModificationException. Example with organisations 2 and
            // 4 under 1, and 3 under 2, starting from 1: i=0 gives [1,2,4], i=1 adds 3 to give
            // [1,2,4,3], and i=2 and i=3 add nothing, so the ids come out level by level.
            Long parentId = result.get(i);
            for (SysOrgan sysOrgan : sysOrganList) {
                // The contains check keeps each id to one entry and stops the loop if the parent
                // links form a cycle; without it the list would keep growing. A null parentId
                // never equals a non-null id, so top-level organisations match no parent.
                if (parentId.equals(sysOrgan.getParentId()) && !result.contains(sysOrgan.getId())) {
                    result.add(sysOrgan.getId());
                }
            }
        }
        return result;
    }

    /**
     * 根据Id集合获取多个人员的信息
     *
     * @param ids 人员Ids
     * @return 用户信息集合
     */
    @Override
    public List<UserLoginInfo> findStaffsByStaffIds(List<Long> ids){
        // A null or empty id list is treated as a caller error and throws, while ids that match
        // nothing are not an error and give an empty list.
        if (ids == null || ids.isEmpty()){
            throw new HussarException("传入人员的Id集合为空！");
        }
        List<UserLoginInfo> result = new ArrayList<>();
        List<StaffBo> staffBoList = iHussarBaseStaffBoService.findStaffsByStaffIds(ids);
        // A null list from the service is treated the same as an empty one.
        if (staffBoList == null || staffBoList.isEmpty()){
            return result;
        }
        for (StaffBo staffBo : staffBoList) {
            try {
                // A new UserLoginInfo is made for each StaffBo so the entries share no state, and
                // they keep the order the service returned. A copy failure on any element aborts
                // the whole call.
                UserLoginInfo userLoginInfo = new UserLoginInfo();
                BeanUtils.copyProperties(userLoginInfo,staffBo);
                result.add(userLoginInfo);
            } catch (InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * 根据用户Id集合获取多个人员的信息
     *
     * @param ids 用户Ids
     * @return 用户信息集合
     */
    @Override
    public List<UserLoginInfo> findStaffsByUserIds(List<Long> ids){
        // Same validation as findStaffsByStaffIds, but the ids are user ids and are passed to the
        // user-id batch lookup.
        if (ids == null || ids.isEmpty()){
            throw new HussarException("传入用户的Id集合为空！");
        }
        List<UserLoginInfo> result = new ArrayList<>();
        List<StaffBo> staffBoList = iHussarBaseStaffBoService.findStaffsByUserIds(ids);
        if (staffBoList == null || staffBoList.isEmpty()){
            return result;
        }
        for (StaffBo staffBo : staffBoList) {
            try {
                UserLoginInfo userLoginInfo = new UserLoginInfo();
                BeanUtils.copyProperties(userLoginInfo,staffBo);
                result.add(userLoginInfo);
            } catch (InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * 根据用户的账号获取人员信息
     *
     * @param account 用户账号
     * @return 人员信息
     */
    @Override
    public UserLoginInfo findStaffByUserAccount(String account){
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        // Only null and "" are rejected; an account made only of whitespace passes through to the
        // staff service.
        if (account == null || account.isEmpty()){
            throw new HussarException("传入用户的账号为空！");
        }
        StaffBo staffBo = iHussarBaseStaffBoService.findStaffByUserAccount(account);
        if (staffBo != null) {
            try {
                BeanUtils.copyProperties(userLoginInfo, staffBo);
            } catch (InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return userLoginInfo;
    }

    /**
     * 根据用户的账号获取多个人员信息
     *
     * @param accounts 用户账号列表
     * @return 人员信息
     */
    @Override
    public List<UserLoginInfo> findStaffsByUserAccounts(List<String> accounts){
        // Same batch contract as the id-based lookups: bad input throws, and no matches gives an
        // empty list.
        if (accounts == null || accounts.isEmpty()){
            throw new HussarException("传入的用户账户集合为空！");
        }
        List<UserLoginInfo> result =  new ArrayList<>();
        List<StaffBo> staffBoList = iHussarBaseStaffBoService.findStaffsByUserAccounts(accounts);
        if (staffBoList == null || staffBoList.isEmpty()){
            return result;
        }
        for (StaffBo staffBo : staffBoList) {
            try {
                UserLoginInfo userLoginInfo = new UserLoginInfo();
                BeanUtils.copyProperties(userLoginInfo,staffBo);
                result.add(userLoginInfo);
            } catch (InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * 根据人员编码获取人员信息
     *
     * @param code 人员编码
     * @return 人员信息
     */
    @Override
    public UserLoginInfo findStaffByStaffCode(String code){
        UserLoginInfo userLoginInfo = new UserLoginInfo();
        // As with accounts, only null and "" are rejected before the lookup by staff code.
        if (code == null || code.isEmpty()){
            throw new HussarException("传入的人员编码为空！");
        }
        StaffBo staffBo = iHussarBaseStaffBoService.findStaffByStaffCode(code);
        if (staffBo != null) {
            try {
                BeanUtils.copyProperties(userLoginInfo, staffBo);
            } catch (InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return userLoginInfo;
    }

    /**
     * 根据人员编号获取多个人员信息
     *
     * @param codes 人员编号列表
     * @return 人员信息列表
     */
    @Override
    public List<UserLoginInfo> findStaffsByStaffCodes(List<String> codes){
        // The staff codes are passed to the staff service in a single batch call.
        if (codes == null || codes.isEmpty()){
            throw new HussarException("传入的用户账户集合为空！");
        }
        List<UserLoginInfo> result = new ArrayList<>();
        List<StaffBo> staffBoList = iHussarBaseStaffBoService.findStaffsByStaffCodes(codes);
        if (staffBoList == null || staffBoList.isEmpty()){
            return result;
        }
        for (StaffBo staffBo : staffBoList) {
            try {
                UserLoginInfo userLoginInfo = new UserLoginInfo();
                BeanUtils.copyProperties(userLoginInfo,staffBo);
                result.add(userLoginInfo);
            } catch (InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * 获取所有用户
     *
     * @return 所有用户
     */
    @Override
    public List<SysUsersVo> getAllUserInfo() {
        // Reads every user row with no filter or paging, then copies each into a new SysUsersVo in
        // the order the service returned.
        List<SysUsers> sysUserList = sysUsersService.list();
        ArrayList<SysUsersVo> sysUsersVoList = new ArrayList<>();
        // 遍历用户类对象，把数据库中的所有用户转换成Vo对象
        for (SysUsers sysUsers : sysUserList) {
            SysUsersVo sysUsersVo = new SysUsersVo();
            try {
                // 利用反射方式转换为Vo对象
                BeanUtils.copyProperties(sysUsersVo, sysUsers);
                sysUsersVoList.add(sysUsersVo);
            } catch (IllegalAccessException e) {
                // The two catch blocks behave the same as the multi-catch used in the lookups
                // above.
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
        return sysUsersVoList;
    }


    /**
     * 获取所有用户的角色关系
     *
     * @return 所有用户角色关系
     */
    @Override
    public List<SysUserRoleVo> getAllUserRole() {
        // 从数据库中选出所有用户角色关系对象
        List<SysUserRole> sysUserRoleList = sysUserRoleService.list();
        // An empty table gives an empty list, because the loop then adds nothing.
        ArrayList<SysUserRoleVo> sysUserRoleVoList = new ArrayList<>();
        // 遍历用户角色关系对象，把数据库中的所有用户角色关系转换成Vo对象
        for (SysUserRole sysUserRole : sysUserRoleList) {
            SysUserRoleVo sysUserRoleVo = new SysUserRoleVo();
            try {
                // 利用反射方式转换为Vo对象
                BeanUtils.copyProperties(sysUserRoleVo, sysUserRole);
                sysUserRoleVoList.add(sysUserRoleVo);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
        return sysUserRoleVoList;
    }


    /**
     * 获取所有的角色
     *
     * @return 所有角色
     */
    @Override
    public List<SysRolesVo> getAllRole() {
        // 从数据库中选出所有角色对象
        List<SysRoles> sysRolesList = sysRolesService.list();
        // Roles are copied the same way as users and user-role rows, one new SysRolesVo per
        // SysRoles in the order the service returned.
        ArrayList<SysRolesVo> sysRolesVoList = new ArrayList<>();
        // 遍历角色类对象，把数据库中的所有角色转换成Vo对象
        for (SysRoles sysRoles : sysRolesList) {
            SysRolesVo sysRolesVo = new SysRolesVo();
            try {
                // 利用反射方式转换为Vo对象
                BeanUtils.copyProperties(sysRolesVo, sysRoles);
                sysRolesVoList.add(sysRolesVo);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
        return sysRolesVoList;
    }
}
