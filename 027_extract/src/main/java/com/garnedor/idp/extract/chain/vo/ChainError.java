/*
 * Carries one message of kind error, warning or info, tied to a chain node id. Each of the three
 * public factories fills all fields through the private builder. The builder stores the type as
 * the enum's message text, not the enum itself.
 */
package com.garnedor.idp.extract.chain.vo;

import com.garnedor.idp.extract.domain.po.ExtractResultRecord;
import com.garnedor.idp.extract.domain.util.ocr.Other;
import lombok.Data;

/**
 * 异常信息
 */
@Data
public class ChainError {

    private String nodeId;

    private String type;

    private String message;

    public ChainError() {

    }

    /**
     * The type must be non-null, because its getMessage is called to fill the type field.
     */
    private static ChainError create(String nodeId, ChainErrorType type, String message) {
        ChainError chainError = new ChainError();
        chainError.setNodeId(nodeId);
        chainError.setType(type.getMessage());
        chainError.setMessage(message);
        return chainError;
    }

    public static ChainError error(String nodeId, String message) {
        return create(nodeId, ChainErrorType.ERROR, message);
    }

    public static ChainError warning(String nodeId, String message) {
        return create(nodeId, ChainErrorType.WARNING, message);
    }

    public static ChainError info(String nodeId, String message) {
        return create(nodeId, ChainErrorType.INFO, message);
    }

    @Override
    public String toString() {
        // Appends nodeId, type and message in that order, with separator text from helper calls; a
        // null field prints as "null".
        return Other.break_("") + (this.getNodeId() + ExtractResultRecord.assert_("")) + (this.getType() + Other.break_("")) + (this.getMessage() + ExtractResultRecord.assert_(""));
    }
}
