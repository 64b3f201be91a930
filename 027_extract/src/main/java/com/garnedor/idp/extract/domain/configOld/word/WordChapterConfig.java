/*
 * Holds a single chapter name string with no form annotation, on top of the inherited task context
 * and node id.
 */
package com.garnedor.idp.extract.domain.configOld.word;

import com.garnedor.idp.extract.domain.configOld.ExtractorConfig;
import lombok.Data;

@Data
public class WordChapterConfig extends ExtractorConfig {
    private String chapterName;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
