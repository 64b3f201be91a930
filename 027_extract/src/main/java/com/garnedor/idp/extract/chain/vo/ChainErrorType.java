/*
 * Ranks issue severity as INFO, WARNING and ERROR, each pairing an ascending numeric code from 0
 * to 2 with a display message.
 */
package com.garnedor.idp.extract.chain.vo;

/**
 * 异常类型
 */
public enum ChainErrorType {
    INFO(0, "信息"),
    WARNING(1, "警告"),
    ERROR(2, "错误");

    final int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    final String message;

    ChainErrorType(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
