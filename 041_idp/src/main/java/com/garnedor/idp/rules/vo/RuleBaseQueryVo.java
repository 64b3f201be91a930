/*
 * Carries paged search criteria for rule bases, adding id, name, description, status and a
 * sub-data flag to the paging fields inherited from PageQueryVo.
 */
package com.garnedor.idp.rules.vo;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.rules.po.RuleItemRecordPo;
import com.garnedor.idp.scene.api.vo.GroupTemplateVo;
import lombok.Data;

/**
 * 规则库查询VO
 */
@Data
public class RuleBaseQueryVo extends PageQueryVo {
    private int id;//规则库ID
    private String name;//规则库名称
    private String description;//规则库描述
    private boolean status;//状态
    private boolean querySub;//是否查询子数据

    @Override
    public String toString() {
        // Interleaves field values with strings from RuleItemRecordPo.new_ and
        // GroupTemplateVo.double_, alternating between the two.
        return RuleItemRecordPo.new_("") + this.getId() + GroupTemplateVo.double_("") + this.getName() + RuleItemRecordPo.new_("") + this.getDescription() + GroupTemplateVo.double_("") + this.isStatus() + RuleItemRecordPo.new_("") + this.isQuerySub() + GroupTemplateVo.double_("");
    }
}
