package com.garnedor.idp.common.audit.annotation;

import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 审计日志：定义用户行为
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IDPAuditLog {

    /**
     * 模块名称
     */
    String moduleName() default "";

    /**
     * 事件描述
     */
    String eventDesc() default "";

    /**
     * 事件级别
     */
    AuditEventGrade eventGrade() default AuditEventGrade.SERVICE_LOG_TYPE;

    /**
     * 事件类型
     */
    AuditEventType evnetType() default AuditEventType.QUERY;
}
