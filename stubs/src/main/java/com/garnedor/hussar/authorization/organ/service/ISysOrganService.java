// Stand-in for the Hussar platform's organisation service (the platform itself is not available):
// the organisation rows, from which the organisation tree is walked; the data lives in
// HussarStandInStore.
package com.garnedor.hussar.authorization.organ.service;

import com.garnedor.hussar.authorization.organ.model.SysOrgan;

import java.util.List;

public interface ISysOrganService {

    /**
     * All organisations, unfiltered.
     */
    List<SysOrgan> list();
}
