/*
 * Unchecked exception that carries a numeric code, 10001 unless set, and its own message field,
 * which getMessage returns in place of Throwable's. The static throwBy helpers throw it when a
 * flag is true. The throwByNull helpers throw it when a value is empty. Each comes in a form with
 * the default code and a form with a given code.
 */
package com.garnedor.idp.common.exception;

import org.springframework.util.ObjectUtils;

public class IDPExcepttion extends RuntimeException {

	private static final long serialVersionUID = -7369999214547220108L;

	private Integer exceptionCode = 10001;

    /**
     * The no-argument and cause-only constructors leave this null, so getMessage returns null even
     * when a cause has a message.
     */
    private String message;

    public IDPExcepttion() {
        super();
    }

    public IDPExcepttion(String message) {
        super(message);
        this.message = message;
    }
    /**
     * @param exceptionCode
     */
    public IDPExcepttion(Integer exceptionCode) {
        super("");
        this.exceptionCode = exceptionCode;
        this.message = "";
    }

    /**
     * Throwable alone would report cause.toString() as the message, but the override returns the
     * null field.
     */
    public IDPExcepttion(Throwable cause) {
        super(cause);
    }

    public IDPExcepttion(Integer exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
        this.message = message;
    }

    public IDPExcepttion(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    public IDPExcepttion(Integer exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
        this.message = message;
    }

    public Integer getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(Integer exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Because getMessage reads this field, callers see the new text, while the detail message
     * given to the superclass stays as it was.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 条件抛异常
     * @param conditionFlag
     * @param exceptionMsg
     */
    public static void throwBy(boolean conditionFlag, String exceptionMsg) {
        // Thrown with the default code 10001.
        if (conditionFlag) {
            throw new IDPExcepttion(exceptionMsg);
        }
    }
    /**
     * 条件抛异常
     * @param conditionFlag
     * @param exceptionCode
     * @param exceptionMsg
     */
    public static void throwBy(boolean conditionFlag, Integer exceptionCode, String exceptionMsg) {
        if (conditionFlag) {
            throw new IDPExcepttion(exceptionCode, exceptionMsg);
        }
    }

    /**
     * 空异常
     * @param value
     * @param exceptionMsg
     */
    public static void throwByNull(Object value,String exceptionMsg) {
        // Spring's ObjectUtils.isEmpty treats null, empty strings, arrays, collections, maps and
        // empty Optionals as empty, so an empty list throws too.
        if (ObjectUtils.isEmpty(value)) {
            throw new IDPExcepttion(exceptionMsg);
        }
    }
    /**
     * 空异常
     * @param value
     * @param exceptionCode
     * @param exceptionMsg
     */
    public static void throwByNull(Object value,Integer exceptionCode, String exceptionMsg) {
        if (ObjectUtils.isEmpty(value)) {
            throw new IDPExcepttion(exceptionCode,exceptionMsg);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String synchronized_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String throw_(String s) {
        return s;
    }
}
