/*
 * Pairs a value with a label and prints both between separators in toString.
 */
package com.garnedor.idp.vo;

import com.garnedor.idp.po.DocFilePo;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ExtractVo {
    private String value;
    private String label;

    public ExtractVo(String value,String label){
        this.value=value;
        this.label=label;
    }

    @Override
    public String toString() {
        // decodeString keys on its caller, which here is ExtractVo.toString.
        return DocFilePo.while_("") + getValue() + DocInfoVo.decodeString("") + getLabel() + DocFilePo.while_("");
    }
}
