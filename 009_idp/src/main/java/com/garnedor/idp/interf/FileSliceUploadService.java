package com.garnedor.idp.interf;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.dto.UploadDto;

import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件分片接口
 *
 */
public interface FileSliceUploadService {

    /**
     * 上传文件
     *
     * @param uploadDto
     * @return JsonObject
     */
    JSONObject upload(UploadDto uploadDto);

    /**
     * 检查md5验证
     *
     * @param uploadDto
     * @return JsonObject
     */
    JSONObject cheackMd5(UploadDto uploadDto);

    /**
     * 检查文档类型
     *
     * @param uploadDto
     * @return
     */
    JSONObject cheackDoc(UploadDto uploadDto);

    /**
     * 提交文档
     *
     * @param docMap
     * @return
     */
    boolean submitDoc(Map<String, Object> docMap);

    /**
     * 删除之前上传的文档
     *
     * @return JSONObject
     */
    JSONObject cleanUploadedFile(Map<String, List<Long>> fileInfoIds);

    /**
     * 保存分片文件
     * 当分片文件为最后一块的时候，保存分片文件信息
     *
     * @param file
     * @param name
     * @param md5
     * @param chunk
     * @param chunkMd5
     * @param uploadId
     * @return
     */
    JSONObject saveChunck(MultipartFile file, String name, String md5, Long chunk, String chunkMd5, String uploadId);
}
