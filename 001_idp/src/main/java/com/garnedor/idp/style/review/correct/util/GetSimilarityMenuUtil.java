/*
 * Builds and repairs the heading tree of a Word document parsed into a WordFormatInfo.
 * getSimilarityMenu parses an uploaded file and returns a flat menu of TitleElementDto entries,
 * guessing heading levels with a regex for paragraphs that do not already carry one of the two
 * heading types. dealStructureResult runs the other way: dealTitles applies a user-edited menu
 * back onto the elements, then review confirmations loaded by sub-task and document ID are applied
 * by dealSuspectedItems, and heading or list-item parent links are rebuilt afterwards when
 * matching confirmations exist. Parent links are stored as poiIndex values, with -1 meaning no
 * parent, and most are found by backward scans in findParentTitlePoiIndex. Menu levels are encoded
 * by transTitleLevel and decoded by unTransTitleLevel, so both sides of the round trip must use
 * the same pair.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.ListItemHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.service.IExamineResultConfirmService;
import com.garnedor.idp.style.entity.dto.ExamineResultConfirmQuery;
import com.garnedor.idp.style.entity.dto.TitleElementDto;
import com.garnedor.idp.style.entity.po.ExamineResultConfirm;
import com.garnedor.idp.style.review.review.WordReviewExecutor;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * 获取相似度目录工具类，
 */
@Component
public class GetSimilarityMenuUtil {

    /**
     * Review-confirmation service used only by dealStructureResult to fetch ExamineResultConfirm
     * rows. It is injected by Spring, so that method needs an instance obtained as a bean; an
     * instance built with new leaves this field null.
     */
    @Resource
    private IExamineResultConfirmService examineResultConfirmService;
    /**
     * Written to only by the catch block of getSimilarityMenu.
     */
    private static final Logger log = LoggerFactory.getLogger(GetSimilarityMenuUtil.class);

