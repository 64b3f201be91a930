/*
 * Concrete Spring service for AbstractBodyTableNameExtract, passing the string from
 * TableBorderProp.boolean_("") to the parent constructor.
 */
package com.garnedor.idp.style.review.review.extract.body;

import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;

import org.springframework.stereotype.Service;

@Service
public class BodyTableNameExtract extends AbstractBodyTableNameExtract {
    public BodyTableNameExtract() {
        super(TableBorderProp.boolean_(""));
    }
}
