/*
 * Mutable state that extractText threads through its recursion: whether a field has begun and
 * ended, the text gathered inside it, and the last matching text.
 */
package com.garnedor.idp.common.util.docparse.word;

final class FieldState {
    // 状态追踪
    Boolean fieldEnded;
    String lastText;
    String fieldText;
    Boolean fieldStarted;

    public FieldState(Boolean fieldStarted, Boolean fieldEnded, String lastText, String fieldText) {
        this.fieldStarted = fieldStarted;
        this.fieldEnded = fieldEnded;
        this.lastText = lastText;
        this.fieldText = fieldText;
    }
}
