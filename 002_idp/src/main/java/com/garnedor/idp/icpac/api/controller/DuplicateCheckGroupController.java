/*
 * Manages comparison groups under /DuplicateCheckGroup: listing, bulk delete, bulk save-or-update
 * and single delete. These handlers wrap raw service results in ApiResponse.success themselves.
 * Only delGroupById adds logic: it turns an id presence check and the service's int result into
 * success or fail responses. Their message texts come from static helpers in other classes. The
 * class also has its own decodeString, the same reverse alternating XOR with keys 44 and 112, plus
 * two pass-through helpers.
 */
package com.garnedor.idp.icpac.api.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckGroupService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroup;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 比对分组Controller
 */
@RestController
@RequestMapping("/DuplicateCheckGroup")
public class DuplicateCheckGroupController {

    /**
     * This field has package-private visibility and is field-injected. All handlers use this one
     * service.
     */
    @Autowired
    DuplicateCheckGroupService duplicateCheckGroupService;

    /**
     * 查询对准分组
     *
     * @param duplicateCheckGroup 查询参数
     * @return 返回对象： 比对分组
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getGroupList")
    public ApiResponse<List<DuplicateCheckGroup>> getGroupList(@RequestBody DuplicateCheckGroup duplicateCheckGroup) {
        // The body acts as a filter object. The service's list is always wrapped as success, so
        // this handler never returns a fail status itself.
        return ApiResponse.success(duplicateCheckGroupService.getGroupList(duplicateCheckGroup));
    }

    /**
     * @param ids 分组ids
     * @return 返回对象：删除比对分组
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/delGroupByIds")
    public ApiResponse<List<String>> delGroupByIds(@RequestBody List<String> ids) {
        // The id list the service gives back is returned as success. Any exception from the
        // service propagates instead.
        return ApiResponse.success(duplicateCheckGroupService.delGroupByIds(ids));
    }

    /**
     * @param duplicateCheckGroupList 比对分组
     * @return 返回对象： 更新比对分租
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/saveOrUpdateGroupData")
    public ApiResponse<Void> saveOrUpdateGroupData(@RequestBody List<DuplicateCheckGroup> duplicateCheckGroupList) {
        duplicateCheckGroupService.saveOrUpdateGroupData(duplicateCheckGroupList);
        // Success is reached only after saveOrUpdateGroupData returns. An exception from it skips
        // this line.
        return ApiResponse.success();
    }

    /**
     * @param duplicateCheckGroup 查询参数
     * @return 返回对象：删除分组
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/delGroupById")
    public ApiResponse<Void> delGroupById(@RequestBody DuplicateCheckGroup duplicateCheckGroup) {
        // A null body would throw NullPointerException on getId(). An id that fails isNotEmpty
        // goes to the else branch without reaching the service.
        if (StringUtils.isNotEmpty(duplicateCheckGroup.getId())) {
            int i = duplicateCheckGroupService.delGroupById(duplicateCheckGroup.getId());
            // Only -1 counts as failure. Any other return, such as 0 or 1, produces a success
            // response.
            if (i == -1) {
                // The message comes from DuplicateCheckReportController.decodeString, whose keys
                // are 45 and 104, not this class's own 44 and 112.
                return ApiResponse.fail(DuplicateCheckReportController.decodeString(""));
            }
            return ApiResponse.success(DuplicateCheckReportController.decodeString(""));
        } else {
            return ApiResponse.fail(DuplicateCheckEvent.double_(""));
        }
    }

    /**
     * 解码字符串：从末尾向前交替使用两个异或密钥
     */
    public static String decodeString(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            // The last character, and every second one before it, is XORed with 44; the others use
            // 112. For example, with length 3, indexes 2 and 0 use 44 and index 1 uses 112.
            chars[index] = (char) (encoded.charAt(index) ^ 44);
            index--;
            // This break stops odd-length input from reading charAt(-1) after index 0 has been
            // filled.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ 112);
            index--;
        }
        return new String(chars);
    }

    public static String throw_(String s) {
        // Returns its argument unchanged.
        return s;
    }

    public static String transient_(String s) {
        // Returns its argument unchanged.
        return s;
    }
}
