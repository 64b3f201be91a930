/*
 * Checks picture paragraphs and picture elements of a parsed Word document against configured
 * extraction settings, and returns a list of ReviewResult entries. review takes the paragraph list
 * and picture list from WordFormatInfo by type. It can find a start position, and each paragraph
 * after that position goes to reviewParagraph, which runs the font, spacing, indent, numbering,
 * position and keep-with-next checks and merges their complaints into one result. When title
 * checking is enabled, each picture element is then checked on its own by NumReview.reviewIsTitle,
 * and isFollowedByPicTitle decides whether a complaint is dropped. Each result is tagged with the
 * poiIndex and paragraph index of its element, and any complaint marks it not legal.
 */
package com.garnedor.idp.style.review.review.impl.body;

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
import com.garnedor.idp.style.review.review.extract.util.DealListType;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.NameContentReview;
import com.garnedor.idp.style.review.review.processor.NumReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.util.SuspectedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 图片的样式审核
 * </p>
 *
 */
@Service
public class BodyPicNumReview extends AbstractWordReview {
    /**
     * Registers this review under ReviewCode.BODY_PIC_VIEW with the base class, which is how the
     * review is told apart from others.
     */
    public BodyPicNumReview() {
        super(ReviewCode.BODY_PIC_VIEW.getCode());
    }


