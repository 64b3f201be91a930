// Stand-in for the Hussar platform's implementation of ISysUserRoleService (the platform itself is
// not available): reads the in-memory rows of HussarStandInStore.
package com.garnedor.hussar.standin;

import com.garnedor.hussar.authorization.permit.model.SysUserRole;
import com.garnedor.hussar.authorization.permit.service.ISysUserRoleService;

import java.io.Serializable;
import java.util.List;

public class SysUserRoleServiceStandIn implements ISysUserRoleService {

    @Override
    public List<SysUserRole> list() {
        return HussarStandInStore.userRoles();
    }

    @Override
    public SysUserRole getById(Serializable id) {
        if (id == null) {
            return null;
        }
        for (SysUserRole row : HussarStandInStore.userRoles()) {
            if (String.valueOf(row.getId()).equals(String.valueOf(id))) {
                return row;
            }
        }
        return null;
    }
}
