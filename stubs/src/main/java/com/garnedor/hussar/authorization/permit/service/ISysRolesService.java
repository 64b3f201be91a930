// Stand-in for the Hussar platform service ISysRolesService (the platform itself is not available):
// only the reads the code makes; the data lives in HussarStandInStore.
package com.garnedor.hussar.authorization.permit.service;

import com.garnedor.hussar.authorization.permit.model.SysRoles;

import java.io.Serializable;
import java.util.List;

public interface ISysRolesService {

    /**
     * All rows, unfiltered.
     */
    List<SysRoles> list();

    /**
     * The row with this id, or null.
     */
    SysRoles getById(Serializable id);
}
