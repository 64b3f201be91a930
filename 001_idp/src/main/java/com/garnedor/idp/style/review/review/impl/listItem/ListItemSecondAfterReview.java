/*
 * Spring service that runs the per-element checks of AbstractListItemAfterReview under the
 * LIST_ITEM_VIEW_SECOND_AFTER review code. It accepts only level-2 items whose paragraph type
 * equals the value from SuspectedUtil.true_("").
 */
package com.garnedor.idp.style.review.review.impl.listItem;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.util.SuspectedUtil;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 按二级列表项检测
 * </p>
 *
 */
@Service
public class ListItemSecondAfterReview extends AbstractListItemAfterReview {

    /**
     * 构造方法
     */
    public ListItemSecondAfterReview() {
        super(ReviewCode.LIST_ITEM_VIEW_SECOND_AFTER.getCode());
    }

    /**
     * 判断元素是否为需要检测的元素
     *
     * @param element 元素
     * @return 布尔值，true为需要检测
     */
    @Override
    protected boolean isReview(WordElementFormatInfo element) {
        // Both tests must hold; getNumberInfo is used without a null check, so every element in
        // the fetched list must carry number info.
        if (SuspectedUtil.true_("").equals(element.getNumberInfo().getParaType())
                && element.getListItemLevel() == 2) {
            return true;
        }
        return false;
    }
}
