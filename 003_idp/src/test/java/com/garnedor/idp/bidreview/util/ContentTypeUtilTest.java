/*
 * Checks that getFileType recognises a ZIP holding word/document.xml as DOCX even when the whole
 * byte array is far under 500 bytes.
 */
package com.garnedor.idp.bidreview.util;

import com.garnedor.idp.usehub.util.ContentType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ContentTypeUtilTest {

    @Test
    void aZipShorterThanFiveHundredBytesIsTypedLikeALongerOne() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the central directory, so the bytes form a complete
        // archive before toByteArray is called.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write("<w:document/>".getBytes(StandardCharsets.UTF_8));
        }

        assertEquals(ContentType.DOCX, ContentTypeUtil.getFileType(bytes.toByteArray()));
    }
}
