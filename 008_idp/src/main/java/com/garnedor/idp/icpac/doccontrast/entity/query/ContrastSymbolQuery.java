/*
 * Redefines the three accessors of ContrastSymbol so that symbol, demand and picked live in
 * private fields declared here. Each overridden getter and setter touches only these fields, so
 * the values set through them are what equals, hashCode and toString read, and any fields
 * ContrastSymbol keeps for the same values are left as they were. Equality first defers to
 * ContrastSymbol and then compares the three local values.
 */
package com.garnedor.idp.icpac.doccontrast.entity.query;

import com.garnedor.idp.icpac.doccontrast.entity.ContrastSymbol;

/**
 * 计算符
 */
public class ContrastSymbolQuery extends ContrastSymbol {

    private String symbol;

    /**
     * A boxed Integer, so null is a legal value distinct from zero and is compared as such in
     * equals.
     */
    private Integer demand;

    private Integer picked;

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public Integer getDemand() {
        return demand;
    }

    @Override
    public Integer getPicked() {
        return picked;
    }

    @Override
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public void setDemand(Integer demand) {
        this.demand = demand;
    }

    @Override
    public void setPicked(Integer picked) {
        this.picked = picked;
    }

    @Override
    public String toString() {
        // Lists only the three local fields and leaves out the superclass's toString.
        return "ContrastSymbolQuery(symbol=" + this.getSymbol() + ", demand=" + this.getDemand() + ", picked=" + this.getPicked() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ContrastSymbolQuery)) return false;
        final ContrastSymbolQuery other = (ContrastSymbolQuery) o;
        if (!other.canEqual(this)) return false;
        // Defers to ContrastSymbol's equality first; only if that passes are demand, picked and
        // symbol compared, with nulls matching only nulls.
        if (!super.equals(o)) return false;
        final Object this$demand = this.getDemand();
        final Object other$demand = other.getDemand();
        if (this$demand == null ? other$demand != null : !this$demand.equals(other$demand)) return false;
        final Object this$picked = this.getPicked();
        final Object other$picked = other.getPicked();
        if (this$picked == null ? other$picked != null : !this$picked.equals(other$picked)) return false;
        final Object this$symbol = this.getSymbol();
        final Object other$symbol = other.getSymbol();
        if (this$symbol == null ? other$symbol != null : !this$symbol.equals(other$symbol)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof ContrastSymbolQuery;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeds the hash with ContrastSymbol's hash rather than 1, then folds in demand, picked
        // and symbol with multiplier 59 and 43 for null. Objects equal under equals above
        // therefore also hash the same, as long as ContrastSymbol's own equals and hashCode agree.
        int result = super.hashCode();
        final Object $demand = this.getDemand();
        result = result * PRIME + ($demand == null ? 43 : $demand.hashCode());
        final Object $picked = this.getPicked();
        result = result * PRIME + ($picked == null ? 43 : $picked.hashCode());
        final Object $symbol = this.getSymbol();
        result = result * PRIME + ($symbol == null ? 43 : $symbol.hashCode());
        return result;
    }

}
