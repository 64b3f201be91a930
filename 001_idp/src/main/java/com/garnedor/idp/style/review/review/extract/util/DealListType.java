/*
 * Copies list numbering and indentation settings from one parsed list item into the level-1 or
 * level-2 fields of an InclusionOfItemsInfo. dealListType reads the run's SpacingProperty and the
 * numbering info. It fills a level only while that level's four position fields are still null, so
 * a later item of the same level does not overwrite it. decodeString and interface_ are static
 * string helpers that other extract classes call directly.
 */
package com.garnedor.idp.style.review.review.extract.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.entity.infoEntity.InclusionOfItemsInfo;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;

import org.springframework.stereotype.Service;

@Service
public class DealListType {

    /**
     * Only list levels 1 and 2 are handled; any other level returns with itemsInfo unchanged. The
     * spacing property is read without a null check, so runFormat must carry one.
     */
    public void dealListType(WordElementFormatInfo runFormat, WordNumberInfo format , InclusionOfItemsInfo itemsInfo){
        SpacingProperty spacingProperty = runFormat.getSpacingProperty();
        if (runFormat.getListItemLevel()==1){
            // All four level-1 position fields being null marks the level as not yet filled. Once
            // any one of them is set, later calls skip this whole block. If every source value is
            // empty, nothing is set and the next item of this level gets another chance.
            if (itemsInfo.getListNumberPosition1()==null && itemsInfo.getListTextIndent1()==null && itemsInfo.getListIndent1()==null
                    &&itemsInfo.getListAddPosition1()==null){
                if (StringUtils.isNotEmpty(spacingProperty.getListNumberPosition())){
                    itemsInfo.setListNumberPosition1(spacingProperty.getListNumberPosition());
                }if(StringUtils.isNotEmpty(spacingProperty.getListTextIndent())){
                    itemsInfo.setListTextIndent1(spacingProperty.getListTextIndent());
                }if (StringUtils.isNotEmpty(spacingProperty.getListIndent())){
                    itemsInfo.setListIndent1(spacingProperty.getListIndent());
                }if (StringUtils.isNotEmpty(spacingProperty.getListAddPosition())){
                    // The enable flag is set in the same step as the value, so the flag is on
                    // exactly when an add-position was copied.
                    itemsInfo.setListAddPositionEnable1(true);
                    itemsInfo.setListAddPosition1(spacingProperty.getListAddPosition());
                }
                // The numbering text comes from NumberUtils.getNo. The style is recorded only when
                // that text is non-empty and matches the pattern from CorrectFontUtil.continue_;
                // otherwise the level's style is left as it was.
                String order = NumberUtils.getNo(format);
                if (StringUtils.isNotEmpty(order)){
                    if (order.matches(CorrectFontUtil.continue_(""))){
                        itemsInfo.setListNumStyle1(ListNumPr.extends_(""));
                    }else {
                        if (order.matches(CorrectFontUtil.continue_(""))){
                            itemsInfo.setListNumStyle1(ListNumPr.extends_(""));
                        }
                    }
                }
                // A non-empty number style on the numbering info is what causes the three-element
                // format array to be stored.
                if (StringUtils.isNotEmpty(format.getNumberStyle())){
                    itemsInfo.setListNumFormat1(new String[]{"", "", ""});
                }
                Integer listAlgin = spacingProperty.getListAlignment();
                // A null alignment or a negative code is skipped. A non-negative code is turned
                // into text by CheckUtil.getAlgin, and an empty result leaves the stored alignment
                // untouched.
                if (listAlgin!=null&&listAlgin>-1){
                    String align = CheckUtil.getAlgin(listAlgin);
                    if (StringUtils.isNotEmpty(align)){
                        itemsInfo.setListNumAlign1(align);
                    }
                }
            }
        }else if (runFormat.getListItemLevel()==2){
            // Level 2 follows the same steps as level 1, including the all-null guard, but writes
            // only the fields ending in 2.
            if (itemsInfo.getListNumberPosition2()==null && itemsInfo.getListTextIndent2()==null && itemsInfo.getListIndent2()==null
                    &&itemsInfo.getListAddPosition2()==null){
                if (StringUtils.isNotEmpty(spacingProperty.getListNumberPosition())){
                    itemsInfo.setListNumberPosition2(spacingProperty.getListNumberPosition());
                }if(StringUtils.isNotEmpty(spacingProperty.getListTextIndent())){
                    itemsInfo.setListTextIndent2(spacingProperty.getListTextIndent());
                }if (StringUtils.isNotEmpty(spacingProperty.getListIndent())){
                    itemsInfo.setListIndent2(spacingProperty.getListIndent());
                }if (StringUtils.isNotEmpty(spacingProperty.getListAddPosition())){
                    itemsInfo.setListAddPositionEnable2(true);
                    itemsInfo.setListAddPosition2(spacingProperty.getListAddPosition());
                }
                String order = NumberUtils.getNo(format);
                if (StringUtils.isNotEmpty(order)){
                    if (order.matches(CorrectFontUtil.continue_(""))){
                        itemsInfo.setListNumStyle2(ListNumPr.extends_(""));
                    }else {
                        if (order.matches(CorrectFontUtil.continue_(""))){
                            itemsInfo.setListNumStyle2(ListNumPr.extends_(""));
                        }
                    }
                }
                if (StringUtils.isNotEmpty(format.getNumberStyle())){
                    itemsInfo.setListNumFormat2(new String[]{"", "", ""});
                }
                Integer listAlgin = spacingProperty.getListAlignment();
                if (listAlgin!=null&&listAlgin>-1){
                    String align = CheckUtil.getAlgin(listAlgin);
                    if (StringUtils.isNotEmpty(align)){
                        itemsInfo.setListNumAlign2(align);
                    }
                }
            }
        }
    }

    /**
     * Decodes a string by XOR-ing its characters from the end, alternating between two keys.
     */
    public static String decodeString(String text) {
        // Walks from the last index down to 0 and XORs the characters with l and k in turn. For
        // length 3, index 2 uses l, index 1 uses k and index 0 uses l. The break stops the loop
        // after the final character when the length is odd.
        char[] t = new char[text.length()];
        int k = 4 << 3 ^ 2;
        int l = 4 << 4 ^ (2 ^ 5) << 1;
        int i = text.length() - 1;
        while (i >= 0) {
            t[i] = (char) (text.charAt(i) ^ l);
            i--;
            if (i < 0) {
                break;
            }
            t[i] = (char) (text.charAt(i) ^ k);
            i--;
        }
        return new String(t);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String interface_(String s) {
        return s;
    }
}