    /**
     * 审查段落样式
     */
    private ReviewResult reviewParagraph(ExtractSettings targetStyle, WordElementFormatInfo paragraphFormatInfo,
                                         List<WordBaseInfo> allPicInfo, List<WordBaseInfo> allParaInfo,
                                         WordFormatInfo wordFormatInfo) {
        // Each sub-review builds its own ReviewResult, and all of them are merged into this one
        // near the end, so the order of the checks does not change which complaints are kept.
        ReviewResult result = new ReviewResult();
        // 存放段落原文
        result.setText(paragraphFormatInfo.getParagraph());
        //所有段落都进行字体的审查
        FontReview fontReview = new FontReview();
        List<FontReviewModel> fontReviewModelList = new ArrayList<>();
        // Each text run becomes one FontReviewModel, so FontReview judges font names, bold,
        // italic, size and western font names run by run. A paragraph with no runs gives an empty
        // list.
        for (TextProperty tp : paragraphFormatInfo.getTextProperties()) {
            FontReviewModel fontReviewModel = new FontReviewModel();
            fontReviewModel.setText(tp.getText());
            fontReviewModel.setFontNames(tp.getFontNames());
            fontReviewModel.setBold(tp.getBold());
            fontReviewModel.setItalic(tp.getItalic());
            fontReviewModel.setFontSize(tp.getFontSize());
            fontReviewModel.setWestNames(tp.getWestNames());
            fontReviewModelList.add(fontReviewModel);
        }
        ReviewResult fontReviewRet = fontReview.review(targetStyle, fontReviewModelList);
        SpacingReview spacingReview = new SpacingReview();
        // Spacing is checked against the paragraph's spacing property, with 0 passed as the last
        // argument.
        ReviewResult spacingReviewResult = spacingReview.review(paragraphFormatInfo,targetStyle, paragraphFormatInfo.getSpacingProperty(), 0);
        IndentReview indentReview=new IndentReview();
        // The indent check reads the same spacing property object as the spacing check.
        ReviewResult indentReviewResult = indentReview.review(targetStyle, paragraphFormatInfo.getSpacingProperty());
        WordNumberInfo wordNumberInfo = paragraphFormatInfo.getNumberInfo();
        ReviewResult numReviewRet = new ReviewResult();
        NumReview numReview=new NumReview();
           /*
            图表题注编号审核
             */
        if (paragraphFormatInfo.getNumberInfo().getStartNum() != null || paragraphFormatInfo.getNumberInfo().getTypeOfCharAfterNum() != null) {
            numReviewRet = numReview.review(targetStyle, paragraphFormatInfo.getNumberInfo(), allPicInfo, DealListType.interface_(""));
        } else {
            //图片连续编号审核
            if(StringUtils.isNotEmpty(targetStyle.getNumberContinuityEable())&& SuspectedUtil.true_("").equals(targetStyle.getNumberContinuityEable())) {
                if(StringUtils.isNotEmpty(targetStyle.getNoFollowTitleEable())&& DealListType.interface_("").equals(targetStyle.getNoFollowTitleEable())) {
                    // The continuity check merges the complaints of NumReview. A null result adds
                    // nothing.
                    ReviewResult numReviewResult = numReview.reviewPicTableNoEnable(allPicInfo, paragraphFormatInfo, allParaInfo,
                            SuspectedUtil.true_(""), DealListType.interface_(""), SuspectedUtil.true_(""));
                    if (numReviewResult != null) {
                        result.complainAll(numReviewResult.getComplain());
                    }
                    // allPicInfo.get(0) needs a non-empty list. The number text of that first
                    // element is reported only when it is non-empty, differs from the fixed values
                    // listed, and this paragraph shares its poiIndex. For example, with poiIndex 7
                    // on both, a number "1" is reported once, on this paragraph alone.
                    String picFlag = NumberUtils.getNo(allPicInfo.get(0).getNumberInfo());
                    if (StringUtils.isNotEmpty(picFlag) && !picFlag.equals("") && !picFlag.equals(DealListType.interface_("")) && !picFlag.equals(SuspectedUtil.true_("")) && !picFlag.equals(DealListType.interface_("")) && paragraphFormatInfo.getPoiIndex() == allPicInfo.get(0).getPoiIndex()) {
                        result.complain(SuspectedUtil.true_(""), new StringBuilder().insert(0, DealListType.interface_("")).append(picFlag).toString());
                    }
                }else{
                    // This branch is taken when the continuity setting is on but the title-follow
                    // setting does not match. It uses the reviewTitleNumEnable variant that takes
                    // the paragraph first.
                    ReviewResult numReviewResult = numReview.reviewTitleNumEnable(paragraphFormatInfo,allPicInfo,allParaInfo, SuspectedUtil.true_(""), DealListType.interface_(""));
                    if (numReviewResult != null) {
                        result.complainAll(numReviewResult.getComplain());
                    }
                    // The same first-element test is applied as in the other branch. Only the
                    // message parts and the fixed values compared against differ.
                    String picFlag = NumberUtils.getNo(allPicInfo.get(0).getNumberInfo());
                    if (StringUtils.isNotEmpty(picFlag) && !picFlag.equals("") && !picFlag.equals(SuspectedUtil.true_("")) && !picFlag.equals(DealListType.interface_("")) && !picFlag.equals(SuspectedUtil.true_(""))&& paragraphFormatInfo.getPoiIndex() == allPicInfo.get(0).getPoiIndex()) {
                        result.complain(DealListType.interface_(""), new StringBuilder().insert(0, SuspectedUtil.true_("")).append(picFlag).toString());
                    }
                }
            }

            // 标题章节编号审核
            if(StringUtils.isNotEmpty(targetStyle.getBhbtChapterEnable())&& DealListType.interface_("").equals(targetStyle.getBhbtChapterEnable()) && StringUtils.isEmpty(wordNumberInfo.getUseFieldNumberType()) ){
                ReviewResult ret = numReview.reviewTitleChapter2(targetStyle, paragraphFormatInfo, SuspectedUtil.true_(""));
                if(ret != null){
                    result.complainAll(ret.getComplain());
                }
            }
            // 标题编号前无空格扣分
            if(StringUtils.isNotEmpty(targetStyle.getBhbtChapterSpaceEnable())&& DealListType.interface_("").equals(targetStyle.getBhbtChapterSpaceEnable())){
                // Complaints from reviewNoSpace are merged only when the map is non-null and
                // non-empty.
                ReviewResult ret = numReview.reviewNoSpace(targetStyle, paragraphFormatInfo);
                if(ret != null && ret.getComplain() != null && ret.getComplain().size() > 0){
                    result.complainAll(ret.getComplain());
                }
            }

            // 标题中应无连续序列编号(校验标题中是否出现编号) eg: 001修改记录
            if(StringUtils.isNotEmpty(targetStyle.getNoFollowTitleEable())&& SuspectedUtil.true_("").equals(targetStyle.getNoFollowTitleEable())){
                // This reviewTitleNumEnable overload takes the number info first and looks for
                // sequence numbers inside titles.
                ReviewResult ret = numReview.reviewTitleNumEnable(wordNumberInfo,paragraphFormatInfo,allParaInfo, DealListType.interface_(""), SuspectedUtil.true_(""), DealListType.interface_(""));
                if(ret != null && ret.getComplain() != null && ret.getComplain().size() > 0){
                    result.complainAll(ret.getComplain());
                }
            }

            //段落中出现图表时要连续编号
            if(StringUtils.isNotEmpty(targetStyle.getNumberContinuityEable())&& SuspectedUtil.true_("").equals(targetStyle.getNumberContinuityEable())){
                if(result != null && result.getComplain() != null){
                    // containsValue keeps this complaint from being added when an earlier check
                    // already recorded the same value. Otherwise it is added only when oldParaType
                    // is set.
                    if( result.getComplain().containsValue(DealListType.interface_("")) ){
                        //已存在该项问题时不再重复添加
                    }else{
                        // 需要获取的oldParaType字段的值
                        if(StringUtils.isNotEmpty(paragraphFormatInfo.getNumberInfo().getOldParaType())){
                            result.complain(SuspectedUtil.true_(""), DealListType.interface_(""));
                        }
                    }
                }
            }
        }
        // These two results start empty. Only the position check below writes to docPositionRet.
        ReviewResult docPositionRet = new ReviewResult();
        ReviewResult docParaPrtRet = new ReviewResult();

        // 相对文档页边位置审核
        if (StringUtils.isNotEmpty(targetStyle.getRelativePos()) && StringUtils.isNotEmpty(wordNumberInfo.getPicIndex()) && wordNumberInfo!=null&&!Objects.equals(targetStyle.getRelativePos(),wordNumberInfo.getRelativePos())) {
            docPositionRet.complain(SuspectedUtil.true_(""), new StringBuilder().insert(0, targetStyle.getRelativePos()).append(DealListType.interface_("")).append(wordNumberInfo.getRelativePos()).toString());
        }
        //图表题注与相邻的图表应在一页显示（与下段同页）
        if(StringUtils.isNotEmpty(targetStyle.getKeepNext())&& SuspectedUtil.true_("").equals(targetStyle.getKeepNext())&&paragraphFormatInfo.getNumberInfo()!=null){
            // When the caption's own relative position equals this fixed value, the caption
            // paragraph itself must have keepNext set. A null keepNext counts as not set.
            if(DealListType.interface_("").equals(paragraphFormatInfo.getNumberInfo().getRelativePos())){
                  if(paragraphFormatInfo.getKeepNext()==null||!paragraphFormatInfo.getKeepNext()){
                      result.complain(SuspectedUtil.true_(""), DealListType.interface_(""));
                  }
            }else{
                // Otherwise the picture that the caption refers to must keep with the next
                // paragraph. The picture is found by matching the caption's picIndex against each
                // element's poiIndex written as a string.
                List<WordBaseInfo> elementInfos = wordFormatInfo.getElementInfosByType(SuspectedUtil.true_(""));
                String picFlag = paragraphFormatInfo.getNumberInfo().getPicIndex();
                //从后往前查找题注对应的图片元素
                if(StringUtils.isNotEmpty(picFlag)){
                    // The scan runs from the last element toward the first and stops at the first
                    // match. With five elements it checks index 4, then 3, and so on. If nothing
                    // matches, no complaint is added.
                    for(int index = elementInfos.size() - 1;index >= 0;index --){
                        WordBaseInfo wordBaseInfo = elementInfos.get(index);
                        if(wordBaseInfo instanceof WordPictureInfo){
                            WordPictureInfo pictureInfo = (WordPictureInfo) wordBaseInfo;
                            //找到对应的图片即结束查找
                            if(picFlag.equals(String.valueOf(pictureInfo.getPoiIndex()))){
                                if(pictureInfo.getKeepNext()==null||!pictureInfo.getKeepNext()){
                                    //图片未设置与下段同页
                                    result.complain(DealListType.interface_(""), SuspectedUtil.true_(""));
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Merge order is font, caption number, position, paragraph properties, spacing and indent.
        // Spacing and indent are null-checked because their review calls return them.
        result.complainAll(fontReviewRet.getComplain()).complainAll(numReviewRet.getComplain()).complainAll(docPositionRet.getComplain());
        if (docParaPrtRet != null) {
            result.complainAll(docParaPrtRet.getComplain());
        }
        // 将间距和缩进审查的结果合并到结果集中
        if (spacingReviewResult != null) {
            result.complainAll(spacingReviewResult.getComplain());
        }
        if (indentReviewResult != null) {
            result.complainAll(indentReviewResult.getComplain());
        }

        // legal is set to false only when complaints exist; otherwise it keeps the ReviewResult
        // default.
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }



    /**
     * Produces one result per reviewed paragraph, in document order, followed by the picture title
     * results.
     */
    @Override
    public List<ReviewResult> review(ExtractSettings targetStyle, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {
        List<ReviewResult> results = new ArrayList();
        List<WordBaseInfo> allParaInfo = wordFormatInfo.getElementInfosByType(DealListType.interface_(""));
        List<WordBaseInfo> allPicInfo= wordFormatInfo.getElementInfosByType(SuspectedUtil.true_(""));
        //"仅识别“正文”在一级标题之后的段落
        int poiIndexStart = -1;
        // poiIndexStart stays -1 unless this setting matches. When it matches, the first element
        // whose class-name test passes and whose paraType equals the fixed value sets the start.
        // If that start is poiIndex 12, elements at 0 to 12 are skipped later and 13 onward are
        // reviewed.
        if(StringUtils.isNotEmpty(targetStyle.getOnlyIdentifyAfterTitle())&& DealListType.interface_("").equals(targetStyle.getOnlyIdentifyAfterTitle())){
            for(WordBaseInfo wordBaseInfo : wordFormatInfo.getWordBaseInfos()){
                // indexOf > 0 means the text appears in the fully qualified class name, but not at
                // its very first character.
                if(wordBaseInfo.getClass().getName().indexOf(SuspectedUtil.true_("")) > 0){
                    WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)wordBaseInfo;
                    if(wordElementFormatInfo.getNumberInfo() != null && DealListType.interface_("").equals(wordElementFormatInfo.getNumberInfo().getParaType())){
                        poiIndexStart = wordElementFormatInfo.getParaLocation().getPoiIndex();
                        break;
                    }
                }
            }
        }

        for (WordBaseInfo wordBaseInfo : allParaInfo) {
            // Elements whose class name passes this test are skipped before the cast to
            // WordElementFormatInfo.
            if (wordBaseInfo.getClass().getName().indexOf(SuspectedUtil.true_("")) > 0) {
                continue;
            }
            WordElementFormatInfo paragraphFormatInfo = (WordElementFormatInfo) wordBaseInfo;
            //"仅识别“正文”在一级标题之后的段落
            if (poiIndexStart > -1 && paragraphFormatInfo.getParaLocation().getPoiIndex() <= poiIndexStart){
                continue;
            }
            ReviewResult result = reviewParagraph(targetStyle, paragraphFormatInfo,allParaInfo,allPicInfo,wordFormatInfo);
            // The paragraph's location is copied onto the result so that callers can place the
            // complaints.
            result.setPoiIndex(paragraphFormatInfo.getParaLocation().getPoiIndex());
            result.setParaIndex(paragraphFormatInfo.getParaLocation().getIndex());
            if (paragraphFormatInfo != null) {
                //段落姓名审核
                if(StringUtils.isNotEmpty(targetStyle.getNameExistEnable()) && DealListType.interface_("").equals(targetStyle.getNameExistEnable())){
                    NameContentReview reviewName = new NameContentReview();
                    ReviewResult nameResult = reviewName.review(paragraphFormatInfo, wordFormatInfo, SuspectedUtil.true_(""));
                    if(nameResult != null && !nameResult.getLegal()){
                        result.complainAll(nameResult.getComplain());
                        result.setLegal(false);
                    }
                }
            }

            results.add(result);
        }
        //图片的标题单独审核
        NumReview numReview=new NumReview();
        String horizontal = DealListType.interface_("");
        // This pass walks every element of the document, not only the picture list, so that the
        // element after each picture can be inspected by position.
        if(StringUtils.isNotEmpty(targetStyle.getTitleExistEnable()) && SuspectedUtil.true_("").equals(targetStyle.getTitleExistEnable()) ){
            // tindex goes up by one on every path after reviewIsTitle runs, so it counts the
            // pictures already checked. The third checked picture gets 2.
            int tindex=0;
            for(int i = 0; i< wordFormatInfo.getWordBaseInfos().size(); i++){
                WordBaseInfo wordBaseInfoI = wordFormatInfo.getWordBaseInfos().get(i);
                // Elements that fail the class-name test are skipped, including names where the
                // text sits at position 0.
                if(wordBaseInfoI.getClass().getName().indexOf(DealListType.interface_("")) <= 0){
                    continue;
                }
                WordPictureInfo jt = (WordPictureInfo)  wordBaseInfoI;
                //"仅识别“正文”在一级标题之后的段落
                if (poiIndexStart > -1 && jt.getParaLocation().getPoiIndex() <= poiIndexStart){
                    continue;
                }
                ReviewResult ret = numReview.reviewIsTitle(jt, horizontal, tindex);
                if(ret != null && CollectionUtil.isNotEmpty(ret.getComplain())){
                    //后面紧跟绑定元素时不单独报错
                    if(isFollowedByPicTitle(wordFormatInfo.getWordBaseInfos(), i)){
                        tindex ++;
                    }else{
                        ret.setLegal(false);
                        // A complaint result is added only when it has text, and it takes the
                        // picture's location.
                        if(ret.getText() != null){
                            ret.setPoiIndex(jt.getParaLocation().getPoiIndex());
                            ret.setParaIndex(jt.getParaLocation().getIndex());
                            results.add(ret);
                        }
                        tindex ++;
                    }
                }else{
                    tindex ++;
                }
            }
        }
        return results;
    }

    /**
     * 判断 index + 1 处的元素是否与当前元素绑定，遇到符合条件的段落时继续向后查找
     */
    private boolean isFollowedByPicTitle(List<WordBaseInfo> baseInfos, int index){
        // Looks at the element at index + 1, and returns false when index is the last position.
        // When that element is a paragraph whose paraType equals the fixed value, the method calls
        // itself one step further, so a run of such paragraphs is passed over. The recursion depth
        // grows with the length of that run.
        boolean bb = false;
        if(index + 1 < baseInfos.size()){
            WordBaseInfo wordBaseInfo = baseInfos.get(index + 1);
            // The class name of the next element decides its branch. Only the else branch casts it
            // to WordElementFormatInfo.
            if(wordBaseInfo.getClass().getName().indexOf(SuspectedUtil.true_("")) <= 0){
                if(wordBaseInfo.getClass().getName().indexOf(SuspectedUtil.true_("")) > 0){
                    bb = true;
                }
            }else{
                WordElementFormatInfo tmiaInfo = (WordElementFormatInfo) wordBaseInfo;
                // getParaType is null-checked before equals, so a paragraph without a type ends
                // the search with false.
                if(tmiaInfo.getNumberInfo() != null && tmiaInfo.getNumberInfo().getParaType() != null && tmiaInfo.getNumberInfo().getParaType().equals(DealListType.interface_(""))){
                    bb = isFollowedByPicTitle(baseInfos, index + 1);
                }
            }
        }
        return bb;
    }

}
