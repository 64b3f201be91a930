// Stand-in for the Hussar platform's implementation of ISysUsersService (the platform itself is
// not available): reads the in-memory rows of HussarStandInStore.
package com.garnedor.hussar.standin;

import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.ISysUsersService;

import java.io.Serializable;
import java.util.List;

public class SysUsersServiceStandIn implements ISysUsersService {

    @Override
    public List<SysUsers> list() {
        return HussarStandInStore.users();
    }

    @Override
    public SysUsers getById(Serializable id) {
        if (id == null) {
            return null;
        }
        for (SysUsers row : HussarStandInStore.users()) {
            if (String.valueOf(row.getId()).equals(String.valueOf(id))) {
                return row;
            }
        }
        return null;
    }
}
