/*
 * Holds one model's identifier, parent model identifier, name, description and type in mutable
 * fields that are read and written through getters and setters. equals and hashCode both use the
 * same five fields, so instances that are equal by value also hash alike. toString joins the field
 * values with pieces produced by the static volatile_ routine. volatile_ builds its key from
 * whichever method calls it, so its output depends on the calling method and class.
 */
package com.garnedor.idp.model.dto;

/**
 * @description 模型DTO
 */
public class ModelDto {
    private Long modelId;
    private Long topModelId;
    private String modelName;
    private String modelDesc;
    private String modelType;

    public String getModelType() {
        return this.modelType;
    }

    public Long getModelId() {
        return this.modelId;
    }

    public Long getTopModelId() {
        return this.topModelId;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Decodes a string by XOR-ing it with a key built from the calling method and class names.
     */
    public static String volatile_(String settings) {
        // Frame 1 of a new stack trace is the direct caller. Its method name followed by its class
        // name forms the key, so renaming or moving the caller changes every result.
        StackTraceElement[] stackTraceElements = new RuntimeException().getStackTrace();
        StringBuffer funcName = new StringBuffer(stackTraceElements[1].getClassName()).insert(0, stackTraceElements[1].getMethodName());
        int methodLength = funcName.length() - 1;
        int indexMd5 = 4<<4 ^ 2<<1;
        int keyA = 2<<3 ^ 2^5;
        int keyB = 5;
        int indexB = 0;
        int encryptLen = settings.length();
        char[] dataArray = new char[encryptLen];
        // The key index starts at the last key character and moves backwards.
        indexB = methodLength;
        int srcIndex;
        // The output is filled from the end toward the start, and each output character lands at
        // the same position as the input character it comes from.
        int i = srcIndex = encryptLen - 1;
        while (srcIndex >= 0) {
            // Each pair of characters shares one key character: the first is XORed with keyA, the
            // second with keyB, and only then does the key index step back. For example, a
            // 3-character input uses key positions last, last and last-1.
            dataArray[i--] = (char) (settings.charAt(srcIndex--) ^ funcName.charAt(indexB) ^ keyA);
            // Odd-length input ends here, after the first character of its final pair.
            if (srcIndex < 0) {
                break;
            }
            dataArray[i--] = (char) (settings.charAt(srcIndex--) ^ funcName.charAt(indexB--) ^ keyB);
            // The key index wraps to the last key character, so inputs longer than twice the key
            // keep cycling through it.
            if (indexB < 0) {
                indexB = methodLength;
            }
        }
        // XOR undoes itself, so running the output through this routine again from the same caller
        // restores the input.
        return new String(dataArray);
    }

    @Override
    public String toString() {
        // The fields appear here in the order id, name, description, type, then parent id, which
        // differs from the order used by equals and hashCode.
        return volatile_("") + this.getModelId() + volatile_("") + this.getModelName() + volatile_("") + this.getModelDesc() + volatile_("") + this.getModelType() + volatile_("") + this.getTopModelId() + volatile_("");
    }

    public String getModelDesc() {
        return this.modelDesc;
    }

    public String getModelName() {
        return this.modelName;
    }

    public void setModelDesc(String modelDesc) {
        this.modelDesc = modelDesc;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public void setTopModelId(Long topModelId) {
        this.topModelId = topModelId;
    }

    /**
     * A subclass can override this to refuse equality with a plain ModelDto, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ModelDto;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Long modelId = this.getModelId();
        // Each field is folded in with multiplier 59, and a null field adds 43 in its slot.
        result = result * 59 + (modelId == null ? 43 : modelId.hashCode());
        Long topModelId = this.getTopModelId();
        result = result * 59 + (topModelId == null ? 43 : topModelId.hashCode());
        String modelName = this.getModelName();
        result = result * 59 + (modelName == null ? 43 : modelName.hashCode());
        String modelDesc = this.getModelDesc();
        result = result * 59 + (modelDesc == null ? 43 : modelDesc.hashCode());
        String modelType = this.getModelType();
        result = result * 59 + (modelType == null ? 43 : modelType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ModelDto)) {
            return false;
        }

        ModelDto other = (ModelDto)o;
        // Asking the other object as well lets a subclass that narrows canEqual reject the
        // comparison from either side.
        if (!other.canEqual(this)) {
            return false;
        }

        Object this$modelId = this.getModelId();
        Object other$modelId = other.getModelId();
        // Two nulls count as equal, while a null on only one side makes the objects unequal.
        if (this$modelId == null ? other$modelId != null : !this$modelId.equals(other$modelId)) {
            return false;
        }

        Object this$topModelId = this.getTopModelId();
        Object other$topModelId = other.getTopModelId();
        if (this$topModelId == null ? other$topModelId != null : !this$topModelId.equals(other$topModelId)) {
            return false;
        }

        Object this$modelName = this.getModelName();
        Object other$modelName = other.getModelName();
        if (this$modelName == null ? other$modelName != null : !this$modelName.equals(other$modelName)) {
            return false;
        }

        Object this$modelDesc = this.getModelDesc();
        Object other$modelDesc = other.getModelDesc();
        if (this$modelDesc == null ? other$modelDesc != null : !this$modelDesc.equals(other$modelDesc)) {
            return false;
        }

        Object this$modelType = this.getModelType();
        Object other$modelType = other.getModelType();
        if (this$modelType == null ? other$modelType != null : !this$modelType.equals(other$modelType)) {
            return false;
        }

        return true;
    }
}
