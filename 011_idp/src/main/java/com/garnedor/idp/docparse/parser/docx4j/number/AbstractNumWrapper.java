/*
 * Keeps the running numbering state for one abstract numbering definition of a Word document, so
 * that each paragraph's list level resolves to a level wrapper. Wrappers are cached in three maps:
 * by abstractNumId, by numId, and by the numId that last registered each level. getNo resolves a
 * level through getLvl. getLvl builds missing wrappers with addLvl from the definition's levels,
 * and addNumId2Lvl turns a wrapper into a numId-specific copy when that num overrides the level.
 * resetLvl drops cached deeper levels according to their restart value, so later lookups rebuild
 * them. getNo also records the resolved wrapper, and getLvlWrapper returns it.
 */
package com.garnedor.idp.docparse.parser.docx4j.number;

import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.Numbering.AbstractNum;
import org.docx4j.wml.Numbering.Num;

/**
 * Wraps an abstract numbering definition and tracks the level state per abstractNumId and numId.
 */
public class AbstractNumWrapper {

    /**
     * Holds the wrapper resolved by the most recent getNo call, including null when that call
     * found no level; getLvlWrapper returns it.
     */
    private LvlWrapper currentWrapper;

    private AbstractNum abstractNumber;

    /**
     * abstractNumId => lvl
     */
    private final Map<BigInteger, Map<Integer, LvlWrapper>> lvlCollectionW;

    /**
     * numId => lvl
     */
    private final Map<BigInteger, Map<Integer, LvlWrapper>> numId2lvlCollection;

    /**
     * ilvl => numId that last registered this level
     */
    private final Map<Integer, BigInteger> lvl2numIdCollection;

    /**
     * Supplies the document numbering part, which is searched for nums and abstract numbering
     * definitions by id.
     */
    private DocxConfiguration configuration;

    public AbstractNumWrapper(AbstractNum abstractNum, DocxConfiguration configuration) {
        this.abstractNumber = abstractNum;
        this.lvlCollectionW = new HashMap<>();
        this.numId2lvlCollection = new HashMap<>();
        this.lvl2numIdCollection = new HashMap<>();
        this.configuration = configuration;
    }

    /**
     * Always resolves with add set to true, so a num-specific override is registered on first use
     * before the level's number is produced.
     */
    public Map<String, String> getNo(int ilvl, BigInteger abstractNumId, BigInteger numId) {
        LvlWrapper lvl = getLvl(ilvl, abstractNumId, numId, true);
        currentWrapper = lvl;
        if (lvl != null) {
            return lvl.getNo(abstractNumId, numId);
        }
        // When no level exists for ilvl, it returns a map with both keys set to empty strings
        // instead of null, so callers always receive the same two keys.
        Map<String, String> resMap = new HashMap<>();
        resMap.put(NumWrapper.extends_(""), "");
        resMap.put(FormulaProperty.final_(""), "");
        return resMap;
    }

    /**
     * The add flag only matters once a wrapper for ilvl is cached under abstractNumId. A missing
     * level is always built through addLvl, whatever add is.
     */
    public LvlWrapper getLvl(int ilvl, BigInteger abstractNumId, BigInteger numId, boolean add) {
        Map<Integer, LvlWrapper> ilvl2lvl = lvlCollectionW.get(abstractNumId);
        if (ilvl2lvl != null) {
            LvlWrapper lvl = ilvl2lvl.get(ilvl);
            if (lvl == null) {
                lvl = addLvl(ilvl, abstractNumId, numId);
            } else {
                // A read-only lookup follows the numId that last registered this level instead of
                // the caller's. This lets a lookup that does not add see the state of the list
                // that most recently used the level.
                if (!add && lvl2numIdCollection.get(ilvl) != null) {
                    numId = lvl2numIdCollection.get(ilvl);
                }
                // A num-specific wrapper takes precedence over the shared abstract-level one.
                // Without add, a missing num entry falls back to the shared wrapper.
                Map<Integer, LvlWrapper> ilvl2lvlNumId = numId2lvlCollection.get(numId);
                if (ilvl2lvlNumId != null) {
                    LvlWrapper lvlNum = ilvl2lvlNumId.get(ilvl);
                    if (lvlNum != null) {
                        lvl = lvlNum;
                    } else {
                        if (add) {
                            lvl = addNumId2Lvl(lvl, ilvl, numId);
                        }
                    }
                } else {
                    if (add) {
                        lvl = addNumId2Lvl(lvl, ilvl, numId);
                    }
                }
            }
            return lvl;
        } else {
            LvlWrapper lvl = addLvl(ilvl, abstractNumId, numId);
            return lvl;
        }
    }

