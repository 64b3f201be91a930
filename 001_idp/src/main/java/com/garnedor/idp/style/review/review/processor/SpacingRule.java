/*
 * Holds three rule texts, with Lombok-generated accessors, equals, hashCode and both constructors;
 * toString joins them with separator texts.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
class SpacingRule {

    private String first;
    private String second;
    private String third;


    @Override
    public String toString() {
        return ListItemNumReview.interface_("") + first
                + ProgerssBarController.catch_("") + second +
                ListItemNumReview.interface_("") + third
                + ProgerssBarController.catch_("");
    }
}
