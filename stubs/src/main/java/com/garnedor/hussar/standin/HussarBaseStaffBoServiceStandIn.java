// Stand-in for the Hussar platform's implementation of IHussarBaseStaffBoService (the platform
// itself is not available): every user of HussarStandInStore is one staff member, whose staff id
// is the user's employee id, whose staff code is the user's account and whose organisation is the
// user's department.
package com.garnedor.hussar.standin;

import com.garnedor.hussar.authorization.organ.service.IHussarBaseStaffBoService;
import com.garnedor.hussar.authorization.organ.vo.StaffBo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

public class HussarBaseStaffBoServiceStandIn implements IHussarBaseStaffBoService {

    @Override
    public StaffBo findStaffByUserId(Long userId) {
        return first(StaffBo::getUserId, userId);
    }

    @Override
    public StaffBo findStaffByStaffId(Long staffId) {
        return first(StaffBo::getId, staffId);
    }

    @Override
    public List<StaffBo> findStaffsByStaffIds(List<Long> staffIds) {
        return all(StaffBo::getId, staffIds);
    }

    @Override
    public List<StaffBo> findStaffsByUserIds(List<Long> userIds) {
        return all(StaffBo::getUserId, userIds);
    }

    @Override
    public StaffBo findStaffByUserAccount(String account) {
        return first(StaffBo::getUserAccount, account);
    }

    @Override
    public List<StaffBo> findStaffsByUserAccounts(List<String> accounts) {
        return all(StaffBo::getUserAccount, accounts);
    }

    @Override
    public StaffBo findStaffByStaffCode(String staffCode) {
        return first(StaffBo::getStaffCode, staffCode);
    }

    @Override
    public List<StaffBo> findStaffsByStaffCodes(List<String> staffCodes) {
        return all(StaffBo::getStaffCode, staffCodes);
    }

    private static <K> StaffBo first(Function<StaffBo, K> key, K value) {
        for (StaffBo staff : staffs()) {
            if (value != null && Objects.equals(key.apply(staff), value)) {
                return staff;
            }
        }
        return null;
    }

    private static <K> List<StaffBo> all(Function<StaffBo, K> key, Collection<K> values) {
        List<StaffBo> result = new ArrayList<>();
        if (values == null) {
            return result;
        }
        for (StaffBo staff : staffs()) {
            if (values.contains(key.apply(staff))) {
                result.add(staff);
            }
        }
        return result;
    }

    private static List<StaffBo> staffs() {
        List<StaffBo> staffs = new ArrayList<>();
        for (SysUsers user : HussarStandInStore.users()) {
            StaffBo staff = new StaffBo();
            staff.setId(user.getEmployeeId());
            staff.setUserId(user.getId());
            staff.setUserAccount(user.getUserAccount());
            staff.setStaffName(user.getUserName());
            staff.setStaffCode(user.getUserAccount());
            staff.setParentId(user.getDepartmentId());
            staffs.add(staff);
        }
        return staffs;
    }
}
