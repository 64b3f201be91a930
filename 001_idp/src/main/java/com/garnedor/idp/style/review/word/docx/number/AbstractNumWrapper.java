/*
 * Caches per-level numbering wrappers for one abstract numbering definition of a Word document,
 * keyed both by abstract numbering id and by concrete num id. getNo is the entry point: it calls
 * getLvl, which returns a cached LvlWrapper or builds one through addLvl from the matching Lvl of
 * the wrapped AbstractNum. addNumId2Lvl then applies the concrete num's level override, read from
 * the configuration's numbering part. resetLvl prunes deeper levels from the caches so later
 * lookups rebuild them, and lvl2numIdCollection remembers which num id last used each level.
 */
package com.garnedor.idp.style.review.word.docx.number;

import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.Numbering;

/**
 * Word中自动编号 AbstractNum 的包装类
 * <p>
 * Word的数据结构如下:
 *  <blockquote><pre>
 *         List<AbstractNum>
 *             |-                                               List<Lvl>
 *                                                                 |- Lvl
 *                                                                 |- Lvl
 *                                                                 |- Lvl
 *                                                                 |- Lvl
 *         List<Num>
 *             |-                                             LvlOveride
 *                                                                 |- Lvl
 * </pre></blockquote>
 * <p>
 * word中的抽象类 <code>AbstractNum</code>由本类包装，
 * 每个AbstractNumWrapper中包含多个<code>LvlWrapper</code>。
 *
 */
public class AbstractNumWrapper {
    /** lvl Wrapper */
    private LvlWrapper currentWrapper;
    /** key:ilvl	value:numId */
    private final Map<Integer, BigInteger> lvl2numIdCollection;
    /** key:numId value:(key:ilvl	value:LvlWrapper)*/
    private final Map<BigInteger, Map<Integer, LvlWrapper>> numId2lvlCollection;

    /**
     * 获取LvlWrapper类对象
     *
     * @return {@link LvlWrapper}
     */
    public LvlWrapper getLvlWrapper() {
        // Holds the wrapper chosen by the latest getNo call; it is null before any call or when no
        // level matched.
        return this.currentWrapper;
    }

    /**
     * 添加 ilvl -> Lvl 映射关系
     *
     * @param wrapper wrapper
     * @param ilvl    编号等级
     * @param numId   编号 ID
     * @return {@link LvlWrapper}
     */
    public LvlWrapper addNumId2Lvl(LvlWrapper wrapper, int ilvl, BigInteger numId) {
        Map<Integer, LvlWrapper> lvlMap;
        LvlWrapper lvlWrapper;
        // A wrapper already cached for this num id and level is returned as is, so an override is
        // applied at most once per pair; otherwise a fresh map is prepared, but it is stored only
        // if an override is found.
        if ((lvlMap = numId2lvlCollection.get(numId)) != null) {
            if ((lvlWrapper = lvlMap.get(ilvl)) != null) {
                return lvlWrapper;
            }
        } else {
            lvlMap = new HashMap<>();
        }

        // Linear search of the numbering part's num list for the entry whose id equals numId.
        List<Numbering.Num> numList = this.configuration.numbering().getNum();
        Numbering.Num num = null;
        for (Numbering.Num num1 : numList) {
            if (num1.getNumId().equals(numId)) {
                num = num1;
                break;
            }
        }
        // Only an override whose level index equals ilvl is used; with no overrides the given
        // wrapper is returned unchanged and nothing is cached under the num id.
        List<Numbering.Num.LvlOverride> lvlOverrideList = num.getLvlOverride();
        if (CollectionUtils.isNotEmpty(lvlOverrideList)) {
            for (Numbering.Num.LvlOverride lvlOverride : lvlOverrideList) {
                if (lvlOverride.getIlvl().intValue() == ilvl) {
                    Lvl lvl = lvlOverride.getLvl();

                    // A start override passes its value to resetSeq on the wrapper before any
                    // other property is copied.
                    Numbering.Num.LvlOverride.StartOverride StartOverride = lvlOverride.getStartOverride();
                    if (StartOverride != null) {
                        wrapper.resetSeq(StartOverride.getVal().intValue());
                    }
                    // Each property present in the override replaces the one on the wrapper's Lvl;
                    // properties absent from the override keep the abstract definition's values.
                    if (lvl != null) {
                        if (lvl.getNumFmt() != null) {
                            wrapper.getLvl().setNumFmt(lvl.getNumFmt());
                            // The number format is kept in three places: on the Lvl, as a string
                            // on the wrapper, and as a sequence formatter the wrapper's factory
                            // returns for that format name.
                            wrapper.setNumFmt(lvl.getNumFmt().getVal().toString());
                            wrapper.setSeqFormat(wrapper.getFactory().getSeqFormat(lvl.getNumFmt().getVal().toString()));
                        }

                        if (lvl.getPStyle() != null) {
                            wrapper.getLvl().setPStyle(lvl.getPStyle());
                        }

                        if (lvl.getPPr() != null) {
                            wrapper.getLvl().setPPr(lvl.getPPr());
                        }

                        if (lvl.getRPr() != null) {
                            wrapper.getLvl().setRPr(lvl.getRPr());
                        }

                        if (lvl.getLvlText() != null) {
                            wrapper.getLvl().setLvlText(lvl.getLvlText());
                            // The level text is also copied as a plain string onto the wrapper.
                            wrapper.setLvlText(lvl.getLvlText().getVal());
                        }

                        if (lvl.getLvlJc() != null) {
                            wrapper.getLvl().setLvlJc(lvl.getLvlJc());
                        }

                        if (lvl.getSuff() != null) {
                            wrapper.getLvl().setSuff(lvl.getSuff());
                        }

                        if (lvl.getLvlPicBulletId() != null) {
                            wrapper.getLvl().setLvlPicBulletId(lvl.getLvlPicBulletId());
                        }

                        if (lvl.getLvlRestart() != null) {
                            wrapper.getLvl().setLvlRestart(lvl.getLvlRestart());
                        }
                    }
                    // The overridden wrapper is cached under the num id, and the level is recorded
                    // as last served by this num id.
                    lvlMap.put(ilvl, wrapper);
                    numId2lvlCollection.put(numId, lvlMap);
                    lvl2numIdCollection.put(ilvl, numId);
                    return wrapper;
                }
            }
        }

        // No override matched this level, so the wrapper is returned without being cached under
        // the num id.
        return wrapper;
    }

