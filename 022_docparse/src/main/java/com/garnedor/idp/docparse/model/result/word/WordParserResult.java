/*
 * Carries a Word document's parse result as a list of chapters, alongside whatever the base
 * document parser result holds.
 */
package com.garnedor.idp.docparse.model.result.word;

import com.garnedor.idp.docparse.model.element.word.WordChapter;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * With callSuper = false, equals and hashCode compare only chapterList and ignore every inherited
 * field.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ToString
public class WordParserResult extends DocumentParserResult {
    /**
     * 章节列表
     */
    private List<WordChapter> chapterList;
}
