/*
 * Links each picture in a flat, ordered list of document elements to the paragraph that acts as
 * its caption. The link is written into the caption's WordNumberInfo (picIndex, relativePos, and
 * sometimes paraType and oldParaType) and into the picture's ParaLocation (isTitlle, and sometimes
 * picType). isPicTitle first stamps each picture with its list position. It then makes one pass
 * that tries, for each picture, the element just before it, the elements after it, the element
 * before it under a second set of rules, and a further forward search; pictures still unlinked get
 * a second pass that walks backwards and then forwards past paragraphs that hasParagraphType
 * reports. Pictures are recognised by their runtime class name containing the
 * ParagraphProp.volatile_("") value, and caption candidates by their class name containing the
 * ListNumPr.volatile_("") value; the list's elements are changed in place and nothing is returned.
 */
package com.garnedor.idp.style.review.word.docx.util;

import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.comments.entity.prop.ParagraphProp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设置图片关系
 *
 */
public class ResetPicNameUtil {
    /**
     * Every member that does work is static, so this constructor creates an instance with no state
     * of its own.
     */
    public ResetPicNameUtil() {
    }

    /**
     * 为图片和图注建立关联关系
     * @param wordBaseInfoList
     * 数据模型=段落+图片
     */
    public static void isPicTitle(List<WordBaseInfo> wordBaseInfoList) {
        // Gathers each picture met by the numbering loop below; the linking passes that follow
        // read pictures from wordBaseInfoList by position instead.
        List<WordPictureInfo> pics = new ArrayList();
        // 获取图片的index
        int indexI = 0;
        // indexI is advanced for every element, not only for pictures, so it tracks the list
        // position.
        Iterator iterator = wordBaseInfoList.iterator();

        // The only exit from this loop is the return at the end of the linking scan below, so its
        // body runs once.
        while(true) {
            while(iterator.hasNext()) {
                // The raw Iterator is used here, which is why each element is cast to
                // WordBaseInfo.
                WordBaseInfo baseInfo = (WordBaseInfo)iterator.next();
                // An element counts as a picture when its runtime class name contains the
                // ParagraphProp value after position 0; the cast that follows relies on this test
                // matching only WordPictureInfo instances.
                if (baseInfo.getClass().getName().indexOf(ParagraphProp.volatile_("")) > 0) {
                    WordPictureInfo elementFormatInfo = (WordPictureInfo)baseInfo;
                    ParaLocation paraLocation = elementFormatInfo.getParaLocation();
                    // picNumber is the element's position in the whole list. Example: for
                    // [paragraph, picture, paragraph, picture] the two pictures get 1 and 3, not 0
                    // and 1.
                    paraLocation.setPicNumber(indexI);
                    pics.add(elementFormatInfo);
                }

                ++indexI;
            }

            // Stays -1 when no element qualifies, so every picture then passes the i > index test;
            // otherwise pictures at or before index are not linked, and the second pass's backward
            // search stops just above index.
            int index = -1;

            int i;
            for(i = 0; i < wordBaseInfoList.size(); ++i) {
                // Picks the first element whose numberInfo has a non-empty paraType equal to the
                // ListNumPr value; null elements and elements without numberInfo are passed over.
                if (wordBaseInfoList.get(i) != null && ((WordBaseInfo)wordBaseInfoList.get(i)).getNumberInfo() != null && StringUtils.isNotEmpty(((WordBaseInfo)wordBaseInfoList.get(i)).getNumberInfo().getParaType()) && ((WordBaseInfo)wordBaseInfoList.get(i)).getNumberInfo().getParaType().equals(ListNumPr.volatile_(""))) {
                    index = i;
                    break;
                }
            }

            // indexInfo and picList grow together: entry k of indexInfo holds, in a one-element
            // array, the list position of picture k of picList. Both receive only pictures that
            // the first pass could not link.
            List<int[]> indexInfo = new ArrayList();
            List<WordPictureInfo> picList = new ArrayList();
            // i is reused as the position cursor of the first linking pass.
            i = 0;

            int mergeCellNum;
            while(true) {
                // Reaching the end of the list ends the first pass; the second pass then runs over
                // the queued pictures and the method returns.
                if (i >= wordBaseInfoList.size()) {
                    for(indexI = 0; indexI < picList.size(); ++indexI) {
                        // mergeCellNum is the list position of the queued picture and is the point
                        // from which both searches start.
                        mergeCellNum = ((int[])indexInfo.get(indexI))[0];
                        WordPictureInfo elementFormatInfo = (WordPictureInfo)picList.get(indexI);
                        ParaLocation paraLocation = elementFormatInfo.getParaLocation();
                        WordBaseInfo baseInfo = (WordBaseInfo)wordBaseInfoList.get(mergeCellNum);
                        // Pictures whose isTitlle already holds either value are left alone, so a
                        // picture linked earlier in this pass is not linked twice.
                        if (paraLocation.getIsTitlle() == null || !ParagraphProp.volatile_("").equals(paraLocation.getIsTitlle()) && !ListNumPr.volatile_("").equals(paraLocation.getIsTitlle())) {
                            // Records whether the backward search linked a caption; the forward
                            // search runs only when it did not.
                            boolean picIndex = false;

                            // Walks backwards from just before the picture down to index + 1. It
                            // stops at another picture, steps over paragraphs that
                            // hasParagraphType reports, and examines only the first remaining
                            // element. Example: picture at 5, index -1, elements 4 and 3 reported
                            // by hasParagraphType, element 2 an ordinary paragraph: only element 2
                            // is examined.
                            for(int z = mergeCellNum - 1; z > index; --z) {
                                WordBaseInfo paragraphInfo = (WordBaseInfo)wordBaseInfoList.get(z);
                                if (paragraphInfo instanceof WordPictureInfo) {
                                    break;
                                }

                                // Paragraphs typed with the ParagraphProp value are treated as
                                // transparent, so the search can look past them for a caption
                                // further away.
                                if (hasParagraphType(paragraphInfo)) {
                                    continue;
                                }

                                // The candidate must still have an empty picIndex, so a caption
                                // already claimed by another picture is never reassigned.
                                if (paragraphInfo instanceof WordElementFormatInfo && paragraphInfo.getNumberInfo() != null && StringUtils.isNotEmpty(paragraphInfo.getNumberInfo().getParaType()) && StringUtils.isEmpty(paragraphInfo.getNumberInfo().getPicIndex()) && (ParagraphProp.volatile_("").equals(paragraphInfo.getNumberInfo().getParaType()) || ListNumPr.volatile_("").equals(paragraphInfo.getNumberInfo().getParaType()))) {
                                    WordElementFormatInfo elementFormatInfo1 = (WordElementFormatInfo)paragraphInfo;
                                    picIndex = true;
                                    // The caption stores the picture's poiIndex as text; isTitlle
                                    // on the picture records that it now has a caption.
                                    elementFormatInfo1.getNumberInfo().setPicIndex(String.valueOf(baseInfo.getPoiIndex()));
                                    elementFormatInfo1.getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                    paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                                    elementFormatInfo.setParaLocation(paraLocation);
                                }
                                // Ends the search whether or not the element matched, so only the
                                // nearest element that is not stepped over is ever tried.
                                break;
                            }

                            if (!picIndex) {
                                // Same walk in the other direction, from just after the picture to
                                // the end of the list, stopping at the next picture.
                                for(int z = mergeCellNum + 1; z < wordBaseInfoList.size(); ++z) {
                                    WordBaseInfo paragraphInfo = (WordBaseInfo)wordBaseInfoList.get(z);
                                    if (paragraphInfo instanceof WordPictureInfo) {
                                        break;
                                    }

                                    if (hasParagraphType(paragraphInfo)) {
                                        continue;
                                    }

                                    // Uses the same candidate test as the backward search: caption
                                    // class, a non-empty paraType equal to either value, and an
                                    // empty picIndex.
                                    if (paragraphInfo instanceof WordElementFormatInfo && paragraphInfo.getNumberInfo() != null && StringUtils.isNotEmpty(paragraphInfo.getNumberInfo().getParaType()) && StringUtils.isEmpty(paragraphInfo.getNumberInfo().getPicIndex()) && (ParagraphProp.volatile_("").equals(paragraphInfo.getNumberInfo().getParaType()) || ListNumPr.volatile_("").equals(paragraphInfo.getNumberInfo().getParaType()))) {
                                        WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)paragraphInfo;
                                        picIndex = true;
                                        // When the picture's picType equals the ParagraphProp
                                        // value, the caption's current paraType is kept in
                                        // oldParaType and replaced by the ListNumPr value before
                                        // the link is written.
                                        if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ParagraphProp.volatile_(""))) {
                                            wordElementFormatInfo.getNumberInfo().setOldParaType(wordElementFormatInfo.getNumberInfo().getParaType());
                                            wordElementFormatInfo.getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                        }

                                        wordElementFormatInfo.getNumberInfo().setPicIndex(String.valueOf(baseInfo.getPoiIndex()));
                                        wordElementFormatInfo.getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                        paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                                        elementFormatInfo.setParaLocation(paraLocation);
                                    }
                                    // As in the backward search, only the first element that is
                                    // not stepped over is tried.
                                    break;
                                }
                            }
                        }
                    }

                    // All pictures have been through both passes; the results live only in the
                    // mutated list elements.
                    return;
                }

