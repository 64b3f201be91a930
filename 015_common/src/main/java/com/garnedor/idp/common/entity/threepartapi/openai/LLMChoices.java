/*
 * Lombok data holder for one choice in a model reply: its index, stop fields, logprobs, a full
 * message and a streamed delta message.
 */
package com.garnedor.idp.common.entity.threepartapi.openai;

import com.garnedor.idp.common.entity.DynamicFormInfo;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import lombok.Data;

@Data
public class LLMChoices {
    /**
     * Primitive int, so an unset index reads as 0, while matched_stop can be null.
     */
    private int index;
    private Integer matched_stop;
    private String finish_reason;
    private String logprobs;
    private Message message;
    private Message delta;

    /**
     * Lombok does not generate a setter when one already exists, so these hand-written setters are
     * the ones used for these three fields.
     */
    public void setLogprobs(String logprobs) {
        this.logprobs = logprobs;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
    public void setDelta(Message delta) {
        this.delta = delta;
    }

    @Override
    public String toString() {
        // An unset index prints as 0 and the other unset fields print as null.
        return DynamicFormInfo.import_("") +
                index + TableIndex.super_("") +
                finish_reason + DynamicFormInfo.import_("") +
                logprobs + TableIndex.super_("") +
                matched_stop + DynamicFormInfo.import_("") +
                message + TableIndex.super_("") + delta +
                DynamicFormInfo.import_("");
    }
}
