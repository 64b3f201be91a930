package com.garnedor.idp.dm.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.FileInfoPo;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.FileInfoVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DocInfoMapper extends BaseMapper<FileInfoPo> {

    /**
     * 查询文件信息
     * @param page                    分页
     * @param queryDocInfoDto         查询条件
     * @return List<DocInfoVo>        文件信息
     */
    List<DocInfoVo> queryFileInfo(Page<DocInfoVo> page, @Param("queryDocInfoDto") QueryDocInfoDto queryDocInfoDto);

    /**
     * 根据id查询信息
     * @param id 主键
     *@return FileInfoPo 文件信息
     */
    FileInfoPo getFileInfoPoWithMapper(@Param("id") Long id);

     /**
     * 根据id查询文件信息
     * @param docIds 文件ids
     * @return List<Map<String, Object>> 文件信息
     */
    List<Map<String,Object>> getDocFileInfos(@Param("docIds") List<Long> docIds);

    /**
     * 批量修改
     * @param docIds 文件Ids
     * @return boolean 是否成功
     */
    boolean updateDoc(List<String> docIds);

    /**
     * 批量删除
     * @param docIds 文件Ids
     * @return boolean 是否成功
     */
    boolean cleanDoc(@Param("docIds") List<Long> docIds);


    /**
     * 查询文件条数
     * @param queryDocInfoDto 查询条件
     * @return int 文件条数
     */
    int queryFileCount(@Param("queryDocInfoDto") QueryDocInfoDto queryDocInfoDto);

    /**
     * 批量更新文件信息
     * @param fileInfoPo 文件信息
     * @return boolean 是否成功
     */
    boolean updateDocFile(@Param("fileInfoPo") List<FileInfoPo> fileInfoPo);


    /**
     * 查询文件，文件夹
     * @param queryDocInfoDto 查询条件
     * @return int 文件条数
     */
    int queryFileAndFoldCount(@Param("queryDocInfoDto") QueryDocInfoDto queryDocInfoDto);

    /**
     * 查询文件夹
     * @param queryDocInfoDto 查询条件
     * @return int 文件夹条数
     */
    int queryFoldCount(@Param("queryDocInfoDto") QueryDocInfoDto queryDocInfoDto);


    /**
     * 根据ids查询
     * @param docIds ids
     * @param deleteFlag 删除标志
     * @return List<DocFilePo> 文件信息
     */
    List<DocFilePo> getDocFiles(@Param("docIds") List<Long> docIds, @Param("deleteFlag") int deleteFlag);

    /**
     * 根据id更新信息
     * @param fileInfoPo 文件信息
     *@return boolean 是否成功
     */
    boolean updateFileInfoPoWithMapper(@Param("fileInfoPo") FileInfoPo fileInfoPo);

    FileInfoVo getFileInfo(String id);

    List<DocInfoVo> searchResult(@Param("queryDocInfoDto") QueryDocInfoDto queryDocInfoDto);
}
