/*
 * Carries list-item numbering settings on top of ParaSetting: a NumProp built from the extracted
 * settings, a continuous-numbering flag, and the numbering type and ids. The constructor picks how
 * NumProp is built, and whether numbering continues, from which keys appear in params. numType,
 * numId and abstractNumId are not set there and stay null until their setters run. Lombok
 * generates the accessors and an equals/hashCode that leave out ParaSetting's fields.
 */
package com.garnedor.idp.style.review.comments.entity;

import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.NumProp;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;
import com.garnedor.idp.style.util.ExportFileUtil;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import java.math.BigInteger;
import java.util.Map;

/**
 * @Description 列表项
 */
@EqualsAndHashCode(callSuper = false)
@Getter
@Setter
public class ListItemSetting extends ParaSetting {
    /**
     * 编号类型（1自动生成，2手动编号）
     */
    private Integer numType;

    /**
     * 编号属性
     */
    private NumProp numProp;

    /**
     * 编号规则 numId
     */
    private BigInteger numId;

    /**
     * 编号规则 abstractNumId
     */
    private BigInteger abstractNumId;

    /**
     * 连续编号
     */
    private boolean  continueNum;

    /**
     * params must be non-null, since every branch calls containsKey on it.
     */
    public ListItemSetting(ExtractSettings setting, Map<String, Object> params, ReviewCode reviewCode, boolean isAnswer) {
        super(setting, params, reviewCode, isAnswer);
        if(isAnswer){
            // For an answer whose params contain the interface_ key, NumProp is built from setting
            // alone and continuation is off.
            if(params.containsKey(ListItemNumReview.interface_(""))){
                this.numProp = new NumProp(setting);
                this.continueNum = false;
            }else {
                this.numProp = new NumProp(setting, params);
                // continueNum is true only when params holds neither the boolean_ key nor the
                // interface_ key; params holding just the boolean_ key, for example, gives false.
                continueNum = !params.containsKey(ExportFileUtil.boolean_("")) && !params.containsKey(ListItemNumReview.interface_("")) && !params.containsKey(ExportFileUtil.boolean_("")) && !params.containsKey(ListItemNumReview.interface_(""));
            }
        }else {
            // Non-answer settings always build NumProp from setting and params, under the same
            // continuation rule.
            this.numProp = new NumProp(setting, params);
            continueNum = !params.containsKey(ExportFileUtil.boolean_("")) && !params.containsKey(ListItemNumReview.interface_("")) && !params.containsKey(ExportFileUtil.boolean_("")) && !params.containsKey(ListItemNumReview.interface_(""));
        }
    }

    @Override
    public String toString() {
        // Shows only this class's own fields, none from ParaSetting.
        return ExportFileUtil.boolean_("") + this.getNumProp() + ListItemNumReview.interface_("") + this.isContinueNum() + ExportFileUtil.boolean_("") + this.getNumType() + ListItemNumReview.interface_("") + this.getNumId() + ExportFileUtil.boolean_("") + this.getAbstractNumId() + ListItemNumReview.interface_("");
    }
}
