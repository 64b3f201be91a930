/*
 * Contract for one censor type: it supplies the documents and templates to censor, reshapes the
 * censor results keyed by string, and reports its own implementation code and a document-template
 * implementation code.
 */
package com.garnedor.idp.scene.api.extend;

import com.garnedor.idp.scene.api.dto.ImplCodeDto;
import com.garnedor.idp.scene.api.dto.SceneDocInfoDto;

import java.util.List;
import java.util.Map;

/**
 * @description 审查类型扩展类
 */
public interface CensorTypeInterface<T> {

    /**
     * 审查结果返回处理
     * @return 处理后的审查结果
     */
    public Map censorResultHandle(Map<String, T> censorResult);

    /**
     * 查询审查文档
     */
    public Map<String,List<SceneDocInfoDto>> queryCensorDoc();

    public ImplCodeDto getImplCode();

    public String getDocReleTemplateImplCode();

    public List<SceneDocInfoDto> queryCensorTemplate();

}
