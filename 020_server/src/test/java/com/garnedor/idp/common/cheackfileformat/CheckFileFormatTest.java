/*
 * Tests CheckFileFormat by plain construction, which works because the class has no injected
 * fields.
 */
package com.garnedor.idp.common.cheackfileformat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

class CheckFileFormatTest {

    private final CheckFileFormat checkFileFormat = new CheckFileFormat();

    @Test
    void documentsAndArchivesAreAcceptedOtherFormatsAreNot() {
        assertTrue(checkFileFormat.isValidFileFormat("docx"));
        // Upper case passes because the input is lower-cased before the comparison.
        assertTrue(checkFileFormat.isValidFileFormat("PDF"));
        assertTrue(checkFileFormat.isValidFileFormat("zip"));
        assertFalse(checkFileFormat.isValidFileFormat("exe"));
        assertFalse(checkFileFormat.isValidFileFormat(""));
        assertFalse(checkFileFormat.isValidFileFormat(null));
    }

    @Test
    void emptyOrUnknownFilesAreRejected() throws Exception {
        assertFalse(checkFileFormat.isValidFile(null));
        // The .docx name does not help: zero bytes make isEmpty true, so detection never runs.
        assertFalse(checkFileFormat.isValidFile(new MockMultipartFile("file", "a.docx", null, new byte[0])));
        // Three arbitrary bytes named .exe must not be detected as an accepted format.
        assertFalse(checkFileFormat.isValidFile(new MockMultipartFile("file", "a.exe", null, new byte[]{1, 2, 3})));
    }
}
