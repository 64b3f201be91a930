/*
 * Gives each duplicate-check status a string code, and getStatus is the only way that code leaves
 * the enum.
 */
package com.garnedor.idp.icpac.core.enmus;

public enum DuplicateCheckStatusEnum {
    PROCESSING("0"), SUCCESS("1"), FAIL("2");

    private String status;

    /**
     * 构造函数
     * @param status
     */
    DuplicateCheckStatusEnum (String status) {
        this.status = status;
    }

    /**
     * 获取状态值
     * @return
     */
    public String getStatus() {
        return status;
    }
}
