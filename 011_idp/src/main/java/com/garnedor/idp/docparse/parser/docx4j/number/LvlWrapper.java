/*
 * Wraps one docx4j list level definition and renders list numbers from its level text. The
 * constructor reads the level index, text template, start value, format name and restart value
 * from the Lvl, then picks a SeqFormat by that format name. The counter lives in three fields: seq
 * is the next value, intSeq is the value resetSeq() goes back to, and currentSeq is the last
 * rendered string. cacNo formats seq and then advances it. getNo scans lvlText with FORMAT_REG,
 * asks the owning AbstractNumWrapper for each referenced level, and splices those levels' advanced
 * or peeked numbers into the template.
 */
package com.garnedor.idp.docparse.parser.docx4j.number;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.number.format.SeqFormat;
import com.garnedor.idp.docparse.parser.docx4j.number.format.SeqFormatFactory;
import com.garnedor.idp.docparse.util.word.WordCellInfo;
import com.garnedor.idp.docparse.util.word.WordFooter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.docx4j.wml.Lvl;

public class LvlWrapper {
    /**
     * Level index taken from the Lvl's ilvl, or 0 without a Lvl. getNo compares it with each
     * template level number minus one to decide which level advances.
     */
    private final int ilvl;
    /**
     * Template read by getNo and getStyle. getNo can rewrite this field in place, so later calls
     * see the rewritten text.
     */
    private String lvlText;
    /**
     * Next value cacNo will format. It is increased by one after each format.
     */
    private BigInteger seq;
    /**
     * Format name used to choose seqFormat at construction; it is the empty string when there is
     * no Lvl.
     */
    private String numFmt;
    /**
     * Stays -1 when the Lvl has no lvlRestart element.
     */
    private int lvlRestart = -1;

    /**
     * Returns the counter to intSeq, which is the start value unless resetSeq(int) or setIntSeq
     * changed it.
     */
    public void resetSeq() {
        this.seq = this.intSeq;
    }

    /**
     * Reads the last rendered number without advancing the counter. It is null until cacNo or
     * setCurrentSeq has run on this wrapper.
     */
    private String peekCurrentSeq() {
        return this.currentSeq;
    }

    /**
     * Moves both the counter and the reset point. For example, resetSeq(5) followed by two cacNo
     * calls leaves seq at 7, and a later resetSeq() puts it back to 5.
     */
    public void resetSeq(int tempStartValue) {
        this.seq = BigInteger.valueOf((long)tempStartValue);
        this.intSeq = this.seq;
    }

    /**
     * Formats the current seq and then advances it: with seq=1, currentSeq becomes format(1) and
     * seq becomes 2. With no seqFormat nothing changes, and the previous currentSeq (possibly
     * null) is returned.
     */
    protected String cacNo() {
        if (this.seqFormat != null) {
            this.currentSeq = this.seqFormat.format(this.seq.intValue());
            this.seq = this.seq.add(BigInteger.ONE);
        }

        return this.currentSeq;
    }

    /**
     * When lvl is non-null, its ilvl, lvlText and numFmt elements are dereferenced directly, so
     * they must be present. A null lvl gives empty text, index 0 and counters at 0.
     */
    public LvlWrapper(Lvl lvl, AbstractNumWrapper abstractNumber, BigInteger prevSeq) {
        this.lvl = lvl;
        if (lvl != null) {
            this.ilvl = lvl.getIlvl().intValue();
            this.lvlText = lvl.getLvlText().getVal();
            if (lvl.getStart() != null) {
                // The start value seeds both the counter and the reset point, so a start of 3
                // makes the first cacNo format 3.
                this.seq = BigInteger.valueOf((long)lvl.getStart().getVal().intValue());
                this.intSeq = this.seq;
            } else {
                this.intSeq = BigInteger.valueOf(0L);
                this.seq = BigInteger.valueOf(0L);
            }

            // The enum value's toString is the key passed to SeqFormatFactory.getSeqFormat.
            this.numFmt = lvl.getNumFmt().getVal().toString();
            if (lvl.getLvlRestart() != null) {
                this.lvlRestart = lvl.getLvlRestart().getVal().intValue();
            }

            this.factory = new SeqFormatFactory();
            this.seqFormat = this.factory.getSeqFormat(this.numFmt);
        } else {
            // Without a Lvl the format is looked up by the empty name, so seqFormat is whatever
            // the factory returns for it.
            this.ilvl = 0;
            this.lvlText = "";
            this.intSeq = BigInteger.valueOf(0L);
            this.seq = BigInteger.valueOf(0L);
            this.numFmt = "";
            this.factory = new SeqFormatFactory();
            this.seqFormat = this.factory.getSeqFormat(this.numFmt);
        }

        this.abstractNumber = abstractNumber;
    }

