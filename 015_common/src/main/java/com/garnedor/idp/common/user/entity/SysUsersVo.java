/*
 * Holds one user record as plain mutable properties: account and name, validity window, contact
 * details, login limits, lock and password times, organisation links, and several generic slots.
 * Callers fill it through either constructor and the setters, then read it back through the
 * getters; no accessor checks or converts a value, so nulls and any string pass straight through.
 * toString builds a single text line from nearly every field but masks the two secret ones. Two
 * static helpers, false_ and static_, work only on their String argument and touch no instance
 * state.
 */
package com.garnedor.idp.common.user.entity;

import com.garnedor.idp.common.controller.SysParamController;
import com.garnedor.idp.common.entity.util.docparse.pdf.TextBlock;

import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * 用户表(SysUsers)实体类
 */
public class SysUsersVo {
	//用户账号
	private String userAccount;
	//用户名称
	private String userName;
	//有效日期起
	private LocalDateTime startTime;
	//有效日期止
	private LocalDateTime expiredTime;
	//电话
	private String telephone;
	//微信
	private String weChat;
	//主键
	private Long id;
	//登录登出时间限制
	private String loginTimeLimit;
	//全拼
	private String userNamePinyinFull;
	//部门id
	private Long departmentId;
	//是否内置用户
	private String isSys;
	//允许登录的开始时间
	private LocalTime accessLoginStartTime;
	//机构ID
	private Long corporationId;
	//用户排序
	private Integer userOrder;
	//密码
	private String password;
	//拼音首字母
	private String userNamePinyinInitial;
	//维度Id
	private Long permissionStruId;
	//绑定验证器的key
	private String totpKey;
	//用户类型
	private String typeProperty;
	/**
	 * char1, num1, num2, pswdTime, char2 and isCpublic carry no comment, and in this class they
	 * are only stored, returned by their getter and setter, and printed by toString, so nothing
	 * here limits what they may hold.
	 */
	private String char1;
	private Integer num1;
	//锁定时间
	private LocalDateTime lockTime;
	//行政区划编码
	private String provinceCode;
	//允许登录的结束时间
	private LocalTime accessLoginEndTime;
	private Integer num2;
	private LocalDateTime pswdTime;
	//数据范围
	private String dataScopeType;
	//密码安全等级
	private Integer securityLevel;
	//用户状态
	private String accountStatus;
	//密码修改时间
	private LocalDateTime pswdUptTime;
	//允许登录的ip
	private String loginIpLimit;
	//职员ID
	private Long employeeId;
	//邮箱
	private String eMail;
	//手机号码
	private String mobile;
	private String char2;
	//最后一次登陆时间
	private LocalDateTime lastLoginTime;
	private String isCpublic;
	//限制最大登录数量
	private Integer maxSessions;

	public String getChar1() {
		return char1;
	}

	public void setTypeProperty(String typeProperty) {
		this.typeProperty = typeProperty;
	}

