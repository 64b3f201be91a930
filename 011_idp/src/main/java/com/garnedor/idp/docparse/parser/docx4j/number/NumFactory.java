/*
 * Resolves a paragraph's numbering reference (a numId plus an optional level) against the
 * document's numbering definitions, caching one NumWrapper per numId and one AbstractNumWrapper
 * per abstractNumId. getNum is the entry point: it returns null for numId 0, fills in a missing
 * level from a level bound to the paragraph style, then either builds wrappers through
 * buildNumWrapper and buildAbstractNumWrapper or reuses the cached one. When the abstract
 * numbering lacks the requested level, both paths borrow a Lvl from the abstract numbering reached
 * through its numStyleLink style, or else from a level bound to the paragraph style. Borrowed
 * levels are appended to the docx4j level list itself, so the document model is changed in place.
 * setNumbering swaps the source definitions without clearing either cache.
 */
package com.garnedor.idp.docparse.parser.docx4j.number;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.docx4j.wml.Lvl;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.Numbering.AbstractNum;
import org.docx4j.wml.Numbering.Num;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.Style;

public class NumFactory {
    private DocxConfiguration configuration;
    /**
     * Keyed by the abstractNumId as a decimal string; filled only by buildAbstractNumWrapper, and
     * shared by every num that points at the same abstract numbering.
     */
    private final Map<String, AbstractNumWrapper> abstractNumCollection;
    /**
     * Keyed by the numId as a decimal string; filled only by getNum, so the level and style seen
     * on the first call for a numId decide which abstract wrapper it gets.
     */
    private final Map<String, NumWrapper> numCollection;
    private Numbering numbering;

    /**
     * Scans the num list linearly for the first matching numId; an id with no entry throws
     * NullPointerException instead of returning null.
     */
    private NumWrapper buildNumWrapper(BigInteger numId, BigInteger ilvl, Style style) {
        Numbering.Num targetNum = null;
        for (Object o : this.numbering.getNum()) {
            if (((Numbering.Num) o).getNumId().equals(numId)) {
                targetNum = (Numbering.Num) o;
                break;
            }
        }


        if (targetNum == null) {
            throw new NullPointerException(PictureHandleUtil.instanceof_(""));
        } else {
            // The abstract wrapper may come from the cache, so two nums sharing an abstractNumId
            // also share one level list.
            AbstractNumWrapper anw = this.buildAbstractNumWrapper(targetNum, style, ilvl);
            NumWrapper nw = new NumWrapper(targetNum, anw);
            return nw;
        }
    }

    public NumFactory(DocxConfiguration configuration) {
        this.configuration = configuration;
        this.numbering = configuration.numbering();
        this.numCollection = new HashMap();
        this.abstractNumCollection = new HashMap();
    }

