/*
 * Spring-managed subclass of AbstractAppendixPicExtract that adds no logic of its own; it only
 * passes the string from TableBorderProp.boolean_("") to the parent constructor.
 */
package com.garnedor.idp.style.review.review.extract.appendix;

import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;

import org.springframework.stereotype.Service;

/**
 * @description: 附录图片提取
 */
@Service
public class AppendixPicExtract extends AbstractAppendixPicExtract{
    public AppendixPicExtract() {
        super(TableBorderProp.boolean_(""));
    }
}