    public String getCurrentSeq() {
        return this.currentSeq;
    }

    /**
     * Only the name changes here; seqFormat stays as chosen in the constructor unless setSeqFormat
     * is also called.
     */
    public void setNumFmt(String numFmt) {
        this.numFmt = numFmt;
    }

    public void setAbstractNumber(AbstractNumWrapper abstractNumber) {
        this.abstractNumber = abstractNumber;
    }

    public void setIntSeq(BigInteger intSeq) {
        this.intSeq = intSeq;
    }

    public void setSeqFormat(SeqFormat seqFormat) {
        this.seqFormat = seqFormat;
    }

    public Lvl getLvl() {
        return this.lvl;
    }

    /**
     * Compares every field, including the mutable seq and currentSeq. Because of this, equality
     * between two wrappers, and each wrapper's hashCode, change as cacNo runs.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LvlWrapper)) {
            return false;
        } else {
            LvlWrapper other = (LvlWrapper)o;
            // The canEqual call keeps equality symmetric when a subclass overrides canEqual.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getIlvl() != other.getIlvl()) {
                return false;
            } else if (this.getLvlRestart() != other.getLvlRestart()) {
                return false;
            } else {
                BigInteger this$intSeq = this.getIntSeq();
                BigInteger other$intSeq = other.getIntSeq();
                if (this$intSeq == null) {
                    if (other$intSeq != null) {
                        return false;
                    }
                } else if (!this$intSeq.equals(other$intSeq)) {
                    return false;
                }

                Lvl this$lvl = this.getLvl();
                Lvl other$lvl = other.getLvl();
                if (this$lvl == null) {
                    if (other$lvl != null) {
                        return false;
                    }
                } else if (!this$lvl.equals(other$lvl)) {
                    return false;
                }

                String this$lvlText = this.getLvlText();
                String other$lvlText = other.getLvlText();
                if (this$lvlText == null) {
                    if (other$lvlText != null) {
                        return false;
                    }
                } else if (!this$lvlText.equals(other$lvlText)) {
                    return false;
                }

                BigInteger this$seq = this.getSeq();
                BigInteger other$seq = other.getSeq();
                if (this$seq == null) {
                    if (other$seq != null) {
                        return false;
                    }
                } else if (!this$seq.equals(other$seq)) {
                    return false;
                }

                String this$numFmt = this.getNumFmt();
                String other$numFmt = other.getNumFmt();
                if (this$numFmt == null) {
                    if (other$numFmt != null) {
                        return false;
                    }
                } else if (!this$numFmt.equals(other$numFmt)) {
                    return false;
                }

                AbstractNumWrapper this$abstractNumber = this.getAbstractNumber();
                AbstractNumWrapper other$abstractNumber = other.getAbstractNumber();
                if (this$abstractNumber == null) {
                    if (other$abstractNumber != null) {
                        return false;
                    }
                } else if (!this$abstractNumber.equals(other$abstractNumber)) {
                    return false;
                }

                SeqFormatFactory this$factory = this.getFactory();
                SeqFormatFactory other$factory = other.getFactory();
                if (this$factory == null) {
                    if (other$factory != null) {
                        return false;
                    }
                } else if (!this$factory.equals(other$factory)) {
                    return false;
                }

                SeqFormat this$seqFormat = this.getSeqFormat();
                SeqFormat other$seqFormat = other.getSeqFormat();
                if (this$seqFormat == null) {
                    if (other$seqFormat != null) {
                        return false;
                    }
                } else if (!this$seqFormat.equals(other$seqFormat)) {
                    return false;
                }

                String this$currentSeq = this.getCurrentSeq();
                String other$currentSeq = other.getCurrentSeq();
                if (this$currentSeq == null) {
                    if (other$currentSeq != null) {
                        return false;
                    }
                } else if (!this$currentSeq.equals(other$currentSeq)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Builds a fresh Lvl by copying each listed element from oldLvl through its getter. Elements
     * not listed here are not carried over.
     */
    public Lvl createLvl(Lvl oldLvl) {
        Lvl newLvl = new Lvl();
        newLvl.setIlvl(oldLvl.getIlvl());
        newLvl.setNumFmt(oldLvl.getNumFmt());
        newLvl.setStart(oldLvl.getStart());
        newLvl.setLvlText(oldLvl.getLvlText());
        newLvl.setLvlJc(oldLvl.getLvlJc());
        newLvl.setRPr(oldLvl.getRPr());
        newLvl.setPPr(oldLvl.getPPr());
        newLvl.setIsLgl(oldLvl.getIsLgl());
        newLvl.setLvlRestart(oldLvl.getLvlRestart());
        newLvl.setSuff(oldLvl.getSuff());
        newLvl.setLvlPicBulletId(oldLvl.getLvlPicBulletId());
        newLvl.setLegacy(oldLvl.getLegacy());
        newLvl.setPStyle(oldLvl.getPStyle());
        newLvl.setTplc(oldLvl.getTplc());
        return newLvl;
    }

