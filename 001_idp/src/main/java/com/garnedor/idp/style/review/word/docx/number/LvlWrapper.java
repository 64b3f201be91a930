/*
 * Wraps one docx4j numbering level and turns its level text into concrete list numbers. The
 * constructor reads the start value, restart level, number format and level text from the Lvl. It
 * asks SeqFormatFactory for the SeqFormat that renders a counter in that format. Each cacNo call
 * renders the current counter and then advances it. getNo walks the placeholders in the level text
 * and, through the owning AbstractNumWrapper, takes the numbers of the other referenced levels
 * from their own wrappers, while resetSeq returns the counter to its start value.
 */
package com.garnedor.idp.style.review.word.docx.number;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.review.comments.entity.prop.FontProp;
import com.garnedor.idp.style.review.review.processor.CatalogReview;
import com.garnedor.idp.style.review.word.docx.number.format.SeqFormat;
import com.garnedor.idp.style.review.word.docx.number.format.SeqFormatFactory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.docx4j.wml.Lvl;

public class LvlWrapper {

    /**
     * Owning abstract numbering; getNo asks it for the wrappers of the other levels referenced in
     * lvlText.
     */
    private AbstractNumWrapper abstractNumber;

    // 序号
    private BigInteger seq;

    // 原始序编号 restart需重新赋值用
    private BigInteger intSeq;

    /**
     * Compiled once from the string FontProp.super_ returns; getStyle strips its matches and getNo
     * collects them, in order, as the level placeholders of lvlText.
     */
    private static final Pattern FORMAT_REG = Pattern.compile(FontProp.super_(""));

    /**
     * Zero-based level index from the Lvl, or 0 when the wrapper was built without one; getNo
     * compares it with a placeholder's level minus one to find the current level.
     */
    private final int ilvl;

    private Lvl lvl;

    private String lvlText;

    /**
     * -1 means the Lvl carries no lvlRestart element.
     */
    private int lvlRestart = -1;

    private String numFmt;

    private SeqFormatFactory factory;

    /**
     * Chosen by the factory from numFmt; when null, cacNo neither formats nor advances and just
     * returns the last currentSeq.
     */
    private SeqFormat seqFormat;

    /**
     * Last number rendered by cacNo, kept so getNo can reuse a parent level's number through
     * peekCurrentSeq without advancing it; null until the first cacNo.
     */
    private String currentSeq;

    /**
     * A start of 3 gives seq = intSeq = 3, and a missing start gives 0. With a null Lvl the text
     * fields become empty and the level index 0, so getStyle and getNo still get a non-null
     * lvlText. Both branches create the SeqFormat from numFmt.
     */
    public LvlWrapper(Lvl lvl, AbstractNumWrapper abstractNumber, BigInteger startSeq) {
        this.lvl = lvl;

        if (lvl != null) {
            ilvl = lvl.getIlvl().intValue();
            lvlText = lvl.getLvlText().getVal();

            if (lvl.getStart() != null) {
                this.seq = BigInteger.valueOf(lvl.getStart().getVal().intValue());
                this.intSeq = seq;
            } else {
                this.seq = BigInteger.valueOf(0);
                this.intSeq = seq;
            }
            this.numFmt = lvl.getNumFmt().getVal().toString();

            // 未设置lvlRestart时保持默认值-1
            if (lvl.getLvlRestart() != null) {
                lvlRestart = lvl.getLvlRestart().getVal().intValue();
            }
            factory = new SeqFormatFactory();
            seqFormat = factory.getSeqFormat(numFmt);
        } else {
            ilvl = 0;
            lvlText = "";
            this.seq = BigInteger.valueOf(0);
            this.intSeq = seq;
            this.numFmt = "";
            factory = new SeqFormatFactory();
            seqFormat = factory.getSeqFormat(numFmt);
        }
        this.abstractNumber = abstractNumber;
    }

