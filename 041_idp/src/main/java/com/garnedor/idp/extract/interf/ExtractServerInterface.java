package com.garnedor.idp.extract.interf;

import com.garnedor.idp.scene.api.dto.ImplCodeDto;
import com.garnedor.idp.scene.api.dto.SceneExtractGroupDto;
import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;
import com.garnedor.idp.scene.api.paramdto.SceneExtractGroupQueryDto;
import com.garnedor.idp.scene.api.paramdto.SceneExtractItemQueryDto;

import java.util.List;

/** 抽取接口
 *
 * @param <T> 输入参数类型
 */
public interface ExtractServerInterface<T> {

    /**
     * 获取抽取项 列表
     * @param queryDto 查询条件
     * @return
     */
    List<SceneExtractItemDto> getExtractItemList(SceneExtractItemQueryDto queryDto);


    /**
     * 执行抽取
     * @param sceneExtractItemList 所要抽取的信息项
     * @param param 参数
     * @return
     */
    List<SceneExtractItemDto> excuteExtract(List<SceneExtractItemDto> sceneExtractItemList, T param);

    /**
     * 获取实现代码
     * @return
     */
    ImplCodeDto getImplCode();



    /**
     * 获取抽取项分组
     * @param queryDto
     * @return
     */
    List<SceneExtractGroupDto> getExtractGroupList(SceneExtractGroupQueryDto queryDto);


}
