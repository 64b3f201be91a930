/*
 * Tests the data-scope rule of SceneConfigMcpService's document-type tree query with Mockito
 * mocks. Each test sets who is signed in through the stubbed getUserId, calls queryDocTypeTree
 * naming some user id, and verifies which getTree overload the mocked relevancy service received.
 * Setup injects the same mocked login service into UserUtils and into the service by reflection,
 * so both read users, roles and grants from one source.
 */
package com.garnedor.idp.scene.server.mcp;

import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.user.entity.SysUserRoleVo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.user.service.UserLoginService;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import java.util.Arrays;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * With the data scope on, the MCP tools show a caller who is no administrator only what its own scope allows,
 * whatever user id it names.
 */
class SceneConfigMcpServiceTest {

    /**
     * Through the grants stubbed in signIn, ADMIN holds role 1 ("idp_admin_role") and USER holds
     * role 2 ("idp_user_role").
     */
    private static final long ADMIN = 1, USER = 5;

    private final UserLoginService users = mock(UserLoginService.class);
    private final NodeTypeRelevancyService docTypes = mock(NodeTypeRelevancyService.class);
    private final SceneConfigMcpService service = new SceneConfigMcpService();

    private static SysUsersVo user(long id) {
        SysUsersVo user = new SysUsersVo();
        user.setId(id);
        // Every built user is placed in department 1, so the two users differ only by id and role.
        user.setDepartmentId(1L);
        return user;
    }

    private static SysRolesVo role(long id, String permission) {
        SysRolesVo role = new SysRolesVo();
        role.setId(id);
        role.setRolePermission(permission);
        return role;
    }

    private static SysUserRoleVo grant(long userId, long roleId) {
        SysUserRoleVo grant = new SysUserRoleVo();
        grant.setUserId(userId);
        grant.setGrantedRole(roleId);
        return grant;
    }

    @BeforeEach
    void signIn() {
        when(users.getUser(ADMIN)).thenReturn(user(ADMIN));
        when(users.getUser(USER)).thenReturn(user(USER));
        when(users.getAllRole()).thenReturn(Arrays.asList(role(1, "idp_admin_role"), role(2, "idp_user_role")));
        when(users.getAllUserRole()).thenReturn(Arrays.asList(grant(ADMIN, 1), grant(USER, 2)));
        UserUtils userUtils = new UserUtils();
        ReflectionTestUtils.setField(userUtils, "userLoginServices", users);
        // staticInit is called only after userLoginServices is set on this instance.
        userUtils.staticInit();
        // Turns the data scope on; without it the scoped getTree(String) calls these tests expect
        // are not the case under test.
        ReflectionTestUtils.setField(service, "dataScopeEnabled", true);
        ReflectionTestUtils.setField(service, "userLoginService", users);
        ReflectionTestUtils.setField(service, "nodeTypeRelevancyService", docTypes);
    }

    @Test
    void aUserNamingTheAdministratorOrNoOneSeesItsOwnDocumentTypes() {
        when(users.getUserId()).thenReturn(USER);
        // The non-admin caller (id 5) names the admin's id, then an empty id.
        service.queryDocTypeTree(String.valueOf(ADMIN), null, null);
        service.queryDocTypeTree("", null, null);
        verify(docTypes, never()).getTree();
        // Both calls must reach getTree with the caller's own id "5", hence times(2).
        verify(docTypes, times(2)).getTree(String.valueOf(USER));
    }

    @Test
    void theAdministratorAskingForAUserGetsThatUsersDocumentTypes() {
        when(users.getUserId()).thenReturn(ADMIN);
        // The admin names user 5, so the expected call is getTree("5"), not the admin's own id "1"
        // and not the unscoped getTree().
        service.queryDocTypeTree(String.valueOf(USER), null, null);
        verify(docTypes).getTree(String.valueOf(USER));
        verify(docTypes, never()).getTree();
        verify(docTypes, never()).getTree(String.valueOf(ADMIN));
    }
}
