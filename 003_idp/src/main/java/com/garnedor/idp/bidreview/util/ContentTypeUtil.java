/*
 * Identifies a document's type from its leading bytes and holds a character-level XOR decoder used
 * by other classes. getFileType renders the first 14 bytes as uppercase hex through
 * getFileHexString and tests that prefix against each ContentType's file title in turn; a DOCX
 * prefix alone is not enough, since the file's tail is also hex-encoded and searched for a decoded
 * marker.
 */
package com.garnedor.idp.bidreview.util;

import com.garnedor.idp.usehub.util.ContentType;

public class ContentTypeUtil {
    /**
     * Walks from the last character leftward in steps of two, XORing each visited character with
     * i1 and the one before it with VALUE1; a three-character input gets i1 at indices 2 and 0 and
     * VALUE1 at index 1.
     */
    public static String decode(String en) {
        //定义加密解密秘钥
        int VALUE1 = 4<<3^2;
        int i1 = 4<<4^(2^5)<<1;
        char[] data = en.toCharArray();
        //从右到左交替异或
        for (int kl = data.length-1; kl >= 0; kl-=2) {
            data[kl] = (char) (data[kl] ^ (i1));
            int idx = kl-1;
            if(idx<0){
                break;
            }
            data[idx] = (char) (data[idx] ^ (VALUE1));
        }
        return new  String(data);
    }

    public static final String getFileHexString(byte[] b) {
        int i;
        String stmp;
        StringBuilder builder = new StringBuilder();
        if(b == null ||b.length<=0) {
            return null;
        }

        for (i = 0; i < b.length; i++) {
            // Masking with 0xFF keeps negative bytes positive, so byte -1 gives ff, and 10 gives
            // a, which the next check pads to 0a.
            stmp = Integer.toHexString(b[i] & 0xFF);
            if(stmp.length() < 2) {
                builder.append(0);
            }
            builder.append(stmp);

        }
        return builder.toString();

    }

    public static ContentType getFileType(byte[] file){
        if(file.length < 14){
            return ContentType.OTHERS;
        }
        byte[] file2;
        file2 = new byte[14];
        System.arraycopy(file,0,file2,0,file2.length);
        String fileHexString = getFileHexString(file2);
        String tty = fileHexString.toUpperCase();
        if (tty.startsWith(ContentType.DOC.getFileTitle())) {
            return ContentType.DOC;
        } else if (tty.startsWith(ContentType.DOCX.getFileTitle())) {
            byte[] file50;
            // Copies the last 500 bytes, or the whole file if shorter: 2000 bytes start the copy
            // at offset 1500, while 300 bytes start it at 0.
            file50 = new byte[Math.min(500, file.length)];
            System.arraycopy(file,file.length - file50.length,file50,0,file50.length);
            String fileHexString2 = getFileHexString(file50);
            if (fileHexString2.contains(ZipUtils.decode(""))) {
                return ContentType.DOCX;
            }
        } else if (tty.startsWith(ContentType.PDF.getFileTitle())) {
            return ContentType.PDF;
        } else if (tty.startsWith(ContentType.RTF.getFileTitle())) {
            return ContentType.RTF;
        }
        // A DOCX prefix without the tail marker also ends here, as OTHERS.
        return ContentType.OTHERS;
    }

    public static String private_(String s) {
        return s;
    }
}
