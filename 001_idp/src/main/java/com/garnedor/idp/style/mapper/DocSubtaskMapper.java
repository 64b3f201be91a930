package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.query.DocSubtaskQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文档子任务关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DocSubtaskMapper extends BaseMapper<DocSubtask> {

   /**
    * 获取子任务记录的条数
    * @param query
    * @return
    */
   int getSubTaskRecordCount(DocSubtaskQuery query);
   /**
    * 获取详情
    * @param id
    * @return
    */
   DocSubtaskDto getDetail(String id);

   /**
    * 获取子任务分页列表
    * @param page
    * @param query
    * @return
    */
   Page<DocSubtaskDto> getList(@Param("page") Page page,@Param("query") DocSubtaskQuery query);

   /**
    * 根据subTaskDto查询符合条件的数据
    * @param subTaskDto subTaskDto的数据
    * @return 符合条件的数据
    */
   List<DocSubtask> getListByCondition(SubTaskDto subTaskDto);
}
