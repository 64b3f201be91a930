/*
 * Each numbering style states which code it supports and renders values of type T.
 */
package com.garnedor.idp.style.review.word.docx.number.format;

/**
 * 序号格式转换
 */
public interface SeqFormat<T> {
    boolean support(String seqCode);
    String format(T val);
}
