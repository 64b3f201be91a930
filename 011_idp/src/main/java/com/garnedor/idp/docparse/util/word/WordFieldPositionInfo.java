/*
 * Records the text before and after a fill-in position, plus its full number.
 */
package com.garnedor.idp.docparse.util.word;

import lombok.Data;

/**
 * <p>
 * 文档中需要填充文本位置
 * </P>
 */
@Data
public class WordFieldPositionInfo {

    private String beforeText;

    private String afterText;

    private String fullNumber;

}
