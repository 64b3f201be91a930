package com.garnedor.idp.scene.api.censorserver;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.doc.vo.DocQueryVo;
import com.garnedor.idp.scene.api.dto.SceneDocInfoDto;
import com.garnedor.idp.scene.api.dto.SceneoDirectoryDto;
import com.garnedor.idp.scene.api.paramdto.SceneDirectoryQueryDto;

/**
 * 文档定义接口
 */
public interface DocInterface {

    /**
     * 实现类-数据类型
     */
    public ImplCodeDto getImplCode();

    /**
     * 文档列表查询
     */
    public Page<SceneDocInfoDto> queryDoc(DocQueryVo docQueryVo);

    /**
     * 文档查询
     */
    public void getDocById(String params);

    /**
     * 文档目录查询
     */
    Page<SceneoDirectoryDto> queryDocDirectory(SceneDirectoryQueryDto sceneDirectoryQueryDto);
}
