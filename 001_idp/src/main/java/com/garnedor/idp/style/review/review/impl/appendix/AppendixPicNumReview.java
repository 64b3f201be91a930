/*
 * Reviews numbered picture paragraphs that fall after the appendix start, and optionally checks
 * whether each picture of a given type has a title. review picks paragraphs by type and number
 * info and hands each to reviewParagraph. reviewParagraph runs the font, spacing, indent and
 * numbering checks and merges their complaints into one ReviewResult per paragraph. Each numbering
 * check runs only when its settings flag equals the matching DealTypeface or ResetTableNameUtil
 * constant. Every result is tagged with the paragraph's poi index and paragraph index so it can be
 * located in the document.
 */
package com.garnedor.idp.style.review.review.impl.appendix;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.NameContentReview;
import com.garnedor.idp.style.review.review.processor.NumReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * 附录图序，段落审查
 *
 */
@Service
public class AppendixPicNumReview extends AbstractWordReview {

    public AppendixPicNumReview() {
        // Registers this reviewer under the APPENDIX_PIC review code.
        super(ReviewCode.APPENDIX_PIC.getCode());
    }

    @Override
    public List<ReviewResult> review(ExtractSettings settings, WordFormatInfo formatInfo, SubTaskDto subTask) {
        List<ReviewResult> resultList = new ArrayList<>();
        // The first list holds the picture-type elements that are reviewed and used for numbering
        // checks; the second is passed to reviewParagraph as tableList for picture-versus-table
        // numbering comparisons.
        List<WordBaseInfo> wordBaseInfoList = formatInfo.getElementInfosByType(DealTypeface.throws_(""));
        List<WordBaseInfo> wordBaseInfoList2 = formatInfo.getElementInfosByType(ResetTableNameUtil.finally_(""));
        for (WordBaseInfo wordBaseInfo : wordBaseInfoList) {
            //判断段落是否为图片格式
            if ((Object) wordBaseInfo instanceof WordPictureInfo) {
                // Picture entries carry no paragraph formatting, so only non-picture entries go on
                // to the WordElementFormatInfo cast below.
                continue;
            }
            WordElementFormatInfo elementInfo = (WordElementFormatInfo) wordBaseInfo;
            //判断段落是否有编号信息
            WordNumberInfo numberInfo = null;
            if (elementInfo.getNumberInfo() != null) {
                //判断段落是否在附录开始之后
                if (elementInfo.getParaLocation().getPoiIndex() > formatInfo.getAppendixStart()) {
                    // Only paragraphs strictly after the appendix start are reviewed: with
                    // appendixStart 120, a paragraph at poi index 120 is skipped and one at 121 is
                    // checked.
                    numberInfo = elementInfo.getNumberInfo();
                    // Paragraphs that have number info but an empty or different paraType are
                    // ignored and produce no result.
                    if ((StringUtils.isNotEmpty(numberInfo.getParaType()) && DealTypeface.throws_("").equals(numberInfo.getParaType()))) {
                        ReviewResult result = this.reviewParagraph(settings, elementInfo, wordBaseInfoList, wordBaseInfoList2, formatInfo);
                        result.setPoiIndex(elementInfo.getParaLocation().getPoiIndex());
                        result.setParaIndex(elementInfo.getParaLocation().getIndex());
                        //名称审查
                        if (elementInfo != null && StringUtils.isNotEmpty(settings.getNameExistEnable()) && ResetTableNameUtil.finally_("").equals(settings.getNameExistEnable())) {
                            // The name check runs only when the name-exist flag is enabled; a null
                            // or legal name result leaves the paragraph result unchanged,
                            // otherwise its complaints are merged and the result is marked
                            // illegal.
                            NameContentReview nameContentReview = new NameContentReview();
                            ReviewResult nameResult = nameContentReview.review(elementInfo, formatInfo, DealTypeface.throws_(""));
                            if (nameResult != null && !nameResult.getLegal()) {
                                result.complainAll(nameResult.getComplain());
                                result.setLegal(false);
                            }
                        }
                        // Every qualifying paragraph adds a result, even one without complaints,
                        // so the list holds one entry per reviewed paragraph.
                        resultList.add(result);
                    }
                }
            }
        }

        //图题审查
        if (StringUtils.isNotEmpty(settings.getTitleExistEnable()) && ResetTableNameUtil.finally_("").equals(settings.getTitleExistEnable())) {
            List<WordPictureInfo> pictureInfoList = new ArrayList<>();
            // The raw double cast lets the element list be treated as WordBaseInfo without copying
            // it; the cast is unchecked.
            List<WordBaseInfo> wordBaseInfoList1 = (List<WordBaseInfo>) (List) formatInfo.getWordBaseInfos();
            for (WordBaseInfo wordBaseInfo : wordBaseInfoList1) {
                // Pictures are recognised by the class name containing the constant at a position
                // greater than zero, so a match at the very start of the name is not counted.
                if ((wordBaseInfo.getClass().getName().indexOf(DealTypeface.throws_("")) > 0)) {
                    WordPictureInfo wordPictureInfo = (WordPictureInfo) (Object) wordBaseInfo;
                    if (wordPictureInfo.getParaLocation().getPicType().equals(ResetTableNameUtil.finally_(""))) {
                        pictureInfoList.add(wordPictureInfo);
                    }
                }
            }
            if (pictureInfoList.size() != 0) {
                //图题
                NumReview numReview = new NumReview();
                String type = DealTypeface.throws_("");
                //正文之后
                int index = 0;
                // index is the zero-based position in pictureInfoList and rises for every picture,
                // even when reviewIsTitle returns null, so the third picture is always passed 2.
                for (WordPictureInfo wordPictureInfo : pictureInfoList) {
                    ReviewResult result = numReview.reviewIsTitle(wordPictureInfo, type, index);
                    if (result != null) {
                        //结果
                        result.complainAll(result.getComplain());
                        // A title result is marked illegal only when its complaint collection is
                        // non-empty.
                        if (CollectionUtil.isNotEmpty(result.getComplain())) {
                            result.setLegal(false);
                        }
                        // Results without text are dropped even if they hold complaints.
                        if (result.getText() != null) {
                            result.setPoiIndex(wordPictureInfo.getParaLocation().getPoiIndex());
                            result.setParaIndex(wordPictureInfo.getParaLocation().getIndex());
                            resultList.add(result);
                        }
                    }
                    index = index + 1;
                }
            }
        }
        return resultList;
    }

