/*
 * Holds the outcome of checking one rule item within one rule library (result flag, reason, batch,
 * node path, task ids), with per-rule-info child records in ruleInfoList. A record is either built
 * empty or seeded from a RuleItemVo, and the remaining fields are then set through the Lombok
 * setters. toString joins all fields with separators made by continue_, which maps each character
 * of its argument by XOR.
 */
package com.garnedor.idp.rule.server.dto;

import com.garnedor.idp.rule.api.vo.RuleItemVo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则日志实体类
 *
 */
@Data
public class RuleItemRecordDto {

    /**
     * 记录id
     */
    private Long id;

    /**
     * 规则库id
     */
    private Long ruleLibId;

    /**
     * 规则项id
     */
    private Long ruleItemId;

    /**
     * 校验结果(正误): 1正, 0误
     */
    private Integer result;

    /**
     * 批次号
     */
    private String batchNo;

    /**
     * 节点路径
     */
    private String nodePath;

    /**
     * 流程实例结束节点id
     */
    private Long endNodeId;

    /**
     * 整改意见
     */
    private String rectifyComments;

    private String resultReason;

    /**
     * 流程实例任务id
     */
    private Long taskId;

    List<RuleInfoRecordDto> ruleInfoList;

    /**
     * 无参构造
     */
    public RuleItemRecordDto() {

    }


    /**
     * 根据规则项构造记录
     */
    public RuleItemRecordDto(RuleItemVo ruleItemVo) {
        // ruleItemVo must be non-null, or this line throws NullPointerException.
        this.ruleItemId = ruleItemVo.getId();
        this.setRuleLibId(ruleItemVo.getRuleLibId());
        // Starts with an empty list so callers can add child records without a null check.
        this.ruleInfoList = new ArrayList<>();
    }

    @Override
    public String toString() {
        return new StringBuilder().insert(0, continue_("")).append(getId())
                .append(continue_("")).append(getRuleLibId())
                .append(continue_("")).append(getRuleItemId())
                .append(continue_("")).append(getResult())
                .append(continue_("")).append(getBatchNo())
                .append(continue_("")).append(getNodePath())
                .append(continue_("")).append(getEndNodeId())
                .append(continue_("")).append(getRectifyComments())
                .append(continue_("")).append(getResultReason())
                .append(continue_("")).append(getTaskId())
                .append(continue_("")).append(getRuleInfoList()).append(continue_(""))
                .toString();
    }

    /**
     * 从末尾起按位交替异或还原字符串
     */
    public static String continue_(String param) {
        String base = param;
        int i = 5 << 4 ^ (2 ^ 5);
        int const1 = 4 << 3 ^ 2;
        int const2 = 4 << 3 ^ 3;
        // A null param throws NullPointerException here; the output always has the same length as
        // the input.
        int len = param.length();
        char[] pwdChar = new char[len];
        // Post-decrement makes len the current index, so the walk goes from the last character
        // down to index 0. Example for length 3: index 2 is XORed with 35, index 1 with 34, index
        // 0 with 35.
        while (len-- > 0) {
            pwdChar[len] = (char) (base.charAt(len) ^ const2);
            // This second decrement gives the alternation, and its check stops the loop cleanly on
            // odd lengths.
            if (len-- > 0) {
                pwdChar[len] = (char) (base.charAt(len) ^ const1);
            }
        }
        return new String(pwdChar);
    }
}