    private SeqFormat seqFormat;
    private Lvl lvl;
    private AbstractNumWrapper abstractNumber;
    private SeqFormatFactory factory;
    private String currentSeq;
    private BigInteger intSeq;
    /**
     * Compiled once. Its matches define the level references that getNo fills in and getStyle
     * removes.
     */
    private static final Pattern FORMAT_REG = Pattern.compile(WordFooter.if_(""));

    /**
     * Returns a map with two keys, both preset to "". The WordCellInfo.finally_ key receives the
     * fully rendered template. The WordFooter.if_ key receives the number of the last level
     * reference alone. The bookmark bounds are only passed through to abstractNumber.getLvl.
     */
    public Map<String, String> getNo(BigInteger startBookmarkNo, BigInteger endBookmarkNo) {
        Map<String, String> noMap = new HashMap();
        noMap.put(WordFooter.if_(""), "");
        noMap.put(WordCellInfo.finally_(""), "");
        List<String> formatList = new ArrayList();
        // Collects the matches in their order of appearance; the splicing loop below depends on
        // this order.
        Matcher m = FORMAT_REG.matcher(this.lvlText);

        while(m.find()) {
            formatList.add(m.group());
        }
        // 其他格式的编号
        if (CollectionUtils.isEmpty(formatList)) {
            String no = this.lvlText;
            // A template that matches the if_ pattern in full is parsed as an integer and
            // formatted; any other template is returned as-is under both keys.
            if (no != null && no.matches(WordFooter.if_(""))) {
                no = this.seqFormat.format(Integer.parseInt(no));
            }

            noMap.put(WordCellInfo.finally_(""), no);
            noMap.put(WordFooter.if_(""), no);
            return noMap;
        } else {
            StringBuilder noBuilder = new StringBuilder(this.lvlText);
            // If the template starts with the finally_ text, every if_ occurrence in lvlText is
            // rewritten to it, and the rewrite is stored on the field. If it starts with the if_
            // text instead, each match that trims to the finally_ text is expanded into the if_
            // and finally_ pair.
            if (!this.lvlText.startsWith(WordCellInfo.finally_(""))) {
                if (this.lvlText.startsWith(WordFooter.if_(""))) {
                    List<String> removeList = new ArrayList();
                    Iterator formatIterator = formatList.iterator();

                    while(formatIterator.hasNext()) {
                        String f = (String)formatIterator.next();
                        if (f.trim().equals(WordCellInfo.finally_(""))) {
                            removeList.add(WordFooter.if_(""));
                            removeList.add(WordCellInfo.finally_(""));
                        } else {
                            removeList.add(f);
                        }
                    }

                    formatList = new ArrayList(removeList);
                }
            } else {
                this.lvlText = this.lvlText.replace(WordFooter.if_(""), WordCellInfo.finally_(""));
                noBuilder = new StringBuilder(this.lvlText);
            }

            if (formatList != null && formatList.size() > 0) {
                // A leading match that trims to the if_ text is swapped for the finally_ text
                // before the levels are resolved.
                if (((String)formatList.get(0)).trim().equals(WordFooter.if_(""))) {
                    formatList.set(0, WordCellInfo.finally_(""));
                }
            }

            // preNo keeps the last spliced number and j keeps the previous level. A run of matches
            // for the same level therefore reuses preNo without asking abstractNumber again.
            String preNo = null;
            int j = -1;
            int index = 0;
            Iterator iterator = formatList.iterator();

            while(iterator.hasNext()) {
                String format = (String)iterator.next();
                // The level number is whatever remains after the if_ text is stripped.
                // Integer.parseInt throws NumberFormatException if that remainder is not an
                // integer.
                int ilvl = Integer.parseInt(format.replace(WordFooter.if_(""), ""));
                LvlWrapper lvl;
                if (ilvl != j) {
                    // 当前级别生成新编号，其他级别沿用已生成的编号
                    boolean currentLvl = ilvl - 1 == this.ilvl;
                    // If getLvl returns null, this match is left in the text unchanged, but index
                    // and j still advance.
                    if ((lvl = this.abstractNumber.getLvl(ilvl - 1, startBookmarkNo, endBookmarkNo, currentLvl)) != null) {
                        // Only the wrapper's own level (template number minus one equals ilvl)
                        // calls cacNo to get a new number. Other levels show their current value,
                        // and a level that has never been numbered is advanced once so it starts
                        // at its start value.
                        String no = ilvl - 1 == this.ilvl ? lvl.cacNo() : lvl.peekCurrentSeq();
                        if (no == null) {
                            no = lvl.cacNo();
                        }

                        // indexOf finds the first occurrence still in the builder. Earlier matches
                        // have already been replaced, so each pass lands on the next unfilled
                        // reference.
                        int replaceIndex = noBuilder.indexOf(format);
                        if (no != null) {
                            noBuilder.replace(replaceIndex, replaceIndex + format.length(), no);
                            preNo = no;
                        } else if (String.valueOf(noBuilder.charAt(replaceIndex)).equals(WordCellInfo.finally_(""))) {
                            noBuilder.replace(replaceIndex, replaceIndex + 1, "");
                            preNo = no;
                        } else {
                            preNo = no;
                        }

                        // Only the last match sets this key. For example, take a level-index-1
                        // wrapper whose template refers to levels 1 and 2, where level 0 last
                        // rendered "3" and this level's cacNo gives "2". The finally_ key gets the
                        // template with both values spliced in, and the if_ key gets "2".
                        if (index == formatList.size() - 1 && no != null) {
                            noMap.put(WordFooter.if_(""), no);
                        }
                    }
                } else {
                    // For a repeated level, the previous number is reused. Unlike the
                    // first-occurrence branch, nothing is advanced here.
                    int replaceIndex = noBuilder.indexOf(format);
                    if (preNo != null) {
                        noBuilder.replace(replaceIndex, replaceIndex + format.length(), preNo);
                    } else if (String.valueOf(noBuilder.charAt(replaceIndex)).equals(WordCellInfo.finally_(""))) {
                        noBuilder.replace(replaceIndex, replaceIndex + 1, "");
                    }

                    if (index == formatList.size() - 1 && preNo != null) {
                        noMap.put(WordFooter.if_(""), preNo);
                    }
                }

                ++index;
                j = ilvl;
            }

            // Stored after the loop so the full text reflects every replacement.
            noMap.put(WordCellInfo.finally_(""), noBuilder.toString());
            return noMap;
        }
    }

