/*
 * Declares removing a material record by file id, returning whether it succeeded.
 */
package com.garnedor.idp.compare.service;

public interface FileInfoService {

    /**
     * 根据文件id删除素材文章
     *
     * @param fileId 主键id
     * @return 是否删除成功
     */
    boolean remove(Long fileId);
}
