package com.garnedor.idp.icpac.api;

import com.garnedor.idp.rule.start.ProgramTest;
import org.junit.jupiter.api.Test;

import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class IDuplicateCheckDataServiceImplTest extends ProgramTest {

    @Test
    void theStatisticsOfADocumentCountItsConfirmedSentences() throws Exception {
        String doc = "confirmed " + System.nanoTime();
        String sentence = "The supplier shall deliver the transformer within ninety days after signing the contract.";
        jdbc.update("INSERT INTO IDP_ICPAC_DUPLICATE_CHECK_DOC (ID, FILE_NAME, CANDIDATE_SENTENCE_NUM) VALUES (?, 'bidA.pdf', 2)", doc);
        jdbc.update("INSERT INTO IDP_ICPAC_DUPLICATE_CHECK_SENTENCE (ID, DOC_ID, SENTENCE, SENTENCE_INDEX) VALUES (?, ?, ?, 1)",
                doc + " sentence", doc, sentence);
        jdbc.update("INSERT INTO IDP_ICPAC_DUPLICATE_CHECK_SIMILAR_SENTENCE (ID, SENTENCE_ID, SENTENCE, SIMILARITY, CONFIRM_FLAG)"
                + " VALUES (?, ?, ?, 95, '1')", doc + " similar", doc + " sentence", sentence);
        postJson("/duplicateCheck/getSimilarityInfoNew", "{\"documentId\":\"" + doc + "\"}")
                .andExpect(jsonPath("$.confirmSentenceCount", is(1)))
                .andExpect(jsonPath("$.confirmAll", is(true)));
    }
}