    public SeqFormatFactory getFactory() {
        return this.factory;
    }

    /**
     * Returns the template with every FORMAT_REG match removed, or "" when nothing remains.
     */
    public String getStyle() {
        String style = FORMAT_REG.matcher(this.lvlText).replaceAll("");
        return StringUtils.isEmpty(style) ? "" : style;
    }

    public String getNumFmt() {
        return this.numFmt;
    }

    public AbstractNumWrapper getAbstractNumber() {
        return this.abstractNumber;
    }

    public String toString() {
        return WordFooter.if_("") + this.getIntSeq() + WordCellInfo.finally_("") + this.getIlvl() + WordFooter.if_("") + this.getLvl() + WordCellInfo.finally_("") + this.getLvlText() + WordFooter.if_("") + this.getSeq() + WordCellInfo.finally_("") + this.getNumFmt() + WordFooter.if_("") + this.getLvlRestart() + WordCellInfo.finally_("") + this.getAbstractNumber() + WordFooter.if_("") + this.getFactory() + WordCellInfo.finally_("") + this.getSeqFormat() + WordFooter.if_("") + this.getCurrentSeq() + WordCellInfo.finally_("");
    }

    /**
     * Uses the same fields as equals, with 59 as the multiplier and 43 for null fields, so equal
     * wrappers hash alike.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * 59 + this.getIlvl();
        result = result * 59 + this.getLvlRestart();
        BigInteger $intSeq = this.getIntSeq();
        result = result * 59 + ($intSeq == null ? 43 : $intSeq.hashCode());
        Lvl $lvl = this.getLvl();
        result = result * 59 + ($lvl == null ? 43 : $lvl.hashCode());
        String $lvlText = this.getLvlText();
        result = result * 59 + ($lvlText == null ? 43 : $lvlText.hashCode());
        BigInteger $seq = this.getSeq();
        result = result * 59 + ($seq == null ? 43 : $seq.hashCode());
        String $numFmt = this.getNumFmt();
        result = result * 59 + ($numFmt == null ? 43 : $numFmt.hashCode());
        AbstractNumWrapper $abstractNumber = this.getAbstractNumber();
        result = result * 59 + ($abstractNumber == null ? 43 : $abstractNumber.hashCode());
        SeqFormatFactory $factory = this.getFactory();
        result = result * 59 + ($factory == null ? 43 : $factory.hashCode());
        SeqFormat $seqFormat = this.getSeqFormat();
        result = result * 59 + ($seqFormat == null ? 43 : $seqFormat.hashCode());
        String $currentSeq = this.getCurrentSeq();
        result = result * 59 + ($currentSeq == null ? 43 : $currentSeq.hashCode());
        return result;
    }

    public SeqFormat getSeqFormat() {
        return this.seqFormat;
    }

    /**
     * Moves only the next value. resetSeq() still returns to intSeq.
     */
    public void setSeq(BigInteger seq) {
        this.seq = seq;
    }

