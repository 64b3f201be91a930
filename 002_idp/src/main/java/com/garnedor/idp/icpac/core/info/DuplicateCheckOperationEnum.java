package com.garnedor.idp.icpac.core.info;

/**
 * 操作选项
 */
public enum DuplicateCheckOperationEnum {
     /**执行*/
     CHECK,
     /**忽略*/
     IGNORE,
     /**取消忽略*/
     CANCEL_IGNORE,
     /**删除*/
     DELETE,
     /**添加到模板库*/
     ADD_TEMPLATE,
     /**
      * Constants carry no code value, so only the constant name identifies each option.
      */
     ;
}
