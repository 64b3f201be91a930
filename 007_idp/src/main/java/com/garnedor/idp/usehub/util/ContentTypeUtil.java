/*
 * Identifies a document's type from its raw bytes by turning the first 14 bytes into a hex string
 * and matching its start against each ContentType title. For the DOCX title it also hex-encodes up
 * to the last 500 bytes and requires a further marker, so a matching header alone is not enough.
 */
package com.garnedor.idp.usehub.util;

import com.garnedor.idp.usehub.controller.CensorResultExportController;

/**
 * <p>
 *  ContentTypeUtil文件格式判断工具类
 * </p>
 *
 */
public class ContentTypeUtil {
    /**
     * 转成16进制字符串
     */
    public static final String getFileHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input yields null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes negative bytes 0..255, so -1 gives "ff".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits, so 0x0A gives "0a" and each byte is two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 借助十六进制判断文件类型
     */
    public static ContentType getFileType(byte[] src) {
        // Inputs under 14 bytes cannot fill the header buffer.
        if (src.length < 14) {
            return ContentType.OTHERS;
        }
        // 获取文件头部信息
        byte[] headBytes = new byte[14];
        System.arraycopy(src, 0, headBytes, 0, 14);
        //获取文件Hex
        String hexString = getFileHexString(headBytes);
        // Integer.toHexString emits lowercase, so the header is upper-cased before matching
        // titles.
        String fUpHexStr = hexString.toUpperCase();
        if (fUpHexStr.startsWith(ContentType.DOC.getFileTitle())) {
            return ContentType.DOC;
        } else if (fUpHexStr.startsWith(ContentType.DOCX.getFileTitle())) {
            // 获取文件尾部信息（文件不足500字节时取整个文件）
            int tailLength = Math.min(500, src.length);
            byte[] tailBytea = new byte[tailLength];
            // Copies from src.length - tailLength, so a 300-byte file is read whole from offset 0.
            System.arraycopy(src, src.length - tailLength, tailBytea, 0, tailLength);
            hexString = getFileHexString(tailBytea);
            // The tail is compared in lowercase; without the marker, execution falls through to
            // OTHERS.
            if (hexString.contains(CensorResultExportController.default_(""))) {
                return ContentType.DOCX;
            }
        } else if (fUpHexStr.startsWith(ContentType.PDF.getFileTitle())) {
            return ContentType.PDF;
        } else if (fUpHexStr.startsWith(ContentType.RTF.getFileTitle())) {
            return ContentType.RTF;
        }

        return ContentType.OTHERS;
    }
}
