// Stand-in for the Hussar platform class BaseSecurityUtil (the platform itself is not available;
// there is no real sign-in): the signed-in user is the one the current request names in its
// headers X-User-Id (number), X-User-Name and X-Roles (role permissions, comma-separated);
// without X-User-Id, or outside a request, it is the administrator (user id 1).
package com.garnedor.hussar.common.security;

import com.garnedor.hussar.standin.HussarStandInStore;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class BaseSecurityUtil {

    public static final String HEADER_USER_ID = "X-User-Id";

    public static final String HEADER_USER_NAME = "X-User-Name";

    public static final String HEADER_ROLES = "X-Roles";

    public static SecurityUser getUser() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes) {
            HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
            String userId = request.getHeader(HEADER_USER_ID);
            if (userId != null && userId.trim().matches("\\d+")) {
                String roles = request.getHeader(HEADER_ROLES);
                return HussarStandInStore.signIn(Long.valueOf(userId.trim()), request.getHeader(HEADER_USER_NAME),
                        roles == null ? null : Arrays.asList(roles.split(",")));
            }
        }
        return HussarStandInStore.adminUser();
    }
}
