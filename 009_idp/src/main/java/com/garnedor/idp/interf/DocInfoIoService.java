package com.garnedor.idp.interf;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @ClassName DocInfoIoService
 * @Description 文件及文件夹操作模块提供的方法
 */
public interface DocInfoIoService {

    /**
     * @param fileId 文件实体id
     * @return File
     * @Description 由文件id查询文件
     **/
    File getFile(Long fileId);

    /**
     * @param path 文件路径
     * @return boolean
     * @Description 由文件路径删除文件
     **/
    boolean deleteFileByPath(String path);

    /**
     * @param fileId 文件id
     * @return FileBytesInfo
     * @Description 由文件id查询文件
     **/
    FileBytesInfo getFileBytesInfo(Long fileId);

    /**
     * @param fileId 文件id
     * @return FileBytesInfo
     * @Description 由文件id查询已经转换过的文件
     **/
    FileBytesInfo getFileBytesConvert(Long fileId);

    /**
     * @param docIds 删除文档id，删除前会检查是否关联过变量
     * @return boolean 删除是否成功
     */
    boolean removeByDocIds(List<Long> docIds);

    /**
     * 获取文件分割后流信息
     *
     * @param filePath
     * @return
     */
    JSONObject getFileStream(String filePath);

    /**
     * 将所有流信息合并成文件
     *
     * @return
     */
    JSONObject mergeFileStream(Map<String, Object> params);

    /**
     * 保存文档
     *
     * @param documentUploadRequestDto
     * @return
     */
    Long saveDocInfo(DocumentUploadRequestDto documentUploadRequestDto, boolean isSynchronous);

    /**
     * @param docId 文件id
     * @return boolean
     * @Description 判断文件能否预览
     **/
    boolean canBePreview(Long docId);
}
