/*
 * Request body for PDF parsing holding a file type and an uploaded file, plus a static helper
 * whose character transform undoes itself when applied twice.
 */
package com.garnedor.idp.extract.domain.restTemplate.request;

import com.garnedor.idp.extract.domain.po.ExtractGroupRel;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * @ClassNam  PDFRequest
 * @Description PDF解析的请求格式
 */
@Data
public class PDFRequest {
    private String file_type;
    private MultipartFile file;

    public PDFRequest(String file_type, MultipartFile file) {
        this.file_type = file_type;
        this.file = file;
    }
    public PDFRequest(){}

    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, AIExtractConversationVO.throw_(""))
                .append(getFile_type()).append(ExtractGroupRel.extends_("")).append(getFile())
                .append(AIExtractConversationVO.throw_("")).toString();
    }

    // XORs characters from the end, alternating between two keys
    public static String double_(String s){
        // An empty string skips the loop and returns an empty string.
        char[] chars = s.toCharArray();
        int length = chars.length;
        char[] newChars = new char[length];
        // Shift binds tighter than XOR, so key1 is 64 ^ 4 = 68, and key2 is 24.
        int key1 = 4 << 4 ^ 2 << 1;
        int key2 = 3 << 3;
        int x = (length - 1);
        while (x >= 0) {
            // The last character always takes key1: for length 3, indices 2 and 0 use key1 and
            // index 1 uses key2.
            newChars[x] = (char) (chars[x--] ^ key1);
            // Stops odd lengths before the second write would index -1.
            if (x < 0) {
                break;
            }
            newChars[x] = (char) (chars[x--] ^ key2);
        }
        return new String(newChars);
    }

    public static String strictfp_(String s) {
        return s;
    }
}
