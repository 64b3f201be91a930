// Stand-in for the Hussar platform service IHussarBaseStaffBoService (the platform itself is not
// available): the staff look-ups the code calls. A single look-up gives null when nothing matches,
// a batch look-up gives the matching staff only.
package com.garnedor.hussar.authorization.organ.service;

import com.garnedor.hussar.authorization.organ.vo.StaffBo;

import java.util.List;

public interface IHussarBaseStaffBoService {

    StaffBo findStaffByUserId(Long userId);

    StaffBo findStaffByStaffId(Long staffId);

    List<StaffBo> findStaffsByStaffIds(List<Long> staffIds);

    List<StaffBo> findStaffsByUserIds(List<Long> userIds);

    StaffBo findStaffByUserAccount(String account);

    List<StaffBo> findStaffsByUserAccounts(List<String> accounts);

    StaffBo findStaffByStaffCode(String staffCode);

    List<StaffBo> findStaffsByStaffCodes(List<String> staffCodes);
}