    /** 数据存储 */
    private Numbering.AbstractNum abstractNumber;
    /** key:abstractNumId value:(key:ilvl	value:LvlWrapper) */
    private final Map<BigInteger, Map<Integer, LvlWrapper>> lvlCollectionW;

    /** 配置对象 */
    private DocxConfiguration configuration;

    /**
     * 获取id
     *
     * @return {@link String}
     */
    public String getId() {
        // Decimal string form of the wrapped definition's abstract numbering id.
        return this.abstractNumber.getAbstractNumId().toString();
    }

    /**
     * 获得编号 ID
     *
     * @return {@link BigInteger}
     */
    public BigInteger getAbstractNumId() {
        return this.abstractNumber.getAbstractNumId();
    }

    /**
     * 添加 Lvl 层
     *
     * @param ilvl          编号等级
     * @param abstractNumId
     * @param numId
     * @return {@link LvlWrapper}
     */
    public LvlWrapper addLvl(int ilvl, BigInteger abstractNumId, BigInteger numId) {
        Map<Integer, LvlWrapper> lvlMap;
        LvlWrapper lvlWrapper;

        // Two branches: a level map already exists for this abstract id, or one is created here;
        // in both, the level definition is found by a linear search of the wrapped AbstractNum's
        // levels by ilvl.
        if ((lvlMap = lvlCollectionW.get(abstractNumId)) != null) {
            if ((lvlWrapper = lvlMap.get(ilvl)) == null) {
                List<Lvl> LvlList = abstractNumber.getLvl();
                Lvl lvl = null;
                for (Lvl tempLvl : LvlList) {
                    if (tempLvl.getIlvl().intValue() == ilvl) {
                        lvl = tempLvl;
                        break;
                    }
                }
                if (lvl != null) {
                    // The new wrapper is stored under the abstract id first and then passed
                    // through addNumId2Lvl, which changes that same object in place, so the cached
                    // abstract-level entry also carries the num's override.
                    lvlWrapper = new LvlWrapper(lvl, this, numId);
                    lvlMap.put(ilvl, lvlWrapper);
                    lvlCollectionW.put(abstractNumId, lvlMap);
                    lvlWrapper = this.addNumId2Lvl(lvlWrapper, ilvl, numId);
                    lvl2numIdCollection.put(ilvl, numId);
                }

                // Null when the abstract definition has no level with this index.
                return lvlWrapper;
            } else {
                // An existing abstract-level wrapper is returned without consulting any num
                // override.
                return lvlWrapper;
            }
        } else {
            List<Lvl> LvlList = abstractNumber.getLvl();
            Lvl lvl = null;
            for (Lvl tempLvl : LvlList) {
                if (tempLvl.getIlvl().intValue() == ilvl) {
                    lvl = tempLvl;
                    break;
                }
            }
            lvlWrapper = null;
            if (lvl != null) {
                lvlWrapper = new LvlWrapper(lvl, this, numId);
                // The map is created and stored only when the level exists, so a missing level
                // leaves lvlCollectionW without an entry for this abstract id.
                lvlMap = new HashMap<>();
                lvlMap.put(ilvl, lvlWrapper);
                lvlCollectionW.put(abstractNumId, lvlMap);
            }
            lvlWrapper = this.addNumId2Lvl(lvlWrapper, ilvl, numId);
            lvl2numIdCollection.put(ilvl, numId);

            return lvlWrapper;
        }
    }

