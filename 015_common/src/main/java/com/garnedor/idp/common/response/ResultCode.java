/*
 * Enumerates response outcomes, each pairing an integer code with a Chinese message.
 */
package com.garnedor.idp.common.response;

public enum ResultCode implements IResultCode{
    SUCCESS(10000, "操作成功"),
    FAILURE(10001, "业务异常"),
    UN_AUTHORIZED(100002, "请求未授权"),
    REQ_REJECT(10003, "请求被拒绝"),
    /**
     * Codes 10000 and 10001 each belong to two constants, so a code alone does not identify one
     * constant.
     */
    DEFAULT_UNAUTHORIZED_MESSAGE(10000,"签名认证失败"),
    NO_EXIST_RESOURCE(10001,"不存在可下放的资源"),
    ;
    final int code;
    final String message;

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
