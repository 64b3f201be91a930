/*
 * Converts strings to and from compressed Base64 text, with a gzip pair and a single-entry ZIP
 * pair, plus the same right-to-left alternating XOR decoder as ContentTypeUtil but with its own
 * two keys. The writers encode the string with the platform default charset, compress in memory
 * and emit MIME Base64 wrapped at 76 characters with newline separators; the readers accept that
 * form because the MIME decoder skips line breaks. zip pairs with unzip and gzip with gunzip.
 */
package com.garnedor.idp.bidreview.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import java.util.Base64;

public class ZipUtils {
    /**
     * Same scheme as ContentTypeUtil.decode: indices n-1, n-3, … are XORed with i1 and n-2, n-4, …
     * with VALUE1; a one-character string gets only i1 before the idx check stops the loop.
     */
    public static String decode(String en) {
        //定义加密解密秘钥
        int VALUE1 =5<<3 ^ (2^5);
        int i1 = 5<<4 ^ 1;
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


    /**
     * Unlike unzip, read failures such as non-gzip data propagate as IOException instead of
     * becoming null, and malformed Base64 raises IllegalArgumentException from the decoder.
     */
    public static String  gunzip(String  zipString) throws IOException {
        if(zipString == null) {
            return null;
        }
        String uncompressed = null;

        //输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        GZIPInputStream gzipInputStream = null;
        //使用base64解码得到压缩过的字符串
        byte[] data = Base64.getMimeDecoder().decode(zipString);

        //使用读入流读取压缩过的字符串
        in = new ByteArrayInputStream(data);
        //使用Gzip压缩流读取
        gzipInputStream = new GZIPInputStream(in);
        //定义获取读入的流的缓存
        byte[] buffer = new byte[1024];
        //定义每次读入的字节长度
        int offset = -1;
        //循环读出的字节到流中
        while((offset = gzipInputStream.read(buffer)) != -1) {
            out.write(buffer, 0, offset);
        }
        //将输出流转换为字符串
        uncompressed = out.toString();
        //关闭流
        gzipInputStream.close();
        in.close();
        out.close();
        return uncompressed;
    }

    public static final String unzip(String zipString) {
        if(zipString == null) {
            return null;
        }
        String unZip = null;
        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        ZipInputStream zin = null;
        try {
            byte[] data = Base64.getMimeDecoder().decode(zipString);
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(data);
            zin = new ZipInputStream(in);
            // Only the first entry is positioned and read, so later entries are ignored; with no
            // entry at all, read returns -1 at once and the result is an empty string.
            zin.getNextEntry();
            byte[] buffer = new byte[1024];
            int offset = -1;
            while((offset = zin.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            unZip = out.toString();
        } catch(IOException e) {
            // Any IOException while reading yields null; bad Base64 throws
            // IllegalArgumentException, which this catch does not cover.
            unZip = null;
        } finally {
            if(zin != null) {
                try {
                    zin.close();
                } catch(IOException e) { }
            }
            if(in != null) {
                try {
                    in.close();
                } catch(IOException e) { }
            }
            if(out != null) {
                try {
                    out.close();
                } catch(IOException e) { }
            }
        }
        return unZip;
    }

    public static final String zip(String byteString) {
        if (byteString == null) {
            return null;
        }
        String strZip = null;
        ByteArrayOutputStream out = null;
        ZipOutputStream zos = null;
        try {
            out = new ByteArrayOutputStream();
            zos = new ZipOutputStream(out);
            // The single entry's name comes from ContentTypeUtil.decode, not from this class's own
            // decoder.
            zos.putNextEntry(new ZipEntry(ContentTypeUtil.decode("")));
            zos.write(byteString.getBytes());
            zos.closeEntry();
            byte[] zip = out.toByteArray();
            // Lines of 76 Base64 characters are joined by newline, and one further newline is
            // appended after the last line.
            strZip = Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(zip) + "\n";
        } catch(IOException e) {
            strZip = null;
        } finally {
            if(zos != null) {
                try {
                    zos.close();
                } catch(IOException e) { }
            }
            if(out != null) {
                try {
                    out.close();
                } catch(IOException e) { }
            }
        }
        return strZip;
    }

    public static String gzip(String zipString) {
        // Null and empty input are returned unchanged rather than compressed.
        if (zipString == null || zipString.length() == 0) {
            return zipString;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = null;
        try {
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(zipString.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzipOut != null) {
                try {
                    gzipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Closing gzipOut in the finally block writes the gzip trailer into out, so the array is
        // read only after that close.
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(out.toByteArray());
    }

    public static String static_(String s) {
        return s;
    }
}
