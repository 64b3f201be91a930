/*
 * Reviews catalogue title paragraphs and can also check the document's page count against a
 * configured limit. review fetches two element lists by type. When either list is empty, it runs
 * checkPageCount before reviewing each title element the subclass accepts. reviewTitle combines
 * font, spacing (mode 1), indent and checkTitleSpacing, which counts the spaces or characters in
 * the title. Any page-count complaints are then merged into the first title result or returned on
 * their own.
 */
package com.garnedor.idp.style.review.review.impl.catalogue;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 目录标题校对
 *
 */
public abstract class AbstractCatalogueTitleReview extends AbstractWordReview {
    public AbstractCatalogueTitleReview(String id) {
        super(id);
    }

    @Override
    public List<ReviewResult> review(ExtractSettings settings, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {
        List<ReviewResult> result = new ArrayList<>();
        // Only this first list is iterated; the second list is used only in the emptiness test
        // below.
        List<WordBaseInfo> elementInfosByType = wordFormatInfo.getElementInfosByType(TableBorderProp.boolean_(""));
        List<WordBaseInfo> tableTitileList = wordFormatInfo.getElementInfosByType(ResetTableNameUtil.finally_(""));
        ReviewResult titlePcRes=null;
        // The page-count check runs only when at least one list is empty; when both have entries,
        // titlePcRes stays null and the merge at the end is skipped.
        if (elementInfosByType.isEmpty()||tableTitileList.isEmpty()) {
          titlePcRes= checkPageCount(settings, wordFormatInfo.getPageNum());
            // The shared indices are assigned only to a failing page-count result, so a passing
            // one keeps its default location.
            if (!titlePcRes.getLegal()){
                titlePcRes.setPoiIndex(99999);
                titlePcRes.setParaIndex(99999);
            }
        }

        for (WordBaseInfo wordBaseInfo : elementInfosByType) {

            WordElementFormatInfo element = (WordElementFormatInfo) wordBaseInfo;
            Integer pageNum = wordFormatInfo.getPageNum();
            boolean review = isReview(element);
            if (!review) {
                continue;
            }
            ReviewResult reviewResult = reviewTitle(settings,element,pageNum);
            reviewResult.setPoiIndex(element.getParaLocation().getPoiIndex());
            reviewResult.setParaIndex(element.getParaLocation().getIndex());
            reviewResult.setTableIndex(element.getParaLocation().getTableIndex());
            result.add(reviewResult);

        }

        // Page-count complaints go into the first title result with Map.putAll, so a key already
        // present there is overwritten. That result's legality is then recomputed from the merged
        // map. With no title results, the page-count result is returned alone.
        if (titlePcRes!=null&&CollUtil.isNotEmpty(titlePcRes.getComplain())){
            if (!result.isEmpty()){
                result.get(0).getComplain().putAll(titlePcRes.getComplain());
                result.get(0).setLegal(CollUtil.isEmpty(result.get(0).getComplain()));
            }else {
                result.add(titlePcRes);
            }
        }

        return result;
    }

    /**
     * 判断段落是否需要进行校验
     *
     * @param wordElementFormatInfo
     * @return
     */
    protected abstract boolean isReview(WordElementFormatInfo wordElementFormatInfo);

    /**
     * 目录标题校验
     * @param settings
     * @param paragraph
     * @return
     */
    private ReviewResult reviewTitle(ExtractSettings settings, WordElementFormatInfo paragraph,Integer pageNum) {

        String text = paragraph.getParagraph();
        List<FontReviewModel> fontReviewModels = new ArrayList<>();
        // As in the catalogue body review, when no western font is configured, runs whose whole
        // trimmed text is the western font text extracted by CheckFontUtil are left out of the
        // font check.
        for (TextProperty textProperty : paragraph.getTextProperties()) {
            if (StringUtils.isEmpty(settings.getWestFont())){
                String westFont = CheckFontUtil.getWestFont(textProperty.getText());
                if (StringUtils.isNotEmpty(westFont)&&westFont.trim().equals(textProperty.getText().trim())){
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
        ReviewResult fontres = fontReview.review(settings, fontReviewModels);

        SpacingReview spacingReview = new SpacingReview();
        // Mode 1 here, compared with 0 in the catalogue body review.
        ReviewResult spacePropres = spacingReview.review( paragraph,settings,paragraph.getSpacingProperty(), 1);
        IndentReview indentReview = new IndentReview();
        ReviewResult indentRes = indentReview.review(settings,paragraph.getSpacingProperty());
        //目录标题固定字符数
        ReviewResult titlePnumRes = checkTitleSpacing(settings, paragraph);

        // Null sub-results are skipped, so the merged result holds complaints only from the checks
        // that returned something.
        ReviewResult result = new ReviewResult();
        result.setText(text);
        if (fontres != null) {
            result.complainAll(fontres.getComplain());
        }
        if (spacePropres != null) {
            result.complainAll(spacePropres.getComplain());
        }
        if (indentRes != null) {
            result.complainAll(indentRes.getComplain());
        }
        if (titlePnumRes != null) {
            result.complainAll(titlePnumRes.getComplain());
        }

        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }

    /**
     * 校验页码数量
     * @param settings
     * @param pageNum
     * @return
     */
    private ReviewResult checkPageCount(ExtractSettings settings, Integer pageNum) {
        // A null page number yields an empty result, with no complaint and legality left
        // unchanged.
        ReviewResult result = new ReviewResult();
        if (pageNum==null){
            return result;
        }
        // The check needs the enable flag to match the key and a non-null limit; if either is
        // missing, no complaint is raised.
        if (StringUtils.isNotEmpty(settings.getCatelogFilesNumEnbale())
                &&settings.getCatelogFilesNumEnbale().equals(TableBorderProp.boolean_(""))
                &&settings.getCatelogFilesNum()!=null
                &&StringUtils.isNotEmpty(settings.getCatelogFilesNum().toString())){
            Integer catelogFilesNum = settings.getCatelogFilesNum();
            // Worked example: with a limit of 3, a 5-page document raises a complaint whose
            // message combines 3 and 5; a 3-page document passes, because only a count strictly
            // greater than the limit fails.
            if (pageNum>settings.getCatelogFilesNum()){
                result.complain(ResetTableNameUtil.finally_(""),
                        TableBorderProp.boolean_("")+catelogFilesNum+ResetTableNameUtil.finally_("")+pageNum+TableBorderProp.boolean_(""));
            }
        }
        if (CollectionUtil.isNotEmpty(result.getComplain())){
            result.setLegal(false);
        }

        return result;
    }

    /**
     * 目录标题数量校对
     * @param settings
     * @param paragraph
     */
    private ReviewResult checkTitleSpacing(ExtractSettings settings, WordElementFormatInfo paragraph) {
        // An empty result is returned unless the feature is enabled, both the value and the type
        // are set, and the paragraph has non-blank text.
        ReviewResult result = new ReviewResult();
        if (StringUtils.isEmpty(settings.getCatelogFilesNumEnbale())
        ||!ResetTableNameUtil.finally_("").equals(settings.getCatelogFilesNumEnbale())
        ||StringUtils.isEmpty(settings.getCatelogTitleSpaceVal())
        ||StringUtils.isEmpty(settings.getCatelogTitleSpaceType())
        ||StringUtils.isEmpty(paragraph.getParagraph().trim())){
            return result;
        }
        int catelogTitleSpaceVal=0;
        // A value that does not parse as an integer (for example "abc") is caught and produces no
        // complaint instead of failing the review.
        try {
            catelogTitleSpaceVal = Integer.parseInt(settings.getCatelogTitleSpaceVal());

        }catch (Exception e){
            return result;
        }
        // replaceAll treats each pattern as a regular expression; the stripped text is what
        // CheckUtil.checkSpace counts.
        String text=paragraph.getParagraph().trim()
                .replaceAll(TableBorderProp.boolean_(""),"")
                .replaceAll(ResetTableNameUtil.finally_(""),"")
                .replaceAll(TableBorderProp.boolean_(""),"");
        //校验间距
        Map<String, Integer> map = CheckUtil.checkSpace(text);
        // spaceNum and charNum are read from the count map that CheckUtil.checkSpace returns for
        // the stripped title text.
        Integer spaceNum=map.get(ResetTableNameUtil.finally_(""))==null?0:map.get(TableBorderProp.boolean_(""));
        Integer charNum=map.get(ResetTableNameUtil.finally_(""))==null?0:map.get(TableBorderProp.boolean_(""));
        String catelogTitleSpaceType = settings.getCatelogTitleSpaceType();
        // In the first mode, any counted character is itself a complaint; otherwise the space
        // count must equal the configured value. For example, with a value of 2, a charNum of 0
        // and a spaceNum of 3 fail, while a spaceNum of 2 passes.
        if (ResetTableNameUtil.finally_("").equals(catelogTitleSpaceType)) {
            if (charNum > 0) {
                String complainMsg=charNum + TableBorderProp.boolean_("") + spaceNum + ResetTableNameUtil.finally_("") + catelogTitleSpaceVal + TableBorderProp.boolean_("");
                result.complain(ResetTableNameUtil.finally_(""), complainMsg);
                return result;
            }else {
                // spaceNum is unboxed, so this compares numbers, not Integer references.
                if (spaceNum!=catelogTitleSpaceVal){
                    result.complain(TableBorderProp.boolean_("") ,spaceNum + ResetTableNameUtil.finally_("") + catelogTitleSpaceVal + TableBorderProp.boolean_(""));
                    return result;
                }
            }
        }else if (ResetTableNameUtil.finally_("").equals(catelogTitleSpaceType)){
            // The second mode mirrors the first: any space is a complaint, and otherwise the
            // character count must equal the value. For example, with a value of 4, a spaceNum of
            // 0 and a charNum of 4 pass.
            if (spaceNum>0){
                String complainMsg=spaceNum+TableBorderProp.boolean_("")+charNum+ResetTableNameUtil.finally_("")+catelogTitleSpaceVal+TableBorderProp.boolean_("");
                result.complain(ResetTableNameUtil.finally_(""), complainMsg);
                return result;
            }else {
                if (charNum!=catelogTitleSpaceVal){
                    result.complain(TableBorderProp.boolean_("") ,charNum +ResetTableNameUtil.finally_("") + catelogTitleSpaceVal + TableBorderProp.boolean_(""));
                }
            }
        }
        // Legality is not set here; reviewTitle marks the paragraph illegal after merging these
        // complaints.
        return result;
    }
}