    /**
     * 复制构造函数
     */
    public LvlWrapper(LvlWrapper lvl) {
        // The Lvl is rebuilt through createLvl, but seqFormat, factory and abstractNumber are
        // shared with the source. seq and intSeq are immutable BigIntegers, so advancing the
        // copy's counter leaves the source's counter unchanged.
        this.lvl = lvl.getLvl() == null ? null : createLvl(lvl.getLvl());
        this.ilvl = lvl.getIlvl();
        this.lvlText = lvl.getLvlText();
        this.seq = lvl.getSeq();
        this.numFmt = lvl.getNumFmt();
        this.seqFormat = lvl.getSeqFormat();
        this.currentSeq = lvl.getCurrentSeq();
        this.intSeq = lvl.getIntSeq();
        this.factory = lvl.getFactory();
        this.abstractNumber = lvl.getAbstractNumber();
        lvlRestart = lvl.getLvlRestart();
    }

    /**
     * Sets each listed child element from the source, so the new Lvl holds the same child objects
     * as the source rather than copies of them.
     */
    public Lvl createLvl(Lvl lvl) {
        Lvl newLvl = new Lvl();
        newLvl.setIlvl(lvl.getIlvl());
        newLvl.setNumFmt(lvl.getNumFmt());
        newLvl.setStart(lvl.getStart());
        newLvl.setLvlText(lvl.getLvlText());
        newLvl.setLvlJc(lvl.getLvlJc());
        newLvl.setRPr(lvl.getRPr());
        newLvl.setPPr(lvl.getPPr());
        newLvl.setIsLgl(lvl.getIsLgl());
        newLvl.setLvlRestart(lvl.getLvlRestart());
        newLvl.setSuff(lvl.getSuff());
        newLvl.setLvlPicBulletId(lvl.getLvlPicBulletId());
        newLvl.setLegacy(lvl.getLegacy());
        newLvl.setPStyle(lvl.getPStyle());
        newLvl.setTplc(lvl.getTplc());
        return newLvl;
    }

    /**
     * 获取去掉编号占位后的样式文本
     *
     * @return 样式字符串
     */
    public String getStyle() {
        // Removes every placeholder match, leaving only the literal separators of the level text;
        // a text made only of placeholders yields an empty string.
        String replace = FORMAT_REG.matcher(lvlText).replaceAll("");
        return StringUtils.isEmpty(replace) ? "" : replace;
    }

