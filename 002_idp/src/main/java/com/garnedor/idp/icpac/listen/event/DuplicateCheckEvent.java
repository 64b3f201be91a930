/*
 * Holds a duplicate-check event as a payload of any type paired with its event type. Lombok
 * generates the accessors and the no-argument constructor, and toString is written out by hand.
 * The class also has static string helpers: one XORs each character with a key, and two return
 * their argument unchanged.
 */
package com.garnedor.idp.icpac.listen.event;

import com.garnedor.idp.icpac.api.controller.DuplicateCheckGroupController;
import com.garnedor.idp.icpac.api.controller.DuplicateCheckReportController;

import lombok.Data;
import lombok.NoArgsConstructor;

/***
 * @Deacription  查重事件实体类
 **/
@Data
@NoArgsConstructor
public class DuplicateCheckEvent {
    private Object data;//消息对象
    private MultiSimilarityEventType eventType;//事件类型

    public DuplicateCheckEvent(Object data, MultiSimilarityEventType eventType) {
        this.data = data;
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        // Wraps the data and the event type in strings from the controller helpers, read through
        // the getters rather than the fields.
        return DuplicateCheckReportController.if_("") + getData() + DuplicateCheckGroupController.transient_("")
                + getEventType() + DuplicateCheckReportController.if_("");
    }


    /**
     * Returns a string of the same length, walking back from the last index and alternating keys:
     * for length 3, indices 2 and 0 use key2 and index 1 uses key. XOR undoes itself, so running
     * it twice gives back the input.
     */
    public static String xorString(String input) {
        // Shift binds tighter than XOR, so this is (4 << 3) ^ 2, and key2 is (4 << 4) ^ ((2 ^ 5)
        // << 1).
        int key = 4 << 3 ^ 2;
        int key2 = 4 << 4 ^ (2 ^ 5) << 1;
        int length = input.length();
        char[] res = new char[length];
        // walk backwards, alternating the two keys
        for (int i = length -1; i >= 0;) {
            res[i] = (char) (input.charAt(i--) ^ key2);
            // An odd-length string ends here after its first character, so the second read never
            // goes below index zero.
            if (i <0) {
                break;
            }
            res [i] =(char) (input.charAt(i--) ^ key);
        }
        return new String(res);
    }

    public static String double_(String s) {
        return s;
    }

    public static String private_(String s) {
        return s;
    }
}