    public AbstractNum getAbstractNum() {
        return this.abstractNumber;
    }

    /**
     * Applies the level override of the given num, if any, on a copy of the level wrapper
     * and registers it for that numId.
     */
    public LvlWrapper addNumId2Lvl(LvlWrapper oldLvlWrapper, int ilvl, BigInteger numId) {
        // An existing num-specific wrapper is returned as is, so the override and its start value
        // are applied at most once per numId and level.
        Map<Integer, LvlWrapper> ilvl2lvlNumId = numId2lvlCollection.get(numId);
        if (ilvl2lvlNumId != null) {
            LvlWrapper lvlNum = ilvl2lvlNumId.get(ilvl);
            if (lvlNum != null) {
                return lvlNum;
            }
        } else {
            // The new map is stored in numId2lvlCollection only when an override is actually
            // applied below.
            ilvl2lvlNumId = new HashMap<>();
        }

        // Finds the num whose numId matches, by a linear scan of the document nums. The first
        // match wins.
        List<Num> numList = configuration.numbering().getNum();
        Num numItem = null;
        for (Num num : numList) {
            if (num.getNumId().equals(numId)) {
                numItem = num;
                break;
            }
        }

        List<Num.LvlOverride> lvlOverrideList = numItem.getLvlOverride();
        if (CollectionUtils.isNotEmpty(lvlOverrideList)) {
            for (Num.LvlOverride lvlNumPr : lvlOverrideList) {
                if (lvlNumPr.getIlvl().intValue() == ilvl) {
                    // The override is applied to a copy made from the shared wrapper, so other
                    // numIds using the same abstract level keep their own state.
                    LvlWrapper lvlWrapper = new LvlWrapper(oldLvlWrapper);
                    Num.LvlOverride.StartOverride start = null;
                    Lvl nLvl = lvlNumPr.getLvl();
                    if (lvlNumPr.getStartOverride() != null) {
                        start = lvlNumPr.getStartOverride();
                        Map<Integer, LvlWrapper> ilvl2lvlNumId2 = numId2lvlCollection.get(numId);
                        // The start override only takes effect if this numId has no other level
                        // registered yet. Once it does, the copy keeps counting from the shared
                        // wrapper's sequence. Example: num 5 overrides level 0 with start 3. On
                        // its first lookup the sequence is reset to 3. If level 1 of num 5 is
                        // already cached, level 0 instead continues from the shared sequence.
                        if (ilvl2lvlNumId2 != null && !ilvl2lvlNumId2.isEmpty()) {
                            lvlWrapper.setSeq(oldLvlWrapper.getSeq());
                            lvlWrapper.setIntSeq(oldLvlWrapper.getSeq());
                        } else {
                            int seq = start.getVal().intValue();
                            lvlWrapper.resetSeq(seq);
                        }
                    }
                    // Only properties present in the override replace those of the copied level.
                    // The number format also refreshes the cached format string and sequence
                    // formatter, and the level text refreshes the cached text.
                    if (nLvl != null) {
                        if (nLvl.getNumFmt() != null) {
                            lvlWrapper.getLvl().setNumFmt(nLvl.getNumFmt());
                            lvlWrapper.setNumFmt(nLvl.getNumFmt().getVal().toString());
                            lvlWrapper.setSeqFormat(lvlWrapper.getFactory().getSeqFormat(nLvl.getNumFmt().getVal().toString()));
                        }
                        if (nLvl.getPStyle() != null) {
                            lvlWrapper.getLvl().setPStyle(nLvl.getPStyle());
                        }
                        if (nLvl.getPPr() != null) {
                            lvlWrapper.getLvl().setPPr(nLvl.getPPr());
                        }
                        if (nLvl.getRPr() != null) {
                            lvlWrapper.getLvl().setRPr(nLvl.getRPr());
                        }
                        if (nLvl.getLvlText() != null) {
                            lvlWrapper.getLvl().setLvlText(nLvl.getLvlText());
                            lvlWrapper.setLvlText(nLvl.getLvlText().getVal());
                        }
                        if (nLvl.getLvlJc() != null) {
                            lvlWrapper.getLvl().setLvlJc(nLvl.getLvlJc());
                        }

                        if (nLvl.getSuff() != null) {
                            lvlWrapper.getLvl().setSuff(nLvl.getSuff());
                        }

                        if (nLvl.getLvlPicBulletId() != null) {
                            lvlWrapper.getLvl().setLvlPicBulletId(nLvl.getLvlPicBulletId());
                        }

                        if (nLvl.getLvlRestart() != null) {
                            lvlWrapper.getLvl().setLvlRestart(nLvl.getLvlRestart());
                        }
                    }
                    // Registers the copy under this numId and records this numId as the last owner
                    // of the level, which read-only getLvl calls then follow.
                    ilvl2lvlNumId.put(ilvl, lvlWrapper);
                    numId2lvlCollection.put(numId, ilvl2lvlNumId);
                    lvl2numIdCollection.put(ilvl, numId);
                    return lvlWrapper;
                }
            }
        }
        // With no matching override nothing is cached for the numId, so the shared abstract-level
        // wrapper and its counter are returned and the scan repeats on the next call.
        return oldLvlWrapper;
    }

