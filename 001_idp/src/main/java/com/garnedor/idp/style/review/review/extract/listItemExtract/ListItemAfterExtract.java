/*
 * Spring-managed list-item extractor that runs the AbstractListItemAfterExtract logic under the
 * ExtractCode.LIST_ITEM_VIEW_AFTER code.
 */
package com.garnedor.idp.style.review.review.extract.listItemExtract;

import com.garnedor.idp.style.review.review.extract.ExtractCode;

import org.springframework.stereotype.Service;

/**
 * ListItem类型提取类
 *
 */
@Service
public class ListItemAfterExtract extends AbstractListItemAfterExtract  {



    public ListItemAfterExtract() {
        super(ExtractCode.LIST_ITEM_VIEW_AFTER.getCode());
    }

}