    /**
     * Lets a subclass refuse equality with plain LvlWrapper instances; equals calls it on the
     * other object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof LvlWrapper;
    }

    /**
     * Compares every field, including the running counter seq and currentSeq, so two wrappers of
     * the same level stop being equal once one of them renders another number.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LvlWrapper)) {
            return false;
        }
        LvlWrapper other = (LvlWrapper) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.getIlvl() != other.getIlvl()) {
            return false;
        }
        if (this.getLvlRestart() != other.getLvlRestart()) {
            return false;
        }
        BigInteger this$intSeq = this.getIntSeq();
        BigInteger other$intSeq = other.getIntSeq();
        if (this$intSeq == null ? other$intSeq != null : !this$intSeq.equals(other$intSeq)) {
            return false;
        }
        Lvl this$lvl = this.getLvl();
        Lvl other$lvl = other.getLvl();
        if (this$lvl == null ? other$lvl != null : !this$lvl.equals(other$lvl)) {
            return false;
        }
        String this$lvlText = this.getLvlText();
        String other$lvlText = other.getLvlText();
        if (this$lvlText == null ? other$lvlText != null : !this$lvlText.equals(other$lvlText)) {
            return false;
        }
        BigInteger this$seq = this.getSeq();
        BigInteger other$seq = other.getSeq();
        if (this$seq == null ? other$seq != null : !this$seq.equals(other$seq)) {
            return false;
        }
        String this$numFmt = this.getNumFmt();
        String other$numFmt = other.getNumFmt();
        if (this$numFmt == null ? other$numFmt != null : !this$numFmt.equals(other$numFmt)) {
            return false;
        }
        AbstractNumWrapper this$abstractNumber = this.getAbstractNumber();
        AbstractNumWrapper other$abstractNumber = other.getAbstractNumber();
        if (this$abstractNumber == null ? other$abstractNumber != null : !this$abstractNumber.equals(other$abstractNumber)) {
            return false;
        }
        SeqFormatFactory this$factory = this.getFactory();
        SeqFormatFactory other$factory = other.getFactory();
        if (this$factory == null ? other$factory != null : !this$factory.equals(other$factory)) {
            return false;
        }
        SeqFormat this$seqFormat = this.getSeqFormat();
        SeqFormat other$seqFormat = other.getSeqFormat();
        if (this$seqFormat == null ? other$seqFormat != null : !this$seqFormat.equals(other$seqFormat)) {
            return false;
        }
        String this$currentSeq = this.getCurrentSeq();
        String other$currentSeq = other.getCurrentSeq();
        if (this$currentSeq == null ? other$currentSeq != null : !this$currentSeq.equals(other$currentSeq)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same fields as equals, with multiplier 59 and 43 for nulls. Since seq and
     * currentSeq take part, the hash changes whenever cacNo runs, so a wrapper kept in a
     * hash-based set or as a map key should not be advanced while stored.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getIlvl();
        result = result * PRIME + this.getLvlRestart();
        BigInteger $intSeq = this.getIntSeq();
        result = result * PRIME + ($intSeq == null ? 43 : $intSeq.hashCode());
        Lvl $lvl = this.getLvl();
        result = result * PRIME + ($lvl == null ? 43 : $lvl.hashCode());
        String $lvlText = this.getLvlText();
        result = result * PRIME + ($lvlText == null ? 43 : $lvlText.hashCode());
        BigInteger $seq = this.getSeq();
        result = result * PRIME + ($seq == null ? 43 : $seq.hashCode());
        String $numFmt = this.getNumFmt();
        result = result * PRIME + ($numFmt == null ? 43 : $numFmt.hashCode());
        AbstractNumWrapper $abstractNumber = this.getAbstractNumber();
        result = result * PRIME + ($abstractNumber == null ? 43 : $abstractNumber.hashCode());
        SeqFormatFactory $factory = this.getFactory();
        result = result * PRIME + ($factory == null ? 43 : $factory.hashCode());
        SeqFormat $seqFormat = this.getSeqFormat();
        result = result * PRIME + ($seqFormat == null ? 43 : $seqFormat.hashCode());
        String $currentSeq = this.getCurrentSeq();
        result = result * PRIME + ($currentSeq == null ? 43 : $currentSeq.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Interleaves the field values with separator strings from FontProp.super_ and
        // CatalogReview.enum_.
        return FontProp.super_("") + this.getIntSeq() +
                CatalogReview.enum_("") + this.getIlvl() +
                FontProp.super_("") + this.getLvl() +
                CatalogReview.enum_("") + this.getLvlText() +
                FontProp.super_("") + this.getSeq() +
                CatalogReview.enum_("") + this.getNumFmt() +
                FontProp.super_("") + this.getLvlRestart() +
                CatalogReview.enum_("") + this.getAbstractNumber() +
                FontProp.super_("") + this.getFactory() +
                CatalogReview.enum_("") + this.getSeqFormat() +
                FontProp.super_("") + this.getCurrentSeq() +
                CatalogReview.enum_("");
    }

    /**
     * 编号重置
     */
    public void resetSeq() {
        // Returns the counter to the start kept in intSeq, for example back to 1 after numbers 1,
        // 2 and 3 moved seq to 4; currentSeq keeps the last rendered number.
        this.seq = intSeq;
    }

    /**
     * Moves both the counter and its remembered start, so a later resetSeq() returns to num rather
     * than to the Lvl's start value.
     */
    public void resetSeq(int num) {
        this.seq = BigInteger.valueOf(num);
        this.intSeq = seq;
    }


    /**
     * 获取编号
     *
     * @return no 编号
     */
    protected String cacNo() {
        // Renders first, then advances: with seq 1, currentSeq becomes the formatted 1 and seq
        // becomes 2.
        if (seqFormat != null) {
            currentSeq = seqFormat.format(seq.intValue());
            seq = seq.add(BigInteger.ONE);
        }
        return currentSeq;
    }

