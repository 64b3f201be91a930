package com.garnedor.idp.common.user.service;

import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.user.entity.SysUserRoleVo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.user.entity.UserLoginInfo;

import java.util.List;

/**
 * 登录认证相关的服务接口
 */
public interface UserLoginService {

	/**
	 * 获取所有用户角色信息
	 *
	 * @return 用户角色列表
	 */
	List<SysUserRoleVo> getAllUserRole();

	/**
	 * 获取所有用户信息列表
	 *
	 * @return 用户信息列表
	 */
	List<SysUsersVo> getAllUserInfo();

	/**
	 * 获取全部角色信息列表
	 *
	 * @return 全部角色信息
	 */
	List<SysRolesVo> getAllRole();

	/**
	 * 通过登录用户名查找用户及角色信息
	 *
	 * @param userName 用户名
	 * @return 用户详细信息
	 */
	UserLoginInfo findStaffByUserAccount(String userName);

	/**
	 * 通过人员编码查找用户及角色信息
	 *
	 * @param staffCode 用户编码
	 * @return 用户详细信息
	 */
	UserLoginInfo findStaffByStaffCode(String staffCode);

	/**
	 * 通过人员编码批量查找用户基本信息及角色信息
	 *
	 * @param usersCode 用户编码
	 * @return 用户基本信息及角色信息列表
	 */
	List<UserLoginInfo> findStaffsByStaffCodes(List<String> usersCode);

	/**
	 * 通过登录用户名批量查找用户基本信息及角色信息
	 *
	 * @param usersName 用户登录名
	 * @return 用户基本信息及角色信息列表
	 */
	List<UserLoginInfo> findStaffsByUserAccounts(List<String> usersName);

	/**
	 * 通过人员ID查找用户及用户角色信息
	 *
	 * @param userId 用户ID
	 * @return 用户详细信息
	 */
	UserLoginInfo getUserLoginInfoByUserId(Long userId);

	/**
	 * 通过用户id批量查找用户基本信息及角色信息
	 *
	 * @param userIds 用户id列表
	 * @return 用户基本信息及角色信息列表
	 */
	List<UserLoginInfo> findStaffsByUserIds(List<Long> userIds);

	/**
	 * 通过当前登录结果获取当前用户id
	 *
	 * @return 当前用户id
	 */
	Long getUserId();

	/**
	 * 通过当前登录结果获取当前用户实体
	 *
	 * @return 当前用户实体信息
	 */
	SysUsersVo getUser();

	/**
	 * 通过员工id,获取用户信息
	 *
	 * @param userId 用户ID
	 * @return 用户实体信息
	 */
	SysUsersVo getUser(Long userId);

	/**
	 * 通过人员id获取用户信息及角色信息
	 *
	 * @param staffId 人员ID
	 * @return 用户信息及角色信息
	 */
	UserLoginInfo getUserLoginInfoByStaffId(Long staffId);

	/**
	 * 根据人员id批量查询
	 *
	 * @param userIds 人员id列表
	 * @return 用户详细信息
	 */
	List<UserLoginInfo> findStaffsByStaffIds(List<Long> userIds);

	/**
	 * 根据组织id, 获取组织及所有子组织id集合
	 *
	 * @param orgId 组织ID
	 * @return 组织及子组织id列表
	 */
	List<Long> getOrgChildrenIds(Long orgId);

}
