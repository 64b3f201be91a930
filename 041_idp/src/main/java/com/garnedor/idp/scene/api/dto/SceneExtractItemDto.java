/*
 * Extends an extraction item description with its outcome for a scene: the result and source text,
 * and the ids and objects of the linked rule item and document type. The copy constructor takes
 * only five base fields from an ExtractItemInfoDto, so the fields declared here start null or 0.
 * Lombok's @EqualsAndHashCode without callSuper compares only these six fields, and toString
 * likewise prints only them, joined with separators from GroupSceneDto.decode.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import lombok.EqualsAndHashCode;

/** 
 * 场景抽取字段信息
 */
@EqualsAndHashCode
public class SceneExtractItemDto  extends ExtractItemInfoDto {
    private String result;
    private String source;
    /**
     * ruleItemId and ruleItem are set independently and nothing keeps the id in step with the
     * object; the same holds for docTypeId and docTypeDto.
     */
    private long ruleItemId;
    private long docTypeId;
    private SceneDocTypeDTO docTypeDto;
    private RuleItemVo ruleItem;

    /**
     * A null argument throws NullPointerException on the first getter call.
     */
    public SceneExtractItemDto(ExtractItemInfoDto extractItemInfoDto) {
        super.setExtractItemKey(extractItemInfoDto.getExtractItemKey());
        super.setExtractItemName(extractItemInfoDto.getExtractItemName());
        super.setExtractItemDatatype(extractItemInfoDto.getExtractItemDatatype());
        super.setExtractSource(extractItemInfoDto.getExtractSource());
        super.setNeedDoc(extractItemInfoDto.isNeedDoc());

    }

    public SceneExtractItemDto() {
        super();
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setDocTypeId(long docTypeId) {
        this.docTypeId = docTypeId;
    }

    public void setRuleItemId(long ruleItemId) {
        this.ruleItemId = ruleItemId;
    }

    public RuleItemVo getRuleItem() {
        return ruleItem;
    }

    public void setRuleItem(RuleItemVo ruleItem) {
        this.ruleItem = ruleItem;
    }

    public SceneDocTypeDTO getDocTypeDto() {
        return docTypeDto;
    }

    public void setDocTypeDto(SceneDocTypeDTO docTypeDto) {
        this.docTypeDto = docTypeDto;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
    
    public long getRuleItemId() {
        return ruleItemId;
    }

    public long getDocTypeId() {
        return docTypeId;
    }

    @Override
    public String toString() {
        return GroupSceneDto.decode("") + getResult() + 
                GroupSceneDto.decode("") + getSource() + 
                GroupSceneDto.decode("") + getRuleItemId() + 
                GroupSceneDto.decode("") + getDocTypeId() + 
                GroupSceneDto.decode("") + getDocTypeDto() + 
                GroupSceneDto.decode("") + getRuleItem() + 
                GroupSceneDto.decode("");
    }

    /**
     * Returns its argument unchanged.
     */
    public static String for_(String s) {
        return s;
    }
}
