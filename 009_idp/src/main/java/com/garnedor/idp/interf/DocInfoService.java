package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTemplateVo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * @ClassName DocInfoService
 * @Description 文件信息
 */
public interface DocInfoService extends IService<DocInfoPo> {
    /**
     * 查询文档列表
     *
     * @param queryDocInfoDto
     * @return
     */
    Page<DocInfoPo> getDocList(QueryDocInfoDto queryDocInfoDto);

    /**
     * 高级搜索 -- 根据关键字查询文件以及文件夹，支持类型和时间筛选
     *
     * @param queryDocInfoDto 查询相关信息
     * @return Map<String, Object> 返回被命中的文件夹和文件
     */
    Map<String, Object> searchResult(QueryDocInfoDto queryDocInfoDto);

    /**
     * 根据文件id查询文件信息
     *
     * @param queryDocInfoDto 查询相关信息
     * @return Map<String, Object> 返回根据id获取的文件信息
     */
    Map<String, Object> queryFileInfo(QueryDocInfoDto queryDocInfoDto);

    /**
     * 获取文件结构(弹框查询)
     *
     * @param folderId
     * @return
     */
    Map<String, Object> struFile(String folderId);

    List<DocFilePo> getDocFiles(List<Long> delfileIds, int deleteStatus);

    /**
     * 获取文件分割后流信息
     *
     * @param filePath
     * @return
     */
    Map<String, Object> getFileStream(String filePath);

    /**
     * 获取文件内容
     *
     * @param queryDocInfoDto 查询相关信息
     * @return Map<String, Object> 返回根据id获取的文件信息
     */
    Map<String, Object> queryFileByFold(QueryDocInfoDto queryDocInfoDto);

    /**
     * 文件的物理删除，即直接删除数据库中文件实体相关数据
     *
     * @param folderId 查询相关信息
     * @return List<Long> 除文件夹下所有的文件夹目录id包括当前文件夹
     */
    List<Long> deleteFileInfoBatch(List<Long> folderId);

    /**
     * 获取文件夹下所有的文件夹目录id和文件id
     *
     * @param folderId 文件夹id
     * @return Map<String, List < Long>>除文件夹下所有的文件夹目录id和文件id包括当前文件夹
     */
    Map<String, List<Long>> getFoldAndFileOfId(Long folderId);

    /**
     * 根据文件id查询文件信息
     *
     * @param docId 文件id
     * @return DocInfoVo 文件信息
     */
    DocInfoVo getDocInfo(String docId);

    /**
     * 获取文件夹下待删除的文件夹和文件的id
     *
     * @param folderId 文件夹id
     * @return Map<String, List < Long>>返回文件夹下待删除的文件夹和文件的id集合
     */
    Map<String, List<Long>> getFoldAndFileOfIdForDelete(Long folderId);


    /**
     * 物理删除文件
     *
     * @param fileId 文件id
     * @return int
     */
    int deleteFilePhysical(Long fileId);

    /**
     * 获取文档模版
     *
     * @param isTemplate 查询参数
     * @return List<DocTemplateVo>
     */
    List<DocTemplateVo> getDocTemplate(String isTemplate, String docId);

    /**
     * 根据文件id数组查询文件信息
     *
     * @param docIdArry 文件id数组
     * @return List<DocInfoVo>
     */
    List<DocInfoVo> getDocInfo(List<String> docIdArry);

    /**
     * 保存所有更新的文档位置
     *
     * @param updateInfoArr
     * @return
     */
    boolean updateFileInfo(List<Map<String, String>> updateInfoArr);

    /**
     * 删除文件实体
     *
     * @param fileId 文件id
     * @return boolean
     */
    boolean deleteFileForce(Long fileId);

    /**
     * 删除文件(逻辑删除)
     *
     * @param pramIdsList
     * @return
     */
    Map<String, Object> deleteFileInfo(Long pramIdsList);

    /**
     * 获取文档类型模版
     *
     * @param templateId
     * @return
     */
    DocTemplateVo getDocTemplateById(String templateId);

    boolean updateFileInfoWithMapper(DocInfoPo pramIdsList);

    DocInfoVo getDocInfoWithMapper(String docId);

    DocInfoPo getFileInfoPoWithMapper(Long fileId);

    /**
     * 查询文档总数
     *
     * @param filters
     * @return
     */
    Long getDocTotal(QueryDocInfoDto filters);


    /**
     * 文件转html并下载
     *
     * @param httpServletResponse
     * @param fileNewId
     * @return void
     */
    void getFileHtmlNew(HttpServletResponse httpServletResponse, String fileNewId);

}
