// Stand-in for the Hussar platform service ISysUserRoleService (the platform itself is not available):
// only the reads the code makes; the data lives in HussarStandInStore.
package com.garnedor.hussar.authorization.permit.service;

import com.garnedor.hussar.authorization.permit.model.SysUserRole;

import java.io.Serializable;
import java.util.List;

public interface ISysUserRoleService {

    /**
     * All rows, unfiltered.
     */
    List<SysUserRole> list();

    /**
     * The row with this id, or null.
     */
    SysUserRole getById(Serializable id);
}
