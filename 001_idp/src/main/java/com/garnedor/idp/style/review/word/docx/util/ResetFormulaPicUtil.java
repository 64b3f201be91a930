/*
 * Links formula elements to the picture elements they name, updating both in place. Each
 * WordElementFormatInfo qualifies when its first FormulaProperty has the type given by
 * CronConCurrentHashMap.try_ and a non-empty picture name. For such an element the whole list is
 * scanned for a WordPictureInfo whose docPrName equals that name. The match's picId is copied into
 * the formula, and the picture's type is set to the value of DealListType.interface_.
 */
package com.garnedor.idp.style.review.word.docx.util;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;
import com.garnedor.idp.style.review.review.extract.util.DealListType;

import java.util.List;

/**
 * 对公式里面存在的图片，进行处理：关联图片id并修改图片类型，方便其他地方进行识别。
 */
public class ResetFormulaPicUtil {

    public static void handleFormulaImagePictures(List<WordBaseInfo> wordBaseInfos){
        if (CollectionUtil.isEmpty(wordBaseInfos)){
            return;
        }
        for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
            if (wordBaseInfo instanceof WordElementFormatInfo){
                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
                List<FormulaProperty> formulaProperties = wordElementFormatInfo.getFormulaProperties();
                if (CollectionUtil.isNotEmpty(formulaProperties)) {
                    // Only the first formula property of an element is examined; any later ones
                    // are ignored.
                    FormulaProperty formulaProperty = formulaProperties.get(0);
                    // Calling equals on the constant keeps a null formula type from throwing.
                    if (CronConCurrentHashMap.try_("").equals(formulaProperty.getFormulaType())) {
                        String pictureName = formulaProperty.getPictureName();
                        if (StringUtils.isNotEmpty(pictureName)) {
                            // The inner scan covers the full list, so the cost grows with formulas
                            // times elements: 50 formulas over 1000 elements is up to 50000
                            // checks. The break keeps only the first picture whose name matches.
                            for (WordBaseInfo baseInfo : wordBaseInfos) {
                                if (baseInfo instanceof WordPictureInfo) {
                                    WordPictureInfo pictureInfo = (WordPictureInfo) baseInfo;
                                    if (pictureName.equals(pictureInfo.getDocPrName())) {
                                        formulaProperty.setPictureId(pictureInfo.getPicId() != null ? pictureInfo.getPicId() : null);
                                        pictureInfo.setType(DealListType.interface_(""));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
