/*
 * Request body that names a library (project_id) and a sentence (text_id) whose ignore mark should
 * be cleared. toString places both values between text pieces taken from static helpers, and true_
 * is a standalone static string transform.
 */
package com.garnedor.idp.icpac.core.rmi.entity;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 取消忽略句子请求实体
 *
 */
@Data
@NoArgsConstructor
public class DuplicateCheckCancelIgnoreSentence {

    private String project_id;

    private String text_id;

    /**
     * The sentence id passed in is stored as text_id.
     */
    public DuplicateCheckCancelIgnoreSentence(String project_id, String sentenceId) {
        this.project_id = project_id;
        this.text_id = sentenceId;
    }

    @Override
    public String toString() {
        return DuplicateCheckInfo.package_("")
                + getProject_id()
                + DuplicateCheckProgress.volatile_("")
                + getText_id()
                + DuplicateCheckInfo.package_("")
                ;
        }
    public static String true_(String input) {
        int length = input.length();
        char[] output = new char[length];
        // Shift binds tighter than XOR, so count1 is (8) ^ 3 = 11 and count2 is 3 ^ 5 = 6.
        int count1 = 1 << 3 ^ 3;
        int count2 = 3 ^ 5;

        // 从末尾开始，交替使用两个异或值
        for(int k = length - 1; k >= 0; ) {
            // Working from the end, the last character is XORed with 6, the one before with 11,
            // and so on alternately. For a length of 3, index 2 uses 6, index 1 uses 11 and index
            // 0 uses 6. Applying true_ twice gives back the input.
            output[k] = (char)(input.charAt(k--) ^ count2);
            // With an odd length the index runs below zero after an XOR with 6, so the loop stops
            // before reading index -1.
            if (k < 0) {
                break;
            }
            output[k] = (char)(input.charAt(k--) ^ count1);
            }
        return new String(output);
        }
    }
