/*
 * Holds one document entry for display, filled either from a NodeDto, which leaves format, size,
 * file-system type, description and both file paths empty, or from a DocInfoDto, which leaves path
 * empty. Neither constructor sets the nested list or the conversion flag. toString joins every
 * field with separators from helper calls. decodeString reverses a character-by-character XOR
 * whose key is the name of its calling class and method.
 */
package com.garnedor.idp.vo;

import com.garnedor.idp.dto.DocInfoDto;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.po.DocFileChunkInfoPo;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;
import java.util.List;

@Data
@NoArgsConstructor
public class DocInfoVo {
    private Long id;
    private Long pid;
    private String name;
    private String format;
    private String fileSize;
    private String path;
    private String fsType;
    private LocalDateTime createTime;
    private String creator;
    private String description;
    private String filePath;
    private String pdfPath;
    /**
     * Neither constructor sets this list, so it stays null until it is assigned.
     */
    private List<DocInfoVo> docInfoVoList;
    /**
     * Neither constructor sets this flag, so it stays 0 until it is assigned.
     */
    private int docConvert;

    // Decodes a string with a key built from the calling class and method name.
    public static String decodeString(String encrypted) {
        // Index 0 of a fresh exception's stack trace is this method, so index 1 is the direct
        // caller. The same input therefore decodes differently when it is called from another
        // class or method.
        StackTraceElement[] stackTraceElements = new RuntimeException().getStackTrace();
        StackTraceElement caller = stackTraceElements[1];
        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        String key = className + methodName;
        int keyLastIndex = key.length() - 1;
        int keyIndex = keyLastIndex;
        int encryptedLength = encrypted.length();
        char[] result = new char[encryptedLength];
        // Walks backward from the last character. The key index starts at the key's last
        // character, steps back once per pair of characters and wraps to the end when it passes 0.
        int encryptedIndex = encryptedLength - 1;
        while (encryptedIndex >= 0) {
            // Example with input length 3 and key length 2: index 2 uses key[1] with 24, index 1
            // uses key[1] with 25, and index 0 uses key[0] with 24.
            result[encryptedIndex] = (char) (24 ^ (encrypted.charAt(encryptedIndex) ^ key.charAt(keyIndex)));
            encryptedIndex--;
            // With an odd length the loop stops mid-pair, so the first character gets only the 24
            // constant. Empty input returns an empty string without reading the key.
            if (encryptedIndex < 0) {
                break;
            }
            result[encryptedIndex] = (char) (25 ^ (encrypted.charAt(encryptedIndex) ^ key.charAt(keyIndex)));
            encryptedIndex--;
            keyIndex--;
            if (keyIndex < 0) {
                keyIndex = keyLastIndex;
            }
        }
        return new String(result);
    }

    @Override
    public String toString() {
        // Fields alternate with results of two helper calls, and null fields appear as the text
        // null through string concatenation.
        return DocFileChunkInfoPo.transient_("") + getId() + NodeDto.finally_("") + getName() + DocFileChunkInfoPo.transient_("")
                + getFormat() + NodeDto.finally_("") + getFileSize() + DocFileChunkInfoPo.transient_("")
                + getPath() + NodeDto.finally_("") + getFsType() + DocFileChunkInfoPo.transient_("") + getCreateTime()
                + NodeDto.finally_("") + getCreator() + DocFileChunkInfoPo.transient_("") + getPid() + NodeDto.finally_("")
                + getDescription() + DocFileChunkInfoPo.transient_("") + getFilePath() + NodeDto.finally_("")
                + getPdfPath() + DocFileChunkInfoPo.transient_("") + getDocInfoVoList() + NodeDto.finally_("")
                + getDocConvert() + DocFileChunkInfoPo.transient_("");
    }

    public DocInfoVo(NodeDto nodeDto){
        this.id = nodeDto.getId();
        this.name = nodeDto.getName();
        // Fields the node does not supply become empty strings rather than null.
        this.format = "";
        this.fileSize = "";
        this.path = nodeDto.getPath();
        this.fsType = "";
        this.createTime = nodeDto.getCreateTime();
        this.creator = nodeDto.getCreator();
        this.pid = nodeDto.getPid();
        this.description = "";
        this.filePath = "";
        this.pdfPath = "";
    }
    public DocInfoVo(DocInfoDto docInfoDto) {
        this.id = docInfoDto.getId();
        this.name = docInfoDto.getDocName();
        this.format = docInfoDto.getFormat();
        // Converts the size to decimal text, so 2048 becomes "2048".
        this.fileSize = String.valueOf(docInfoDto.getFileSize());
        this.path = "";
        this.fsType = docInfoDto.getFsType();
        this.createTime = docInfoDto.getCreateTime();
        this.creator = docInfoDto.getCreator();
        this.pid = docInfoDto.getPid();
        this.description = docInfoDto.getDescription();
        this.filePath = docInfoDto.getFilePath();
        this.pdfPath = docInfoDto.getPdfPath();
    }

    /**
     * Returns its argument unchanged.
     */
    public static String else_(String s) {
        return s;
    }
}
