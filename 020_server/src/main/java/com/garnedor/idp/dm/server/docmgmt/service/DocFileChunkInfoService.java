/*
 * Service contract for chunk records grouped by a file's identification, so callers can read or
 * clear all chunks of one file.
 */
package com.garnedor.idp.dm.server.docmgmt.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.po.DocFileChunkInfoPo;

import java.util.List;

/**
 * Extends IService, so generic save, list and remove calls on DocFileChunkInfoPo stay available
 * beside the two identification methods.
 */
public interface DocFileChunkInfoService extends IService<DocFileChunkInfoPo> {

    /**
     * 根据文件的唯一标识查询分片信息
     *
     * @param identification
     */
    List<DocFileChunkInfoPo> listByIdentification(String identification);

    /**
     * 根据文件的唯一标识删除分片信息
     *
     * @param identification
     */
    void removeByIdentification(String identification);
}
