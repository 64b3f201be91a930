/*
 * Unit tests for ChapterConsistencyReview that build WordElementFormatInfo objects directly
 * instead of parsing a document. Every document gets the same two contents entries, one with a tab
 * and one with leader dots before its page number, followed by the given body titles.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The table of contents against the chapter titles of the body.
 */
class ChapterConsistencyReviewTest {

    /**
     * The type goes into the number info's paraType, and no number is set, so each title is
     * compared exactly as written.
     */
    private static WordElementFormatInfo para(String type, String text) {
        WordElementFormatInfo info = new WordElementFormatInfo();
        info.setParagraph(text);
        WordNumberInfo numberInfo = new WordNumberInfo();
        numberInfo.setParaType(type);
        info.setNumberInfo(numberInfo);
        return info;
    }

    private static WordFormatInfo document(String... titles) {
        List<WordBaseInfo> infos = new ArrayList<>();
        infos.add(para("main_dir", "1 总则\t1"));
        infos.add(para("main_dir", "2 适用范围……3"));
        for (String title : titles) {
            infos.add(para("main_title", title));
        }
        WordFormatInfo formatInfo = new WordFormatInfo();
        formatInfo.setWordBaseInfos(infos);
        return formatInfo;
    }

    @Test
    void matchingChaptersPass() {
        ReviewResult result = new ChapterConsistencyReview().review(document("1 总则", "2 适用范围"));
        assertThat(result.getLegal()).isTrue();
    }

    @Test
    void aChapterMissingFromTheContentsIsReported() {
        // "2 范围" is not in the contents and "2 适用范围" is not in the body, so both complaints
        // appear, with the blanks already removed.
        ReviewResult result = new ChapterConsistencyReview().review(document("1 总则", "2 范围"));
        assertThat(result.getLegal()).isFalse();
        assertThat(result.getComplain().values().toString()).contains("2适用范围").contains("2范围");
    }

    @Test
    void aDocumentWithoutContentsIsNotJudged() {
        WordFormatInfo formatInfo = new WordFormatInfo();
        List<WordBaseInfo> infos = new ArrayList<>();
        infos.add(para("main_title", "1 总则"));
        formatInfo.setWordBaseInfos(infos);
        assertThat(new ChapterConsistencyReview().review(formatInfo)).isNull();
    }
}