	public void setPswdUptTime(LocalDateTime pswdUptTime) {
		this.pswdUptTime = pswdUptTime;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getIsCpublic() {
		return isCpublic;
	}

	public String getLoginIpLimit() {
		return loginIpLimit;
	}

	public void setUserOrder(Integer userOrder) {
		this.userOrder = userOrder;
	}

	public Long getDepartmentId() {
		return departmentId;
	}

	// Decodes a string by XOR-ing its characters from the end with two alternating keys
	public static String false_(String encoded) {
		// A null argument fails here with a NullPointerException, and an empty string skips the
		// loop and returns an empty string.
		int length = encoded.length();
		char[] chars = new char[length];
		// Shift binds tighter than XOR, so this is 24 ^ 3, which is 27.
		int secondaryKey = 3 << 3 ^ 3;
		int index = length - 1;
		// 2 ^ 5 is 7, and shifting it left by 3 gives 56.
		int primaryKey = (2 ^ 5) << 3;
		// Keys are paired from the end, not the start, so which key a position gets depends on the
		// length: for length 3, indexes 2, 1 and 0 use 56, 27 and 56, while for length 2, index 1
		// uses 56 and index 0 uses 27.
		while (index >= 0) {
			chars[index] = (char) (encoded.charAt(index) ^ primaryKey);
			index--;
			// Needed for odd lengths, where the first pass through the loop ends at index 0;
			// without the break, charAt would be called with -1 and throw.
			if (index < 0) {
				break;
			}
			chars[index] = (char) (encoded.charAt(index) ^ secondaryKey);
			index--;
		}
		// XOR with the same key undoes itself, so passing the result back in returns the original
		// text, since the length and thus the key per position stay the same.
		return new String(chars);
	}

	public String getChar2() {
		return char2;
	}

	public Long getPermissionStruId() {
		return permissionStruId;
	}

	public String getLoginTimeLimit() {
		return loginTimeLimit;
	}

	public void setLastLoginTime(LocalDateTime lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setIsSys(String isSys) {
		this.isSys = isSys;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setDataScopeType(String dataScopeType) {
		this.dataScopeType = dataScopeType;
	}

	public void setLockTime(LocalDateTime lockTime) {
		this.lockTime = lockTime;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public Long getId() {
		return id;
	}

	public LocalDateTime getLockTime() {
		return lockTime;
	}

	public void setNum1(Integer num1) {
		this.num1 = num1;
	}

	public Integer getMaxSessions() {
		return maxSessions;
	}

	public String getUserName() {
		return userName;
	}

	public void setWeChat(String weChat) {
		this.weChat = weChat;
	}

	public void setDepartmentId(Long departmentId) {
		this.departmentId = departmentId;
	}

	@Override
	public String toString() {
		// Field labels come alternately from SysParamController.else_ and TextBlock.try_; string
		// values get a closing quote appended, while numbers and times do not. password and
		// totpKey print as six asterisks when set and as the text null when null, because append
		// with a null String writes null. userNamePinyinFull and userNamePinyinInitial are the
		// only fields left out. insert at 0 on a new builder acts like append, and the closing
		// brace is added last.
		return new StringBuilder().insert(0, SysParamController.else_("")).append(id)
				.append(TextBlock.try_("")).append(userAccount).append('\'')
				.append(SysParamController.else_("")).append(userName).append('\'')
				.append(TextBlock.try_("")).append(password == null ? null : "******").append('\'')
				.append(SysParamController.else_("")).append(accountStatus).append('\'')
				.append(TextBlock.try_("")).append(typeProperty).append('\'')
				.append(SysParamController.else_("")).append(securityLevel)
				.append(TextBlock.try_("")).append(maxSessions)
				.append(SysParamController.else_("")).append(isSys).append('\'')
				.append(TextBlock.try_("")).append(isCpublic).append('\'')
				.append(SysParamController.else_("")).append(lockTime)
				.append(TextBlock.try_("")).append(startTime)
				.append(SysParamController.else_("")).append(expiredTime)
				.append(TextBlock.try_("")).append(pswdUptTime)
				.append(SysParamController.else_("")).append(pswdTime)
				.append(TextBlock.try_("")).append(lastLoginTime)
				.append(SysParamController.else_("")).append(corporationId)
				.append(TextBlock.try_("")).append(departmentId)
				.append(SysParamController.else_("")).append(employeeId)
				.append(TextBlock.try_("")).append(eMail).append('\'')
				.append(SysParamController.else_("")).append(mobile).append('\'')
				.append(TextBlock.try_("")).append(weChat).append('\'')
				.append(SysParamController.else_("")).append(telephone).append('\'')
				.append(TextBlock.try_("")).append(char1).append('\'')
				.append(SysParamController.else_("")).append(char2).append('\'')
				.append(TextBlock.try_("")).append(num1).append(SysParamController.else_("")).append(num2)
				.append(TextBlock.try_("")).append(permissionStruId)
				.append(SysParamController.else_("")).append(userOrder)
				.append(TextBlock.try_("")).append(provinceCode).append('\'')
				.append(SysParamController.else_("")).append(loginTimeLimit).append('\'')
				.append(TextBlock.try_("")).append(accessLoginStartTime)
				.append(SysParamController.else_("")).append(accessLoginEndTime)
				.append(TextBlock.try_("")).append(loginIpLimit).append('\'')
				.append(SysParamController.else_("")).append(totpKey == null ? null : "******").append('\'')
				.append(TextBlock.try_("")).append(dataScopeType).append('\'')
				.append('}').toString();
	}

	public Integer getNum2() {
		return num2;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setMaxSessions(Integer maxSessions) {
		this.maxSessions = maxSessions;
	}

	public void setCorporationId(Long corporationId) {
		this.corporationId = corporationId;
	}

	public void setAccessLoginEndTime(LocalTime accessLoginEndTime) {
		this.accessLoginEndTime = accessLoginEndTime;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserNamePinyinFull(String userNamePinyinFull) {
		this.userNamePinyinFull = userNamePinyinFull;
	}

	public void setSecurityLevel(Integer securityLevel) {
		this.securityLevel = securityLevel;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}

	public String getPassword() {
		return password;
	}

	public Integer getSecurityLevel() {
		return securityLevel;
	}

	public void setExpiredTime(LocalDateTime expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setChar1(String char1) {
		this.char1 = char1;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	/**
	 * Sets only id, userAccount and userName; every other field stays null until its setter is
	 * called.
	 */
	public SysUsersVo(Long id, String userAccount, String userName) {
		this.id = id;
		this.userAccount = userAccount;
		this.userName = userName;
	}

	public String getUserNamePinyinInitial() {
		return userNamePinyinInitial;
	}

	public String getTotpKey() {
		return totpKey;
	}

	public void setLoginIpLimit(String loginIpLimit) {
		this.loginIpLimit = loginIpLimit;
	}

	public void setPswdTime(LocalDateTime pswdTime) {
		this.pswdTime = pswdTime;
	}

	public void setPermissionStruId(Long permissionStruId) {
		this.permissionStruId = permissionStruId;
	}

	/**
	 * The lower-case e after get or set keeps the bean property name as eMail, matching the field.
	 */
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	public LocalDateTime getPswdUptTime() {
		return pswdUptTime;
	}

	public String getWeChat() {
		return weChat;
	}

	public void setIsCpublic(String isCpublic) {
		this.isCpublic = isCpublic;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getIsSys() {
		return isSys;
	}

	public void setChar2(String char2) {
		this.char2 = char2;
	}

	public void setAccessLoginStartTime(LocalTime accessLoginStartTime) {
		this.accessLoginStartTime = accessLoginStartTime;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setLoginTimeLimit(String loginTimeLimit) {
		this.loginTimeLimit = loginTimeLimit;
	}

	public LocalTime getAccessLoginStartTime() {
		return accessLoginStartTime;
	}

	public String getDataScopeType() {
		return dataScopeType;
	}

	public void setNum2(Integer num2) {
		this.num2 = num2;
	}

	public LocalDateTime getExpiredTime() {
		return expiredTime;
	}

	/**
	 * Leaves every field null, so getters return null until the matching setter runs.
	 */
	public SysUsersVo() {
	}

	public LocalTime getAccessLoginEndTime() {
		return accessLoginEndTime;
	}

	public void setStartTime(LocalDateTime startTime) {
		this.startTime = startTime;
	}

	public String getUserNamePinyinFull() {
		return userNamePinyinFull;
	}

	public String geteMail() {
		return eMail;
	}

	public String getTypeProperty() {
		return typeProperty;
	}

	public Long getCorporationId() {
		return corporationId;
	}

	/**
	 * Stores the key as given; only toString hides it, while getTotpKey returns it in full.
	 */
	public void setTotpKey(String totpKey) {
		this.totpKey = totpKey;
	}

	public String getMobile() {
		return mobile;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public LocalDateTime getStartTime() {
		return startTime;
	}

	public Long getEmployeeId() {
		return employeeId;
	}

	/**
	 * The value is kept exactly as passed, with no hashing here; getPassword returns it unchanged,
	 * and only toString masks it.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public LocalDateTime getPswdTime() {
		return pswdTime;
	}

	public Integer getNum1() {
		return num1;
	}

	public void setUserNamePinyinInitial(String userNamePinyinInitial) {
		this.userNamePinyinInitial = userNamePinyinInitial;
	}

	public Integer getUserOrder() {
		return userOrder;
	}

	public LocalDateTime getLastLoginTime() {
		return lastLoginTime;
	}

    /**
     * Returns its argument unchanged, including null, and uses no instance state.
     */
    public static String static_(String s) {
        return s;
    }
}
