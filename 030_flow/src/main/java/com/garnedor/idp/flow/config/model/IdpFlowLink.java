/*
 * Holds one directed link from a source node ID to a target node ID inside a chain, as a
 * MyBatis-Plus entity with node IDs kept as strings and the owning chain's ID as a Long. equals
 * and hashCode cover all four fields null-safely in one shared order, and toString lists them
 * between separators returned by IdpFlowInstance.return_.
 */
package com.garnedor.idp.flow.config.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;

import java.io.Serializable;

/**
 * Because id is part of equals, two links with the same source, target and chain but different ids
 * are unequal, and an unsaved link with null id never equals its saved copy.
 */
public class IdpFlowLink implements Serializable{
    /**
     * No id type is given here, so how the id is filled on insert follows MyBatis-Plus's global id
     * setting rather than this class.
     */
    @TableId("ID")
    private Long id;

    //源节点ID
    @TableField("SOURCE_ID")
    private String sourceId;

    //目标节点ID
    @TableField("TARGET_ID")
    private String targetId;

    //所属链ID
    @TableField("CHAIN_ID")
    private Long chainId;

    public Long getId() {
        return this.id;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public Long getChainId() {
        return this.chainId;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setSourceId(final String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTargetId(final String targetId) {
        this.targetId = targetId;
    }

    public void setChainId(final Long chainId) {
        this.chainId = chainId;
    }

    /**
     * Compares id, chainId, sourceId, then targetId; the order only decides how soon a mismatch
     * returns, never the result.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IdpFlowLink)) {
            return false;
        }
        final IdpFlowLink other = (IdpFlowLink) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Breaking out of the block means the field matched (both null or equal); falling through
        // returns false at once.
        Label_0065:
        {
            if (this$id == null) {
                if (other$id == null) {
                    break Label_0065;
                }
            }
            else if (this$id.equals(other$id)) {
                break Label_0065;
            }
            return false;
        }
        final Object this$chainId = this.getChainId();
        final Object other$chainId = other.getChainId();
        Label_0102:
        {
            if (this$chainId == null) {
                if (other$chainId == null) {
                    break Label_0102;
                }
            }
            else if (this$chainId.equals(other$chainId)) {
                break Label_0102;
            }
            return false;
        }
        final Object this$sourceId = this.getSourceId();
        final Object other$sourceId = other.getSourceId();
        Label_0139:
        {
            if (this$sourceId == null) {
                if (other$sourceId == null) {
                    break Label_0139;
                }
            }
            else if (this$sourceId.equals(other$sourceId)) {
                break Label_0139;
            }
            return false;
        }
        final Object this$targetId = this.getTargetId();
        final Object other$targetId = other.getTargetId();
        Label_0176:
        {
            if (this$targetId == null) {
                if (other$targetId == null) {
                    break Label_0176;
                }
            }
            else if (this$targetId.equals(other$targetId)) {
                break Label_0176;
            }
            return false;
        }
        return true;
    }

    /**
     * A subclass can override this to refuse equality with a plain IdpFlowLink, keeping equals
     * symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof IdpFlowLink;
    }

    /**
     * Hashes the same four fields as equals in the same order, so equal links share a hash.
     * Example: a link with every field null gives 1*59+43 = 102, then 6061, then 357642, and
     * finally 357642*59+43 = 21100921.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        final Object $chainId = this.getChainId();
        result = result * 59 + (($chainId == null) ? 43 : $chainId.hashCode());
        final Object $sourceId = this.getSourceId();
        result = result * 59 + (($sourceId == null) ? 43 : $sourceId.hashCode());
        final Object $targetId = this.getTargetId();
        result = result * 59 + (($targetId == null) ? 43 : $targetId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints id, chainId, sourceId, targetId, which follows the equals order rather than
        // declaration order; null fields appear as the text null.
        return IdpFlowInstance.return_("") + this.getId() + IdpFlowInstance.return_("") + this.getChainId() + IdpFlowInstance.return_("") + this.getSourceId() + IdpFlowInstance.return_("") + this.getTargetId() + IdpFlowInstance.return_("");
    }
}
