package com.garnedor.idp.dm.server.docmgmt.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.FileInfoVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文件信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DocInfoMapper extends BaseMapper<DocInfoPo> {
    /**
     * 查询文件或文件夹数目
     *
     * @param queryDocInfoDto 查找文件的信息userId,状态,用户组获取
     */
    Integer queryFileCount(@Param(value = "queryDocInfoDto")QueryDocInfoDto queryDocInfoDto);


    /**
     * 分页查询
     *
     * @param queryDocInfoDto 查找文件夹的信息
     */
    List<DocInfoVo> queryFileInfo(Page<DocInfoVo> page ,@Param(value = "queryDocInfoDto")QueryDocInfoDto queryDocInfoDto);

    /**
     * 功能描述: <br>
     * 批量修改文件的状态
     *
     * @param fileInfoPos 多个文件的id集合
     * @return boolean
     */
    boolean updateDocFile(@Param(value = "fileInfoPo")List<DocInfoPo> fileInfoPos);

    /**
     * 企业知识空间中，将节点目录下面的文件或者文件夹删除
     * @param id
     */
    Integer deleteFilePhysical(@Param(value ="id") Long id);

    /**
     * 单节点下文件文件夹个数
     * @param queryDocInfoDto
     */
    Integer queryFoldCount(@Param(value = "queryDocInfoDto")QueryDocInfoDto queryDocInfoDto);

    /**
     * 功能描述: <br>
     * 根据id批量查询该id下的文件或者文件夹
     *
     * @param ids 选中的文件或者文件夹id
     * @param deleteFlag 是否删除标志
     * @return java.util.List<com.garnedor.idp.po.DocFilePo>
     */
    List<DocFilePo> getDocFiles(@Param(value = "docIds")List<Long> ids, @Param(value ="deleteFlag") int deleteFlag) ;

    /**
     * 功能描述: <br>
     * 根据id批量修改文件夹的状态和路径
     *
     * @param ids 选中的文件的id
     * @return boolean
     */
    boolean updateDoc(List<String> ids);

    /**
     * 功能描述: <br>
     * 根据文件id查询文件名和类型。
     *
     * @param fileId 文件id
     * @return com.garnedor.idp.vo.FileInfoVo
     */
    FileInfoVo getFileInfo(String fileId);

    /**
     * 批量彻底删除多个文件
     */
    boolean cleanDoc(@Param(value ="docIds")List<Long> docIds);

    /**
     * 查询所有的文件夹和文件数量
     *
     * @param queryDocInfoDto 查询条件
     * @return 文件和文件夹数量
     */
    Integer queryFileAndFoldCount(@Param(value = "queryDocInfoDto") QueryDocInfoDto queryDocInfoDto);


    /**
     * 查询索引下的文件和文件夹的图片、缩略图、接口、文档类型，是否分层，分层状态
     *
     * @param queryDocInfoDto 查询的条件，搜索条件和路径
     * @return 文件或者文件夹的信息
     */
    List<DocInfoVo> searchResult(@Param(value = "queryDocInfoDto") QueryDocInfoDto queryDocInfoDto);


    /**
     * 查询关系表获取数据
     *
     * @param id 节点对应的呢关键字id
     * @return 文件或者文件夹信息
     */
    DocInfoPo getFileInfoPoWithMapper(@Param(value = "id")Long id);

    /**
     * 调用接口修改
     * @param fileInfoPo
     */
    boolean updateFileInfoPoWithMapper(@Param(value = "fileInfoPo")DocInfoPo fileInfoPo) ;
}
