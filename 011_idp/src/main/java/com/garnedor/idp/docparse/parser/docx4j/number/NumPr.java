/*
 * Wraps one paragraph's numbering properties: at construction it resolves the numbering through
 * the configuration's NumFactory and records the effective level, using 0 when none is given.
 * Accessors expose the numId, abstract numbering id, level details and the computed number labels,
 * and return "" or an empty map when nothing was resolved. isBelongGroup decides whether two
 * paragraphs belong to one numbering sequence by comparing level and abstract numbering id.
 */
package com.garnedor.idp.docparse.parser.docx4j.number;

import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.docx4j.wml.Lvl;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.Style;

public class NumPr {
    private NumWrapper numWrapper;
    private DocxConfiguration configuration;
    private int ilvl;
    private String noGroupId;
    private PPrBase.NumPr numPr;

    public NumPr(DocxConfiguration configuration, PPrBase.NumPr numPr, Style style) {
        this.configuration = configuration;
        // getNum must run before the level is read, because it may fill a missing level into numPr
        // from the style.
        this.numWrapper = configuration.getNumFactory().getNum(numPr, style);
        PPrBase.NumPr.Ilvl ilvlObj = numPr.getIlvl();
        if (ilvlObj == null) {
            this.ilvl = 0;
        } else {
            this.ilvl = numPr.getIlvl().getVal().intValue();
        }
        this.numPr = numPr;
    }

    public String getNumberId() {
        return this.numWrapper == null ? "" : this.numWrapper.getId();
    }

    public void setNoGroupId(String noGroupId) {
        this.noGroupId = noGroupId;
    }

    /**
     * Rules: null, or a different level, gives false; when both are resolved the abstract ids must
     * be equal (3 and 3 gives true, 3 and 5 false); this resolved and the other not gives true,
     * the reverse gives false, and both unresolved gives true.
     */
    public boolean isBelongGroup(NumPr numPr) {
        if (numPr == null) {
            return false;
        } else if (this.ilvl != numPr.ilvl) {
            return false;
        } else {
            if (this.numWrapper != null) {
                AbstractNumWrapper abstractNum = this.numWrapper.getAbstractNum();
                if (numPr != null && numPr.numWrapper != null) {
                    AbstractNumWrapper abstractNumExchange = numPr.numWrapper.getAbstractNum();
                    if (!Objects.equals(abstractNum.getId(), abstractNumExchange.getId())) {
                        return false;
                    }
                }
            } else if (this.numWrapper == null && numPr.numWrapper != null) {
                return false;
            }

            return true;
        }
    }

    public int getILvl() {
        return this.ilvl;
    }

    public void setILvl(int ilvl) {
        this.ilvl = ilvl;
    }

    /**
     * Returns the first level whose ilvl as an int equals this paragraph's level, wrapped in a new
     * LvlWrapper on each call, or null when no level matches.
     */
    public LvlWrapper getLvl() {
        if (this.numWrapper == null) {
            return null;
        } else {
            List<Lvl> lvlList = this.numWrapper.getAbstractNum().getAbstractNum().getLvl();
            Lvl lvl = null;

            for (Lvl l : lvlList) {
                if (l.getIlvl().intValue() == this.ilvl) {
                    lvl = l;
                    break;
                }
            }

            LvlWrapper lvlWrapper = null;
            if (lvl != null) {
                lvlWrapper = new LvlWrapper(lvl, this.numWrapper.getAbstractNum(), this.numPr.getNumId().getVal());
            }

            return lvlWrapper;
        }
    }

    public String getAbstractNumId() {
        return this.numWrapper == null ? "" : this.numWrapper.getAbstractNum().getId();
    }

    public String getLvlText() {
        if (this.numWrapper == null) {
            return "";
        } else {
            // Uses the LvlWrapper held by the abstract wrapper, not a lookup by this paragraph's
            // level.
            LvlWrapper lvlWrapper = this.numWrapper.getAbstractNum().getLvlWrapper();
            return lvlWrapper != null ? lvlWrapper.getLvlText() : "";
        }
    }

    public String getLvlNumFmt() {
        if (this.numWrapper == null) {
            return "";
        } else {
            LvlWrapper lvlWrapper = this.numWrapper.getAbstractNum().getLvlWrapper();
            return lvlWrapper != null ? lvlWrapper.getNumFmt() : "";
        }
    }

    public String getStyle() {
        if (this.numWrapper == null) {
            return "";
        } else {
            LvlWrapper lvlWrapper = this.numWrapper.getAbstractNum().getLvlWrapper();
            return lvlWrapper != null ? lvlWrapper.getStyle() : "";
        }
    }

    public Map<String, String> getNo() {
        if (this.numWrapper == null) {
            return new HashMap();
        } else {
            // The labels are computed before resetLvl runs with the same level and ids, so the
            // returned map reflects the state before the reset.
            Map<String, String> noBuild = this.numWrapper
                  .getNo(this.ilvl,
                        this.numWrapper.getAbstractNum().getAbstractNumId(), this.numPr.getNumId().getVal());
            this.numWrapper.getAbstractNum().resetLvl(this.ilvl, this.numWrapper.getAbstractNum().getAbstractNumId(),
                  this.numPr.getNumId().getVal());
            return noBuild;
        }
    }

    public String getAbstractNumMultiLevelType() {
        return this.numWrapper != null && this.numWrapper.getAbstractNum() != null ? this.numWrapper.getAbstractNum().getMultiLevelType() : "";
    }

}
