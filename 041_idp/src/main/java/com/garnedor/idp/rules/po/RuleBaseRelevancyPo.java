/*
 * Holds one parent–child link as six int values: a row id, the parent and child ids, a distance
 * between them, and parent and child sequence numbers. Unlike the other row classes here it has no
 * superclass, so it carries no audit or logical-delete state. Every field starts at 0 after the
 * no-argument constructor. Equals and hashCode both cover all six, so links that differ only in
 * distance or in one sequence number are distinct objects with different equality.
 */
package com.garnedor.idp.rules.po;

import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;

/**
 * 指标大类与指标小类关联表po
 */
public class RuleBaseRelevancyPo {

    /**
     * id数据库主键
     */
    private int id;

    /**
     * 本体同义词id父
     */
    private int pid;

    /**
     * 同义词id
     */
    private int cid;

    /**
     * 同义词与本体之间空间距离 0代表同义词
     */
    private int distance;

    /**
     * 父指标序号（插入库后自动生成）
     */
    private int pbusinessid;

    /**
     * 子指标序号（插入库后自动生成）
     */
    private int cbusinessid;


    /**
     * Leaves all six fields at 0; values are filled only through the setters.
     */
    public RuleBaseRelevancyPo() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getPbusinessid() {
        return pbusinessid;
    }

    public void setPbusinessid(int pbusinessid) {
        this.pbusinessid = pbusinessid;
    }

    public int getCbusinessid() {
        return cbusinessid;
    }

    public void setCbusinessid(int cbusinessid) {
        this.cbusinessid = cbusinessid;
    }


    @Override
    public String toString() {
        // Prints the six values in declaration order, each preceded by text from the same static
        // helper, with one more helper call appended after the last value.
        return SceneDocTypeSaveDto.switch_("") +
                getId() + SceneDocTypeSaveDto.switch_("") +
                getPid() + SceneDocTypeSaveDto.switch_("") +
                getCid() + SceneDocTypeSaveDto.switch_("") +
                getDistance() + SceneDocTypeSaveDto.switch_("") +
                getPbusinessid() + SceneDocTypeSaveDto.switch_("") +
                getCbusinessid() +
                SceneDocTypeSaveDto.switch_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RuleBaseRelevancyPo)) {
            return false;
        } else {
            RuleBaseRelevancyPo other = (RuleBaseRelevancyPo)o;
            // Symmetry guard: a subclass that overrides canEqual to reject this type makes the
            // comparison fail here, even though instanceof already passed.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else if (this.getPid() != other.getPid()) {
                return false;
            } else if (this.getCid() != other.getCid()) {
                return false;
            } else if (this.getDistance() != other.getDistance()) {
                return false;
            } else if (this.getPbusinessid() != other.getPbusinessid()) {
                return false;
            } else {
                // Reached only when the first five values already match, so the child sequence
                // number decides the result.
                return this.getCbusinessid() == other.getCbusinessid();
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof RuleBaseRelevancyPo;
    }

    @Override
    public int hashCode() {
        // With six fields each folded in by multiplying by 59, an all-zero link hashes to 59 to
        // the sixth power, which wraps in int to -769139319; the value works for hash tables but
        // is not unique.
        int result = 1;
        int result1 = result * 59 + this.getId();
        result1 = result1 * 59 + this.getPid();
        result1 = result1 * 59 + this.getCid();
        result1 = result1 * 59 + this.getDistance();
        result1 = result1 * 59 + this.getPbusinessid();
        result1 = result1 * 59 + this.getCbusinessid();
        return result1;
    }
}
