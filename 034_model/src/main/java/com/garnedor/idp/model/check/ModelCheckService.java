package com.garnedor.idp.model.check;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.model.base.vo.IdpModelVo;

/**
 * 模型验证任务
 *
 */
public interface ModelCheckService {
    /**
     * <p>比较本次模型属性和目标模型属性的差异</p>
     * @param sourceModel 当前模型
     * @param targetModel 目标模型
     * @return true为相同,false为不同
     */
    boolean checkModel(IdpModelVo sourceModel, IdpModelVo targetModel);

    /**
     * <p>比较语料库是否和模型匹配</p>
     * @param corpusJson 语料库
     * @param modelVo 模型
     * @return true为相同,false为不同
     */
    boolean checkJson(JSONObject corpusJson, IdpModelVo modelVo);

    /**
     * <p>校验数据格式是否符合模型定义</p>
     * @param json 数据
     * @param modelVo 模型
     * @return true为符合,false为不符合
     */
    boolean formatCheck(JSONObject json, IdpModelVo modelVo);
}
