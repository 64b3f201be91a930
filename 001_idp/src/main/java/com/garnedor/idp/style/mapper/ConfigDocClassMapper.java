package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.style.entity.dto.DocClassDto;
import com.garnedor.idp.style.entity.dto.DocClassQuery;
import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.entity.vo.DocClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文档类型配置表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ConfigDocClassMapper extends BaseMapper<ConfigDocClass> {

    /**
     * 获取带版本的文件类型的list
     * @param query 查询条件
     * @return 文件类型 list
     */
    List<DocClassVO> getDocClassList(@Param("query") DocClassQuery query);
    /**
     * 查询全部文档类型
     * @return
     */
    List<DocClassDto> selectAllLists(@Param("query") DocClassQuery query);

    /**
     * 根据父id获取子数据
     * @param id 父id
     * @return 文件类型 list
     */
    List<ConfigDocClass> getDocClassListByPid(String id);

    /**
     * 获取文件类型页
     * @param page 页
     * @param query 查询条件
     * @return 文件类型
     */
    Page<DocClassDto> getListWithVersion(@Param("page") Page<DocClassDto> page, @Param("query") DocClassQuery query);

    /**
     * 获取详情
     * @param id id
     * @return 文档类型
     */
    ConfigDocClass selectDetail(String id);


    /**
     * 获取分页的list
     * @param page 分页信息
     * @param query 查询条件
     * @return 文档类型
     */
    Page<DocClassVO> pageList(@Param("page") Page<DocClassVO> page, @Param("query") DocClassQuery query);

    /**
     * 根据id集合获取文档类型
     * @param ids id集合
     * @return 文档类型
     */
    List<ConfigDocClass> getDocClassListByIds(@Param("ids") List<Long> ids);
}
