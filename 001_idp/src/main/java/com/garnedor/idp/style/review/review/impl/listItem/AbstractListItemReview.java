/*
 * Checks accepted list items in document order for font, spacing, indent, LX spacing, item
 * numbering, numbering continuity, caption rules and punctuation, and merges all complaints into
 * one ReviewResult per item. review first filters the elements for the type key from
 * DealListType.interface_("") through the abstract isReview. It then walks the filtered list while
 * growing pars, the items already checked, so that numbering is judged only against earlier items.
 * The whole filtered list and the document's full element list are also passed down, for the
 * caption group size and the level-two follow rule.
 */
package com.garnedor.idp.style.review.review.impl.listItem;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.extract.util.DealListType;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;
import com.garnedor.idp.style.review.review.processor.NumReview;
import com.garnedor.idp.style.review.review.processor.PunctuationReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 检测列表项
 * 1.字体
 * 2.段落样式
 * 3.列表编号
 * 4.标点符号
 * </p>
 *
 */
public abstract class AbstractListItemReview extends AbstractWordReview {


    /**
     * 检测
     *
     * @param extractSettings 检测配置
     * @param infos           元素列表
     * @return 检测结果
     */
    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo infos, SubTaskDto subTaskDto) {
        List<ReviewResult> resultList = new ArrayList<>();
        // A null or empty element list gives an empty result list.
        List<WordBaseInfo> infoList = infos.getElementInfosByType(DealListType.interface_(""));
        if (infoList == null || infoList.size() == 0) {
            return resultList;
        }
        // All accepted items are collected before any check runs, so reviewElement can see items
        // after the current one through reviewItems.
        List<WordElementFormatInfo> reviewList = new ArrayList<>();
        List<WordBaseInfo> pars;
        for (WordBaseInfo xmlBean : infoList) {
            if (!(xmlBean instanceof WordElementFormatInfo)) {
                continue;
            }
            WordElementFormatInfo element = (WordElementFormatInfo) xmlBean;
            if (isReview(element)) {
                reviewList.add(element);
            }
        }

        // pars starts empty and gets each element only after its own check, so the first item is
        // reviewed with no predecessors and the n-th item with the n-1 before it.
        pars = new ArrayList<>();
        for (WordElementFormatInfo element : reviewList) {
            ReviewResult result = reviewElement(extractSettings, element, pars, infos.getWordBaseInfos(), reviewList);
            // getParaLocation is used without a null check, so every accepted element needs a
            // location.
            result.setPoiIndex(element.getParaLocation().getPoiIndex());
            result.setParaIndex(element.getParaLocation().getIndex());
            resultList.add(result);
            pars.add(element);
        }
        return resultList;
    }

    /**
     * The review code goes to AbstractWordReview; each concrete subclass passes its own
     * ReviewCode.
     */
    public AbstractListItemReview(String reviewCode) {
        super(reviewCode);
    }

    /**
     * 判断元素是否为需要检测的元素
     *
     * @param element 元素
     * @return 布尔值，true为需要检测
     */
    protected abstract boolean isReview(WordElementFormatInfo element);


    /**
     * 检测单个列表项
     *
     * @param extractSettings 检测配置
     * @param elementInfo     元素
     * @return 检测结果
     */
    private ReviewResult reviewElement(ExtractSettings extractSettings, WordElementFormatInfo elementInfo, List<WordBaseInfo> pars,
                                       List<WordBaseInfo> all, List<WordElementFormatInfo> reviewItems) {
        // Builds one result from many checks; some of them look only at this element, and others
        // compare it with earlier items (pars), all accepted items (reviewItems) or the whole
        // document (all).
        String text = elementInfo.getParagraph();

        // 1.字体检测
        List<TextProperty> textProperties = elementInfo.getTextProperties();
        List<FontReviewModel> fontReviewModels = new ArrayList<>();
        for (TextProperty textProperty : textProperties) {

            // With no Western font configured, runs made only of Western characters (the extracted
            // Western text equals the whole trimmed text) are not font-checked.
            if (StringUtils.isEmpty(extractSettings.getWestFont())) {
                //未配置西文字体时，纯西文文本不检测
                String value = CheckFontUtil.getWestFont(textProperty.getText());
                if (StringUtils.isNotEmpty(value) && value.trim().equals(textProperty.getText().trim())) {
                    continue;
                }
            }
            FontReviewModel model = new FontReviewModel();
            model.setText(textProperty.getText());
            model.setFontNames(textProperty.getFontNames());
            model.setBold(textProperty.getBold());
            model.setItalic(textProperty.getItalic());
            model.setFontSize(textProperty.getFontSize());
            model.setWestNames(textProperty.getWestNames());
            fontReviewModels.add(model);
        }
        ReviewResult fontResult = new FontReview().review(extractSettings, fontReviewModels);
        // 2.段落样式检测
        SpacingReview spacingReview = new SpacingReview();
        // One SpacingReview instance is kept because reviewLX is also called on it below.
        ReviewResult spacingResult = spacingReview.review(elementInfo, extractSettings, elementInfo.getSpacingProperty(), 0);
        ReviewResult indentResult = new IndentReview().review(extractSettings, elementInfo.getSpacingProperty());
        ReviewResult reviewResult = new ReviewResult();
        ReviewResult list2FollowResult = null;
        // numberResult collects the continuity and first-number complaints; reviewResult already
        // exists at this point because the caption check adds to it directly.
        ReviewResult numberResult = new ReviewResult();
        ListItemNumReview listItemNumReview = new ListItemNumReview();
        // ListItemNumReview judges this item's numbering against the items already reviewed in
        // pars.
        ReviewResult listItemNumResult = listItemNumReview.review(extractSettings, elementInfo, pars);
        //列表二级跟随规则
        if (elementInfo.getListItemLevel() == 2 && StringUtils.isNotEmpty(extractSettings.getList2Follow1())
                && CorrectSpecialUtil.void_("").equals(extractSettings.getList2Follow1())) {
            // Runs only for level-2 items whose list2Follow1 setting equals the value from
            // CorrectSpecialUtil.void_(""), and it scans the whole document list, not just the
            // reviewed items.
            list2FollowResult = listItemNumReview.reviewList2Follow1(elementInfo, all);
        }

        // reviewLX is a further spacing check on the same spacing property, and its result is
        // merged after the follow-rule result.
        ReviewResult lxResult = spacingReview.reviewLX(extractSettings, elementInfo.getSpacingProperty(), elementInfo);

        //层级分类同级的进行检测
        List<WordBaseInfo> list2Level = new ArrayList<>();
        // Gathers earlier items that share this item's numbering parent and list level. Items
        // without number info or a parent index are ignored, and if the current item has none, the
        // list ends up holding only the current item.
        if (elementInfo.getNumberInfo() != null && elementInfo.getNumberInfo().getParentIndex() != null) {

            for (WordBaseInfo wordBaseInfo : pars) {
                if ((wordBaseInfo instanceof WordElementFormatInfo) == false) {
                    continue;
                }
                WordElementFormatInfo xmlBean = (WordElementFormatInfo) wordBaseInfo;
                if (xmlBean.getNumberInfo() == null || xmlBean.getNumberInfo().getParentIndex() == null) {
                    continue;
                }
                // Parent indexes are compared by intValue, because == on two Integer objects
                // compares references, not values.
                if (xmlBean.getNumberInfo().getParentIndex().intValue() == elementInfo.getNumberInfo().getParentIndex().intValue()
                        && xmlBean.getListItemLevel() == elementInfo.getListItemLevel()) {
                    list2Level.add(wordBaseInfo);
                }
            }
        }

        // The current item is appended last, so list2Level is never empty and its first entry is
        // the earliest sibling. For example, siblings at poi 10 and 12 before an item at poi 15
        // give the list [10, 12, 15].
        list2Level.add(elementInfo);
        NumReview numReview = new NumReview();
        //编号连续
        if (StringUtils.isNotEmpty(extractSettings.getNumberContinuityEable())
                && DealListType.interface_("").equals(extractSettings.getNumberContinuityEable())) {
            ReviewResult titleNumEnable = null;

            if (list2Level != null && list2Level.size() > 0) {
                // The sibling list is passed for both list parameters of reviewTitleNumEnable.
                titleNumEnable = numReview
                        .reviewTitleNumEnable(elementInfo, list2Level, list2Level, CorrectSpecialUtil.void_(""), DealListType.interface_(""));
            }
            // Only a non-empty complaint list is copied into numberResult.
            if (titleNumEnable != null && titleNumEnable.getComplain() != null && titleNumEnable.getComplain().size() > 0) {
                numberResult.complainAll(titleNumEnable.getComplain());
            }
            //列表编号首字母要规则
            if (elementInfo.getPoiIndex() == list2Level.get(0).getPoiIndex()) {
                // The number text of that first sibling is read from its number info and must
                // differ from several fixed values before any complaint is raised.
                String no = NumberUtils.getNo(list2Level.get(0).getNumberInfo());
                if (StringUtils.isNotEmpty(no) && !no.equals("")
                        && !no.equals(CorrectSpecialUtil.void_(""))
                        && !no.equals(DealListType.interface_(""))
                        && !no.equals(CorrectSpecialUtil.void_(""))) {
                    // The branch is chosen by list level (level 1 uses listNumStyle1, other levels
                    // use listNumStyle2) and by whether that style setting contains a given value;
                    // the number text no is appended to the complaint message.
                    if (elementInfo.getListItemLevel() == 1) {
                        if (StringUtils.isNotEmpty(extractSettings.getListNumStyle1())
                                && extractSettings.getListNumStyle1().indexOf(DealListType.interface_("")) > -1) {
                            numberResult.complain(CorrectSpecialUtil.void_(""), DealListType.interface_("") + no);
                        } else {
                            numberResult.complain(CorrectSpecialUtil.void_(""), DealListType.interface_("") + no);
                        }
                    } else {
                        if (StringUtils.isNotEmpty(extractSettings.getListNumStyle2())
                                && extractSettings.getListNumStyle2().indexOf(CorrectSpecialUtil.void_("")) > -1) {
                            numberResult.complain(DealListType.interface_(""), CorrectSpecialUtil.void_("") + no);
                        } else {
                            numberResult.complain(DealListType.interface_(""), CorrectSpecialUtil.void_("") + no);
                        }
                    }
                }
            }

        }
        //列表项下图表规则
        if (StringUtils.isNotEmpty(extractSettings.getCaptionNumEnable())
                && StringUtils.isNotEmpty(extractSettings.getCaptionNum())
                && extractSettings.getCaptionNumEnable().equals(DealListType.interface_(""))) {
            //同样层级的第一個是当前层级才进行检测

            List<WordElementFormatInfo> list2FollowWord = new ArrayList<>();
            // current becomes the 1-based position of this item among its siblings across all
            // reviewed items. It stays -1 when the item has no numbering parent.
            int current = -1;
            if (elementInfo.getNumberInfo() != null && elementInfo.getNumberInfo().getParentIndex() != null) {

                // Unlike list2Level, this scan covers every reviewed item, before and after the
                // current one, so the group size is complete.
                for (WordElementFormatInfo xmlBean : reviewItems) {

                    if (xmlBean.getNumberInfo() == null || xmlBean.getNumberInfo().getParentIndex() == null) {
                        continue;
                    }
                    if (xmlBean.getNumberInfo().getParentIndex().intValue() == elementInfo.getNumberInfo().getParentIndex().intValue()
                            && xmlBean.getListItemLevel() == elementInfo.getListItemLevel()) {
                        list2FollowWord.add(xmlBean);
                        // The identity comparison finds the current element object itself.
                        if (xmlBean == elementInfo) {
                            current = list2FollowWord.size();
                        }
                    }
                }
            }
            //第一個进行检测,防止重复检测
            if (current == 1) {
                ReviewResult captionResult = numReview.captionReview(extractSettings, list2FollowWord.size());
                if (captionResult != null && captionResult.getComplain() != null && captionResult.getComplain().size() > 0) {
                    reviewResult.complainAll(captionResult.getComplain());
                }
            }
        }
        // 3.标点符号
        PunctuationReview punctionReview = new PunctuationReview();
        // Punctuation is checked on the whole paragraph text.
        ReviewResult punctuationResult = punctionReview.review(extractSettings, text);

        // Null sub-results are skipped; complaints are appended in the order font, spacing,
        // indent, numbering, item number, level-two follow, LX, punctuation, after any caption
        // complaints already added.
        reviewResult.setText(text);
        if (fontResult != null) {
            reviewResult.complainAll(fontResult.getComplain());
        }
        if (spacingResult != null) {
            reviewResult.complainAll(spacingResult.getComplain());
        }
        if (indentResult != null) {
            reviewResult.complainAll(indentResult.getComplain());
        }
        if (numberResult != null) {
            reviewResult.complainAll(numberResult.getComplain());
        }
        if (listItemNumResult != null) {
            reviewResult.complainAll(listItemNumResult.getComplain());
        }
        if (list2FollowResult != null) {
            reviewResult.complainAll(list2FollowResult.getComplain());
        }
        if (lxResult != null) {
            reviewResult.complainAll(lxResult.getComplain());
        }
        if (punctuationResult != null) {
            reviewResult.complainAll(punctuationResult.getComplain());
        }

        // legal is set to false only when at least one complaint was collected.
        if (CollectionUtil.isNotEmpty(reviewResult.getComplain())) {
            reviewResult.setLegal(false);
        }
        return reviewResult;
    }
}
