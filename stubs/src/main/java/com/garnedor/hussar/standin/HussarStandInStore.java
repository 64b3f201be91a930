// Stand-in for the Hussar platform's user, role and organisation tables (the platform itself is
// not available): in-memory rows, seeded with one organisation (id 1), one administrator user
// (id 1, account "admin") and one administrator role (id 1, permission "idp_admin_role") granted
// to that user. A user named by the request headers (see BaseSecurityUtil) is added on first
// sight, in organisation 1, with the roles the headers name.
package com.garnedor.hussar.standin;

import com.garnedor.hussar.authorization.organ.model.SysOrgan;
import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.hussar.authorization.permit.model.SysUserRole;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.common.security.SecurityUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HussarStandInStore {

    public static final Long ADMIN_USER_ID = 1L;

    public static final Long ROOT_ORGAN_ID = 1L;

    private static final Map<Long, SysUsers> USERS = new LinkedHashMap<>();

    private static final Map<Long, SysRoles> ROLES = new LinkedHashMap<>();

    private static final Map<Long, SysUserRole> USER_ROLES = new LinkedHashMap<>();

    private static final Map<Long, SysOrgan> ORGANS = new LinkedHashMap<>();

    static {
        SysOrgan organ = new SysOrgan();
        organ.setId(ROOT_ORGAN_ID);
        organ.setParentId(0L);
        organ.setOrganName("root");
        ORGANS.put(organ.getId(), organ);

        SysUsers admin = new SysUsers();
        admin.setId(ADMIN_USER_ID);
        admin.setUserAccount("admin");
        admin.setUserName("admin");
        admin.setDepartmentId(ROOT_ORGAN_ID);
        admin.setEmployeeId(ADMIN_USER_ID);
        USERS.put(admin.getId(), admin);

        grant(admin.getId(), role("idp_admin_role"));
    }

    private HussarStandInStore() {
    }

    public static synchronized List<SysUsers> users() {
        return new ArrayList<>(USERS.values());
    }

    public static synchronized List<SysRoles> roles() {
        return new ArrayList<>(ROLES.values());
    }

    public static synchronized List<SysUserRole> userRoles() {
        return new ArrayList<>(USER_ROLES.values());
    }

    public static synchronized List<SysOrgan> organs() {
        return new ArrayList<>(ORGANS.values());
    }

    /**
     * The administrator, signed in when a request names no user.
     */
    public static synchronized SecurityUser adminUser() {
        return toSecurityUser(USERS.get(ADMIN_USER_ID));
    }

    /**
     * Signs in the user a request names: adds it when unknown; a given name replaces the stored
     * one; given role permissions (null = keep what the user has) replace the user's roles, a
     * permission no role carries yet becomes a new role.
     */
    public static synchronized SecurityUser signIn(Long userId, String userName, List<String> rolePermissions) {
        SysUsers user = USERS.get(userId);
        if (user == null) {
            user = new SysUsers();
            user.setId(userId);
            user.setUserAccount("user" + userId);
            user.setUserName("user" + userId);
            user.setDepartmentId(ROOT_ORGAN_ID);
            user.setEmployeeId(userId);
            USERS.put(userId, user);
        }
        if (userName != null && !userName.trim().isEmpty()) {
            user.setUserAccount(userName.trim());
            user.setUserName(userName.trim());
        }
        if (rolePermissions != null) {
            USER_ROLES.values().removeIf(link -> userId.equals(link.getUserId()));
            for (String permission : rolePermissions) {
                if (permission != null && !permission.trim().isEmpty()) {
                    grant(userId, role(permission.trim()));
                }
            }
        }
        return toSecurityUser(user);
    }

    private static SysRoles role(String permission) {
        for (SysRoles role : ROLES.values()) {
            if (permission.equals(role.getRolePermission())) {
                return role;
            }
        }
        SysRoles role = new SysRoles();
        role.setId(nextId(ROLES));
        role.setRoleAlias(permission);
        role.setRolePermission(permission);
        role.setRoleName(permission);
        ROLES.put(role.getId(), role);
        return role;
    }

    private static void grant(Long userId, SysRoles role) {
        SysUserRole link = new SysUserRole();
        link.setId(nextId(USER_ROLES));
        link.setUserId(userId);
        link.setGrantedRole(role.getId());
        USER_ROLES.put(link.getId(), link);
    }

    private static long nextId(Map<Long, ?> rows) {
        long max = 0L;
        for (Long id : rows.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    private static SecurityUser toSecurityUser(SysUsers user) {
        return new SecurityUser(user.getId(), user.getUserAccount(), user.getUserName());
    }
}
