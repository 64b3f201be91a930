/*
 * Extends SignConfig with a type string, a remove flag and a list of page numbers, and defines its
 * own equality, hash and text over those three fields.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.global;

import java.util.ArrayList;
import java.util.List;

public class SealConfig extends SignConfig {

    private String type;

    private boolean remove = false;

    /**
     * Starts empty; list equality is order-sensitive, so pages [1, 2] and [2, 1] make two configs
     * unequal.
     */
    private List<Integer> seal_rec_page = new ArrayList<Integer>();

    /**
     * The constructor sets type to "hsv"; a later setType or parsed value replaces it, and
     * setType(null) is allowed since equals and hashCode handle null.
     */
    public SealConfig() {
        this.type = "hsv";
    }

    public String getType() {
        return this.type;
    }

    public boolean isRemove() {
        return this.remove;
    }

    public List<Integer> getSeal_rec_page() {
        return this.seal_rec_page;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setRemove(final boolean remove) {
        this.remove = remove;
    }

    public void setSeal_rec_page(final List<Integer> seal_rec_page) {
        this.seal_rec_page = seal_rec_page;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SealConfig)) {
            return false;
        }
        final SealConfig other = (SealConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Only the three fields declared here are compared, in the order remove, type,
        // seal_rec_page; no fields inherited from SignConfig take part, and super.equals is not
        // called.
        if (this.isRemove() != other.isRemove()) {
            return false;
        }
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        typeMatches:
        {
            if (this$type == null) {
                if (other$type == null) {
                    break typeMatches;
                }
            } else if (this$type.equals(other$type)) {
                break typeMatches;
            }
            return false;
        }
        final Object this$seal_rec_page = this.getSeal_rec_page();
        final Object other$seal_rec_page = other.getSeal_rec_page();
        if (this$seal_rec_page == null) {
            if (other$seal_rec_page == null) {
                return true;
            }
        } else if (this$seal_rec_page.equals(other$seal_rec_page)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean canEqual(final Object other) {
        // Narrowed to SealConfig, so a plain SignConfig passed here is refused.
        return other instanceof SealConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * 59 + (this.isRemove() ? 79 : 97);
        final Object $type = this.getType();
        result = result * 59 + (($type == null) ? 43 : $type.hashCode());
        final Object $seal_rec_page = this.getSeal_rec_page();
        // An empty list hashes to 1, so with defaults the final step is result*59 + 1.
        result = result * 59 + (($seal_rec_page == null) ? 43 : $seal_rec_page.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SealConfig(type=" + this.getType() + ", remove=" + this.isRemove() + ", seal_rec_page=" + this.getSeal_rec_page() + ")";
    }
}
