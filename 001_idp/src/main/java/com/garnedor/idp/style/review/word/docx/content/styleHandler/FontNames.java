/*
 * Carries the five font slots read from a run's font settings and answers two checks. The first
 * asks whether ascii and eastAsia hold one non-empty name. The second asks whether ascii,
 * eastAsia, hAnsi and cs are all filled, with hint ignored.
 */
package com.garnedor.idp.style.review.word.docx.content.styleHandler;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

class FontNames {

    String cs;

    String ascii;

    String eastAsia;

    String hint;

    String hAnsi;

    public boolean hasSameAsciiAndEastAsia() {
        if (StringUtils.isNotEmpty(this.ascii) && StringUtils.isNotEmpty(this.eastAsia) && Objects.equals(this.eastAsia, this.ascii)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Arguments come in ascii, hAnsi, eastAsia, cs, hint order, which differs from the field
     * order.
     */
    public FontNames(String ascii, String hAnsi,String eastAsia, String cs,  String hint) {
        this.ascii = ascii;
        this.hAnsi = hAnsi;
        this.eastAsia = eastAsia;
        this.cs = cs;
        this.hint = hint;
    }

    public FontNames() {
    }

    public boolean isComplete() {
        if (StringUtils.isNotEmpty(ascii) && StringUtils.isNotEmpty(eastAsia) && StringUtils.isNotEmpty(hAnsi) && StringUtils.isNotEmpty(cs)) {
            return true;
        } else {
            return false;
        }
    }
}