    /**
     * Returns null when numId is 0, which in WordprocessingML means the paragraph has no
     * numbering.
     */
    public NumWrapper getNum(PPrBase.NumPr numPr, Style style) {
        BigInteger numId = numPr.getNumId().getVal();
        if (numId.intValue() == 0) {
            return null;
        } else {
            BigInteger ilvl = null;
            if (numPr.getIlvl() != null) {
                ilvl = numPr.getIlvl().getVal();
            }

            // ilvl为null时重新为其赋值
            if (ilvl == null) {
                // First match wins in document order across all abstract nums; for example, a
                // style whose id equals the pStyle of a level with ilvl 1 gives ilvl 1.
                if (style != null) {
                    List<AbstractNum> abstractNumList = this.configuration.numbering().getAbstractNum();

                    for (AbstractNum abstractNumItem : abstractNumList) {

                        List<Lvl> lvllist = abstractNumItem.getLvl();
                        boolean isExpr = false;
                        for (Lvl lvl : lvllist) {
                            if (lvl.getPStyle() != null && lvl.getPStyle().getVal().equals(style.getStyleId())) {
                                ilvl = lvl.getIlvl();
                                isExpr = true;
                                break;
                            }
                        }
                        if (isExpr) {
                            break;
                        }
                    }
                }

                // Writes the found level back into the caller's numPr; the NumPr constructor reads
                // numPr's level after this call, so it sees the filled-in value.
                if (ilvl != null) {
                    PPrBase.NumPr.Ilvl ilvlTemp = new PPrBase.NumPr.Ilvl();
                    ilvlTemp.setVal(ilvl);
                    numPr.setIlvl(ilvlTemp);
                }
            }
            // ilvl为null时重新为其赋值end

            NumWrapper numWrapper = (NumWrapper) this.numCollection.get(numId.toString());
            if (numWrapper == null) {
                numWrapper = this.buildNumWrapper(numId, ilvl, style);
                this.numCollection.put(numId.toString(), numWrapper);
            } else if (style != null) {
                List<AbstractNum> abtractNumList = this.numbering.getAbstractNum();
                AbstractNumWrapper abstractNumWrapper = numWrapper.getAbstractNum();
                boolean isFindStyle = false;
                if (abstractNumWrapper != null && abstractNumWrapper.getAbstractNum() != null && abstractNumWrapper
                      .getAbstractNum().getLvl() != null) {
                    Iterator lvlIterator = abstractNumWrapper.getAbstractNum().getLvl().iterator();

                    while (lvlIterator.hasNext()) {
                        Lvl lvl = (Lvl) lvlIterator.next();
                        // If ilvl is still null, equals never matches, so the level counts as
                        // missing and the fallbacks below run.
                        if (lvl.getIlvl().equals(ilvl)) {
                            isFindStyle = true;
                            break;
                        }
                    }
                    if (!isFindStyle) {
                        AbstractNum oldAbstractNum = abstractNumWrapper.getAbstractNum();

                        // The linked style's paragraph properties name another num, and that num's
                        // abstract numbering holds the levels to borrow.
                        if (oldAbstractNum.getNumStyleLink() != null && StringUtils
                              .isNotEmpty(oldAbstractNum.getNumStyleLink().getVal())) {
                            Style targetStyle = this.configuration.getStyle(oldAbstractNum.getNumStyleLink().getVal());
                            if (targetStyle != null && targetStyle.getPPr() != null && targetStyle.getPPr()
                                  .getNumPr() != null) {
                                Num targetNum = null;

                                for (Num num : this.numbering.getNum()) {
                                    if (num.getNumId().equals(targetStyle.getPPr().getNumPr().getNumId().getVal())) {
                                        targetNum = num;
                                        break;
                                    }
                                }

                                if (targetNum != null) {
                                    for (AbstractNum abstractNum : abtractNumList) {
                                        if (abstractNum.getAbstractNumId().equals(targetNum.getAbstractNumId().getVal())) {
                                            if (oldAbstractNum != null && oldAbstractNum.getLvl() != null && oldAbstractNum
                                                  .getLvl().size() > 0) {
                                                for (Lvl l : abstractNum.getLvl()) {
                                                    if (l.getIlvl().equals(ilvl)) {
                                                        isFindStyle = true;
                                                        // Appends the borrowed Lvl to the cached abstract
                                                        // numbering's own list, so a later call for the same
                                                        // level finds it in the first scan and skips this
                                                        // search.
                                                        abstractNumWrapper.getAbstractNum().getLvl().add(l);
                                                        break;
                                                    }
                                                }

                                                // Stops after the first abstract numbering whose id
                                                // matches the linked num.
                                                if (isFindStyle) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Fall back to the level bound to the paragraph style
                        if (!isFindStyle) {
                            for (AbstractNum abstractNum : abtractNumList) {
                                for (Lvl lvl : abstractNum.getLvl()) {
                                    if (lvl.getPStyle() != null && lvl.getPStyle().getVal().equals(style.getStyleId())) {
                                        abstractNumWrapper.getAbstractNum().getLvl().add(lvl);
                                        // Returns right after the first append, so at most one
                                        // level is added per call.
                                        return numWrapper;
                                    }
                                }
                            }
                        }
                        return numWrapper;
                    }
                }
            }

            return numWrapper;
        }
    }

    /**
     * On a cache hit the wrapper is returned as is, without checking whether it holds the
     * requested level.
     */
    private AbstractNumWrapper buildAbstractNumWrapper(Num num, Style style, BigInteger ilvl) {
        Num.AbstractNumId abstractNumID = num.getAbstractNumId();
        BigInteger aid = abstractNumID.getVal();
        AbstractNumWrapper wrapper = this.abstractNumCollection.get(aid.toString());
        if (wrapper == null) {
            List<AbstractNum> abstractNumList = this.numbering.getAbstractNum();
            AbstractNum abstractnum = null;

            for (AbstractNum abstractNum : abstractNumList) {
                if (abstractNum.getAbstractNumId().equals(abstractNumID.getVal())) {
                    abstractnum = abstractNum;
                    break;
                }
            }

            boolean isFindStyle = false;
            // Reduces to: the abstract numbering was found and has a non-empty level list; only
            // then is the level searched for.
            if (abstractnum != null && (abstractnum == null || abstractnum.getLvl() != null && abstractnum.getLvl()
                  .size() != 0) && abstractnum != null && abstractnum.getLvl() != null && abstractnum.getLvl()
                  .size() > 0) {
                for (Lvl lvl : abstractnum.getLvl()) {
                    if (lvl.getIlvl().equals(ilvl)) {
                        isFindStyle = true;
                        break;
                    }
                }
            }

            // The fallbacks run when the level list is empty or has no level equal to ilvl.
            if (abstractnum == null || abstractnum != null && abstractnum.getLvl() != null && abstractnum.getLvl()
                  .size() == 0 || !isFindStyle) {
                if (abstractnum.getNumStyleLink() != null && StringUtils.isNotEmpty(abstractnum.getNumStyleLink().getVal())) {
                    Style targetStyle = this.configuration.getStyle(abstractnum.getNumStyleLink().getVal());
                    if (targetStyle != null && targetStyle.getPPr() != null && targetStyle.getPPr().getNumPr() != null) {
                        Num targetNum = null;

                        for (Num n : this.numbering.getNum()) {
                            if (n.getNumId().equals(targetStyle.getPPr().getNumPr().getNumId().getVal())) {
                                targetNum = n;
                                break;
                            }
                        }

                        if (targetNum != null) {
                            for (AbstractNum abstractNumItem : abstractNumList) {
                                if (abstractNumItem.getAbstractNumId().equals(targetNum.getAbstractNumId().getVal())) {
                                    // A non-empty original receives only the matching level; an
                                    // empty one is replaced by the linked abstract numbering. For
                                    // example, an empty abstract numbering linked to one with ilvl
                                    // 0 to 8 becomes that one whole.
                                    if (abstractnum != null && abstractnum.getLvl() != null && abstractnum.getLvl()
                                          .size() > 0) {
                                        for (Lvl l : abstractNumItem.getLvl()) {
                                            if (l.getIlvl().equals(ilvl)) {
                                                abstractnum.getLvl().add(l);
                                                break;
                                            }
                                        }
                                    } else {
                                        abstractnum = abstractNumItem;
                                    }
                                    // Ends the search at the first abstract numbering with the
                                    // linked id, whether or not a level was copied.
                                    break;
                                }
                            }
                        }
                    }
                }

                // The style-bound search runs only when the level list is still empty and a style
                // is given; a non-empty list that lacks the level is left as it is here.
                if (abstractnum != null && (abstractnum == null || abstractnum.getLvl() != null && abstractnum.getLvl()
                      .size() == 0) && style != null) {
                    Iterator abstractNumIterator = abstractNumList.iterator();

                // The do-while skips levels whose pStyle does not match; when one abstract
                // numbering's levels run out, the search continues with the next, and the first
                // match is appended and ends both loops.
                searchAbstractNum:
                    while (abstractNumIterator.hasNext()) {
                        AbstractNum abstractNum = (AbstractNum) abstractNumIterator.next();
                        Iterator lvlIterator = abstractNum.getLvl().iterator();

                        while (true) {
                            Lvl lvl;
                            do {
                                if (!lvlIterator.hasNext()) {
                                    continue searchAbstractNum;
                                }

                                lvl = (Lvl) lvlIterator.next();
                            } while (lvl.getPStyle() == null || !lvl.getPStyle().getVal().equals(style.getStyleId()));

                            abstractnum.getLvl().add(lvl);
                            break searchAbstractNum;
                        }
                    }
                }
            }

            // The wrapper is cached even when no level was found, so later calls for this
            // abstractNumId skip the search.
            wrapper = new AbstractNumWrapper(abstractnum, this.configuration);
            this.abstractNumCollection.put(aid.toString(), wrapper);
        }

        return wrapper;
    }

    public void setNumbering(Numbering numbering) {
        this.numbering = numbering;
    }

}
