/*
 * Carries a start regex and an end regex, each paired with an int offset that defaults to 0, as a
 * mutable holder filled through setters. It has the same layout as the element config but without
 * an exclude-page pattern. Nothing here checks or compiles the patterns. equals and hashCode are
 * built from the four fields, and toString prints them as start regex, start offset, end regex,
 * end offset.
 */
package com.garnedor.idp.extract.domain.extractconfig.ofd;

import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;

public class OfdImgExtractConfig extends ExtractConfig {


    // 起始正则
    private String startRegex;

    // 结束正则
    private String endRegex;

    //起始偏移量
    private int startOffset = 0;

    // 结束偏移量
    private int endOffset = 0;


    /**
     * Any int is stored as given, including negatives; no range is enforced here.
     */
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setStartRegex(String startRegex) {
        this.startRegex = startRegex;
    }

    public void setEndRegex(String endRegex) {
        this.endRegex = endRegex;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    public int getEndOffset() {
        return this.endOffset;
    }

    public String getStartRegex() {
        return this.startRegex;
    }

    public String getEndRegex() {
        return this.endRegex;
    }

    /**
     * Fields inherited from ExtractConfig are not compared, only the two offsets and the two
     * regexes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OfdImgExtractConfig)) {
            return false;
        } else {
            OfdImgExtractConfig other = (OfdImgExtractConfig)o;
            // The reversed canEqual call lets a subclass that narrows canEqual refuse equality in
            // both directions.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getStartOffset() != other.getStartOffset()) {
                return false;
            } else if (this.getEndOffset() != other.getEndOffset()) {
                return false;
            } else {
                Object this$startRegex = this.getStartRegex();
                Object other$startRegex = other.getStartRegex();
                if (this$startRegex == null) {
                    if (other$startRegex != null) {
                        return false;
                    }
                } else if (!this$startRegex.equals(other$startRegex)) {
                    return false;
                }

                Object this$endRegex = this.getEndRegex();
                Object other$endRegex = other.getEndRegex();
                if (this$endRegex == null) {
                    if (other$endRegex != null) {
                        return false;
                    }
                } else if (!this$endRegex.equals(other$endRegex)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof OfdImgExtractConfig;
    }

    @Override
    public int hashCode() {
        // Uses 59 as the step multiplier and 43 for a null regex, in the same field order as
        // equals. With defaults the steps are 1, 59, 3481, 205422, 12119941.
        final int PRIME = 59;
        int result = 1;
        result = result * 59 + this.getStartOffset();
        result = result * 59 + this.getEndOffset();
        Object $startRegex = this.getStartRegex();
        result = result * 59 + ($startRegex == null ? 43 : $startRegex.hashCode());
        Object $endRegex = this.getEndRegex();
        result = result * 59 + ($endRegex == null ? 43 : $endRegex.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Interleaves the four values with text from AIExtractConversationVO.throw_ and
        // ExtractOption.implements_. Null regexes print as "null".
        return AIExtractConversationVO.throw_("") + this.getStartRegex() + ExtractOption.implements_("") + this.getStartOffset() +
                AIExtractConversationVO.throw_("") + this.getEndRegex() + ExtractOption.implements_("") + this.getEndOffset() + AIExtractConversationVO.throw_("");
    }
}
