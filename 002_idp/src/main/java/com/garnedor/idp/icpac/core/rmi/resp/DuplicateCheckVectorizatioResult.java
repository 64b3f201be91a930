/*
 * Reports whether a vectorization step succeeded, together with a message, as a mutable value
 * object with equality and hashing over both fields. It can be built empty or with both values.
 * toString places the flag and the message between strings returned by helper calls.
 */
package com.garnedor.idp.icpac.core.rmi.resp;

import com.garnedor.idp.icpac.core.executor.pool.DefaultThreadFactory;
import com.garnedor.idp.icpac.core.utils.TextToWord;
import lombok.NoArgsConstructor;

@NoArgsConstructor
public class DuplicateCheckVectorizatioResult {
    private boolean successFlag;
    private String msg;

    public boolean isSuccessFlag() {
        return this.successFlag;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This constructor sets both fields at once. The no-argument constructor leaves the flag false
     * and the message null.
     */
    public DuplicateCheckVectorizatioResult(boolean successFlag, String msg) {
        this.successFlag = successFlag;
        this.msg = msg;
    }

    public String toString() {
        return TextToWord.volatile_("") + isSuccessFlag() + DefaultThreadFactory.const_("") + getMsg() + TextToWord.volatile_("");
    }

    public int hashCode() {
        int result = 1 * 59;
        // A true flag adds 79 and a false flag adds 97; for example, true with a null message
        // gives (59 + 79) * 59 + 43 = 8185.
        int result2 = result + (isSuccessFlag() ? 79 : 97);
        String $msg = getMsg();
        return (result2 * 59) + ($msg == null ? 43 : $msg.hashCode());
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DuplicateCheckVectorizatioResult)) {
            return false;
        }
        DuplicateCheckVectorizatioResult other = (DuplicateCheckVectorizatioResult) o;
        // The primitive flag is compared before the messages, so results that differ only in
        // success never reach the string comparison.
        if (!other.canEqual(this) || isSuccessFlag() != other.isSuccessFlag()) {
            return false;
        }
        String this$msg = getMsg();
        String other$msg = other.getMsg();
        // A null message equals only another null message.
        if (this$msg == null) {
            if (other$msg != null) {
                return false;
            }
            return true;
        } else if (!this$msg.equals(other$msg)) {
            return false;
        } else {
            return true;
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckVectorizatioResult;
    }
}
