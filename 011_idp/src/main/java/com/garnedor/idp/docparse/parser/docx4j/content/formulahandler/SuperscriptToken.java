/*
 * Holds parsed superscript text and the index just past it.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.formulahandler;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
class SuperscriptToken {
    private String text;
    private int endPos;
}
