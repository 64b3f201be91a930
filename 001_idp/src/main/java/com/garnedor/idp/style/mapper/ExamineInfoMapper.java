package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.style.entity.dto.ExamineInfoDto;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.entity.query.ExamineInfoQuery;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文档样式、格式审查结果信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExamineInfoMapper extends BaseMapper<ExamineInfo> {

   /**
    * 查询对应数据
    * @param docId 文档id
    * @return 检查出的问题信息
    */
   List<ExamineInfo> getList(String docId);

   /**
    * 查询公告数数据结果
    * @param docId 文档id
    * @param subTaskId 子任务id
    * @return 公告数数据结果
    */
   List<Map> getResult(@Param("docId") String docId, @Param("subTaskId") String subTaskId);
   /**
    *  查询公告数数据结果
    * @param map 数据集合
    * @return 公告数数据结果
    */
   List<Map> getAllResult(Map map);

   /**
    * 文件结果查询
    * @param examineInfoQuery 查询条件
    * @return 符合查询条件的信息
    */
   List<ExamineInfoDto> getExamineInfoList(ExamineInfoQuery examineInfoQuery);

   /**
    * 根据子任务id删除数据
    * @param subTaskId  子任务id
    */
   void removeBySubTaskId(String subTaskId);

   /**
    * 根据id删除数据
    * @param id id
    * @param subTaskId 子任务id
    */
   void removeByDocId(@Param("docId") String id, @Param("subTaskId") String subTaskId);
}
