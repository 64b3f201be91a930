/*
 * Each table extractor subclass registers itself in WordTableExtractFactory under its reviewNo
 * when it is constructed.
 */
package com.garnedor.idp.style.review.review.extract;

/**
 * 抽象的Word内容提取类：表格内容提取抽象类
 *
 */
public abstract class AbstractWordTableExtract implements WordTableExtract {

    public AbstractWordTableExtract(String reviewNo){
        WordTableExtractFactory.register(reviewNo,this);
    }

}