    public LvlWrapper getLvlWrapper() {
        return currentWrapper;
    }

    public BigInteger getAbstractNumId() {
        BigInteger abstractNumId = abstractNumber.getAbstractNumId();
        return abstractNumId;
    }

    /**
     * Returns null when the abstract definition has no level with this ilvl and a map for
     * abstractNumId already exists.
     */
    public LvlWrapper addLvl(int ilvl, BigInteger abstractNumId, BigInteger numId) {
        Map<Integer, LvlWrapper> ilvl2lvl = lvlCollectionW.get(abstractNumId);
        if (ilvl2lvl != null) {
            // An already cached wrapper is returned directly, without applying any num override.
            LvlWrapper lvlWrapper = ilvl2lvl.get(ilvl);
            if (lvlWrapper == null) {
                List<Lvl> lvlList = abstractNumber.getLvl();
                Lvl lvl = null;
                for (Lvl n : lvlList) {
                    if (n.getIlvl().intValue() == ilvl) {
                        lvl = n;
                        break;
                    }
                }
                // A wrapper is cached under the abstractNumId first, then passed through
                // addNumId2Lvl, so the shared wrapper stays the base for later num copies.
                if (lvl != null) {
                    lvlWrapper = new LvlWrapper(lvl, this, numId);

                    ilvl2lvl.put(ilvl, lvlWrapper);
                    lvlCollectionW.put(abstractNumId, ilvl2lvl);
                    LvlWrapper lvlWrapper2 = addNumId2Lvl(lvlWrapper, ilvl, numId);
                    lvl2numIdCollection.put(ilvl, numId);
                    return lvlWrapper2;
                }
            }
            return lvlWrapper;
        } else {
            // This is the first level requested for this abstractNumId. The map is created only if
            // the level exists in the definition.
            List<Lvl> lvlList = abstractNumber.getLvl();
            Lvl lvl = null;
            for (Lvl n : lvlList) {
                if (n.getIlvl().intValue() == ilvl) {
                    lvl = n;
                    break;
                }
            }
            LvlWrapper lvlWrapper = null;
            if (lvl != null) {
                lvlWrapper = new LvlWrapper(lvl, this, numId);

                ilvl2lvl = new HashMap<>();
                ilvl2lvl.put(ilvl, lvlWrapper);
                lvlCollectionW.put(abstractNumId, ilvl2lvl);
            }
            // Runs even when no level was found, passing a null wrapper to addNumId2Lvl.
            LvlWrapper lvlWrapper2 = addNumId2Lvl(lvlWrapper, ilvl, numId);
            lvl2numIdCollection.put(ilvl, numId);
            return lvlWrapper2;
        }
    }

    public String getId() {
        String abstractNumId = abstractNumber.getAbstractNumId().toString();
        return abstractNumId;
    }

