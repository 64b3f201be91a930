/*
 * Pairs each result status with the code that getStatus returns: processing "0", success "1",
 * failure "2".
 */
package com.garnedor.idp.icpac.core.info;

/**
 * 查重结果状态
 */
public enum DuplicateCheckStatusEnum {
     /**处理中*/
     PROCESSING("0"),
     /**成功*/
     SUCCESS("1"),
     /**失败*/
     FAIL("2"),
     ;
     private String status;
     DuplicateCheckStatusEnum(String status){
          this.status=status;
     }

     public String getStatus() {
          return status;
     }
}
