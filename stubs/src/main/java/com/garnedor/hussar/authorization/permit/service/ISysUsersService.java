// Stand-in for the Hussar platform service ISysUsersService (the platform itself is not available):
// only the reads the code makes; the data lives in HussarStandInStore.
package com.garnedor.hussar.authorization.permit.service;

import com.garnedor.hussar.authorization.permit.model.SysUsers;

import java.io.Serializable;
import java.util.List;

public interface ISysUsersService {

    /**
     * All rows, unfiltered.
     */
    List<SysUsers> list();

    /**
     * The row with this id, or null.
     */
    SysUsers getById(Serializable id);
}
