/*
 * Unchecked exception that the file-server classes use to wrap failures, plus a static helper that
 * turns a scrambled string back into text, keyed by the calling class and method. The loop walks
 * the input from its last character towards the first, using two input characters for each key
 * character.
 */
package com.garnedor.idp.dio.exception;

/**
 * <p>
 * 全局异常
 * </p>
 *
 */
public class FileTransException extends RuntimeException {
    public FileTransException(Throwable cause) {
        super(cause);
    }

    /**
     * 解码字符串，密钥取自调用方的类名和方法名
     */
    public static String decode(String de) {
        // Frame 1 of a fresh stack trace is the method that called decode, so the same input gives
        // different output at different call sites.
        StackTraceElement ste = (new RuntimeException()).getStackTrace()[1];
        String version = new StringBuffer(ste.getClassName()).append(ste.getMethodName()).toString();
        int last = version.length() - 1;
        int spare = (5 << 4) ^ 5;
        char[] result = new char[de.length()];
        int oddMask = ((2 ^ 5) << 4) ^ 3;
        // Shift binds tighter than XOR, so this is (5<<4)^(3<<1) = 80^6 = 86.
        int evenMask = (5 << 4) ^ 3 << 1;
        int ma = last;
        int pos = de.length() - 1;

        while (pos >= 0) {
            // Characters alternate between evenMask and oddMask, each also XORed with the current
            // key character; the key index moves left after every pair and wraps to the end of the
            // key below zero.
            result[pos] = (char) (evenMask ^ (de.charAt(pos) ^ version.charAt(ma)));
            pos--;
            if (pos < 0) {
                break;
            }

            result[pos] = (char) (oddMask ^ (de.charAt(pos) ^ version.charAt(ma)));
            pos--;
            ma--;
            if (ma < 0) {
                ma = last;
            }
        }

        return new String(result);
    }

    public FileTransException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileTransException(String message) {
        super(message);
    }

    public FileTransException() {
    }

    public FileTransException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