    /**
     * 重置 Lvl 层
     *
     * @param ilvl          编号等级
     * @param abstractNumId
     * @param numId
     */
    public void resetLvl(int ilvl, BigInteger abstractNumId, BigInteger numId) {
        Map<Integer, LvlWrapper> lvlMap;

        if ((lvlMap = lvlCollectionW.get(abstractNumId)) != null) {
            // A deeper entry is removed when its restart value is -1, equals its own ilvl, or
            // equals ilvl + 1; e.g. resetting level 0 removes a level-2 entry whose restart is 1
            // but keeps one whose restart is 0. Entries at or above ilvl are kept.
            lvlMap.entrySet().removeIf(entry -> {
                if (entry.getKey() > ilvl) {
                    if (entry.getValue().getLvlRestart() == -1 || entry.getValue().getLvlRestart() == entry.getValue().getIlvl()
                            || entry.getValue().getLvlRestart() == -1 || entry.getValue().getLvlRestart() == ilvl + 1) {
                        return true;
                    }
                }
                return false;
            });
        }

        // The same restart rule prunes the cache of the num id passed in.
        if ((lvlMap = numId2lvlCollection.get(numId)) != null) {
            lvlMap.entrySet().removeIf(entry -> {
                if (entry.getKey() > ilvl) {
                    if (entry.getValue().getLvlRestart() == -1 || entry.getValue().getLvlRestart() == entry.getValue().getIlvl()
                            || entry.getValue().getLvlRestart() == -1 || entry.getValue().getLvlRestart() == ilvl + 1) {
                        return true;
                    }
                }
                return false;
            });
        }

        // The rule is applied again to every num in the numbering part whose abstract id is this
        // one, so all nums built on this definition lose their deeper cached levels.
        if (this.numId2lvlCollection != null) {
            List<Numbering.Num> numList = this.configuration.numbering().getNum();
            if (numList != null && numList.size() > 0) {
                for (Numbering.Num num : numList) {
                    if (num.getAbstractNumId().getVal().equals(abstractNumId)) {
                        if ((lvlMap = numId2lvlCollection.get(num.getNumId())) != null) {
                            lvlMap.entrySet().removeIf(entry -> {
                                if (entry.getKey() > ilvl) {
                                    if (entry.getValue().getLvlRestart() == -1 || entry.getValue().getLvlRestart() == entry.getValue().getIlvl()
                                            || entry.getValue().getLvlRestart() == -1 || entry.getValue().getLvlRestart() == ilvl + 1) {
                                        return true;
                                    }
                                }
                                return false;
                            });
                        }
                    }
                }

            }
        }

        // The level-to-num memory is cleared for every deeper level, whatever its restart value.
        if (this.lvl2numIdCollection != null) {
            this.lvl2numIdCollection.entrySet().removeIf(entry -> {
                if (entry.getKey() > ilvl) {
                    return true;
                }
                return false;
            });
        }

        // Finds the definition with this abstract id in the numbering part and copies each of its
        // deeper Lvl objects into the wrapped AbstractNum's list, replacing the entry with the
        // same ilvl; levels absent from the wrapped list are not added.
        List<Numbering.AbstractNum> list = this.configuration.numbering().getAbstractNum();

        Numbering.AbstractNum abstractsNum = null;
        for (Numbering.AbstractNum num : list) {
            if (num.getAbstractNumId().equals(abstractNumId)) {
                abstractsNum = num;
                break;
            }
        }

        if (abstractsNum != null) {
            List<Lvl> lvls = abstractsNum.getLvl();
            List<Lvl> lvls2 = this.abstractNumber.getLvl();
            for (Lvl lvl : lvls) {
                if (lvl.getIlvl().intValue() > ilvl) {
                    for (int j = 0; j < lvls2.size(); j++) {
                        if (lvls2.get(j).getIlvl().intValue() == lvl.getIlvl().intValue()) {
                            lvls2.set(j, lvl);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * 还原经过交替异或处理的字符串
     *
     * @param str 处理后的字符串
     * @return {@link String}
     */
    public static String enum_(String str) {
        // Inverts an alternating XOR: walking backwards from the last character in steps of two,
        // index i is XORed with firstKey and i - 1 with secondKey, so a character's key depends on
        // its distance from the end, not from the start.
        int length = str.length();
        char[] chars = new char[length];
        // Shift binds tighter than XOR, so this is (1 << 3) ^ 3 = 8 ^ 3 = 11; the next line gives
        // 3 ^ 5 = 6.
        int secondKey = 1 << 3 ^ 3;
        int firstKey = 3 ^ 5;
        // 从末尾开始，两个密钥交替作用于相邻字符
        for (int i = length - 1; i >= 0; i = i - 2) {
            chars[i] = (char) (str.charAt(i) ^ firstKey);
            // For an odd length the first character gets firstKey and the loop stops here; e.g.
            // length 3 handles indexes 2 and 1, then index 0 alone.
            if (i - 1 < 0) {
                break;
            } else {
                chars[i - 1] = (char) (str.charAt(i - 1) ^ secondKey);
            }
        }
        return new String(chars);
    }

    /**
     * 获取 AbstractNum 对象
     *
     * @return {@link Numbering.AbstractNum}
     */
    public Numbering.AbstractNum getAbstractNum() {
        return this.abstractNumber;
    }

    /**
     * 构造 AbstractNumWrapper
     *
     * @param abstractNumber
     */
    public AbstractNumWrapper(Numbering.AbstractNum abstractNumber, DocxConfiguration configuration) {
        // All three caches start empty; configuration must supply the numbering part read by
        // addNumId2Lvl and resetLvl.
        this.abstractNumber = abstractNumber;
        this.lvlCollectionW = new HashMap<>();
        this.numId2lvlCollection = new HashMap<>();
        this.lvl2numIdCollection = new HashMap<>();
        this.configuration = configuration;
    }

    /**
     * 获取等级
     *
     * @param ilvl          编号等级
     * @param abstractNumId
     * @param numId
     * @param isAdd
     * @return {@link LvlWrapper}
     */
    public LvlWrapper getLvl(int ilvl, BigInteger abstractNumId, BigInteger numId, boolean isAdd) {
        Map<Integer, LvlWrapper> lvlMap;
        LvlWrapper lvlWrapper;

        // A miss on the abstract id or on the level goes to addLvl, which builds and caches the
        // wrapper.
        if ((lvlMap = lvlCollectionW.get(abstractNumId)) != null) {
            if ((lvlWrapper = lvlMap.get(ilvl)) == null) {
                return this.addLvl(ilvl, abstractNumId, numId);
            } else {
                // When not adding and a num id is recorded for this level, it replaces the
                // caller's, so the lookup follows the num that last used the level.
                if (isAdd || lvl2numIdCollection.get(ilvl) == null) {
                } else {
                    numId = lvl2numIdCollection.get(ilvl);
                }
                Map<Integer, LvlWrapper> maps = null;
                // A wrapper cached under the num id comes first; failing that, the abstract-level
                // wrapper is passed through the num's override only when isAdd is set.
                if ((maps = numId2lvlCollection.get(numId)) != null) {
                    LvlWrapper wrapper = maps.get(ilvl);
                    if (wrapper != null) {
                        return wrapper;
                    } else {
                        if (isAdd) {
                            return this.addNumId2Lvl(lvlWrapper, ilvl, numId);
                        }
                    }
                } else {
                    if (isAdd) {
                        return this.addNumId2Lvl(lvlWrapper, ilvl, numId);
                    }
                }
                // Without isAdd the abstract-level wrapper is returned as is, with no override
                // applied.
                return lvlWrapper;
            }
        } else {
            return this.addLvl(ilvl, abstractNumId, numId);
        }
    }

    /**
     * 获取编号
     *
     * @param ilvl          编号等级
     * @param abstractNumId
     * @param numId
     * @return {@link Map}<{@link String}, {@link String}>
     */
    public Map<String, String> getNo(int ilvl, BigInteger abstractNumId, BigInteger numId) {
        // Always asks with isAdd true, so the caller's num id is used and its override applied;
        // the result is kept for getLvlWrapper.
        currentWrapper = this.getLvl(ilvl, abstractNumId, numId, true);
        if (currentWrapper != null) {
            // The numbering values are produced by the chosen wrapper from both ids.
            return currentWrapper.getNo(abstractNumId, numId);
        } else {
            // With no level definition, a fallback map is returned whose keys come from enum_ and
            // IndentReview.assert_ applied to an empty string, each mapped to an empty value.
            Map<String,String> map = new HashMap<>();
            map.put(enum_(""), "");
            map.put(IndentReview.assert_(""), "");
            return map;
        }
    }

    /**
     * 获得多级类型
     *
     * @return {@link String}
     */
    public String getMultiLevelType() {
        // A missing multi-level type yields an empty string rather than null.
        if (this.abstractNumber.getMultiLevelType() == null) {
            return "";
        }
        return this.abstractNumber.getMultiLevelType().getVal();
    }
}
