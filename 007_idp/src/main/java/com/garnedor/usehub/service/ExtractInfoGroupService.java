package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.usehub.dto.ExtractInfoGroupDto;
import com.garnedor.usehub.dto.ExtractInfoTreeVo;
import com.garnedor.usehub.po.ExtractInfoGroupPo;

import java.util.List;

/**
 * 信息项分组服务
 */
public interface ExtractInfoGroupService extends IService<ExtractInfoGroupPo> {

    /** 分组树 */
    List<ExtractInfoTreeVo> getGroupTree(ExtractInfoGroupDto extractInfoGroupDto);

    /** 全部分组 */
    List<ExtractInfoGroupPo> listAll();

    /** 删除分组及其下级分组和信息项 */
    boolean deleteGroupWithItems(Long groupId);

    /** 批量删除分组及其下级分组和信息项 */
    boolean batchDeleteGroupWithItems(List<Long> groupIds);

    /** 按条件查询分组 */
    List<ExtractInfoGroupPo> getGroupList(ExtractInfoGroupDto extractInfoGroupDto);
}