    /**
     * Reads the last rendered number without advancing; getNo uses it for levels other than the
     * current one.
     */
    private String peekCurrentSeq(){
        return currentSeq;
    }

    /**
     * Seeds the cached number that peekCurrentSeq hands to getNo for this level.
     */
    public void setCurrentSeq(String currentSeq) {
        this.currentSeq = currentSeq;
    }

    /**
     * 获取lvlText中的编号，返回只含编号的结果和替换编号后的文本
     *
     * @return 编号结果
     */
    public Map<String, String> getNo(BigInteger sTag, BigInteger eTag) {
        Map<String, String> ret = new HashMap<>();
        // Both result entries start empty, so a level that yields no number still returns both
        // keys.
        ret.put(CatalogReview.enum_(""), "");
        ret.put(FontProp.super_(""), "");
        List<String> list = new ArrayList<>();
        Matcher matcher = FORMAT_REG.matcher(lvlText);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        //处理lvlText中没有编号占位的情况
        if (CollectionUtils.isEmpty(list)) {
            // Without placeholders the level text itself is passed to the string overload of
            // SeqFormat.format, and the result is stored under both keys.
            ret.put(CatalogReview.enum_(""), seqFormat.format(lvlText));
            ret.put(FontProp.super_(""), seqFormat.format(lvlText));
            return ret;
        }

        StringBuilder text = new StringBuilder(lvlText);
        String key = null;
        // When lvlText starts with the CatalogReview.enum_ string, every FontProp.super_
        // occurrence is replaced in the field itself, so the change also holds for later getNo and
        // getStyle calls.
        if (lvlText.startsWith(CatalogReview.enum_(""))) {
            lvlText = lvlText.replace(FontProp.super_(""), CatalogReview.enum_(""));
            text = new StringBuilder(lvlText);
        } else if (lvlText.startsWith(FontProp.super_(""))) {
            // An entry that, trimmed, equals the CatalogReview.enum_ string is split into two
            // entries, the FontProp.super_ string followed by the CatalogReview.enum_ string;
            // other entries are copied unchanged.
            List<String> a = new ArrayList<>();
            for (String i : list) {
                if (i.trim().equals(CatalogReview.enum_(""))) {
                    a.add(FontProp.super_(""));
                    a.add(CatalogReview.enum_(""));
                } else {
                    a.add(i);
                }
            }
            list = new ArrayList<>(a);

        }
        // A first entry that, trimmed, equals the FontProp.super_ string is replaced by the
        // CatalogReview.enum_ string before levels are parsed.
        if (list != null && list.size() > 0 && list.get(0).trim().equals(FontProp.super_(""))) {
            list.set(0, CatalogReview.enum_(""));
        }
        // lastLevel holds the previous placeholder's level, so repeats of one level reuse the key
        // from its first occurrence; i detects the last entry, whose number goes under the
        // FontProp.super_ key.
        int lastLevel = -1;
        int i = 0;
        for (String l : list) {
            // The level is what remains after removing the FontProp.super_ string; a placeholder
            // carrying 2 refers to ilvl 1 below. Leftover non-digit characters make parseInt throw
            // NumberFormatException.
            int level = Integer.parseInt(l.replace(FontProp.super_(""), ""));
            if (level == lastLevel) {
                if (key != null) {
                    // indexOf finds the first remaining occurrence of the placeholder, since
                    // earlier ones were already replaced by numbers.
                    text.replace(text.indexOf(l), text.indexOf(l) + l.length(), key);//多个level相同按照lvlText直接拼接
                } else {
                    // With no number for this level, only the single character at the
                    // placeholder's position is removed, and only if it equals the
                    // CatalogReview.enum_ string.
                    String type = String.valueOf(text.charAt(text.indexOf(l)));
                    if (type.equals(CatalogReview.enum_(""))) {
                        // 没有编号时去掉占位符处的分隔字符
                        text.replace(text.indexOf(l), text.indexOf(l) + 1, "");
                    }
                }
                if (i == list.size() - 1 && key != null) {
                    ret.put(FontProp.super_(""), key);
                }
            } else {
                // The flag passes to getLvl along with the sTag and eTag range it receives.
                boolean isCurrentLevel = level - 1 == ilvl;
                LvlWrapper md = abstractNumber.getLvl(level - 1, sTag, eTag, isCurrentLevel);
                if (md != null) {
                    key = null;
                    //当前层级编号
                    if (level - 1 == ilvl) {
                        // Only the current level advances its own counter.
                        key = md.cacNo();
                    } else {//非当前层级编号直接取缓存
                        // Parent levels contribute the number they last rendered, so rendering
                        // level 2 twice under a level 1 placeholder reuses the same level 1 number
                        // each time.
                        key = md.peekCurrentSeq();
                    }
                    if (key == null) {//非当前层级第一个编号这时currentSeq为null
                        // A level that has never rendered has null here, so it renders once, which
                        // also advances that level's counter.
                        key = md.cacNo();
                    }
                    if (key != null) {
                        text.replace(text.indexOf(l), text.indexOf(l) + l.length(), key);
                    } else {
                        //当前层编号不存在时不计算，直接删除占位符处的分隔字符
                        String type = String.valueOf(text.charAt(text.indexOf(l)));
                        if (type.equals(CatalogReview.enum_(""))) {
                            text.replace(text.indexOf(l), text.indexOf(l) + 1, "");
                        }
                    }
                    // The FontProp.super_ entry holds a number only when the last placeholder
                    // resolved; otherwise it keeps the empty string set at the start.
                    if (i == list.size() - 1 && key != null) {
                        //返回存在的最后一层的编号
                        ret.put(FontProp.super_(""), key);
                    }
                }
            }
            i++;
            lastLevel = level;
        }
        // The CatalogReview.enum_ entry gets the level text with every resolved placeholder
        // replaced by its number.
        ret.put(CatalogReview.enum_(""), text.toString());
        return ret;
    }

