/*
 * Holds the per-script font names and the hint that FontStyleHandler gathers for a run; the
 * resolver fills the fields in place and leaves them null until some level names them.
 * Completeness is judged by ascii and eastAsia alone.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.styleHandler;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

class FontNameSet {
    // hAnsi 非东亚拉丁字符集字体名称。
    String hAnsi;
    // eastAsia 东亚字体名称。
    String eastAsia;
    // cs 复杂脚本字体名称。
    String cs;
    // ascii 拉丁字符集字体名称。
    String ascii;
    // hint 提示使用东亚字体还是非东亚拉丁字符集字体，见{@code STHint}。
    String hint;

    public FontNameSet(String ascii, String hAnsi, String eastAsia, String cs, String hint) {
        this.ascii = ascii;
        this.hAnsi = hAnsi;
        this.eastAsia = eastAsia;
        this.cs = cs;
        this.hint = hint;
    }

    public boolean hasAsciiAndEastAsia() {
        return StringUtils.isNotEmpty(ascii) && StringUtils.isNotEmpty(eastAsia);
    }

    /**
     * Like hasAsciiAndEastAsia but also needs both names equal; two nulls or two empty strings
     * give false.
     */
    public boolean hasEqualAsciiAndEastAsia(){
        if(StringUtils.isNotEmpty(ascii) && StringUtils.isNotEmpty(eastAsia) && Objects.equals(eastAsia, ascii)){
            return true;
        }
        return false;
    }

    public FontNameSet() {
    }
}
