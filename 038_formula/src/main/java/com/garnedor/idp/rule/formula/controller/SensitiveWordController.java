/*
 * Serves POST endpoints for the sensitive-word table through ISensitiveWordService: full listing,
 * filtered paging, add, update, delete by id, and a reload of the word library. Handlers that
 * filter build a MyBatis-Plus LambdaQueryWrapper, call the injected service and wrap the result in
 * ApiResponse. Add and update reject duplicate word content by counting matching rows before they
 * write. Failure and reload messages pass through the static decode helper, and every handler
 * carries an IDPAuditLog annotation naming its event type.
 */
package com.garnedor.idp.rule.formula.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.rule.formula.dto.SensitiveWordPageDto;
import com.garnedor.idp.rule.formula.entity.po.SensitiveWordPo;
import com.garnedor.idp.rule.formula.service.ISensitiveWordService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 敏感词库表 前端控制器
 *
 */
@RestController
@RequestMapping("/sensitiveWord")
public class SensitiveWordController {

    /**
     * Injected service that does all persistence and the library reload.
     */
    @Resource
    private ISensitiveWordService sensitiveWordService;

    @IDPAuditLog(moduleName = "", eventDesc = "\u67E5\u8BE2\u6240\u6709\u654F\u611F\u8BCD", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/list")
    public ApiResponse<List<SensitiveWordPo>> list() {
        LambdaQueryWrapper<SensitiveWordPo> qw = new LambdaQueryWrapper<>();
        // There is no filter, so the whole table is returned, newest creation time first.
        qw.orderByDesc(SensitiveWordPo::getCreateTime);
        return  ApiResponse.data(sensitiveWordService.list(qw));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/page")
    public ApiResponse<Page<SensitiveWordPo>> page(@RequestBody SensitiveWordPageDto dto) {
        LambdaQueryWrapper<SensitiveWordPo> qw = new LambdaQueryWrapper<>();
        // Null or empty content skips the filter; otherwise a LIKE substring match is applied.
        if (dto.getWordContent() != null && !dto.getWordContent().isEmpty()) {
            qw.like(SensitiveWordPo::getWordContent, dto.getWordContent());
        }
        // A null status leaves out the condition, so rows in every status are returned.
        if (dto.getEnableStatus() != null) {
            qw.eq(SensitiveWordPo::getEnableStatus, dto.getEnableStatus());
        }
        qw.orderByDesc(SensitiveWordPo::getCreateTime);
        // Missing paging fields default to page 1 and size 10, so a body of {} becomes Page(1,
        // 10).
        long current = dto.getCurrent() != null ? dto.getCurrent() : 1L;
        long size = dto.getSize() != null ? dto.getSize() : 10L;
        Page<SensitiveWordPo> pager = new Page<>(current, size);
        Page<SensitiveWordPo> page = sensitiveWordService.page(pager, qw);
        return ApiResponse.data(page);
    }

    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/add")
    public ApiResponse<Boolean> add(@RequestBody SensitiveWordPo po) {

        LambdaQueryWrapper<SensitiveWordPo> qw = new LambdaQueryWrapper<>();
        // Exact match on content; a count above zero rejects the add before save is called.
        qw.eq(SensitiveWordPo::getWordContent, po.getWordContent());
        if (sensitiveWordService.count(qw) > 0) {
            return ApiResponse.fail(decode(""));
             }
        return ApiResponse.data(sensitiveWordService.save(po));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/update")
    public ApiResponse<Boolean> update(@RequestBody SensitiveWordPo po) {
        // updateById keys on the id, so a request without one is refused first.
        if (po.getId() == null) {
            return ApiResponse.fail(decode(""));
        }
        LambdaQueryWrapper<SensitiveWordPo> qw = new LambdaQueryWrapper<>();
        // The row's own id is excluded, so row 5 re-saving its unchanged content counts 0 and
        // passes.
        qw.eq(SensitiveWordPo::getWordContent, po.getWordContent()).ne(SensitiveWordPo::getId, po.getId());
        if (sensitiveWordService.count(qw) > 0) {
            return ApiResponse.fail(decode(""));
        }
        return ApiResponse.data(sensitiveWordService.updateById(po));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/delete/{id}")
    public ApiResponse<Boolean> delete(@PathVariable Long id) {
        // Returns whatever boolean removeById gives; no prior existence check is made.
        return ApiResponse.data(sensitiveWordService.removeById(id));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/reload")
    public ApiResponse<String> reload() {
        sensitiveWordService.reloadWordLibrary();
        return ApiResponse.success(decode(""));
    }

    /**
     * 从末尾起交替以两个 XOR 键还原编码后的字符串
     */
    public static String decode(String s) {
        // Walks from the last index down, XORing with 81 and 47 in turn; for length 3, indices 2
        // and 0 use 81 and index 1 uses 47.
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 81);
            i--;
            // Stops an odd-length input before the second XOR would index -1.
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ 47);
            i--;
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String else_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String text(String s) {
        return s;
    }
}
