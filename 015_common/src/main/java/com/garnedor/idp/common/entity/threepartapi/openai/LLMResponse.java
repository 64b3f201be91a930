/*
 * A mutable holder for one chat-completion response: an id, a creation value, a model name, an
 * object label, a list of choices and the token usage. It can be built with the no-arg constructor
 * plus setters, or in one step with the six-argument constructor. Neither path validates anything,
 * so any field can be null. equals and hashCode cover all six fields, and a null field matches
 * only another null. Choices and usage are compared and hashed through their own equals and
 * hashCode.
 */
package com.garnedor.idp.common.entity.threepartapi.openai;

import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import java.util.List;

public class LLMResponse {
    private String id;
    private String created;
    /**
     * Stored by reference through both the constructor and the setter, so later changes the caller
     * makes to the list show up here and shift this object's hashCode.
     */
    private List<LLMChoices> choices;
    private LLMUsage usage;
    private String model;
    private String object;

    public LLMUsage getUsage() {
        return this.usage;
    }

    public void setObject(String object) {
        this.object = object;
    }

    /**
     * Checks identity first, then type, then asks the other object's canEqual, so a subclass that
     * narrows canEqual is not equal to a plain instance. Fields are compared in the order id,
     * object, created, model, choices, usage, and it stops at the first mismatch.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LLMResponse)) {
            return false;
        }
        final LLMResponse other = (LLMResponse) o;
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$id = getId();
        Object other$id = other.getId();
        if ((this$id == null) ? (other$id != null) : !this$id.equals(other$id)) {
            return false;
        }
        Object this$object = getObject();
        Object other$object = other.getObject();
        if ((this$object == null) ? (other$object != null) : !this$object.equals(other$object)) {
            return false;
        }
        Object this$created = getCreated();
        Object other$created = other.getCreated();
        if ((this$created == null) ? (other$created != null) : !this$created.equals(other$created)) {
            return false;
        }
        Object this$model = getModel();
        Object other$model = other.getModel();
        if ((this$model == null) ? (other$model != null) : !this$model.equals(other$model)) {
            return false;
        }
        Object this$choices = getChoices();
        Object other$choices = other.getChoices();
        if ((this$choices == null) ? (other$choices != null) : !this$choices.equals(other$choices)) {
            return false;
        }
        Object this$usage = getUsage();
        Object other$usage = other.getUsage();
        // A null usage equals only another null usage; otherwise LLMUsage.equals decides.
        return !((this$usage == null) ? (other$usage != null) : !this$usage.equals(other$usage));
    }

    public String getId() {
        return this.id;
    }

    /**
     * The parameter order (id, object, created, model, choices, usage) is not the field
     * declaration order. Four adjacent String parameters mean a swapped argument still compiles.
     */
    public LLMResponse(String id, String object, String created, String model, List<LLMChoices> choices, LLMUsage usage) {
        this.id = id;
        this.object = object;
        this.created = created;
        this.model = model;
        this.choices = choices;
        this.usage = usage;
    }

    public LLMResponse() {
    }

    public void setUsage(LLMUsage usage) {
        this.usage = usage;
    }

    /**
     * Starts at 1, and for each field multiplies by 59 and adds that field's hash, or 43 for null,
     * using the same fields as equals so equal objects hash alike. With id null the first step
     * gives 1*59+43 = 102, then a null object gives 102*59+43 = 6061. The arithmetic wraps
     * silently on int overflow.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $id = getId();
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        Object $object = getObject();
        result = result * 59 + (($object == null) ? 43 : $object.hashCode());
        Object $created = getCreated();
        result = result * 59 + (($created == null) ? 43 : $created.hashCode());
        Object $model = getModel();
        result = result * 59 + (($model == null) ? 43 : $model.hashCode());
        Object $choices = getChoices();
        result = result * 59 + (($choices == null) ? 43 : $choices.hashCode());
        Object $usage = getUsage();
        return result * 59 + (($usage == null) ? 43 : $usage.hashCode());
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated() {
        return this.created;
    }

    /**
     * equals calls this on the other object, so both sides must accept each other's type before
     * any field is compared.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LLMResponse;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Joins the fields in the order id, object, created, model, choices, usage, with separator
     * text from the helper calls between them. Choices and usage render through their own
     * toString.
     */
    public String toString() {
        return PageUtils.try_("") +
            getId() + LLMChatBailianRequest.while_("") +
            getObject() + PageUtils.try_("") +
            getCreated() + LLMChatBailianRequest.while_("") +
            getModel() + PageUtils.try_("") +
            getChoices() + LLMChatBailianRequest.while_("") +
            getUsage() + PageUtils.try_("");
    }

    public void setChoices(List<LLMChoices> choices) {
        this.choices = choices;
    }

    public String getModel() {
        return this.model;
    }

    public String getObject() {
        return this.object;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public List<LLMChoices> getChoices() {
        return this.choices;
    }
}
