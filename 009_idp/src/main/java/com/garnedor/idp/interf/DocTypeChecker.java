package com.garnedor.idp.interf;

/**
 * 文档类型校验
 *
 */
public interface DocTypeChecker {
   /**
    * 判断文档类型是否存在关联
    *
    * @param id 文档类型id
    */
   public boolean isRelated(Long id);


   /**
    * 根据文件类型id，删除变量与其关联关系
    *
    * @param typeId 文件类型id
    */
   public void deleteRelevancyByDocTypeId(Long typeId);

}
