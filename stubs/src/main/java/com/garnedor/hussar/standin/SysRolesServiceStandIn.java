// Stand-in for the Hussar platform's implementation of ISysRolesService (the platform itself is
// not available): reads the in-memory rows of HussarStandInStore.
package com.garnedor.hussar.standin;

import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.hussar.authorization.permit.service.ISysRolesService;

import java.io.Serializable;
import java.util.List;

public class SysRolesServiceStandIn implements ISysRolesService {

    @Override
    public List<SysRoles> list() {
        return HussarStandInStore.roles();
    }

    @Override
    public SysRoles getById(Serializable id) {
        if (id == null) {
            return null;
        }
        for (SysRoles row : HussarStandInStore.roles()) {
            if (String.valueOf(row.getId()).equals(String.valueOf(id))) {
                return row;
            }
        }
        return null;
    }
}
