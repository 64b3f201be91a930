/*
 * Marks a picture element; it adds no fields, and equality ignores the inherited WordElementInfo
 * fields.
 */
package com.garnedor.idp.docparse.util.word;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class WordPictureInfo extends WordElementInfo {

    @Override
    public String toString() {
        return int_("");
    }
}
