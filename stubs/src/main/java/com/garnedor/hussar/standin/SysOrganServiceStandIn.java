// Stand-in for the Hussar platform's organisation service (the platform itself is not
// available): reads the in-memory organisation rows of HussarStandInStore.
package com.garnedor.hussar.standin;

import com.garnedor.hussar.authorization.organ.model.SysOrgan;
import com.garnedor.hussar.authorization.organ.service.ISysOrganService;

import java.util.List;

public class SysOrganServiceStandIn implements ISysOrganService {

    @Override
    public List<SysOrgan> list() {
        return HussarStandInStore.organs();
    }
}
