/*
 * Holds the values for updating a similarity relation: a document id, a list of similar document
 * ids, a similarity score, and group and project ids, with Lombok getters, setters, equals and
 * hashCode. It also hosts two static string helpers. One rewrites each character with one of two
 * fixed keys, and the other returns its input unchanged.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 *
 * @Description 相似关系更新实体
 */
@Getter
@Setter
@EqualsAndHashCode
public class DuplicateCheckSimilarityInfoQuery {

    /**
     * 文档标识
     */
    private String documentId;

    /**
     * 相似文档标识列表
     */
    private List<String> similarityDocumentId;

    /**
     * 相似度
     */
    private double similarity;

    /**
     * 组Id
     */
    private String groupId;

    /**
     * 项目Id
     */
    private String projectId;

    /**
     * Decodes an obfuscated string: characters are XOR-ed from the end,
     * alternating between two keys.
     */
    public static String switch_(String input) {
        // Both keys come from constant bit expressions, so they are the same on every call.
        char xorKey1 = (char) ((0b11 ^ 0b101) << 4 ^ (0b11 << 2 ^ 0b11));
        char xorKey2 = (char) (0b101 << 4 ^ (0b10 ^ 0b101));
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        char[] outputChars = new char[length];
        // Working from the last index down, positions alternate between the second key and the
        // first key. For a length of 3, indices 2 and 0 use the second key and index 1 uses the
        // first. Empty input skips the loop and gives back an empty string.
        for(int i = length - 1;i >= 0;) {
            outputChars[i] = (char) (inputChars[i] ^ xorKey2);
            i--;
            // This break ends an odd-length input after index 0, so the first-key step never
            // writes at index -1.
            if (i < 0) {
                break;
            }
            outputChars[i] = (char) (inputChars[i] ^ xorKey1);
            i--;
        }
        return new String(outputChars);
    }

    @Override
    public String toString() {
        return DuplicateCheckGroupResult.throws_("")
                + getDocumentId() + DuplicateCheckChapter.this_("")
                + getSimilarityDocumentId() + DuplicateCheckGroupResult.throws_("")
                + getSimilarity() + DuplicateCheckChapter.this_("")
                + getGroupId() + DuplicateCheckGroupResult.throws_("")
                + getProjectId() + DuplicateCheckChapter.this_("");
    }

    public static String native_(String s) {
        return s;
    }
}
