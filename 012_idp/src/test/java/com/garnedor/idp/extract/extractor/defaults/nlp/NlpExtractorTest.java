/*
 * Puts a mocked KnowledgeBaseServer into NlpExtractor's private "server" field by reflection. The
 * mock throws when the first file is uploaded and answers "ACME" to every chat. The output data
 * must hold an empty string for the failed file and "ACME" for the next one, in input order.
 */
package com.garnedor.idp.extract.extractor.defaults.nlp;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.externalserve.KnowledgeBaseServer;
import com.garnedor.idp.extract.domain.config.nlp.NlpConfig;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import java.util.Arrays;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class NlpExtractorTest {

    @Test
    void aFileAfterAFailedUploadIsStillAsked() {
        KnowledgeBaseServer server = mock(KnowledgeBaseServer.class);
        FileBytesInfo broken = new FileBytesInfo();
        FileBytesInfo good = new FileBytesInfo();
        // same() matches the broken object by reference, so the good file's upload does not throw
        // even if the two new objects compare equal.
        doThrow(new IllegalStateException("upload failed")).when(server).uploadDoc(anyString(), same(broken));
        when(server.chat(any(Knowledge.class))).thenReturn("ACME");
        NlpExtractor extractor = new NlpExtractor();
        ReflectionTestUtils.setField(extractor, "server", server);

        assertThat(extractor.outPut(Arrays.asList(broken, good), new NlpConfig()).getData()).containsExactly("", "ACME");
    }
}
