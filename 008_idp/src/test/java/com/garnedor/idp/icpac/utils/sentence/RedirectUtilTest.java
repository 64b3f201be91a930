package com.garnedor.idp.icpac.utils.sentence;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;

import java.util.HashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Similar sentences are marked in a paragraph's HTML by the offsets their sign tags carry.
 */
class RedirectUtilTest {

    @Test
    void aZeroLengthMarkIsPlacedAfterItsCharacter() {
        Document doc = Jsoup.parse("<p><span>&lt;sign_span:s1:2:0:0&gt;abcd</span></p>");
        RedirectUtil.markSentenceP(new HashMap<>(), doc.getElementsByTag("p"));
        assertEquals("<span>abc<span data-id=\"contents1\" length=\"0\"></span>d</span>", doc.selectFirst("p").html());
    }
}