    public AbstractNumWrapper getAbstractNumber() {
        return abstractNumber;
    }

    public void setAbstractNumber(AbstractNumWrapper abstractNumber) {
        this.abstractNumber = abstractNumber;
    }

    public BigInteger getSeq() {
        return seq;
    }

    /**
     * Sets only the counter; intSeq, which resetSeq() restores, stays unchanged.
     */
    public void setSeq(BigInteger seq) {
        this.seq = seq;
    }

    public BigInteger getIntSeq() {
        return intSeq;
    }

    /**
     * Changes the value resetSeq() restores without touching the current counter.
     */
    public void setIntSeq(BigInteger intSeq) {
        this.intSeq = intSeq;
    }

    public int getIlvl() {
        return ilvl;
    }

    public Lvl getLvl() {
        return lvl;
    }

    /**
     * Replaces only the Lvl reference; ilvl, lvlText, numFmt and seqFormat keep the values read at
     * construction.
     */
    public void setLvl(Lvl lvl) {
        this.lvl = lvl;
    }

    public String getLvlText() {
        return lvlText;
    }

    public void setLvlText(String lvlText) {
        this.lvlText = lvlText;
    }

    public int getLvlRestart() {
        return lvlRestart;
    }

    public void setLvlRestart(int lvlRestart) {
        this.lvlRestart = lvlRestart;
    }

    public String getNumFmt() {
        return numFmt;
    }

    /**
     * Does not choose a new SeqFormat; cacNo keeps using the one set at construction or through
     * setSeqFormat.
     */
    public void setNumFmt(String numFmt) {
        this.numFmt = numFmt;
    }

    public SeqFormatFactory getFactory() {
        return factory;
    }

    public void setFactory(SeqFormatFactory factory) {
        this.factory = factory;
    }

    public SeqFormat getSeqFormat() {
        return seqFormat;
    }

    public void setSeqFormat(SeqFormat seqFormat) {
        this.seqFormat = seqFormat;
    }

    public String getCurrentSeq() {
        return currentSeq;
    }

}
