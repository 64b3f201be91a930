// Stand-in for the Hussar platform's auto-configuration (the platform itself is not available):
// registers the stand-in platform services as beans (the program's component scan covers only
// com.garnedor.idp), listed in META-INF/spring.factories.
package com.garnedor.hussar.standin;

import com.garnedor.hussar.authorization.organ.service.IHussarBaseStaffBoService;
import com.garnedor.hussar.authorization.organ.service.ISysOrganService;
import com.garnedor.hussar.authorization.permit.service.ISysRolesService;
import com.garnedor.hussar.authorization.permit.service.ISysUserRoleService;
import com.garnedor.hussar.authorization.permit.service.ISysUsersService;
import com.garnedor.hussar.core.util.SpringContextHolder;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class HussarStandInConfiguration {

    /**
     * Static and a bean-factory post-processor, so the context is reachable before the program's
     * own beans are made (their static fields may read it).
     */
    @Bean
    public static SpringContextHolder springContextHolder() {
        return new SpringContextHolder();
    }

    @Bean
    public ISysUsersService sysUsersService() {
        return new SysUsersServiceStandIn();
    }

    @Bean
    public ISysRolesService sysRolesService() {
        return new SysRolesServiceStandIn();
    }

    @Bean
    public ISysUserRoleService sysUserRoleService() {
        return new SysUserRoleServiceStandIn();
    }

    @Bean
    public ISysOrganService sysOrganService() {
        return new SysOrganServiceStandIn();
    }

    @Bean
    public IHussarBaseStaffBoService hussarBaseStaffBoService() {
        return new HussarBaseStaffBoServiceStandIn();
    }
}