    /**
     * Drops the cached state of all levels deeper than the given level and restores
     * their definitions from the document numbering.
     */
    public void resetLvl(int ilvel, BigInteger abstractNumId, BigInteger numId) {
        // Only levels deeper than ilvel are candidates. A deeper level is removed when its restart
        // value is -1, equals its own level, or equals ilvel + 1. Example: with ilvel 0, a level 2
        // whose restart is -1 is removed, while one whose restart is 0 is kept. A removed level is
        // rebuilt by addLvl on the next getLvl call.
        Map<Integer, LvlWrapper> ilvl2lvl = lvlCollectionW.get(abstractNumId);
        if (ilvl2lvl != null) {
            ilvl2lvl.entrySet().removeIf(n -> {
                if (n.getKey() > ilvel) {
                    if (n.getValue().getLvlRestart() == -1 || n.getValue().getLvlRestart() == n.getValue().getIlvl()
                            || n.getValue().getLvlRestart() == -1 || n.getValue().getLvlRestart() == (ilvel + 1)) {
                        return true;
                    }
                }
                return false;
            });
        }
        // The same rule is applied to the wrappers cached for the given numId.
        Map<Integer, LvlWrapper> ilvl2lvlNumId = numId2lvlCollection.get(numId);
        if (ilvl2lvlNumId != null) {
            ilvl2lvlNumId.entrySet().removeIf(n -> {
                if (n.getKey() > ilvel) {
                    if (n.getValue().getLvlRestart() == -1 || n.getValue().getLvlRestart() == n.getValue().getIlvl()
                            || n.getValue().getLvlRestart() == -1 || n.getValue().getLvlRestart() == (ilvel + 1)) {
                        return true;
                    }
                }
                return false;
            });
        }
        // The rule is then applied to the cached wrappers of every num in the document that points
        // to this abstractNumId, so lists sharing the definition restart together.
        List<Num> numList = configuration.numbering().getNum();
        if (numId2lvlCollection != null && numList != null && numList.size() > 0) {
            for (Num num : numList) {
                if (num.getAbstractNumId().getVal().equals(abstractNumId)) {
                    Map<Integer, LvlWrapper> ilvl2lvlNumId2 = numId2lvlCollection.get(num.getNumId());
                    if (ilvl2lvlNumId2 != null) {
                        ilvl2lvlNumId2.entrySet().removeIf(n -> {
                            if (n.getKey() > ilvel) {
                                if (n.getValue().getLvlRestart() == -1 || n.getValue().getLvlRestart() == n.getValue().getIlvl()
                                        || n.getValue().getLvlRestart() == -1 || n.getValue().getLvlRestart() == (ilvel + 1)) {
                                    return true;
                                }
                            }
                            return false;
                        });
                    }
                }
            }
        }
        if (lvl2numIdCollection != null) {
            // Unlike the wrapper maps, the last-owner record is cleared for every deeper level,
            // whatever its restart value.
            lvl2numIdCollection.entrySet().removeIf(n -> {
                if (n.getKey() > ilvel) {
                    return true;
                } else {
                    return false;
                }
            });
        }
        // Finds the document's abstract definition with this id. Each of its levels deeper than
        // ilvel replaces the entry with the same ilvl in the wrapped definition's level list.
        List<AbstractNum> numNumList = configuration.numbering().getAbstractNum();
        AbstractNum numAbstractNum = null;
        for (AbstractNum numItem : numNumList) {
            if (numItem.getAbstractNumId().equals(abstractNumId)) {
                numAbstractNum = numItem;
                break;
            }
        }
        if (numAbstractNum != null) {
            List<Lvl> lvlList = numAbstractNum.getLvl();
            List<Lvl> lvlList2 = abstractNumber.getLvl();
            for (Lvl lvlItem : lvlList) {
                if (lvlItem.getIlvl().intValue() > ilvel) {
                    for (int i = 0; i < lvlList2.size(); i++) {
                        Lvl lvl = lvlList2.get(i);
                        if (lvl.getIlvl().intValue() == lvlItem.getIlvl().intValue()) {
                            lvlList2.set(i, lvlItem);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * An absent multi-level type is reported as an empty string rather than null.
     */
    public String getMultiLevelType() {
        if (abstractNumber.getMultiLevelType() == null) {
            return "";
        } else {
            return abstractNumber.getMultiLevelType().getVal();
        }
    }
}
