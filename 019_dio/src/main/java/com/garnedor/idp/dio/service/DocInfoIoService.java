package com.garnedor.idp.dio.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 文档信息
 */
public interface DocInfoIoService extends IService<DocInfoPo> {

    /**
     * 根据文档ID获取PDF或WORD文档文件字节信息
     *
     * @param docId 文档ID
     * @return 文件字节信息
     */
    FileBytesInfo getFileBytesPdfOrWord(Long docId);

    /**
     * 保存文档信息和文档文件信息
     *
     * @param docInfoVo 文档信息
     * @param docFileVo 文档文件信息
     * @return boolean
     */
    boolean saveDocInfo(DocInfoPo docInfoVo, DocFilePo docFileVo);

    /**
     * 根据文档ID获取文档文件字节信息
     *
     * @param docId 文档ID
     * @return 文件字节信息
     */
    FileBytesInfo getFileBytesInfo(Long docId);

    /**
     * 根据文档ID获取文档
     *
     * @param docId 文档ID
     * @return 文件
     */
    File getFile(Long docId);

    /**
     * 合并文档
     *
     * @param param 操作条件参数
     * @return JSONObject
     */
    JSONObject mergeFileStream(Map<String, Object> param);

    /**
     * 根据文档ID获取文件流
     *
     * @param docId 文档ID
     * @return JSONObject
     */
    JSONObject getFileStream(String docId);

    /**
     * 根据文档ID集合删除文档
     *
     * @param docInfoIdList 文档ID集合
     * @return boolean
     */
    boolean removeByDocIds(List<Long> docInfoIdList);
}
