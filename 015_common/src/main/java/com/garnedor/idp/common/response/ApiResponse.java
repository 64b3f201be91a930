/*
 * Bundles a result code, message, optional payload and success flag into one serializable
 * response. The static data, success, fail and status factories choose the code and message, then
 * build the object through the private constructor chain or through create or
 * createFromResultCode. Every factory sets success by comparing the code with
 * ResultCode.SUCCESS.code. The static isSuccess judges a possibly null response by its code, while
 * the instance isSuccess returns the stored flag, which setSuccess can change on its own.
 */
package com.garnedor.idp.common.response;

import com.garnedor.idp.common.cachemap.internal.Assert;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import java.io.Serializable;
import java.util.Optional;

import org.springframework.lang.Nullable;
import org.springframework.util.ObjectUtils;

public class ApiResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String msg;
    private T data;
    private boolean success;

    public int getCode() {
        return this.code;
    }

    /**
     * A null result gives an empty Optional and so false. Otherwise the raw code field, not the
     * success flag, is compared with ResultCode.SUCCESS.code.
     */
    public static boolean isSuccess(@Nullable ApiResponse<?> result) {
        Object obj = Optional.ofNullable(result);
        return (Boolean) ((Optional<ApiResponse<?>>) obj).map((r) -> {
            return ObjectUtils.nullSafeEquals(ResultCode.SUCCESS.code, ((ApiResponse) r).code);
        }).orElse(false);
    }

    public static <T> ApiResponse<T> data(T data) {
        // The message defaults to the value of PageUtils.else_ with an empty argument.
        return data(data, PageUtils.else_(""));
    }

    public static <T> ApiResponse<T> data(T data, String msg) {
        // The code is fixed at 200 rather than read from ResultCode, so the success flag depends
        // on 200 matching ResultCode.SUCCESS.code.
        return data(200, data, msg);
    }

    public static <T> ApiResponse<T> data(int code, T data, String msg) {
        // When data is null, the given msg is dropped and the value of Assert.false_ with an empty
        // argument is used instead.
        return new ApiResponse(code, data, data == null ? Assert.false_("") : msg);
    }

    public static boolean isNotSuccess(@Nullable ApiResponse<?> result) {
        return !isSuccess(result);
    }

    private static <T> ApiResponse<T> create(T data, int code, String msg) {
        ApiResponse<T> result = new ApiResponse();
        result.setCode(code);
        result.setData(data);
        result.setMsg(msg);
        // The flag follows the code alone, so fail(code, msg) called with the success code still
        // yields success true.
        result.setSuccess(ResultCode.SUCCESS.code == code);
        return result;
    }

    private ApiResponse(IResultCode resultCode) {
        this(resultCode, null, resultCode.getMessage());
    }

    private ApiResponse(IResultCode resultCode, String msg) {
        this(resultCode, null, msg);
    }

    private ApiResponse(IResultCode resultCode, T data, String msg) {
        this(resultCode.getCode(), data, msg);
    }

    /**
     * This is the only constructor that assigns fields; the IResultCode overloads above unwrap the
     * code and delegate here.
     */
    private ApiResponse(int code, T data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
        this.success = ResultCode.SUCCESS.code == code;
    }

    /**
     * create and createFromResultCode start from this and fill every field through setters.
     */
    public ApiResponse() {
    }

    public static <T> ApiResponse<T> success(String msg) {
        return create(null, ResultCode.SUCCESS.getCode(), msg);
    }

    public static <T> ApiResponse<T> success(IResultCode resultCode, String msg) {
        return create(null, resultCode.getCode(), msg);
    }

    public static <T> ApiResponse<T> success(int code, String msg) {
        return create(null, code, msg);
    }

    public static <T> ApiResponse<T> success(int code, T data, String msg) {
        return create(data, code, msg);
    }

    public static <T> ApiResponse<T> success(T data, String msg) {
        return create(data, ResultCode.SUCCESS.getCode(), msg);
    }

    public static <T> ApiResponse<T> fail(int code, String msg) {
        return create(null, code, msg);
    }

    public static <T> ApiResponse<T> fail(int code, T data, String msg) {
        return create(data, code, msg);
    }

    public static <T> ApiResponse<T> fail(String msg) {
        return create(null, ResultCode.FAILURE.getCode(), msg);
    }

    public static <T> ApiResponse<T> fail(IResultCode resultCode, String msg) {
        return create(null, resultCode.getCode(), msg);
    }

    public static <T> ApiResponse<T> status(boolean flag) {
        return flag ? success(ResultCode.SUCCESS.getMessage()) :
                fail(ResultCode.FAILURE.getMessage());
    }

    /**
     * The message is taken from resultCode, so success(IResultCode) and fail(IResultCode) build
     * identical objects for the same code.
     */
    private static <T> ApiResponse<T> createFromResultCode(T data, IResultCode resultCode) {
        ApiResponse<T> result = new ApiResponse();
        result.setCode(resultCode.getCode());
        result.setData(data);
        result.setMsg(resultCode.getMessage());
        result.setSuccess(ResultCode.SUCCESS.code == resultCode.getCode());
        return result;
    }

    public static <T> ApiResponse<T> success() {
        return create(null, ResultCode.SUCCESS.getCode(), ResultCode.SUCCESS.message);
    }

    public static <T> ApiResponse<T> success(IResultCode resultCode) {
        return createFromResultCode(null, resultCode);
    }

    /**
     * A String argument binds to success(String msg) instead, because that overload is more
     * specific, so a String payload needs success(data, msg).
     */
    public static <T> ApiResponse<T> success(T data) {
        return createFromResultCode(data, ResultCode.SUCCESS);
    }

    public static <T> ApiResponse<T> fail(IResultCode resultCode) {
        return createFromResultCode(null, resultCode);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This changes the flag without touching code, after which the two can disagree.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