    /**
     * 处理疑似错误的标题，重新设置其层级关系
     */
    public void dealTitlesForSuspectedItems(WordFormatInfo wordFormatInfo) {
        // A missing or empty element list means there is nothing to relink. Otherwise the elements
        // of this list are changed in place; nothing is returned.
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        if (wordBaseInfos == null || wordBaseInfos.isEmpty()) {
            return;
        }
        // Holds, in document order, only the elements that passed both filters below. The backward
        // parent search looks at this list, not at the full element list, so elements of other
        // types never become parents here.
        List<WordBaseInfo> wordBaseInfoList = new ArrayList<>();
        for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
            if (wordBaseInfo instanceof WordElementFormatInfo) {
                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
                // Elements without number info or a paragraph type are neither relinked nor added
                // to the candidate list.
                if (wordElementFormatInfo.getNumberInfo() == null || wordElementFormatInfo.getNumberInfo().getParaType() == null) {
                    continue;
                }
                if (!wordElementFormatInfo.getNumberInfo().getParaType().equals(DealTypeface.throws_(""))) {
                    continue;
                }
                // The parent is reset to -1 first, so an element with no qualifying predecessor
                // becomes a root instead of keeping a stale link.
                wordElementFormatInfo.getNumberInfo().setParentIndex(-1);
                // Walks the candidates newest first. The first one with a lower titleLevel becomes
                // the parent through its poiIndex. One with the same level hands over its own
                // parentIndex, which makes the two siblings. Higher levels are passed over.
                // Example: going back, the candidates are at level 3 and then level 2, and the
                // current one is at level 3; the level-3 candidate is reached first, so its parent
                // is reused.
                for (int i = wordBaseInfoList.size() - 1; i >= 0; i--) {
                    WordBaseInfo info = wordBaseInfoList.get(i);
                    if (info instanceof WordElementFormatInfo) {
                        WordElementFormatInfo element = (WordElementFormatInfo) info;
                        if (element.getNumberInfo() == null ||element.getNumberInfo().getParaType() == null) {
                            continue;
                        }
                        // Only candidates whose paragraph type equals the ExportFileUtil.boolean_
                        // value are considered. All others are passed over without ending the
                        // scan.
                        if (!element.getNumberInfo().getParaType().equals(ExportFileUtil.boolean_(""))) {
                            continue;
                        }
                        if (element.getTitleLevel() < wordElementFormatInfo.getTitleLevel()) {
                            wordElementFormatInfo.getNumberInfo().setParentIndex(element.getPoiIndex());
                            break;
                        }else if (element.getTitleLevel() == wordElementFormatInfo.getTitleLevel()) {
                            wordElementFormatInfo.getNumberInfo().setParentIndex(element.getNumberInfo().getParentIndex());
                            break;
                        }
                    }
                }
                // Added only after linking, so an element never finds itself as a parent.
                wordBaseInfoList.add(wordBaseInfo);
            }
        }

    }

    /**
     * 获取相似度目录
     *
     * @param file         文件
     * @param fileBytesInfo fileBytesInfo
     * @return 目录
     */
    public List<TitleElementDto> getSimilarityMenu(MultipartFile file,FileBytesInfo fileBytesInfo) {
        // Filled as headings are found. It is returned as it stands, also after an exception, so a
        // failure partway through yields only the entries collected before it.
        List<TitleElementDto> resultData = new ArrayList<>();
        // A fresh executor is created on each call. It detects the file type and turns the bytes
        // in fileBytesInfo into the element list.
        WordReviewExecutor extract = new WordReviewExecutor();
        try {
            String fileType = extract.getFileType(file);
            // A file type equal to the DealTypeface.throws_ value ends the call with an empty menu
            // before anything is parsed.
            if (fileType.equals(DealTypeface.throws_(""))) {
                return new ArrayList<>();
            }
            WordFormatInfo wordFormatInfo = extract.getWordFormatInfo(fileType, null,fileBytesInfo,false);
            List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();

            //最小的一级标题位置
            int firstTitleIndex = -1;
            // Finds the list position of the first element typed with the ExportFileUtil.boolean_
            // value. If there is none, firstTitleIndex stays -1 and the skip rule below never
            // applies.
            for (int i = 0; i < wordBaseInfos.size(); i++) {
                if (wordBaseInfos.get(i) != null && wordBaseInfos.get(i).getNumberInfo() != null && StringUtils.isNotEmpty(wordBaseInfos.get(i).getNumberInfo().getParaType()) &&  wordBaseInfos.get(i).getNumberInfo().getParaType().equals(ExportFileUtil.boolean_(""))) {
                    firstTitleIndex = i;
                    break;
                }
            }
            // A null appendix start becomes -1, which turns the appendix stop off. Otherwise the
            // loop ends at the first element that does not carry either heading type and whose
            // poiIndex is at or past that start.
            int appendixPoiIndex = wordFormatInfo.getAppendixStart() == null? - 1: wordFormatInfo.getAppendixStart();
            for (int i = 0; i < wordBaseInfos.size(); i++) {
                WordBaseInfo wordBaseInfo = wordBaseInfos.get(i);
                if (!(wordBaseInfo instanceof WordElementFormatInfo)) {
                    continue;
                }
                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
                if (wordElementFormatInfo.getNumberInfo() != null && wordElementFormatInfo.getNumberInfo().getParaType() != null && (wordElementFormatInfo.getNumberInfo().getParaType().equals(DealTypeface.throws_("")) || wordElementFormatInfo.getNumberInfo().getParaType().equals(ExportFileUtil.boolean_("")))) {
                    // 已带这两种段落类型的不处理
                } else {
                    // Elements before the first heading found above are skipped. This check comes
                    // before the appendix check, so those elements can never end the loop.
                    if (i < firstTitleIndex) {
                        continue;
                    }
                    // 到达附录起始位置后不再处理
                    if (appendixPoiIndex > -1 && wordBaseInfo.getPoiIndex() >= appendixPoiIndex) {
                        break;
                    }
                    if (wordElementFormatInfo.getNumberInfo() != null && wordElementFormatInfo.getNumberInfo().getParaType() != null && (wordElementFormatInfo.getNumberInfo().getParaType().equals(DealTypeface.throws_("")) || wordElementFormatInfo.getNumberInfo().getParaType().equals(ExportFileUtil.boolean_("")))) {
                        if (!wordElementFormatInfo.isHide()) {
                            TitleElementDto titleElementDto = new TitleElementDto();
                            titleElementDto.setId(IdUtils.simpleUUID());
                            titleElementDto.setTitleLevel(transTitleLevel(wordElementFormatInfo.getTitleLevel()));
                            titleElementDto.setPoiIndex(wordElementFormatInfo.getParaLocation().getPoiIndex());
                            titleElementDto.setIndex(wordElementFormatInfo.getParaLocation().getIndex());
                            titleElementDto.setParagraph(wordElementFormatInfo.getParagraph());
                            resultData.add(titleElementDto);
                        }
                        continue;
                    }

                    String paragraph = wordElementFormatInfo.getParagraph();
                    // Each paragraph is matched against the DealTypeface.throws_ pattern.
                    // UNICODE_CHARACTER_CLASS makes predefined classes such as \w and \d match by
                    // Unicode properties, so text in any script can match. Only the first match
                    // found is used.
                    Pattern pattern = Pattern.compile(DealTypeface.throws_(""),Pattern.UNICODE_CHARACTER_CLASS);
                    // Pattern.matcher throws on a null paragraph. The catch below turns that into
                    // the end of the whole scan.
                    Matcher matcher = pattern.matcher(paragraph);
                    if (matcher.find()) {
                        int title = -1;
                        String second = matcher.group(1);
                        String third = matcher.group(2);
                        String fourth = matcher.group(3);
                        String fifth = matcher.group(4);
                        // Capture group 1 or 2 gives level 1, raised to 2 when group 3 also
                        // matched. If neither matched, group 4 decides by counting its parts. If
                        // none of these groups matched, title stays -1. Example: groups 2 and 3
                        // matched → level 2.
                        if (second != null || third != null) {
                            if (fourth != null) {
                                title = 2;
                            } else {
                                title = 1;
                            }
                        } else if (fifth != null) {
                            // 按分隔后非空部分的数量确定层级
                            String curLevel = fifth.replaceAll(ExportFileUtil.boolean_(""), DealTypeface.throws_(""));
                            // Counts the non-blank pieces of curLevel after the replace and split.
                            // Example: a split into four pieces, three of them non-blank, gives
                            // level 3. A split with only blank pieces gives 0, which Math.max
                            // raises to 1.
                            int chapterCount = 0;
                            for (String str : curLevel.split(ExportFileUtil.boolean_(""))) {
                                if (!str.trim().isEmpty()) {
                                    ++chapterCount;
                                }
                            }
                            title = Math.max(chapterCount, 1);
                        }
                        // The derived level is stored on the element itself. The transTitleLevel
                        // call below reads it from there and encodes it for the menu.
                        wordElementFormatInfo.setTitleLevel((short) title);

                        // Each entry gets a new simpleUUID, so ids differ between calls for the
                        // same file. poiIndex comes from paraLocation, and it is the key
                        // dealTitles later uses to find the element again.
                        TitleElementDto titleElementDto = new TitleElementDto();
                        titleElementDto.setId(IdUtils.simpleUUID());
                        titleElementDto.setTitleLevel(transTitleLevel(wordElementFormatInfo.getTitleLevel()));

                        titleElementDto.setPoiIndex(wordElementFormatInfo.getParaLocation().getPoiIndex());
                        titleElementDto.setIndex(wordElementFormatInfo.getParaLocation().getIndex());
                        titleElementDto.setParagraph(wordElementFormatInfo.getParagraph());
                        resultData.add(titleElementDto);
                        continue;
                    }

                }
            }
        } catch (Exception e) {
            // Every exception is logged and swallowed here, parse failures included. The caller
            // then receives the partial list.
            log.error(DealTypeface.throws_(""),e);
        }
        return resultData;
    }

    /**
     * Marks every element whose poiIndex appears in the menu as a heading of the
     * ExportFileUtil.boolean_ type, sets its decoded menu level and links it to a parent. A null
     * menu does nothing, and elements absent from the menu keep their current type and level.
     */
    public void dealTitles(WordFormatInfo wordFormatInfo, List<TitleElementDto> titleElementDtoList) {
        if (titleElementDtoList == null) {
            return;
        }
        Map<Integer, Short> titlePoiIndexMap = new HashMap<>();
        for (TitleElementDto titleElementDto : titleElementDtoList) {
            // Level-0 entries are skipped before decoding. This also keeps unTransTitleLevel away
            // from the text "0", where substring(3) would throw. When two entries share a
            // poiIndex, the later one overwrites the earlier in the map.
            if(titleElementDto.getTitleLevel()==0){
                continue;
            }
            titlePoiIndexMap.put(titleElementDto.getPoiIndex(), unTransTitleLevel(titleElementDto.getTitleLevel()));
        }

        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        //循环处理标题,调整标题层级，以及关联标题层级
        int index = 0;
        for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
            if (wordBaseInfo instanceof WordElementFormatInfo) {
                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
                int poiIndex = wordElementFormatInfo.getPoiIndex();
                //如果在用户 识别出来的目录树中就形成标题处理
                if (titlePoiIndexMap.containsKey(poiIndex)) {
                    // Number info is created on demand, so an element that had none can still be
                    // turned into a heading.
                    if (wordElementFormatInfo.getNumberInfo() == null) {
                        wordElementFormatInfo.setNumberInfo(new WordNumberInfo());
                    }
                    wordElementFormatInfo.getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                    //设置标题等级
                    Short poiIndexTitleLevel = titlePoiIndexMap.get(poiIndex);
                    wordElementFormatInfo.setTitleLevel(poiIndexTitleLevel);
                    // 设置父级标题
                    if (poiIndexTitleLevel == 1) {
                        wordElementFormatInfo.getNumberInfo().setParentIndex(-1);
                    } else {
                        // 找到最近的上级标题
                        int parentPoiIndex = findParentTitlePoiIndex(wordBaseInfos, index, poiIndexTitleLevel, DealTypeface.throws_(""));
                        wordElementFormatInfo.getNumberInfo().setParentIndex(parentPoiIndex);
                    }
                }
            }
            index++;
        }
        wordFormatInfo.setWordBaseInfos(wordBaseInfos);
    }

    /**
     * 按审查结果处理疑似项，重新设置段落类型及层级关系
     */
    public void dealSuspectedItems(WordFormatInfo wordFormatInfo, List<ExamineResultConfirm> examineResultConfirmList) {
        // A null confirmation list or a missing or empty element list leaves the document
        // untouched.
        if (examineResultConfirmList == null) {
            return;
        }
        List<WordBaseInfo> wordBaseInfos = wordFormatInfo.getWordBaseInfos();
        if (wordBaseInfos == null || wordBaseInfos.isEmpty()) {
            return;
        }
        
        //先按照位置索引排序审查结果列表
        examineResultConfirmList.sort(Comparator.comparingInt(ExamineResultConfirm::getPoiIndex));
        
        //按顺序处理审查结果列表
        for (ExamineResultConfirm examineResultConfirm : examineResultConfirmList) {
            // The confirmations were sorted in place by poiIndex, so the caller's list order
            // changes too. Each confirmation with a non-empty point type then triggers a scan of
            // the whole element list from the start.
            if (StringUtils.isNotEmpty(examineResultConfirm.getExaminePointType())) {
                // index is the list position of the current entry, used for parent lookups.
                // wordProcessedBaseInfos gathers the entries passed before the match and is handed
                // to ListItemHandler.resetLXParentId. Both start over for each confirmation.
                int index = 0;
                List<WordBaseInfo> wordProcessedBaseInfos = new ArrayList<>();
                for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
                    //找到指定的段落
                    if (wordBaseInfo.getPoiIndex() == examineResultConfirm.getPoiIndex() && wordBaseInfo instanceof WordElementFormatInfo) {
                        WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
                        //获取段落内容，超长时截取
                        String paragraph = "";
                        // A missing paragraph is compared as empty text. Text longer than 500
                        // characters is cut to its first 499 before comparing, so a 600-character
                        // paragraph matches only an examineContent equal to those 499 characters.
                        // Text of exactly 500 characters is compared whole.
                        if (StringUtils.isNotEmpty(wordElementFormatInfo.getParagraph())) {
                            paragraph = wordElementFormatInfo.getParagraph();
                            if(paragraph.length()>500){
                                paragraph = paragraph.substring(0,499);
                            }
                        }
                        if(paragraph.equals(examineResultConfirm.getExamineContent())){
                            // The previous type is saved as oldParaType before any branch
                            // overwrites it. This call requires the element to already have number
                            // info.
                            wordElementFormatInfo.getNumberInfo().setOldParaType(wordElementFormatInfo.getNumberInfo().getParaType());
                            //初始化重构原因
                            wordElementFormatInfo.setRestructuredReason(DealTypeface.throws_(""));
                            // Only the first branch whose value equals the point type runs. A type
                            // that equals none of them changes only oldParaType and the
                            // restructured reason.
                            String examinePointType = examineResultConfirm.getExaminePointType();
                            // Heading branches follow. Each sets a paragraph type, a title level
                            // from 1 to 9, and a parent. Level 1 has parent -1. Every other level
                            // takes the nearest earlier element of the ExportFileUtil.boolean_
                            // type with a lower level, found by scanning back from this position.
                            // This first run also resets listItemLevel to 0.
                            if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 1);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(-1);
                                wordElementFormatInfo.setListItemLevel(0);
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 2);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 2, ExportFileUtil.boolean_("")));
                                wordElementFormatInfo.setListItemLevel(0);
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 3);
                                // Example for level 3: scanning back, the qualifying elements are
                                // at level 3 and then level 2. The level-3 element is passed over,
                                // and the poiIndex of the level-2 element becomes the parent.
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 3, ExportFileUtil.boolean_("")));
                                wordElementFormatInfo.setListItemLevel(0);
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 4);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 4, ExportFileUtil.boolean_("")));
                                wordElementFormatInfo.setListItemLevel(0);
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 5);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 5, ExportFileUtil.boolean_("")));
                                wordElementFormatInfo.setListItemLevel(0);
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 6);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 6, ExportFileUtil.boolean_("")));
                                wordElementFormatInfo.setListItemLevel(0);
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 7);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 7, ExportFileUtil.boolean_("")));
                                wordElementFormatInfo.setListItemLevel(0);
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 8);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 8, ExportFileUtil.boolean_("")));
                                wordElementFormatInfo.setListItemLevel(0);
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 9);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 9, ExportFileUtil.boolean_("")));
                                wordElementFormatInfo.setListItemLevel(0);
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                // This branch and its counterparts below only set a type and link
                                // the element to the entry directly before it in the list,
                                // whatever that entry's type. At position 0 the link is -1. Title
                                // and list levels stay as they were.
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                if (index > 0) {
                                    WordBaseInfo preWordBaseInfo = wordBaseInfos.get(index - 1);
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(preWordBaseInfo.getPoiIndex());
                                }else{
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(-1);
                                }
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                if (index > 0) {
                                    WordBaseInfo preWordBaseInfo = wordBaseInfos.get(index - 1);
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(preWordBaseInfo.getPoiIndex());
                                }else {
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(-1);
                                }
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                if (index > 0) {
                                    WordBaseInfo preWordBaseInfo = wordBaseInfos.get(index - 1);
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(preWordBaseInfo.getPoiIndex());
                                }else {
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(-1);
                                }
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                // List-item branches set list level 1 here and level 2 in the next
                                // branch. When CheckUtil finds a leading number-or-letter run in
                                // the text, it replaces noLastPart; otherwise the old value stays.
                                wordElementFormatInfo.getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                //设置列表的层级
                                wordElementFormatInfo.setListItemLevel(1);
                                //更换无后修饰序号
                                String noLastPart = CheckUtil.getFirstNumberOrLetterSequence(wordElementFormatInfo.getParagraph());
                                if (StringUtils.isNotEmpty(noLastPart)) {
                                    wordElementFormatInfo.getNumberInfo().setNoLastPart(noLastPart);
                                }
                                //将后续接的列表项的parentId更新
                                ListItemHandler.resetLXParentId(wordProcessedBaseInfos, wordElementFormatInfo);
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置列表的层级
                                wordElementFormatInfo.setListItemLevel(2);
                                //更换无后修饰序号
                                String noSLastPart = CheckUtil.getFirstNumberOrLetterSequence(wordElementFormatInfo.getParagraph());
                                if (StringUtils.isNotEmpty(noSLastPart)) {
                                    wordElementFormatInfo.getNumberInfo().setNoLastPart(noSLastPart);
                                }
                                //将后续接的列表项的parentId更新
                                ListItemHandler.resetLXParentId(wordProcessedBaseInfos, wordElementFormatInfo);
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                // These two branches change the paragraph type and nothing else.
                                wordElementFormatInfo.getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                // A second heading run follows. It sets type, level and parent
                                // like the first run, but leaves listItemLevel unchanged.
                                wordElementFormatInfo.getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 1);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(-1);
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 2);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 2, ExportFileUtil.boolean_("")));
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 3);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 3, ExportFileUtil.boolean_("")));
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 4);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 4, ExportFileUtil.boolean_("")));
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 5);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 5, ExportFileUtil.boolean_("")));
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 6);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 6, ExportFileUtil.boolean_("")));
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 7);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 7, ExportFileUtil.boolean_("")));
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 8);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 8, ExportFileUtil.boolean_("")));
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                //设置标题等级
                                wordElementFormatInfo.setTitleLevel((short) 9);
                                wordElementFormatInfo.getNumberInfo().setParentIndex(findParentTitlePoiIndex(wordBaseInfos, index, (short) 9, ExportFileUtil.boolean_("")));
                            } else if (examinePointType.equals(DealTypeface.throws_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(DealTypeface.throws_(""));
                                if (index > 0) {
                                    WordBaseInfo preWordBaseInfo = wordBaseInfos.get(index - 1);
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(preWordBaseInfo.getPoiIndex());
                                }else {
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(-1);
                                }
                            } else if (examinePointType.equals(ExportFileUtil.boolean_(""))) {
                                wordElementFormatInfo.getNumberInfo().setParaType(ExportFileUtil.boolean_(""));
                                if (index > 0) {
                                    WordBaseInfo preWordBaseInfo = wordBaseInfos.get(index - 1);
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(preWordBaseInfo.getPoiIndex());
                                }else {
                                    wordElementFormatInfo.getNumberInfo().setParentIndex(-1);
                                }
                            }
                            //该段落已处理，继续下一条审查结果
                            break;
                        }
                    }
                    // Reached for every entry that did not match and for a same-poiIndex element
                    // whose text differed, so the scan goes on. The break after a change means at
                    // most one element changes per confirmation.
                    index++;
                    wordProcessedBaseInfos.add(wordBaseInfo);
                }
            }
        }

    }

    /**
     * 通过查找最近的上级标题，获取父级标题id
     *
     * @param wordBaseInfos 段落元素列表
     * @param index         当前段落元素所在位置
     * @param titleLevel    当前标题等级
     * @param paraType      上级标题的段落类型
     * @return 父级标题id
     */
    public int findParentTitlePoiIndex(List<WordBaseInfo> wordBaseInfos, int index, short titleLevel, String paraType) {
        // Scans back from the entry just before index. Non-elements, elements without number info
        // and elements of another paragraph type are passed over. The first element with a
        // strictly lower titleLevel wins; same or deeper levels do not end the scan. The result is
        // -1 when index is 0 or nothing qualifies. paraType must not be null, since equals is
        // called on it.
        int parentPoiIndex = -1;
        for (int i = index - 1; i >= 0; i--) {
            WordBaseInfo wordBaseInfoTmp = wordBaseInfos.get(i);
            if (wordBaseInfoTmp instanceof WordElementFormatInfo) {
                WordElementFormatInfo wordElementFormatInfoTmp = (WordElementFormatInfo) wordBaseInfoTmp;
                if (wordElementFormatInfoTmp.getNumberInfo() == null) {
                    continue;
                }
                if (!paraType.equals(wordElementFormatInfoTmp.getNumberInfo().getParaType())) {
                    continue;
                }
                if (wordElementFormatInfoTmp.getTitleLevel() < titleLevel) {
                    parentPoiIndex = wordElementFormatInfoTmp.getPoiIndex();
                    break;
                }
            }
        }
        return parentPoiIndex;
    }

    /**
     * 通过查找最近的上级列表项，获取父级列表项id
     *
     * @param wordBaseInfos 段落元素列表
     * @param index         当前段落元素所在位置
     * @param listItemLevel 当前列表项等级
     * @return 父级列表项id
     */
    public static int findParentLXPoiIndex(List<WordBaseInfo> wordBaseInfos, int index, int listItemLevel) {
        // Same backward scan, but limited to the DealTypeface.throws_ type, and it stops at the
        // first element whose listItemLevel equals the given level, not a lower one. Example:
        // asked for level 2, it returns the poiIndex of the nearest earlier level-2 item of that
        // type, or -1 if there is none. Being static, it needs no bean instance.
        int parentPoiIndex = -1;
        for (int i = index - 1; i >= 0; i--) {
            WordBaseInfo wordBaseInfoTmp = wordBaseInfos.get(i);
            if (wordBaseInfoTmp instanceof WordElementFormatInfo) {
                WordElementFormatInfo wordElementFormatInfoTmp = (WordElementFormatInfo) wordBaseInfoTmp;
                if (wordElementFormatInfoTmp.getNumberInfo() == null) {
                    continue;
                }
                if (!DealTypeface.throws_("").equals(wordElementFormatInfoTmp.getNumberInfo().getParaType())) {
                    continue;
                }
                if (wordElementFormatInfoTmp.getListItemLevel() == listItemLevel) {
                    parentPoiIndex = wordElementFormatInfoTmp.getPoiIndex();
                    break;
                }
            }
        }
        return parentPoiIndex;
    }

    /**
     * 标题等级还原
     */
    public short unTransTitleLevel(short titleLevel){
        // Drops the first three characters of the decimal text and parses what remains, which
        // undoes transTitleLevel when its prefix is three characters long. Text of three
        // characters or fewer fails. For example, 5 gives "5", where substring(3) throws. A
        // three-digit value leaves empty text, which parseShort rejects.
        String str = String.valueOf(titleLevel).substring(3);
        return Short.parseShort(str);
    }

    /**
     * 标题等级转换
     */
    public short transTitleLevel(short titleLevel){
        // Puts the ExportFileUtil.boolean_ text in front of the level's decimal digits and parses
        // the joined text as a short. The result must be numeric and within 32767, or parseShort
        // throws NumberFormatException.
        String str = String.valueOf(titleLevel);
        return Short.parseShort(new StringBuilder().insert(0, ExportFileUtil.boolean_("")).append(str).toString());
    }

    /**
     * 处理结构调整的结果
     *
     * @param wordFormatInfo  wordFormatInfo
     * @param titleElementDtoList 目录目录树
     * @param subTaskId       子任务ID
     * @param docId           文档ID
     */
    public void dealStructureResult(WordFormatInfo wordFormatInfo, List<TitleElementDto> titleElementDtoList, String subTaskId, String docId) {
        //处理目录树
        dealTitles(wordFormatInfo, titleElementDtoList);
        //处理审查结果中的疑似项
        if (StringUtils.isNotEmpty(subTaskId) && StringUtils.isNotEmpty(docId)) {
            // Confirmations are loaded only when both IDs are non-empty. Otherwise only the menu
            // applied by dealTitles takes effect. Because dealTitles runs first, confirmations can
            // override the types and levels it set.
            ExamineResultConfirmQuery examineResultConfirm = new ExamineResultConfirmQuery();
            examineResultConfirm.setSubTaskId(subTaskId);
            examineResultConfirm.setDocId(docId);
            //获取审查结果
            List<ExamineResultConfirm> examineResultConfirmList = examineResultConfirmService.getList(examineResultConfirm);
            //处理审查列表中的疑似项（重置为新的格式）
            dealSuspectedItems(wordFormatInfo, examineResultConfirmList);
            // Runs after dealSuspectedItems has sorted the list. Any confirmation with the chapter
            // code or one of the one-to-eight title codes triggers dealTitlesForSuspectedItems.
            // That method relinks every qualifying element in the document, not only those changed
            // here.
            List<ExamineResultConfirm> titleExamineResultConfirm = examineResultConfirmList.stream().filter(item -> {
                if(item.getExaminePointType().equals(ReviewCode.CHAPTER_TITLE_VIEW.getCode())||item.getExaminePointType().equals(ReviewCode.ONE_TITLE_VIEW.getCode())
                        ||item.getExaminePointType().equals(ReviewCode.TWO_TITLE_VIEW.getCode())
                        ||item.getExaminePointType().equals(ReviewCode.THREE_TITLE_VIEW.getCode())
                        ||item.getExaminePointType().equals(ReviewCode.FOUR_TITLE_VIEW.getCode())
                        ||item.getExaminePointType().equals(ReviewCode.FIVE_TITLE_VIEW.getCode())
                        ||item.getExaminePointType().equals(ReviewCode.SIX_TITLE_VIEW.getCode())
                        ||item.getExaminePointType().equals(ReviewCode.SEVEN_TITLE_VIEW.getCode())
                        ||item.getExaminePointType().equals(ReviewCode.EIGHT_TITLE_VIEW.getCode())){
                    return true;
                }
                return false;
            }).collect(Collectors.toList());

            if(titleExamineResultConfirm!=null&&!titleExamineResultConfirm.isEmpty()){
                dealTitlesForSuspectedItems(wordFormatInfo);
            }
            //处理列表项
            List<ExamineResultConfirm> lxExamineResultConfirm = examineResultConfirmList.stream().filter(item -> {
                // Either list-item code triggers ListItemHandler.handleLXAfterAndParentId over the
                // whole element list. It runs after the per-item resets that dealSuspectedItems
                // already made.
                if(item.getExaminePointType().equals(ReviewCode.LIST_ITEM_VIEW.getCode())||item.getExaminePointType().equals(ReviewCode.LIST_ITEM_VIEW_SECOND.getCode())){
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
            if(lxExamineResultConfirm!=null&&!lxExamineResultConfirm.isEmpty()){
                //处理列表项parentId和binding
                ListItemHandler.handleLXAfterAndParentId(wordFormatInfo.getWordBaseInfos());
            }

        }
    }

}
