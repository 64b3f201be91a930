/*
 * Holds a message and an sId as a value object with equality, hashing and a text form built from
 * both fields. It also has a static helper that rewrites a string by XOR-ing its characters with
 * two alternating keys.
 */
package com.garnedor.idp.extract.domain.vo;

import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;

public class AIExtractConversationVO {
    private String message;
    private String sId;

    public void setMessage(String message) {
        this.message = message;
    }

    // Decodes a string by XOR-ing its characters from the end with two alternating keys
    public static String throw_(String input) {
        int unusedKey = 5 << 4;
        char[] charArray = input.toCharArray();
        // Shift binds tighter than XOR, so this is 64 ^ 12 = 76.
        int oddKey = 4 << 4 ^ (3 ^ 5) << 1;
        // (2 ^ 5) is 7, 7 << 4 is 112, and 112 ^ 1 gives 113.
        int evenKey = (2 ^ 5) << 4 ^ 1;
        // Walks backward two characters per pass: the later one of each pair takes oddKey and the
        // earlier one takes evenKey. With length 3, indices 2 and 0 get 76 and index 1 gets 113.
        for (int i = charArray.length - 1; i >= 0; i--) {
            int current = i;
            i--;
            charArray[current] = (char) (charArray[current] ^ oddKey);
            // An odd length leaves index 0 without a partner, so the loop stops here rather than
            // touching index -1.
            if (i < 0) {
                break;
            }
            charArray[i] = (char) (charArray[i] ^ evenKey);
        }
        return new String(charArray);
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean equals(Object o) {
        boolean z;
        if (o == this) {
            z = true;
        } else if (!(o instanceof AIExtractConversationVO)) {
            z = false;
        } else {
            AIExtractConversationVO aiExtractConversationVO = (AIExtractConversationVO) o;
            AIExtractConversationVO aiExtractConversationVO2 = aiExtractConversationVO;
            // Asks the other object's canEqual so that a subclass overriding it can refuse
            // equality, which keeps equals symmetric.
            if (!aiExtractConversationVO.canEqual(this)) {
                z = false;
            } else {
                String thisMessage = getMessage();
                String otherMessage = aiExtractConversationVO2.getMessage();
                if (thisMessage == null ? otherMessage != null : !thisMessage.equals(otherMessage)) {
                    z = false;
                } else {
                    String thisSId = getSId();
                    String otherSId = aiExtractConversationVO2.getSId();
                    z = thisSId == null ? otherSId == null : thisSId.equals(otherSId);
                }
            }
        }
        return z;
    }

    public String getSId() {
        return this.sId;
    }

    protected boolean canEqual(Object o) {
        return o instanceof AIExtractConversationVO;
    }

    public int hashCode() {
        int prime = 59;
        int result = 1;
        String thisMessage = getMessage();
        int i = result * 59;
        // A null field hashes as 43, so with both fields null the result is (59 + 43) * 59 + 43 =
        // 6061.
        int messageHash = thisMessage == null ? 43 : thisMessage.hashCode();
        String thisSId = getSId();
        return (i + messageHash) * 59 + (thisSId == null ? 43 : thisSId.hashCode());
    }

    public String toString() {
        return HandlerConfig.interface_("") + getMessage() + ExtractTaskDto.null_("") + getSId() + HandlerConfig.interface_("");
    }
}
