package com.garnedor.idp.common.audit.enums;

/**
 * 审计事件级别
 */
public enum AuditEventGrade {
    /**
     * 业务日志
     */
    SERVICE_LOG_TYPE
}
