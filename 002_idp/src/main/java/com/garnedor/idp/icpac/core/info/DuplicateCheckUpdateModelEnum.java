/*
 * Pairs each task start mode with a one-character flag and resolves a flag back to its mode,
 * rejecting unknown flags.
 */
package com.garnedor.idp.icpac.core.info;

import java.util.Objects;

/**
 * 查重任务启动模式
 */
public enum DuplicateCheckUpdateModelEnum {
     /**模板不查重*/
     NO_CHECK_UPDATE("2"),
     /**模板查重*/
     CHECK_UPDATE("1"),
     /**只查模板不更新模板*/
     NO_UPDATE("0")
     ;
     private String flag;
     DuplicateCheckUpdateModelEnum(String  updateFlag){
          this.flag=updateFlag;
     }

     public String getFlag() {
          return flag;
     }

     /**
      * Matches by exact string equality over all constants, so "1" gives CHECK_UPDATE and "0"
      * gives NO_UPDATE.
      */
     public static DuplicateCheckUpdateModelEnum getUpdateModel(String flag) {
          DuplicateCheckUpdateModelEnum[] updateLibEnumArr = DuplicateCheckUpdateModelEnum.values();
          for (DuplicateCheckUpdateModelEnum updateLib : updateLibEnumArr) {
               if (Objects.equals(updateLib.flag, flag)) {
                    return updateLib;
               }
          }
          // Null or unlisted flags, such as "3", raise an unchecked exception instead of returning
          // a default.
          throw new RuntimeException("给定的参数为：" + flag + "；找到对对应的选项");
     }

}