    public void setLvl(Lvl lvl) {
        this.lvl = lvl;
    }

    public void setFactory(SeqFormatFactory factory) {
        this.factory = factory;
    }

    public BigInteger getSeq() {
        return this.seq;
    }

    public void setLvlRestart(int lvlRestart) {
        this.lvlRestart = lvlRestart;
    }

    /**
     * Changes what other levels see through peekCurrentSeq when getNo renders their templates.
     */
    public void setCurrentSeq(String currentSeq) {
        this.currentSeq = currentSeq;
    }

    public int getIlvl() {
        return this.ilvl;
    }

    public int getLvlRestart() {
        return this.lvlRestart;
    }

    public void setLvlText(String lvlText) {
        this.lvlText = lvlText;
    }

    public BigInteger getIntSeq() {
        return this.intSeq;
    }

    /**
     * The Lvl is rebuilt through createLvl, while factory, seqFormat and abstractNumber are shared
     * with the source. Counters start equal but advance independently, because cacNo reassigns seq
     * instead of mutating it.
     */
    public LvlWrapper(LvlWrapper other) {
        this.lvl = other.getLvl() == null ? null : this.createLvl(other.getLvl());
        this.ilvl = other.getIlvl();
        this.lvlText = other.getLvlText();
        this.seq = other.getSeq();
        this.numFmt = other.getNumFmt();
        this.seqFormat = other.getSeqFormat();
        this.currentSeq = other.getCurrentSeq();
        this.intSeq = other.getIntSeq();
        this.factory = other.getFactory();
        this.abstractNumber = other.getAbstractNumber();
        this.lvlRestart = other.getLvlRestart();
    }

    /**
     * Subclasses can override this to refuse equality with plain LvlWrapper instances.
     */
    protected boolean canEqual(Object other) {
        return other instanceof LvlWrapper;
    }

    public String getLvlText() {
        return this.lvlText;
    }
}
