/*
 * Contract for obtaining an OCR response for a PDF given as bytes.
 */
package com.garnedor.idp.icpac.doccontrast.service;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.icpac.common.entity.PdfOcrResponse;

import java.io.IOException;

public interface OcrService {

    /**
     * Can fail with SFTP, JSch or I/O errors.
     */
    PdfOcrResponse getPdfOcrResponse(String uniquenessKey, Long taskId, String type, byte[] bytes) throws SftpException, JSchException, IOException;

}
