/*
 * Carries one export bundle as seven lists of persistence objects: rule libraries, library
 * relations, rule items, nodes, node groups, rule infos and extract items. It is filled either
 * through the all-args constructor or through setters, and read through getters. getSize adds up
 * the lengths of the seven lists, while equals and hashCode compare all seven lists element by
 * element. toString interleaves the lists with RuleController.this_ fragments. The class also has
 * its own static decode helper, which ExtractItemDto.toString uses, and a pass-through false_.
 */
package com.garnedor.idp.rule.server.dto;

import com.garnedor.idp.rule.server.controller.RuleController;
import com.garnedor.idp.rule.server.po.RuleGroupPo;
import com.garnedor.idp.rule.server.po.RuleInfoPo;
import com.garnedor.idp.rule.server.po.RuleItemPo;
import com.garnedor.idp.rule.server.po.RuleLibPo;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;
import com.garnedor.idp.rule.server.po.RuleLibRelevancyPo;
import com.garnedor.idp.rule.server.po.RuleNodePo;

import java.io.Serializable;
import java.util.List;

public class RuleExportDto implements Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;
    /**
     * 规则库信息
     */
    private List<RuleLibPo> libList;

    /**
     * 规则库与规则关系
     */
    private List<RuleLibRelevancyPo> libRels;

    /**
     * 规则项信息
     */
    private List<RuleItemPo> itemPos;

    /**
     * 节点信息
     */
    private List<RuleNodePo> nodePos;

    /**
     * 节点分组信息
     */
    private List<RuleGroupPo> groupPos;

    /**
     * 规则信息
     */
    private List<RuleInfoPo> ruleInfoPos;

    /**
     * 抽取项信息
     */
    private List<RuleLibReleExtractItemPo> extractItemPos;

    public void setLibList(List<RuleLibPo> libList) {
        this.libList = libList;
    }

    /**
     * Stores the given list references directly without copying, so later changes to a caller's
     * list show up in this DTO.
     */
    public RuleExportDto(List<RuleLibPo> libList, List<RuleLibRelevancyPo> libRels, List<RuleItemPo> itemPos, List<RuleNodePo> nodePos, List<RuleGroupPo> groupPos, List<RuleInfoPo> ruleInfoPos, List<RuleLibReleExtractItemPo> extractItemPos) {
        this.libList = libList;
        this.libRels = libRels;
        this.itemPos = itemPos;
        this.nodePos = nodePos;
        this.groupPos = groupPos;
        this.ruleInfoPos = ruleInfoPos;
        this.extractItemPos = extractItemPos;
    }

    public void setRuleInfoPos(List<RuleInfoPo> ruleInfoPos) {
        this.ruleInfoPos = ruleInfoPos;
    }

    public List<RuleItemPo> getItemPos() {
        return this.itemPos;
    }

    public List<RuleInfoPo> getRuleInfoPos() {
        return this.ruleInfoPos;
    }

    /**
     * 解码字符串：从末尾开始，交替与两个密钥做异或
     */
    public static String decode(String s) {
        int k = 3 << 3 ^ 1;

            // Uses the same backward, alternating-XOR walk as ExtractItemDto.decode, but its two
            // keys are built from different constants; a null argument throws
            // NullPointerException.
            int len = s.length();
            char[] res = new char[len];
            int s1 = (((3 ^ 5) << 4) ^ (4 << 1));
            int i = len - 1, m1 = 5, m2 = 5;
            m1 = (m1 << 3) ^ m2;
            // Starting at the last index, characters alternate between key m1 and key s1; for a
            // length of 4, indices 3 and 1 use m1 and indices 2 and 0 use s1.
            while (i >= 0) {
                res[i] = (char)(s.charAt(i--) ^ m1);
                // Stops an odd-length input after index 0 has been handled on an m1 step.
                if (i < 0) {
                    break;
                }
                res[i] = (char)(s.charAt(i--) ^ s1);
            }

            return new String(res);
    }

    public void setGroupPos(List<RuleGroupPo> groupPos) {
        this.groupPos = groupPos;
    }

    /**
     * Sums the sizes of all seven lists, for example 2 libs, 3 relations and 5 items with four
     * empty lists gives 10. Any list left null throws NullPointerException, so every list must be
     * set first.
     */
    public Integer getSize() {
        int k = this.libList.size();
        k += this.libRels.size();
        k += this.itemPos.size();
        k += this.nodePos.size();
        k += this.groupPos.size();
        k += this.ruleInfoPos.size();
        k += this.extractItemPos.size();
        return k;
    }

    /**
     * Checked from the other side in equals so that a subclass can refuse equality and keep it
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof RuleExportDto;
    }

    public List<RuleLibRelevancyPo> getLibRels() {
        return this.libRels;
    }

    public List<RuleLibPo> getLibList() {
        return this.libList;
    }

    public List<RuleLibReleExtractItemPo> getExtractItemPos() {
        return this.extractItemPos;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        List<RuleLibPo> $libList = getLibList();
        // Hashes the same seven lists, in the same order, that equals compares, using 59 as the
        // multiplier and 43 for a null list; this keeps equal bundles at equal hash codes.
        result = result * 59 + ($libList == null ? 43 : $libList.hashCode());
        List<RuleLibRelevancyPo> $libRels = getLibRels();
        result = result * 59 + ($libRels == null ? 43 : $libRels.hashCode());
        List<RuleItemPo> $itemPos = getItemPos();
        result = result * 59 + ($itemPos == null ? 43 : $itemPos.hashCode());
        List<RuleNodePo> $nodePos = getNodePos();
        result = result * 59 + ($nodePos == null ? 43 : $nodePos.hashCode());
        List<RuleGroupPo> $groupPos = getGroupPos();
        result = result * 59 + ($groupPos == null ? 43 : $groupPos.hashCode());
        List<RuleInfoPo> $ruleInfoPos = getRuleInfoPos();
        result = result * 59 + ($ruleInfoPos == null ? 43 : $ruleInfoPos.hashCode());
        List<RuleLibReleExtractItemPo> $extractItemPos = getExtractItemPos();
        return result * 59 + ($extractItemPos == null ? 43 : $extractItemPos.hashCode());
    }

    @Override
    public String toString() {
        // Interleaves fragments from RuleController.this_ with each list's own toString; a null
        // list is printed as null rather than throwing.
        return RuleController.this_("") + getLibList() + RuleController.this_("") + getLibRels() + RuleController.this_("") + getItemPos() + RuleController.this_("") + getNodePos() + RuleController.this_("") + getGroupPos() + RuleController.this_("") + getRuleInfoPos() + RuleController.this_("") + getExtractItemPos() + RuleController.this_("");
    }

    public void setLibRels(List<RuleLibRelevancyPo> libRels) {
        this.libRels = libRels;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RuleExportDto)) {
            return false;
        }
        RuleExportDto other = (RuleExportDto)o;
        if (!other.canEqual(this)) {
            return false;
        }
        List<RuleLibPo> this$libList = getLibList();
        List<RuleLibPo> other$libList = other.getLibList();
        // List equality is element-wise and in order, so it depends on the equals of each Po type;
        // a null list equals only another null list.
        if (this$libList == null ? other$libList != null : !this$libList.equals(other$libList)) {
            return false;
        }
        List<RuleLibRelevancyPo> this$libRels = getLibRels();
        List<RuleLibRelevancyPo> other$libRels = other.getLibRels();
        if (this$libRels == null ? other$libRels != null : !this$libRels.equals(other$libRels)) {
            return false;
        }
        List<RuleItemPo> this$itemPos = getItemPos();
        List<RuleItemPo> other$itemPos = other.getItemPos();
        if (this$itemPos == null ? other$itemPos != null : !this$itemPos.equals(other$itemPos)) {
            return false;
        }
        List<RuleNodePo> this$nodePos = getNodePos();
        List<RuleNodePo> other$nodePos = other.getNodePos();
        if (this$nodePos == null ? other$nodePos != null : !this$nodePos.equals(other$nodePos)) {
            return false;
        }
        List<RuleGroupPo> this$groupPos = getGroupPos();
        List<RuleGroupPo> other$groupPos = other.getGroupPos();
        if (this$groupPos == null ? other$groupPos != null : !this$groupPos.equals(other$groupPos)) {
            return false;
        }
        List<RuleInfoPo> this$ruleInfoPos = getRuleInfoPos();
        List<RuleInfoPo> other$ruleInfoPos = other.getRuleInfoPos();
        if (this$ruleInfoPos == null ? other$ruleInfoPos != null : !this$ruleInfoPos.equals(other$ruleInfoPos)) {
            return false;
        }
        List<RuleLibReleExtractItemPo> this$extractItemPos = getExtractItemPos();
        List<RuleLibReleExtractItemPo> other$extractItemPos = other.getExtractItemPos();
        // The seventh list decides the result directly once the first six have matched.
        return !(this$extractItemPos == null ? other$extractItemPos != null : !this$extractItemPos.equals(other$extractItemPos));
    }

    public void setNodePos(List<RuleNodePo> nodePos) {
        this.nodePos = nodePos;
    }

    public List<RuleNodePo> getNodePos() {
        return this.nodePos;
    }

    public void setExtractItemPos(List<RuleLibReleExtractItemPo> extractItemPos) {
        this.extractItemPos = extractItemPos;
    }

    public List<RuleGroupPo> getGroupPos() {
        return this.groupPos;
    }

    public RuleExportDto() {
    }

    public void setItemPos(List<RuleItemPo> itemPos) {
        this.itemPos = itemPos;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String false_(String s) {
        return s;
    }
}
