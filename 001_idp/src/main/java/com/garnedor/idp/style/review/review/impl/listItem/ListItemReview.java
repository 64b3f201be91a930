/*
 * Spring service that runs the ordered list-item checks of AbstractListItemReview under the
 * LIST_ITEM_VIEW review code. It accepts only level-1 items whose paragraph type equals the value
 * from CronConCurrentHashMap.try_("").
 */
package com.garnedor.idp.style.review.review.impl.listItem;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 文档正文列表项
 * </p>
 *
 */
@Service
public class ListItemReview extends AbstractListItemReview {

    /**
     * 构造方法
     */
    public ListItemReview() {
        super(ReviewCode.LIST_ITEM_VIEW.getCode());
    }

    /**
     * 判断元素是否为需要检测的元素
     *
     * @param element 元素
     * @return 布尔值，true为需要检测
     */
    @Override
    protected boolean isReview(WordElementFormatInfo element) {
        // getNumberInfo is used without a null check, so every element in the fetched list must
        // carry number info.
        if (CronConCurrentHashMap.try_("").equals(element.getNumberInfo().getParaType()) && element.getListItemLevel() == 1) {
            return true;
        }
        return false;
    }
}
