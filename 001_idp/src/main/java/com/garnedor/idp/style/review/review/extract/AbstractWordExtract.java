/*
 * Each paragraph extractor subclass registers itself in WordExtractFactory under its reviewNo when
 * it is constructed.
 */
package com.garnedor.idp.style.review.review.extract;

/**
 * 抽象的Word内容提取类：段落内容提取抽象类
 *
 */
public abstract class AbstractWordExtract implements WordExtract {

    public AbstractWordExtract(String reviewNo){
        WordExtractFactory.register(reviewNo,this);
    }

}
