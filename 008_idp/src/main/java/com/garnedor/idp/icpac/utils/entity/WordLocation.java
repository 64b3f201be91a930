/*
 * Records where text sits in a Word document, as a paragraph location, a table location, or both.
 * Each new*Location call replaces the stored object with a fresh empty one and returns it for the
 * caller to fill in. Both location classes are non-static inner classes, so they can only be built
 * through a WordLocation instance.
 */
package com.garnedor.idp.icpac.utils.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class WordLocation {
    private ParagraphLocation pLocation;
    private TableLocation tLocation;

    public ParagraphLocation newPLocation(){
        pLocation = new ParagraphLocation();
        return pLocation;
    }

    public TableLocation newTLocation(){
        tLocation = new TableLocation();
        return tLocation;
    }


    @Data
    public class ParagraphLocation{
        // index：段落索引
        // textType：标识当前的text是段落中什么类型的文字，0：正文
        private Integer index;
        private Integer textIndex;
        private Integer textLength;
        /**
         * Lombok names the accessors for this boolean isLeft() and setLeft(...).
         */
        private boolean isLeft;
        private Integer textType;
        private boolean delFlag = false;
    }

    @Data
    public class TableLocation{
        private Integer type;
        private Integer pIndex;
        private Integer index;
        private Integer rowIndex;
        private Integer cellIndex;
        private Integer cellPIndex;
        private Integer textIndex;
        private Integer textLength;
    }
}
