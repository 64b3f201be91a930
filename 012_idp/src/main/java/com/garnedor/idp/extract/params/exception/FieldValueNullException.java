/*
 * Runtime exception whose getMessage returns its own stored message, plus two static string
 * helpers: an alternating-key XOR transform and an identity.
 */
package com.garnedor.idp.extract.params.exception;

/**
 * 字段规则值空异常
 *
 */
public class FieldValueNullException extends RuntimeException{

    private static final long serialVersionUID = 1L;

    protected final String message;

    public FieldValueNullException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    public FieldValueNullException(String message) {
        this.message = message;
    }

    /**
     * 从末尾开始，交替使用两个异或密钥还原字符串
     */
    public static String decode(String original) {
        int lastPositionKey = 5 << 3 ^ 5;
        int previousPositionKey = (3 ^ 5) << 4 ^ 4 << 1;

        char[] chars = original.toCharArray();
        int length = chars.length;
        // Walks backward two characters per pass, the last with lastPositionKey and the one before
        // with previousPositionKey; for length 3, indices 2 and 0 get the first key, index 1 the
        // second.
        for (int idx = length - 1; idx >= 0; idx--) {
            chars[idx] = (char) (chars[idx] ^ lastPositionKey);
            idx--;
            if (idx < 0) {
                break;
            }
            chars[idx] = (char) (chars[idx] ^ previousPositionKey);
        }
        return String.valueOf(chars);
    }

    @Override
    public String getMessage() {
        return message;
    }

    public static String int_(String s) {
        return s;
    }
}
