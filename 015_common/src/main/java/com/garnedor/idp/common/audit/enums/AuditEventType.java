/*
 * Lists the kinds of user action that an audit log entry can record.
 */
package com.garnedor.idp.common.audit.enums;

/**
 * 审计事件类型
 */
public enum AuditEventType {
    QUERY,
    INSERT,
    UPDATE,
    DELETE,
    FILE
}
