/*
 * Maps a row of IDP_RULE_LIB_RELEVANCY that links a parent id (pid) to a child id (cid) with a
 * distance. Rows are built from a RuleLibVo or by defaultGroupRel for the built-in library.
 */
package com.garnedor.idp.rule.server.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.server.dto.RuleItemGroupQueryDto;
import com.garnedor.idp.rule.server.dto.RuleItemRecordDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 规则库关联关系
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_RULE_LIB_RELEVANCY")
@ApiModel("")
public class RuleLibRelevancyPo extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * With ASSIGN_ID, MyBatis-Plus generates an id on insert when this is null, as it is after the
     * RuleLibVo constructor.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    @ApiModelProperty("")
    @TableField("PID")
    private Long pid;

    @ApiModelProperty("")
    @TableField("CID")
    private Long cid;

    @ApiModelProperty("")
    @TableField("DISTANCE")
    private Integer distance;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * Links parent 1 to child 100000000000000000L, the id from RuleLibPo.defaultGroup, at distance
     * 1; the row id repeats that value.
     */
    public static RuleLibRelevancyPo defaultGroupRel() {
        RuleLibRelevancyPo po = new RuleLibRelevancyPo();
        po.setId(100000000000000000L);
        po.setPid(1L);
        po.setCid(100000000000000000L);
        po.setDistance(1);
        return po;
    }

    /**
     * The vo's own id becomes cid and its pid becomes pid, at distance 1; a null vo throws
     * NullPointerException.
     */
    public RuleLibRelevancyPo(RuleLibVo vo) {
        this.pid = vo.getPid();
        this.cid = vo.getId();
        this.distance = 1;
    }

    @Override
    public String toString() {
        // Alternates id, pid, cid and distance with separator text; null fields print as "null".
        return new StringBuilder().insert(0, RuleItemRecordDto.continue_(""))
                .append(getId()).append(RuleItemGroupQueryDto.volatile_("")).append(getPid())
                .append(RuleItemRecordDto.continue_("")).append(getCid())
                .append(RuleItemGroupQueryDto.volatile_("")).append(getDistance())
                .append(RuleItemRecordDto.continue_("")).toString();
    }
}
