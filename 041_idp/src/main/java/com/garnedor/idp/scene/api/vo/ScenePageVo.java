package com.garnedor.idp.scene.api.vo;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.Data;
import lombok.Getter;

/**
 * 场景列表请求封装类
 */
@Data
@Getter
public class ScenePageVo extends PageQueryVo {

    /**
     * 所属场景id
     */
    private long id;

    /**
     * 场景组id
     */
    private long groupId;

    /**
     * 场景名称
     */
    private String name;

    /**
     * 场景名称/场景描述
     */
    private String nameOrDescription;
}
