/*
 * Plain Lombok data holder for three strings (a before text, an after text and a full number) with
 * a hand-written toString.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.common.user.entity.SysUsersVo;

import lombok.Data;

@Data
public class WordFieldPositionInfo {

    private String beforeText;

    private String afterText;

    private String fullNumber;


    /**
     * Interleaves the three fields with separator strings from helper methods; StringBuilder
     * writes a null field as null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, WordHeader.interface_(""))
                .append(getBeforeText()).append(SysUsersVo.static_("")).append(getAfterText())
                .append(WordHeader.interface_("")).append(getFullNumber())
                .append(SysUsersVo.static_("")).toString();
    }
}
