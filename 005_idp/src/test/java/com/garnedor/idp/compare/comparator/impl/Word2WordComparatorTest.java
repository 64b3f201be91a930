/*
 * Checks that Word2WordComparator reports a deletion and a later insertion in one paragraph as two
 * separate results, split by the unchanged text between them.
 */
package com.garnedor.idp.compare.comparator.impl;

import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.docparse.util.word.WordInfo;
import com.garnedor.idp.docparse.util.word.WordParagraphInfo;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

class Word2WordComparatorTest {

    /**
     * Wraps the text as the single paragraph of a WordInfo.
     */
    private static WordInfo document(String text) {
        WordParagraphInfo paragraph = new WordParagraphInfo();
        paragraph.setText(text);
        WordInfo wordInfo = new WordInfo();
        wordInfo.setElementInfos(Collections.singletonList(paragraph));
        return wordInfo;
    }

    @Test
    void anInsertionAfterUnchangedTextIsReportedApartFromAnEarlierDeletion() {
        // "OLD " is removed after "shall " and " NEW" is added before " days.", with "deliver the
        // goods within ninety" unchanged in between.
        List<CompareResult> results = new Word2WordComparator().compare(
                document("The bidder shall OLD deliver the goods within ninety days."),
                document("The bidder shall deliver the goods within ninety NEW days."));

        // Each result fills one side only: the deletion has reference content, the insertion has
        // compare content, and they come in document order.
        assertThat(results).extracting(CompareResult::getReferenceContent, CompareResult::getCompareContent)
                .containsExactly(tuple("OLD ", null), tuple(null, " NEW"));
    }
}
