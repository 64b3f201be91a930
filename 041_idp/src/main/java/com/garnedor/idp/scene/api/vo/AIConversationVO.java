/*
 * Holds a message string and an id string as a mutable value object. equals, hashCode and canEqual
 * all use the same two fields, so equal instances hash alike and can be set elements or map keys
 * while neither field changes.
 */
package com.garnedor.idp.scene.api.vo;

import com.garnedor.idp.scene.api.dto.GroupSceneDto;
import com.garnedor.idp.scene.api.dto.SceneConfigResultDto;

public class AIConversationVO {
    private String sId;
    private String message;

    public String getSId() {
        return this.sId;
    }

    public String getMessage() {
        return this.message;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Called by equals on the other object, so a subclass that overrides it to demand its own type
     * makes equality fail in both directions, not just one.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AIConversationVO;
    }

    /**
     * Concatenates message and id between the separator strings returned by the helper calls; a
     * null field prints as null.
     */
    public String toString() {
        return SceneConfigResultDto.int_("") + this.getMessage() + GroupSceneDto.continue_("") + this.getSId() + SceneConfigResultDto.int_("");
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AIConversationVO)) {
            return false;
        } else {
            AIConversationVO other = (AIConversationVO)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // A match breaks out of this labeled block past the return false, so only a
                // mismatch reaches that return; two nulls count as equal.
                checkMessage: {
                    String this$message = this.getMessage();
                    String other$message = other.getMessage();
                    if (this$message == null) {
                        if (other$message == null) {
                            break checkMessage;
                        }
                    } else if (this$message.equals(other$message)) {
                        break checkMessage;
                    }

                    return false;
                }

                String this$sId = this.getSId();
                String other$sId = other.getSId();
                if (this$sId == null) {
                    if (other$sId != null) {
                        return false;
                    }
                } else if (!this$sId.equals(other$sId)) {
                    return false;
                }

                return true;
            }
        }
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String $message = this.getMessage();
        // A null field adds 43, so with both fields null the result is 1*59+43 = 102, then
        // 102*59+43 = 6061.
        result = result * 59 + ($message == null ? 43 : $message.hashCode());
        String $sId = this.getSId();
        result = result * 59 + ($sId == null ? 43 : $sId.hashCode());
        return result;
    }
}