                // Each visited element receives an empty WordNumberInfo if it lacks one. Because
                // position i - 1 has always been visited before i, the checks on the previous
                // element below never meet a null numberInfo for it. The new objects stay in the
                // caller's list.
                if (((WordBaseInfo)wordBaseInfoList.get(i)).getNumberInfo() == null) {
                    ((WordBaseInfo)wordBaseInfoList.get(i)).setNumberInfo(new WordNumberInfo());
                }

                // Only pictures after index are linked; other elements just receive a
                // WordNumberInfo and are passed over.
                if (((WordBaseInfo)wordBaseInfoList.get(i)).getClass().getName().indexOf(ParagraphProp.volatile_("")) > 0 && i > index) {
                    WordPictureInfo picInfo = (WordPictureInfo)wordBaseInfoList.get(i);
                    ParaLocation paraLocation = picInfo.getParaLocation();
                    // Records whether this picture has been linked; each later strategy runs only
                    // while it is false, and a false value at the end queues the picture for the
                    // second pass.
                    boolean picIndex = false;
                    // First strategy: the element just before the picture becomes the caption if
                    // its paraType is either value, its picIndex is empty and its class name
                    // contains the ListNumPr value, which makes the WordElementFormatInfo cast
                    // hold.
                    if (i != 0 && ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo() != null && ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getParaType() != null && StringUtils.isEmpty(((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getPicIndex()) && (ListNumPr.volatile_("").equals(((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getParaType()) || ParagraphProp.volatile_("").equals(((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getParaType())) && ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getClass().getName().indexOf(ListNumPr.volatile_("")) > 0 && StringUtils.isEmpty(((WordElementFormatInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getPicIndex())) {
                        WordElementFormatInfo elementFormatInfo1 = (WordElementFormatInfo)wordBaseInfoList.get(i - 1);
                        elementFormatInfo1.getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                        // Here the caption gets relativePos set to the ParagraphProp value and the
                        // picture gets isTitlle set to the ListNumPr value.
                        elementFormatInfo1.getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                        paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                        picInfo.setParaLocation(paraLocation);
                        picIndex = true;
                    } else {
                        // Second strategy: scan forward from the picture until the next picture,
                        // looking for a caption that follows it.
                        if (i + 1 < wordBaseInfoList.size()) {
                            for(int nextTitleNumberIndex = i + 1; nextTitleNumberIndex < wordBaseInfoList.size(); ++nextTitleNumberIndex) {
                                WordBaseInfo basePa = (WordBaseInfo)wordBaseInfoList.get(nextTitleNumberIndex);
                                // Another picture ends the scan, so a caption is never claimed
                                // across a following picture.
                                if (basePa.getClass().getName().indexOf(ParagraphProp.volatile_("")) > 0) {
                                    break;
                                }

                                // Elements without numberInfo or paraType, with a filled picIndex,
                                // or typed with the ListNumPr value are passed over without ending
                                // the scan.
                                if (basePa.getNumberInfo() != null && basePa.getNumberInfo().getParaType() != null && StringUtils.isEmpty(basePa.getNumberInfo().getPicIndex()) && !basePa.getNumberInfo().getParaType().equals(ListNumPr.volatile_(""))) {
                                    // Any remaining paraType other than the ParagraphProp value
                                    // ends the scan at that element.
                                    if (!basePa.getNumberInfo().getParaType().equals(ParagraphProp.volatile_(""))) {
                                        break;
                                    }

                                    // The first element typed with the ParagraphProp value, of
                                    // caption class and with an empty picIndex, is linked, and the
                                    // scan stops.
                                    if ((ListNumPr.volatile_("").equals(basePa.getNumberInfo().getParaType()) || ParagraphProp.volatile_("").equals(basePa.getNumberInfo().getParaType())) && basePa.getClass().getName().indexOf(ListNumPr.volatile_("")) > 0 && StringUtils.isEmpty(((WordElementFormatInfo)basePa).getNumberInfo().getPicIndex())) {
                                        WordElementFormatInfo elementFormatInfo2 = (WordElementFormatInfo)basePa;
                                        elementFormatInfo2.getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                        elementFormatInfo2.getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                        paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                                        picInfo.setParaLocation(paraLocation);
                                        picIndex = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // Third strategy: look again at the element just before the picture, now
                        // also requiring that it is not a picture and that its picIndex is still
                        // empty.
                        if (i != 0 && !picIndex && ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo() != null && ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getParaType() != null && StringUtils.isEmpty(((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getPicIndex()) && ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getClass().getName().indexOf(ParagraphProp.volatile_("")) <= 0) {
                            if (((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getParaType().equals(ListNumPr.volatile_(""))) {
                                if (((WordBaseInfo)wordBaseInfoList.get(i - 1)).getClass().getName().indexOf(ParagraphProp.volatile_("")) > 0 && StringUtils.isEmpty(((WordElementFormatInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getPicIndex())) {
                                    WordElementFormatInfo elementFormatInfo1 = (WordElementFormatInfo)wordBaseInfoList.get(i - 1);
                                    elementFormatInfo1.getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                    elementFormatInfo1.getNumberInfo().setRelativePos(ListNumPr.volatile_(""));
                                    paraLocation.setIsTitlle(ParagraphProp.volatile_(""));
                                    picInfo.setParaLocation(paraLocation);
                                    picIndex = true;
                                }
                            } else if (((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getParaType().equals(ListNumPr.volatile_(""))) {
                                if (((WordBaseInfo)wordBaseInfoList.get(i - 1)).getClass().getName().indexOf(ParagraphProp.volatile_("")) > 0 && StringUtils.isEmpty(((WordElementFormatInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().getPicIndex())) {
                                    WordElementFormatInfo elementFormatInfo1 = (WordElementFormatInfo)wordBaseInfoList.get(i - 1);
                                    elementFormatInfo1.getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                    elementFormatInfo1.getNumberInfo().setRelativePos(ListNumPr.volatile_(""));
                                    paraLocation.setIsTitlle(ParagraphProp.volatile_(""));
                                    picInfo.setParaLocation(paraLocation);
                                    picIndex = true;
                                }
                            } else {
                                // When the previous element is of caption class, its paraType
                                // picks the branch, and CheckUtil.checkIsPicTest must accept its
                                // paragraph text before anything is linked.
                                WordElementFormatInfo elementFormatInfo1;
                                if (((WordBaseInfo)wordBaseInfoList.get(i - 1)).getClass().getName().indexOf(ListNumPr.volatile_("")) > 0) {
                                    elementFormatInfo1 = (WordElementFormatInfo)wordBaseInfoList.get(i - 1);
                                    WordElementFormatInfo wordElementFormatInfo;
                                    // On acceptance the previous element's paraType is rewritten
                                    // according to the picture's picType before the link is
                                    // written.
                                    if (elementFormatInfo1.getNumberInfo().getParaType().equals(ParagraphProp.volatile_("")) && CheckUtil.checkIsPicTest(elementFormatInfo1.getParagraph())) {
                                        wordElementFormatInfo = elementFormatInfo1;
                                        if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListNumPr.volatile_(""))) {
                                            ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().setParaType(ParagraphProp.volatile_(""));
                                        } else {
                                            ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                        }

                                        // picIndex is filled only while empty, yet isTitlle is set
                                        // and the picture counts as linked in either case.
                                        if (StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getPicIndex())) {
                                            elementFormatInfo1.getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                            elementFormatInfo1.getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                            // Both arms store the ParagraphProp value in
                                            // oldParaType and the ListNumPr value in paraType.
                                            if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListNumPr.volatile_(""))) {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                            } else {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                            }
                                        }

                                        paraLocation.setIsTitlle(ParagraphProp.volatile_(""));
                                        picInfo.setParaLocation(paraLocation);
                                        picIndex = true;
                                    } else if (elementFormatInfo1.getNumberInfo().getParaType().equals(ListNumPr.volatile_("")) && CheckUtil.checkIsPicTest(elementFormatInfo1.getParagraph())) {
                                        wordElementFormatInfo = elementFormatInfo1;
                                        if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ParagraphProp.volatile_(""))) {
                                            ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                        } else {
                                            ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().setParaType(ParagraphProp.volatile_(""));
                                        }

                                        // As above, picIndex and relativePos are written only if
                                        // picIndex was still empty.
                                        if (StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getPicIndex())) {
                                            elementFormatInfo1.getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                            elementFormatInfo1.getNumberInfo().setRelativePos(ListNumPr.volatile_(""));
                                            if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ParagraphProp.volatile_(""))) {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ListNumPr.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ParagraphProp.volatile_(""));
                                            } else {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ListNumPr.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ParagraphProp.volatile_(""));
                                            }
                                        }

                                        paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                                        picInfo.setParaLocation(paraLocation);
                                        picIndex = true;
                                    } else if (elementFormatInfo1.getNumberInfo().getParaType().equals(ParagraphProp.volatile_("")) && CheckUtil.checkIsPicTest(elementFormatInfo1.getParagraph())) {
                                        wordElementFormatInfo = elementFormatInfo1;
                                        if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListNumPr.volatile_(""))) {
                                            ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().setParaType(ParagraphProp.volatile_(""));
                                        } else {
                                            ((WordBaseInfo)wordBaseInfoList.get(i - 1)).getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                        }

                                        if (StringUtils.isEmpty(wordElementFormatInfo.getNumberInfo().getPicIndex())) {
                                            elementFormatInfo1.getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                            elementFormatInfo1.getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                            if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListNumPr.volatile_(""))) {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                            } else {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                            }
                                        }

                                        paraLocation.setIsTitlle(ParagraphProp.volatile_(""));
                                        picInfo.setParaLocation(paraLocation);
                                        picIndex = true;
                                    }
                                }
                            }
                        }

                        // Fourth strategy: search forward for the caption's position; titleIndex
                        // keeps it so the elements between picture and caption can be updated
                        // afterwards.
                        if (i + 1 < wordBaseInfoList.size() && !picIndex) {
                            // 向后查找图注所在段落的位置
                            int titleIndex = -1;

                            int indexs;
                            // The search continues only while the element's class name contains
                            // neither value and its paraType is not the ListNumPr value; any of
                            // these ends it.
                            for(indexs = i + 1; indexs < wordBaseInfoList.size() && ((WordBaseInfo)wordBaseInfoList.get(indexs)).getClass().getName().indexOf(ListNumPr.volatile_("")) <= 0 && ((WordBaseInfo)wordBaseInfoList.get(indexs)).getClass().getName().indexOf(ParagraphProp.volatile_("")) <= 0 && (((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo() == null || !ListNumPr.volatile_("").equals(((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getParaType())); ++indexs) {
                                // An element typed with the ParagraphProp value also ends the
                                // search.
                                if (((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo() != null && ParagraphProp.volatile_("").equals(((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getParaType())) {
                                    break;
                                }

                                // Elements without numberInfo or paraType, or not of caption
                                // class, are stepped over.
                                if (((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo() == null || ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getParaType() == null || ((WordBaseInfo)wordBaseInfoList.get(indexs)).getClass().getName().indexOf(ListNumPr.volatile_("")) <= 0) {
                                    continue;
                                }

                                // From here the element is handled as a caption candidate and its
                                // paragraph text is read for checkIsPicTest.
                                WordElementFormatInfo elementFormatInfo1 = (WordElementFormatInfo)wordBaseInfoList.get(indexs);
                                // This branch handles candidates whose paraType is not the
                                // ParagraphProp value and ends with continue; candidates typed
                                // with that value fall through to the checkIsPicTest test further
                                // below.
                                if (!((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getParaType().equals(ParagraphProp.volatile_(""))) {
                                    if (((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getParaType().equals(ParagraphProp.volatile_(""))) {
                                        // picType on the picture is set to the ListNumPr value
                                        // before the caption is linked, which the earlier picType
                                        // checks then read for this picture.
                                        paraLocation.setPicType(ListNumPr.volatile_(""));
                                        if (StringUtils.isEmpty(((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getPicIndex())) {
                                            ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                            ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                            paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                                            picInfo.setParaLocation(paraLocation);
                                            titleIndex = indexs;
                                            picIndex = true;
                                            break;
                                        }
                                    }

                                    if (((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getParaType().equals(ParagraphProp.volatile_(""))) {
                                        paraLocation.setPicType(ListNumPr.volatile_(""));
                                        if (StringUtils.isEmpty(((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getPicIndex())) {
                                            ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                            ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                        }

                                        paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                                        picInfo.setParaLocation(paraLocation);
                                        titleIndex = indexs;
                                        picIndex = true;
                                        break;
                                    }

                                    // When checkIsPicTest accepts the paragraph, the candidate is
                                    // retyped to the ListNumPr value with the ParagraphProp value
                                    // kept in oldParaType, its picIndex is filled if empty, and
                                    // the search stops.
                                    if (((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getParaType().equals(ParagraphProp.volatile_(""))) {
                                        if (CheckUtil.checkIsPicTest(elementFormatInfo1.getParagraph())) {
                                            if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListNumPr.volatile_(""))) {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                            } else {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                            }

                                            if (StringUtils.isEmpty(((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getPicIndex())) {
                                                elementFormatInfo1.getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                                ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                            }

                                            paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                                            picInfo.setParaLocation(paraLocation);
                                            titleIndex = indexs;
                                            picIndex = true;
                                            break;
                                        }

                                        if (!elementFormatInfo1.getParagraph().startsWith("")) {
                                            break;
                                        }
                                    }

                                    if (((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getParaType().equals(ParagraphProp.volatile_(""))) {
                                        if (CheckUtil.checkIsPicTest(elementFormatInfo1.getParagraph())) {
                                            if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListNumPr.volatile_(""))) {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                            } else {
                                                elementFormatInfo1.getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                                elementFormatInfo1.getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                            }

                                            if (StringUtils.isEmpty(((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getPicIndex())) {
                                                elementFormatInfo1.getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                                ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                            }

                                            paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                                            picInfo.setParaLocation(paraLocation);
                                            titleIndex = indexs;
                                            picIndex = true;
                                            break;
                                        }

                                        if (!elementFormatInfo1.getParagraph().startsWith("")) {
                                            break;
                                        }
                                    }

                                    continue;
                                }

                                // Reached for candidates typed with the ParagraphProp value. If
                                // checkIsPicTest accepts the paragraph it is retyped to the
                                // ListNumPr value, keeping the ParagraphProp value in oldParaType,
                                // and linked; otherwise the break that follows ends the search
                                // without a link.
                                if (CheckUtil.checkIsPicTest(elementFormatInfo1.getParagraph())) {
                                    if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListNumPr.volatile_(""))) {
                                        ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                        ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                    } else {
                                        ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setOldParaType(ParagraphProp.volatile_(""));
                                        ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setParaType(ListNumPr.volatile_(""));
                                    }

                                    if (((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo() == null) {
                                        ((WordBaseInfo)wordBaseInfoList.get(indexs)).setNumberInfo(new WordNumberInfo());
                                    }

                                    // relativePos is written only together with a newly filled
                                    // picIndex, so an existing link on this paragraph keeps its
                                    // relativePos.
                                    if (StringUtils.isEmpty(((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().getPicIndex())) {
                                        ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setPicIndex(String.valueOf(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex()));
                                        ((WordBaseInfo)wordBaseInfoList.get(indexs)).getNumberInfo().setRelativePos(ParagraphProp.volatile_(""));
                                    }

                                    paraLocation.setIsTitlle(ListNumPr.volatile_(""));
                                    picInfo.setParaLocation(paraLocation);
                                    titleIndex = indexs;
                                    picIndex = true;
                                    break;
                                }

                                // A candidate that checkIsPicTest rejects ends the search, so
                                // elements beyond it are never tried.
                                break;
                            }

                            // Only when a caption position was found are the elements between the
                            // picture and that caption updated.
                            if (titleIndex != -1) {

                                for(int nextTitleNumberIndex = i + 1; nextTitleNumberIndex < titleIndex; ++nextTitleNumberIndex) {
                                    WordBaseInfo basePa = (WordBaseInfo)wordBaseInfoList.get(nextTitleNumberIndex);
                                    // Elements in that range whose class name contains the
                                    // ParagraphProp value get parentIndex set to this picture's
                                    // poiIndex and paraType set to the ListNumPr value, grouping
                                    // them under the captioned picture.
                                    if (basePa.getClass().getName().indexOf(ParagraphProp.volatile_("")) > 0) {
                                        WordNumberInfo wordNumberInfo = basePa.getNumberInfo();
                                        if (wordNumberInfo != null) {
                                            wordNumberInfo.setParentIndex(((WordBaseInfo)wordBaseInfoList.get(i)).getPoiIndex());
                                            wordNumberInfo.setParaType(ListNumPr.volatile_(""));
                                        }
                                    }
                                }
                            }
                        }

                        // A picture that no strategy linked is queued with its position for the
                        // second pass.
                        if (!picIndex) {
                            indexInfo.add(new int[]{i});
                            picList.add(picInfo);
                        }
                    }
                }

                // Advances to the next element; the first pass ends once i reaches the list size.
                ++i;
            }
        }
    }

    /**
     * Returns true only for a WordElementFormatInfo whose numberInfo has a paraType equal to the
     * ParagraphProp value; other element types and missing numberInfo or paraType give false. The
     * second pass uses it to step over such paragraphs when searching for a caption.
     */
    private static boolean hasParagraphType(WordBaseInfo basePa) {
        if (!(basePa instanceof WordElementFormatInfo)) {
            return false;
        } else {
            // The null checks come before equals, so an element without numberInfo simply counts
            // as not typed.
            return basePa.getNumberInfo() == null || basePa.getNumberInfo().getParaType() == null ? false : ParagraphProp.volatile_("").equals(basePa.getNumberInfo().getParaType());
        }
    }

    /**
     * Returns its argument unchanged; no other member here calls it.
     */
    public static String synchronized_(String s) {
        return s;
    }
}
