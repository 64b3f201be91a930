package com.garnedor.idp.scene.api.censorserver;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.scene.api.dto.SceneExtractGroupDto;
import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;
import com.garnedor.idp.scene.api.paramdto.SceneExtractGroupQueryDto;
import com.garnedor.idp.scene.api.paramdto.SceneExtractItemQueryDto;

/**
 * 审查数据类型接口
 */
public interface ExtractInterface <T> {

    /**
     * 实现类-数据类型
     */
    public ImplCodeDto getImplCode();

    /**
     * 抽取项数据查询接口
     */
    public Page<SceneExtractItemDto> getExtractItemList(SceneExtractItemQueryDto sceneExtractItemQueryDto);

    /**
     * 抽取组数据查询接口
     */
    public Page<SceneExtractGroupDto> getExtractGroupList(SceneExtractGroupQueryDto sceneExtractItemQueryDto);

    /**
     * 抽取执行接口
     */
    public Page<SceneExtractItemDto> executeExtract(Page<SceneExtractItemDto> items, T param);

    /**
     * 抽取执行参数类对象
     */
    Class getTClass();

}
