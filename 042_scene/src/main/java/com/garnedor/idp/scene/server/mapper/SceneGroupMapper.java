/*
 * Maps scene group rows, adding a bulk delete on top of BaseMapper's CRUD.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneGroupPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SceneGroupMapper extends BaseMapper<SceneGroupPo> {
    /**
     * The id list is exposed to the statement as ids.
     */
    void deleteByIds(@Param("ids") List<Long> ids);
}
