package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.po.FileInfoPo;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTemplateVo;

import java.util.List;
import java.util.Map;

/**
 * 文档模块接口
 *
 * @ClassName DocService
 */
public interface DocService extends IService<FileInfoPo> {

    /**
     * 根据文件夹id递归获取文件夹下所有文件夹id和文件id
     * @param foldId 文件夹id
     * @return 文件夹id和文件id集合
     */
    Map<String, List<Long>> getFoldAndFileOfIdForDelete(Long foldId);

    /**
     * 根据文件Id，解析文件生成文档结构树
     *
     * @param id 文件ID
     * @return Map<String, Object> 文档结构树数据
     */
    Map<String, Object> struFile(String id);

    /**
     * 根据文件id，获取文件解析后的html
     *
     * @param id 文件id
     * @return Map<String, Object> 文件解析后的html内容
     */
    Map<String, Object> getFileHtml(String id);

    /**
     * 根据文档id，调用文档管理接口获取文件信息
     *
     * @param id 文档id
     * @return DocInfoVo 返回文件信息
     */
    DocInfoVo getDocInfoWithMapper(String id);

    /**
     * 根据文档id，调用文档管理接口获取文件信息
     *
     * @param id 文档id
     * @return DocInfoVo 返回文件信息
     */
    DocInfoVo getDocInfo(String id);



    /**
     * 根据文件夹id递归获取文件夹下所有文件id和文件夹id
     * @param foldId 文件夹id
     * @return 文件夹id和文件id集合
     */
    Map<String, List<Long>> getFoldAndFileOfId(Long foldId);

    /**
     * 根据指定id获取文档信息
     *
     * @param id 文件id
     * @return DocTemplateVo 返回文档信息
     */
    DocTemplateVo getDocTemplateById(String id);

    /**
     * 删除指定id 档案信息
     *
     * @param id 文件id
     * @return boolean 是否成功
     */
    boolean deleteFileInfo(Long id);

    /**
     * 更新文件信息
     *
     * @param request 文件的基本信息
     * @return boolean 是否成功
     */
    boolean updateFileInfo(List<Map<String, String>> request);

    /**
     * 根据文档id，调用文档管理接口获取文件信息
     *
     * @param ids 文档id
     * @return List<DocInfoVo> 返回文件信息
     */
    List<DocInfoVo> getDocInfo(List<String> ids);

    /**
     * 查询指定文件夹下的档案信息
     *
     * @param dto 查询参数
     * @return 档案的分页信息
     */
    Map<String, Object> queryFileByFold(QueryDocInfoDto dto);

    /**
     *  获取档案的文件信息
     *
     * @param ids 需要获取的id
     * @return 文件信息
     */
    List<Map<String, Object>> getDocFileInfos(List<Long> ids);

    /**
     *  根据文档档案的类型查询文档档案模板
     *
     * @param type 档案类型
     * @param containType 文档类型
     * @return 文档模板
     */
    List<DocTemplateVo> getDocTemplate(String type, String containType);

    /**
     *  获取档案的文件流
     *
     * @param id 文件id
     * @return 文件流数据
     */
    Map<String, Object> getFileStream(String id);

    /**
     *  按照条件查询档案信息
     *
     * @param dto 查询条件
     * @return 档案信息
     */
    Map<String, Object> queryFileInfo(QueryDocInfoDto dto);

    /**
     *  获取档案的条数
     *
     * @return 档案条数统计
     */
    Long getDocTotal();

    /**
     *  查询指定文件夹下的档案信息
     *
     * @param dto 查询参数
     * @return 档案的分页信息
     */
    Map<String, Object> searchResult(QueryDocInfoDto dto);

    /**
     *  批量删除档案
     *
     * @param ids 档案id集合
     * @return 档案信息
     */
    List<Long> deleteFileInfoBatch(List<Long> ids);

    /**
     * 根据档案id，获取档案信息
     *
     * @param id 档案id
     * @return FileInfoPo 档案信息
     */
    FileInfoPo getFileInfoPoWithMapper(Long id);

    /**
     * 更新文件信息
     *
     * @param fileInfoPo 文件的基本信息
     * @return boolean 是否成功
     */
    boolean updateFileInfoWithMapper(FileInfoPo fileInfoPo);
}
