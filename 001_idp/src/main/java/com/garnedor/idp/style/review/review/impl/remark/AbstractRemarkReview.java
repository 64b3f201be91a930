/*
 * Reviews the format of one kind of numbered paragraph in a parsed Word document and returns one
 * ReviewResult per paragraph. review takes the document's elements of one type and keeps only
 * paragraph elements that the subclass hook isReview accepts. It passes each kept paragraph to
 * reviewElement together with the whole kept list, so numbering can be compared across paragraphs
 * of the same kind. reviewElement runs the font, spacing, indent and numbering checks and merges
 * all their complaints into one result. review then stamps that result with the paragraph's
 * location.
 */
package com.garnedor.idp.style.review.review.impl.remark;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.NumReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.util.SuspectedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class AbstractRemarkReview extends AbstractWordReview {

    /**
     * Builds a fresh result for one paragraph, with its text, and marks it not legal when any
     * check added a complaint; elementInfos is the filtered list from review and is used only by
     * the numbering checks.
     */
    private ReviewResult reviewElement(ExtractSettings extractSettings, WordElementFormatInfo elementInfo, List<WordBaseInfo> elementInfos) {
        ReviewResult result = new ReviewResult();
        result.setText(elementInfo.getParagraph());
        List<FontReviewModel> fontReviewModels = new ArrayList<>();
        for (TextProperty textProperty : elementInfo.getTextProperties()) {
            if (StringUtils.isEmpty(extractSettings.getWestFont())) {
                //未配置西文字体时，默认该段落无西文
                String westFont = CheckFontUtil.getWestFont(textProperty.getText());
                // Runs are compared after trimming, so a run such as " Fig " whose extracted
                // western text is "Fig" is dropped from the font check.
                if (StringUtils.isNotEmpty(westFont) && westFont.trim().equals(textProperty.getText().trim())) {
                    //仅西文字体
                    continue;
                }
            }
            FontReviewModel fontReviewModel = new FontReviewModel();
            fontReviewModel.setText(textProperty.getText());
            fontReviewModel.setFontNames(textProperty.getFontNames());
            fontReviewModel.setBold(textProperty.getBold());
            fontReviewModel.setItalic(textProperty.getItalic());
            fontReviewModel.setFontSize(textProperty.getFontSize());
            fontReviewModel.setWestNames(textProperty.getWestNames());
            fontReviewModels.add(fontReviewModel);
        }
        FontReview fontReview = new FontReview();

        ReviewResult fontReviewResult = fontReview.review(extractSettings, fontReviewModels);

        SpacingReview spacingReview = new SpacingReview();
        // Spacing and indent are both checked against the same spacing property of the paragraph.
        ReviewResult spacingReviewResult = spacingReview.review(elementInfo, extractSettings, elementInfo.getSpacingProperty(), 0);

        IndentReview indentReview = new IndentReview();
        ReviewResult indentReviewResult = indentReview.review(extractSettings, elementInfo.getSpacingProperty());

        WordNumberInfo numberInfo = elementInfo.getNumberInfo();

        NumReview numReview = new NumReview();
        ReviewResult numReviewResult = new ReviewResult();
        // The number info is read here without a null check; the isReview hooks in the shown
        // subclasses reject paragraphs whose number info is null. When the info has a start number
        // or a character after the number, the whole numbering check is handed to
        // NumReview.review; otherwise the steps below check it here.
        if (elementInfo.getNumberInfo().getStartNum() != null
                || elementInfo.getNumberInfo().getTypeOfCharAfterNum() != null) {
            numReviewResult = numReview.review(extractSettings, elementInfo.getNumberInfo(),
                    elementInfos, "");
        } else {
            // Holds the paragraphs this one is compared with for continuity. It stays empty unless
            // the enable setting matches, and an empty list also skips the prefix check further
            // down.
            List<WordBaseInfo> sameTitles = new ArrayList<>();
            //如果校审总要求中编号前缀起用自动识别，则需要对编号是否严格连续递增进行校审
            if (StringUtils.isNotEmpty(extractSettings.getZhuNumEnable()) && TableBorderProp.boolean_("").equals(extractSettings.getZhuNumEnable())) {
                if (numberInfo.getNo() == null) {
                    //没有编号时，写批注
                    numReviewResult.complain(SuspectedUtil.true_(""), TableBorderProp.boolean_(""));
                } else {
                    if(elementInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))){
                        sameTitles = elementInfos;
                    }else {
                        for (WordBaseInfo elementInfo1 : elementInfos) {
                            WordElementFormatInfo titleInfo = (WordElementFormatInfo) elementInfo1;
                            // intValue needs a non-null parent index on both this paragraph and
                            // every paragraph in the list, or the loop throws.
                            if (numberInfo.getParaType().equals(TableBorderProp.boolean_("")) && titleInfo.getNumberInfo().getParentIndex().intValue() == elementInfo.getNumberInfo().getParentIndex().intValue()) {
                                sameTitles.add(titleInfo);
                            } else if (numberInfo.getParaType().equals(SuspectedUtil.true_("")) && titleInfo.getParaLocation().getPoiIndex().equals(elementInfo.getParaLocation().getPoiIndex())) {
                                sameTitles.add(titleInfo);
                            }
                        }
                    }
                    if (sameTitles != null && sameTitles.size() > 0) {
                        ReviewResult reviewResult = numReview.reviewTitleNumEnable(elementInfo, sameTitles, sameTitles, TableBorderProp.boolean_(""), SuspectedUtil.true_(""));

                        if (reviewResult != null && reviewResult.getComplain() != null && reviewResult.getComplain().size() > 0) {
                            // Continuity complaints are copied straight into the result, so they
                            // come before the font, spacing and indent complaints merged at the
                            // end.
                            result.complainAll(reviewResult.getComplain());
                        }
                    }
                }
            }

            //如果用户填写了总要求中的编号前缀，不管识别或者未识别，都需要重点对编号前缀的一致性进行识别
            if (StringUtils.isNotEmpty(extractSettings.getZhuNum()) && sameTitles!=null && sameTitles.size()>0) {
                ReviewResult reviewResult = new ReviewResult();
                WordElementFormatInfo info = (WordElementFormatInfo) sameTitles.get(0);
                // The prefix is compared only when the first entry in sameTitles is this paragraph
                // itself. For example, with the whole list at poi indices 4, 9 and 15, only the
                // paragraph at 4 is checked.
                if (info != null && info.getNumberInfo() != null && Objects.equals(elementInfo.getParaLocation().getPoiIndex(), info.getParaLocation().getPoiIndex())) {
                    String no = NumberUtils.getNo(info.getNumberInfo());
                    if (!no.equals(extractSettings.getZhuNum())) {
                        if (StringUtils.isEmpty(no)) {
                            // An empty extracted number is replaced before it is put into the
                            // message, so the complaint never shows a blank number.
                            no = TableBorderProp.boolean_("");
                        }
                        //编号前缀不一致，提示该段落的正确编号前缀
                        reviewResult.complain(SuspectedUtil.true_(""), extractSettings.getZhuNum() + TableBorderProp.boolean_("") + no);
                        result.complainAll(reviewResult.getComplain());
                    }
                }
            }

            String numberStyle = numberInfo.getNumberStyle();
            // replaceAll reads its first argument as a regular expression, and the style is
            // trimmed before that.
            if (numberInfo.getNo() != null && (numberStyle == null || !numberStyle.trim().replaceAll(SuspectedUtil.true_(""), "").equals(TableBorderProp.boolean_("")) && !numberStyle.trim().replaceAll(SuspectedUtil.true_(""), "").equals(TableBorderProp.boolean_("")))) {
                String no = elementInfo.getNumberInfo().getNo();
                if (!no.contains("") && numberInfo.getUseFieldNumberType() != null) {
                    //检查去掉编号后的段落首字符
                    String paragraph = elementInfo.getParagraph();
                    // replace removes every occurrence of the number text in the paragraph, not
                    // only the leading one, before the first remaining character is inspected.
                    paragraph=paragraph.replace(no,"");
                    paragraph=paragraph.trim();
                    // substring(0, 1) takes the first UTF-16 unit of what remains; an empty
                    // remainder raises no complaint.
                    if (paragraph.length() > 0 && !paragraph.substring(0, 1).equals("") && !paragraph.substring(0, 1).equals(SuspectedUtil.true_("")) ) {
                        result.complain(TableBorderProp.boolean_(""), SuspectedUtil.true_("") + numberInfo.getNo());
                    }
                } else {
                    result.complain(TableBorderProp.boolean_(""), SuspectedUtil.true_("") + numberInfo.getNo());
                }
            }

        }
        // Each sub-review's result is null-checked before its complaints are appended: font first,
        // then spacing, indent and numbering.
        if (fontReviewResult != null) {
            result.complainAll(fontReviewResult.getComplain());
        }
        if (spacingReviewResult != null) {
            result.complainAll(spacingReviewResult.getComplain());
        }
        if (indentReviewResult != null) {
            result.complainAll(indentReviewResult.getComplain());
        }
        if (numReviewResult != null) {
            result.complainAll(numReviewResult.getComplain());
        }
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }

    /**
     * Passes the review code of the concrete subclass up to AbstractWordReview.
     */
    public AbstractRemarkReview(String code) {
        super(code);
    }

    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {
        List<ReviewResult> results = new ArrayList<>();
        // getElementInfosByType is called with the value from TableBorderProp.boolean_, so only
        // elements of that type are considered.
        List<WordBaseInfo> elementInfos = wordFormatInfo.getElementInfosByType(TableBorderProp.boolean_(""));
        List<WordBaseInfo> tempElementInfos=new ArrayList<>();
        for(WordBaseInfo wordBaseInfo:elementInfos){
            //按类型筛选需要校审的段落
            if(wordBaseInfo.getClass().getName().contains(SuspectedUtil.true_(""))){
                WordElementFormatInfo elementInfo = (WordElementFormatInfo) wordBaseInfo;
                WordNumberInfo numberInfo = elementInfo.getNumberInfo();
                if(isReview(numberInfo)){
                    tempElementInfos.add(elementInfo);
                }
            }
        }
        // The filtered list replaces the full one, so numbering comparisons only ever see
        // paragraphs of this reviewer's kind.
        elementInfos=tempElementInfos;
        if (elementInfos.size()>0 ){
            for (WordBaseInfo wordBaseInfo : elementInfos) {
                WordElementFormatInfo elementInfo = (WordElementFormatInfo) wordBaseInfo;
                ReviewResult result = reviewElement(extractSettings, elementInfo, elementInfos);
                // Location fields come from paraLocation after the review, so every result can be
                // traced back to its paragraph; no kept paragraphs means an empty list is
                // returned.
                result.setPoiIndex(elementInfo.getParaLocation().getPoiIndex());
                result.setParaIndex(elementInfo.getParaLocation().getIndex());
                result.setTableIndex(elementInfo.getParaLocation().getTableIndex());
                results.add(result);
            }
        }
        return results;
    }


    /**
     * Decides from a paragraph's number info whether this reviewer handles it; it may receive null
     * number info.
     */
    protected abstract boolean isReview(WordNumberInfo numberInfo);

}