    private ReviewResult reviewParagraph(ExtractSettings settings, WordElementFormatInfo wordElementFormatInfo,
                                         List<WordBaseInfo> wordBaseInfoList, List<WordBaseInfo> tableList,
                                         WordFormatInfo formatInfo) {
        // The result starts with the paragraph text, and every sub-review's complaints are later
        // merged into this one object.
        ReviewResult result = new ReviewResult();
        result.setText(wordElementFormatInfo.getParagraph());
        //正文文本格式
        List<FontReviewModel> list = new ArrayList<>();
        //封装信息
        for (final TextProperty p : wordElementFormatInfo.getTextProperties()) {
            // Each text run becomes its own model, so FontReview sees per-run font names, west
            // names, bold, italic and size rather than one value for the whole paragraph.
            final FontReviewModel model = new FontReviewModel();
            model.setText(p.getText());
            model.setFontNames(p.getFontNames());
            model.setBold(p.getBold());
            model.setItalic(p.getItalic());
            model.setFontSize(p.getFontSize());
            model.setWestNames(p.getWestNames());
            list.add(model);
        }
        //字体审查
        FontReview fontReview = new FontReview();
        ReviewResult fontResult = fontReview.review(settings, list);
        //间距审查
        SpacingReview spacingReview = new SpacingReview();
        // Spacing and indent both read the same spacing property; their results are null-checked
        // before merging.
        ReviewResult spacingResult = spacingReview.review(wordElementFormatInfo, settings, wordElementFormatInfo.getSpacingProperty(), 0);
        //缩进审查
        IndentReview indentReview = new IndentReview();
        ReviewResult indentResult = indentReview.review(settings, wordElementFormatInfo.getSpacingProperty());
        //图序审查
        NumReview numReview = new NumReview();
        // numResult starts empty so the final merge works when the numbering review below is not
        // run.
        ReviewResult numResult = new ReviewResult();
        WordNumberInfo numberInfo = wordElementFormatInfo.getNumberInfo();
        // A char-after-number type or a start number means the paragraph uses list numbering, so
        // NumReview.review checks it. Otherwise the else branch runs every text-number check:
        // continuity, spaces, title adjacency and the extra continuity rule, which all end at the
        // brace before the relative-position check.
        if (wordElementFormatInfo.getNumberInfo().getTypeOfCharAfterNum() != null || wordElementFormatInfo.getNumberInfo().getStartNum() != null) {
            //审查图序
            numResult = numReview.review(settings, wordElementFormatInfo.getNumberInfo(), wordBaseInfoList, ResetTableNameUtil.finally_(""));
        }else {
            //图序、表序连续性审查
            if (StringUtils.isNotEmpty(settings.getNumberContinuityEable()) && DealTypeface.throws_("").equals(settings.getNumberContinuityEable())) {

                //图序、表序连续性不区分有无编号审查。
                if(StringUtils.isNotEmpty(settings.getNoFollowTitleEable()) && ResetTableNameUtil.finally_("").equals(settings.getNoFollowTitleEable())) {
                    //图编号不一致
                    ReviewResult result1 = numReview.reviewPicTableNoEnable(wordBaseInfoList, wordElementFormatInfo, tableList, DealTypeface.throws_(""), ResetTableNameUtil.finally_(""), DealTypeface.throws_(""));
                    // In the branch where the no-follow-title flag matches this constant, picture
                    // and table numbering are compared with reviewPicTableNoEnable; the other
                    // branch uses reviewTitleNumEnable. Null results add nothing.
                    if (result1 != null) {
                        result.complainAll(result1.getComplain());
                    }
                    //连续性审查
                    String picTitleNo = NumberUtils.getNo(wordBaseInfoList.get(0).getNumberInfo());
                    // The number of the first picture-type element is taken as the reference,
                    // which needs wordBaseInfoList to be non-empty. If it is none of the listed
                    // constants and the current paragraph is that first element, a complaint is
                    // added that ends with the number.
                    if (StringUtils.isNotEmpty(picTitleNo) && !picTitleNo.equals("") && !picTitleNo.equals(ResetTableNameUtil.finally_(""))
                            && !picTitleNo.equals(DealTypeface.throws_("")) && !picTitleNo.equals(ResetTableNameUtil.finally_(""))) {
                        //判断是否正文后第一张图片
                        if (wordElementFormatInfo.getPoiIndex() == wordBaseInfoList.get(0).getPoiIndex()) {
                            result.complain(DealTypeface.throws_(""), ResetTableNameUtil.finally_("") + picTitleNo);
                        }
                    }
                }else{
                    // This is the same continuity check as the other branch, using
                    // reviewTitleNumEnable and a different pair of message constants.
                    ReviewResult result1 = numReview.reviewTitleNumEnable(wordElementFormatInfo, wordBaseInfoList, tableList, DealTypeface.throws_(""), ResetTableNameUtil.finally_(""));
                    if (result1 != null) {
                        result.complainAll(result1.getComplain());
                    }
                    //连续性审查
                    String picTitleNo = NumberUtils.getNo(wordBaseInfoList.get(0).getNumberInfo());
                    if (StringUtils.isNotEmpty(picTitleNo) && !picTitleNo.equals("") && !picTitleNo.equals(DealTypeface.throws_(""))
                            && !picTitleNo.equals(ResetTableNameUtil.finally_("")) && !picTitleNo.equals(DealTypeface.throws_(""))) {
                        //判断是否正文后第一张图片
                        if (wordElementFormatInfo.getPoiIndex() == wordBaseInfoList.get(0).getPoiIndex()) {
                            result.complain(ResetTableNameUtil.finally_(""), DealTypeface.throws_("") + picTitleNo);
                        }
                    }
                }
            }
        //前后多一空格审查
        if (StringUtils.isNotEmpty(settings.getBhbtChapterEnable()) && ResetTableNameUtil.finally_("").equals(settings.getBhbtChapterEnable())) {
            // The extra-space check runs only when the number has no field number type; numberInfo
            // is non-null here because review passes only paragraphs that have number info.
            if (StringUtils.isEmpty(numberInfo.getUseFieldNumberType())) {
                ReviewResult numberSpaceResult = numReview.reviewTitleChapter2(settings, wordElementFormatInfo, DealTypeface.throws_(""));
                if (numberSpaceResult != null) {
                    result.complainAll(numberSpaceResult.getComplain());
                }
            }
        }
        //编号与文字间加空格审查
        if (StringUtils.isNotEmpty(settings.getBhbtChapterSpaceEnable()) && ResetTableNameUtil.finally_("").equals(settings.getBhbtChapterSpaceEnable())) {
            // Complaints from the number-text spacing check are merged only when their collection
            // is non-empty.
            ReviewResult noSpaceResult = numReview.reviewNoSpace(settings, wordElementFormatInfo);
            if (noSpaceResult != null && noSpaceResult.getComplain() != null && noSpaceResult.getComplain().size() > 0) {
                result.complainAll(noSpaceResult.getComplain());
            }
        }
        //图题是否相邻审查
        if (StringUtils.isNotEmpty(settings.getNoFollowTitleEable()) && DealTypeface.throws_("").equals(settings.getNoFollowTitleEable())) {
            //图编号是否一致审查   1.表编号与表题编号一致 ； 2.表编号同表内编号一致
            ReviewResult numberResult = numReview.reviewTitleNumEnable(numberInfo, wordElementFormatInfo, tableList, ResetTableNameUtil.finally_(""), DealTypeface.throws_(""), ResetTableNameUtil.finally_(""));
            // This checks number consistency against the table list when the no-follow-title flag
            // matches the other constant.
            if (numberResult != null && numberResult.getComplain() != null && numberResult.getComplain().size() > 0) {
                result.complainAll(numberResult.getComplain());
            }
        }
        //补充数字连续规则
        if (StringUtils.isNotEmpty(settings.getNumberContinuityEable()) && DealTypeface.throws_("").equals(settings.getNumberContinuityEable())) {
            // The extra continuity complaint is added only when the collected complaints hold no
            // value equal to the constant and the paragraph has an old paraType. The containsValue
            // check keeps the same complaint from being recorded twice.
            if (result != null && result.getComplain() != null && !result.getComplain().containsValue(ResetTableNameUtil.finally_(""))) {
                if (StringUtils.isNotEmpty(wordElementFormatInfo.getNumberInfo().getOldParaType())) {
                    result.complain(DealTypeface.throws_(""), ResetTableNameUtil.finally_(""));
                }
            }
        }
        }
        //相对位置审查
        ReviewResult postion = new ReviewResult();
        ReviewResult spacing = new ReviewResult();
        // Relative position is compared with Objects.equals, so a null position on the number
        // counts as a mismatch; the complaint text joins the expected and actual positions.
        if (StringUtils.isNotEmpty(settings.getRelativePos()) && numberInfo != null) {
            if (!Objects.equals(settings.getRelativePos(), numberInfo.getRelativePos())) {
                postion.complain(DealTypeface.throws_(""), settings.getRelativePos() + ResetTableNameUtil.finally_("") + numberInfo.getRelativePos());
            }
        }
        //图编号下移一行审查
        if (StringUtils.isNotEmpty(settings.getKeepNext()) && DealTypeface.throws_("").equals(settings.getKeepNext()) && wordElementFormatInfo.getNumberInfo() != null) {
            //编号在图的前面  判断有没下移一行
            if (ResetTableNameUtil.finally_("").equals(wordElementFormatInfo.getNumberInfo().getRelativePos())) {
                // When the number sits before the picture, the numbered paragraph itself must keep
                // with the next one; a null keepNext counts as false.
                if (wordElementFormatInfo.getKeepNext() == null || !wordElementFormatInfo.getKeepNext()) {
                    result.complain(DealTypeface.throws_(""), ResetTableNameUtil.finally_(""));
                }
                //编号在图的后面  判断图有没下移一行
            } else {
                // Otherwise the scan runs backwards over picture elements to find the one whose
                // poi index, as a string, equals the number's picIndex. Only that first match is
                // checked for keepNext, and then the loop stops.
                List<WordBaseInfo> allPic = formatInfo.getElementInfosByType(DealTypeface.throws_(""));
                String itemIndex = wordElementFormatInfo.getNumberInfo().getPicIndex();
                if (StringUtils.isNotEmpty(itemIndex)) {
                    for (int i = allPic.size() - 1; i >= 0; i--) {
                        if ((Object) allPic.get(i) instanceof WordPictureInfo) {
                            WordPictureInfo wordPictureInfo = (WordPictureInfo) (Object) allPic.get(i);
                            if (itemIndex.equals(String.valueOf(wordPictureInfo.getPoiIndex()))) {
                                if (!(wordPictureInfo.getKeepNext() != null && wordPictureInfo.getKeepNext())) {
                                    result.complain(ResetTableNameUtil.finally_(""), DealTypeface.throws_(""));
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Complaints are merged in this order: font, position, number, then the spacing holder;
        // the spacing and indent review results follow after null checks.
        result.complainAll(fontResult.getComplain())
                .complainAll(postion.getComplain())
                .complainAll(numResult.getComplain())
                .complainAll(spacing.getComplain());
        if (spacingResult != null) {
            result.complainAll(spacingResult.getComplain());
        }
        if (indentResult != null) {
            result.complainAll(indentResult.getComplain());
        }
        // The result is marked illegal only when complaints were collected; otherwise its legal
        // flag keeps the ReviewResult default.
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }
}
