/*
 * Picture element of a parsed Word document that adds nothing to the shared element fields; its
 * text form comes from an outside helper.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrSeal;

import lombok.Data;

/**
 * word图片元素的列表类
 *
 */
@Data
public class WordPictureInfo extends WordElementInfo{

    @Override
    public String toString(){
        return OcrSeal.float_("");
    }

    /**
     * Returns its argument unchanged.
     */
    public static String instanceof_(String s) {
        return s;
    }
}
