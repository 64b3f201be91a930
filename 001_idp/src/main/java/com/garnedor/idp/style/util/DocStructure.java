/*
 * Reads a binary Word document through Apache POI HWPF and turns it into a WordFormatInfo holding
 * paragraph format records, picture records, table records with rows and cells, and one ordered
 * WordBaseInfo list that mixes all three. getWordInfo walks the POI paragraphs in order and keeps
 * list-numbering state in maps keyed by list level, with negative keys used as extra counters. It
 * builds each paragraph's formatting through buildFormatInfo, makes picture records for runs that
 * carry a picture offset, and fills a table record through fillTableRows at the first paragraph of
 * each table. Once the walk ends it stamps the page count and calls assignPictureNumbering and
 * then assignTableNumbering. Those two passes link each picture or table to nearby paragraphs by
 * writing picIndex, tableIndex and relativePos into the shared WordNumberInfo objects and isTitlle
 * into the locations. Most type checks compare against strings returned by SuspectedUtil.true_ and
 * ListItemNumReview.interface_.
 */
package com.garnedor.idp.style.util;

import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorder;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.ListLevel;
import org.apache.poi.hwpf.model.ListTables;
import org.apache.poi.hwpf.model.StyleSheet;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解析word生成结构化的数据
 */
public class DocStructure {

    /**
     * Static because the static parseLineSpacing logs through it too, alongside the instance
     * methods.
     */
    private static final Logger log = LoggerFactory.getLogger(DocStructure.class);

    /**
     * 获取表格边框
     *
     * @param border 边框
     * @return 边框大小
     */
    private Double borderWidth(BorderCode border) {
        // An empty border code returns null, so fillTableRows leaves that border's width unset
        // instead of recording zero; otherwise POI's raw line width is widened to a double.
        if (border.isEmpty()) {
            return null;
        } else {
            return (double) border.getLineWidth();
        }
    }

    /**
     * 判断文本是否为指定的关键词
     *
     * @param text 标题名
     * @return true 为属于，false 为不属于
     */
    private Boolean isKeywordText(String text) {
        // Exact, case-sensitive equality with the looked-up strings; a null text throws
        // NullPointerException because equals is called on it. getWordInfo passes the raw
        // para.text() here, not the cleaned text, so the whole raw text has to match.
        Boolean result = false;
        if (text.equals(SuspectedUtil.true_("")) || text.equals(ListItemNumReview.interface_(""))
                || text.equals(SuspectedUtil.true_("")) || text.equals(ListItemNumReview.interface_(""))) {
            result = true;
        }
        return result;
    }

    /**
     * 获取边框类型
     *
     * @param border 边框
     * @return 边框类型
     */
    private String borderStyle(BorderCode border) {
        // Unlike borderWidth, an empty border gives "" rather than null, so the style setters in
        // fillTableRows always get a non-null value; otherwise the numeric border type becomes its
        // decimal string.
        if (border.isEmpty()) {
            return "";
        } else {
            return String.valueOf(border.getBorderType());
        }
    }

    /**
     * 组织图片信息
     *
     * @param wordBaseInfos 通用元素列表
     */
    private void assignPictureNumbering(List<WordBaseInfo> wordBaseInfos) {
        // 第一次遍历，构建图片序列
        List<WordPictureInfo> pictureInfos = new ArrayList<>();
        // picCount rises for every element, not only for pictures, so setPicNumber records the
        // picture's position in wordBaseInfos; for [paragraph, paragraph, picture] the picture
        // gets picNumber 2.
        int picCount = 0;
        for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
            // Element kinds are told apart by whether the class's full name contains a looked-up
            // string after its first character (indexOf greater than 0), not by instanceof; the
            // cast on the next line depends on this check.
            if (wordBaseInfo.getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                WordPictureInfo pictureInfo = (WordPictureInfo) wordBaseInfo;
                ParaLocation paraLocation = pictureInfo.getParaLocation();
                paraLocation.setPicNumber(picCount);
                pictureInfos.add(pictureInfo);
            }
            picCount++;
        }
        // 第二次遍历，赋值
        boolean isStartFound = false;
        // Second pass over the same list. i is the picture's position, and it is written as text
        // into a paragraph's picIndex so that paragraph points back to the picture.
        for (int i = 0; i < wordBaseInfos.size(); i++) {
            // 标志是否在向后的范围内找到了匹配段落
            boolean flag = false;
            WordBaseInfo wordBaseInfo = wordBaseInfos.get(i);
            // Gives every element a WordNumberInfo so the getNumberInfo() calls below on the
            // current element cannot return null.
            if (wordBaseInfo.getNumberInfo() == null) {
                wordBaseInfo.setNumberInfo(new WordNumberInfo());
            }
            // isStartFound latches on the first element whose paraType equals the looked-up
            // string; pictures before that element are never linked.
            if (StringUtils.isNotEmpty(wordBaseInfos.get(i).getNumberInfo().getParaType())  && wordBaseInfos.get(i).getNumberInfo().getParaType().equals(SuspectedUtil.true_("")) && !isStartFound) {
                isStartFound = true;
            }
            // Only picture-class elements found after the start marker are processed; every other
            // element only had its number info filled above.
            if (wordBaseInfo.getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0
                    && isStartFound) {
                // 获取图片信息
                WordPictureInfo pictureInfo = (WordPictureInfo) wordBaseInfo;
                ParaLocation paraLocation = pictureInfo.getParaLocation();
                // 标志前一个段落是否已与图片对应
                boolean isPreMatched = false;
                // 向前查找
                if (i != 0) {
                    // First look-back. The element just before the picture is claimed when it has
                    // a paraType equal to one of the two looked-up strings and no picIndex yet.
                    WordBaseInfo preWordInfo = wordBaseInfos.get(i - 1);
                    if (preWordInfo.getNumberInfo() != null
                            && preWordInfo.getNumberInfo().getParaType() != null
                            && StringUtils.isEmpty(preWordInfo.getNumberInfo().getPicIndex())
                            && (SuspectedUtil.true_("").equals(preWordInfo.getNumberInfo().getParaType()) || ListItemNumReview.interface_("")
                            .equals(preWordInfo.getNumberInfo().getParaType()))) {
                        if (preWordInfo.getClass().getName()
                                .indexOf(SuspectedUtil.true_("")) > 0) {
                            WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) preWordInfo;
                            if (StringUtils.isEmpty(
                                    elementFormatInfo.getNumberInfo().getPicIndex())) {
                                // The paragraph stores the picture's list position, relativePos
                                // marks this as the look-back case, and the picture's location is
                                // flagged through isTitlle; isPreMatched then skips every other
                                // search for this picture.
                                elementFormatInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                elementFormatInfo
                                        .getNumberInfo()
                                        .setRelativePos(ListItemNumReview.interface_(""));
                                paraLocation.setIsTitlle(SuspectedUtil.true_(""));
                                pictureInfo.setParaLocation(paraLocation);
                                isPreMatched = true;
                            }
                        }
                    }
                }
                // When the look-back did not claim anything, three searches run in order: a
                // forward scan, a second look-back by type, and a bounded forward scan that runs
                // only if the first scan found nothing.
                if (!isPreMatched) {
                    // 标志着是否继续向后查找
                    boolean isContinueSearch = true;
                    // 向后查找
                    if (i + 1 < wordBaseInfos.size()) {
                        // Forward scan. Elements without a paraType or that already have a
                        // picIndex are passed over, and so are elements whose paraType equals the
                        // interface_ string. Elements of the matching type and class claim the
                        // picture, and any other paraType stops the scan.
                        for (int j = i + 1; j < wordBaseInfos.size(); j++) {
                            WordBaseInfo followWordInfo = wordBaseInfos.get(j);
                            if (followWordInfo.getNumberInfo() != null
                                    && followWordInfo.getNumberInfo().getParaType() != null
                                    && StringUtils.isEmpty(
                                    followWordInfo.getNumberInfo().getPicIndex())) {
                                if (!followWordInfo.getNumberInfo().getParaType()
                                        .equals(ListItemNumReview.interface_(""))) {
                                    if (followWordInfo.getNumberInfo().getParaType()
                                            .equals(SuspectedUtil.true_(""))) {
                                        if (ListItemNumReview.interface_("")
                                                .equals(followWordInfo.getNumberInfo().getParaType())
                                                || SuspectedUtil.true_("")
                                                .equals(followWordInfo.getNumberInfo().getParaType())) {
                                            if (followWordInfo.getClass().getName()
                                                    .indexOf(ListItemNumReview.interface_("")) > 0) {
                                                WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) followWordInfo;
                                                if (StringUtils.isEmpty(
                                                        elementFormatInfo.getNumberInfo().getPicIndex())) {
                                                    elementFormatInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                                    elementFormatInfo.getNumberInfo()
                                                            .setRelativePos(SuspectedUtil.true_(""));
                                                    paraLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                                    pictureInfo.setParaLocation(paraLocation);
                                                    // Clearing isContinueSearch keeps the bounded scan
                                                    // below from linking a second paragraph to this
                                                    // picture.
                                                    isContinueSearch = false;
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // 按前一个段落的类型再次向前匹配
                    if (i != 0) {
                        // Second look-back. It considers the previous element only if it is still
                        // unlinked and its class name does not contain the true_ string. Each
                        // branch that links ends with continue, so the bounded scan is skipped for
                        // this picture.
                        WordBaseInfo preWordInfo = wordBaseInfos.get(i - 1);
                        if (preWordInfo.getNumberInfo() != null
                                && preWordInfo.getNumberInfo().getParaType() != null
                                && StringUtils.isEmpty(preWordInfo.getNumberInfo().getPicIndex())
                                && preWordInfo.getClass().getName()
                                .indexOf(SuspectedUtil.true_("")) <= 0) {
                            if (preWordInfo.getNumberInfo().getParaType()
                                    .equals(ListItemNumReview.interface_(""))) {
                                if (preWordInfo.getClass().getName()
                                        .indexOf(SuspectedUtil.true_("")) > 0) {
                                    WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) wordBaseInfos
                                            .get(i - 1);
                                    if (StringUtils.isEmpty(
                                            elementFormatInfo.getNumberInfo().getPicIndex())) {
                                        elementFormatInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                        elementFormatInfo.getNumberInfo()
                                                .setRelativePos(ListItemNumReview.interface_(""));
                                        paraLocation.setIsTitlle(SuspectedUtil.true_(""));
                                        pictureInfo.setParaLocation(paraLocation);
                                        continue;
                                    }
                                }
                            } else if (preWordInfo.getNumberInfo().getParaType()
                                    .equals(ListItemNumReview.interface_(""))) {
                                if (preWordInfo.getClass().getName().indexOf(SuspectedUtil.true_("")) > 0) {
                                    WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) preWordInfo;
                                    if (StringUtils.isEmpty(elementFormatInfo.getNumberInfo().getPicIndex())) {
                                        elementFormatInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                        elementFormatInfo.getNumberInfo().setRelativePos(ListItemNumReview.interface_(""));
                                        paraLocation.setIsTitlle(SuspectedUtil.true_(""));
                                        pictureInfo.setParaLocation(paraLocation);
                                        continue;
                                    }
                                }
                            } else if (preWordInfo.getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                                WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) preWordInfo;
                                // The previous element passes here only if its text satisfies
                                // CheckUtil.checkIsPicTest. Its paraType is rewritten according to
                                // the picture's picType, and oldParaType keeps the type it had
                                // before the rewrite.
                                if (elementFormatInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))
                                        && CheckUtil.checkIsPicTest(elementFormatInfo.getParagraph())) {
                                    WordElementFormatInfo lastPic = elementFormatInfo;
                                    if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListItemNumReview.interface_(""))) {
                                        preWordInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                                    } else {
                                        preWordInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                    }
                                    // lastPic is the same object as elementFormatInfo, so this
                                    // only guards against overwriting an existing picIndex; the
                                    // type rewrite above happens either way.
                                    if (StringUtils.isEmpty(lastPic.getNumberInfo().getPicIndex())) {
                                        elementFormatInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                        elementFormatInfo.getNumberInfo().setRelativePos(SuspectedUtil.true_(""));
                                        if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListItemNumReview.interface_(""))) {
                                            elementFormatInfo.getNumberInfo().setOldParaType(SuspectedUtil.true_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                        } else {
                                            elementFormatInfo.getNumberInfo().setOldParaType(SuspectedUtil.true_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                        }
                                    }
                                    paraLocation.setIsTitlle(SuspectedUtil.true_(""));
                                    pictureInfo.setParaLocation(paraLocation);
                                    continue;
                                }
                                // Mirror of the branch above for the other paraType, with the
                                // roles of the two looked-up strings swapped in oldParaType,
                                // paraType and isTitlle.
                                if (elementFormatInfo.getNumberInfo().getParaType().equals(ListItemNumReview.interface_(""))
                                        && CheckUtil.checkIsPicTest(elementFormatInfo.getParagraph())) {
                                    WordElementFormatInfo lastPic = elementFormatInfo;
                                    if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(SuspectedUtil.true_(""))) {
                                        preWordInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                    } else {
                                        preWordInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                                    }
                                    if (StringUtils.isEmpty(lastPic.getNumberInfo().getPicIndex())) {
                                        elementFormatInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                        elementFormatInfo.getNumberInfo().setRelativePos(ListItemNumReview.interface_(""));
                                        if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(SuspectedUtil.true_(""))) {
                                            elementFormatInfo.getNumberInfo().setOldParaType(ListItemNumReview.interface_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                                        } else {
                                            elementFormatInfo.getNumberInfo().setOldParaType(ListItemNumReview.interface_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                                        }
                                    }
                                    paraLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                    pictureInfo.setParaLocation(paraLocation);
                                    continue;
                                }
                            }
                        }
                    }
                    // Bounded forward scan. It runs only when no earlier search linked the
                    // picture. It stops at the next element whose class name or paraType matches
                    // either looked-up string, and skips elements that lack a paraType.
                    if (i + 1 < wordBaseInfos.size() && isContinueSearch) {
                        // 范围内匹配段落的数量
                        int matchCount = 0;
                        int insertIndex = 0;
                        int matchedIndex = -1;
                        for (int j = i + 1; j < wordBaseInfos.size(); j++) {
                            WordBaseInfo followWordInfo = wordBaseInfos.get(j);
                            if (followWordInfo.getClass().getName()
                                    .indexOf(SuspectedUtil.true_("")) > 0) {
                                break;
                            }
                            if (followWordInfo.getClass().getName()
                                    .indexOf(ListItemNumReview.interface_("")) > 0) {
                                break;
                            }
                            if (SuspectedUtil.true_("")
                                    .equals(followWordInfo.getNumberInfo().getParaType())) {
                                break;
                            }
                            if (ListItemNumReview.interface_("")
                                    .equals(followWordInfo.getNumberInfo().getParaType())) {
                                break;
                            }
                            if (followWordInfo.getNumberInfo() == null || followWordInfo.getNumberInfo().getParaType() == null) {
                                continue;
                            }
                            if (followWordInfo.getClass().getName()
                                    .indexOf(SuspectedUtil.true_("")) > 0) {
                                WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) followWordInfo;
                                if (followWordInfo.getNumberInfo().getParaType().
                                        equals(ListItemNumReview.interface_(""))) {
                                    insertIndex = j;
                                    matchCount++;
                                }
                                if (followWordInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                                    flag = true;
                                    paraLocation.setPicType(ListItemNumReview.interface_(""));
                                    if (StringUtils.isEmpty(followWordInfo.getNumberInfo().getPicIndex())) {
                                        followWordInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                        followWordInfo.getNumberInfo().setRelativePos(SuspectedUtil.true_(""));
                                        paraLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                        pictureInfo.setParaLocation(paraLocation);
                                        matchedIndex = j;
                                        break;
                                    }
                                }
                                if (followWordInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                                    flag = true;
                                    paraLocation.setPicType(ListItemNumReview.interface_(""));
                                    if (StringUtils.isEmpty(followWordInfo.getNumberInfo().getPicIndex())) {
                                        followWordInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                        followWordInfo.getNumberInfo().setRelativePos(SuspectedUtil.true_(""));
                                    }
                                    paraLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                    pictureInfo.setParaLocation(paraLocation);
                                    matchedIndex = j;
                                    break;
                                }
                                if (followWordInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                                    if (CheckUtil.checkIsPicTest(elementFormatInfo.getParagraph())) {
                                        flag = true;
                                        WordElementFormatInfo lastPic = elementFormatInfo;
                                        if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(ListItemNumReview.interface_(""))) {
                                            elementFormatInfo.getNumberInfo().setOldParaType(SuspectedUtil.true_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                        } else {
                                            elementFormatInfo.getNumberInfo().setOldParaType(SuspectedUtil.true_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                        }
                                        if (StringUtils.isEmpty(lastPic.getNumberInfo().getPicIndex())) {
                                            elementFormatInfo.getNumberInfo().setRelativePos(SuspectedUtil.true_(""));
                                            followWordInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                        }
                                        paraLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                        pictureInfo.setParaLocation(paraLocation);
                                        matchedIndex = j;
                                        break;
                                    }
                                    if (!elementFormatInfo.getParagraph().startsWith("")) {
                                        break;
                                    }
                                }
                            }
                        }
                        // Fallback: when exactly one counted paragraph was seen and no direct
                        // match set flag, that paragraph is linked. For a picture at i=5 and a
                        // single counted paragraph at j=7, position 7 gets picIndex "5" and
                        // matchedIndex becomes 7.
                        if (matchCount == 1 && !flag) {
                            WordBaseInfo followWordInfo = wordBaseInfos.get(insertIndex);
                            matchedIndex = insertIndex;
                            if (paraLocation.getPicType() != null && paraLocation.getPicType().equals(SuspectedUtil.true_(""))) {
                                followWordInfo.getNumberInfo().setOldParaType(ListItemNumReview.interface_(""));
                                followWordInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                            } else {
                                followWordInfo.getNumberInfo().setOldParaType(ListItemNumReview.interface_(""));
                                followWordInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                            }
                            if (followWordInfo.getNumberInfo() == null) {
                                followWordInfo.setNumberInfo(new WordNumberInfo());
                            }
                            if (StringUtils.isEmpty(
                                    followWordInfo.getNumberInfo().getPicIndex())) {
                                followWordInfo.getNumberInfo().setPicIndex(String.valueOf(i));
                                followWordInfo.getNumberInfo().setRelativePos(ListItemNumReview.interface_(""));
                            }
                            paraLocation.setIsTitlle(SuspectedUtil.true_(""));
                            pictureInfo.setParaLocation(paraLocation);
                        }
                        // 为匹配范围内的元素设置父节点
                        if (matchedIndex != -1) {
                            // Elements strictly between the picture and its linked paragraph that
                            // have the interface_ class are re-typed and get the picture's
                            // poiIndex as parentIndex; with i=5 and matchedIndex 7 only position 6
                            // is touched.
                            for (int j = i + 1; j < matchedIndex; j++) {
                                WordBaseInfo followWordInfo = wordBaseInfos.get(j);
                                if (followWordInfo.getClass().getName()
                                        .indexOf(ListItemNumReview.interface_("")) > 0) {
                                    WordNumberInfo numberInfo = followWordInfo.getNumberInfo();
                                    if (numberInfo != null) {
                                        numberInfo.setParentIndex(wordBaseInfo.getPoiIndex());
                                        numberInfo.setParaType(SuspectedUtil.true_(""));
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }



    /**
     * 组织表格内容
     *
     * @param wordBaseInfos 通用元素列表
     */
    private void assignTableNumbering(List<WordBaseInfo> wordBaseInfos) {
        // Pre-scan: hasStartType becomes true as soon as any element has the true_ paraType. It
        // decides below whether tables are gated behind a start marker.
        boolean hasStartType = false;
        // isStartFound latches on the first element whose paraType equals the interface_ string,
        // in the same way as in the picture pass but with a different type.
        boolean isStartFound = false;
        for (int i = 0; i < wordBaseInfos.size(); i++) {
            if (StringUtils.isNotEmpty(wordBaseInfos.get(i).getNumberInfo().getParaType()) && wordBaseInfos.get(i).getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                hasStartType = true;
                break;
            }
        }

        for (int i = 0; i < wordBaseInfos.size(); i++) {
            // 标志是否在向后的范围内找到了匹配段落
            boolean flag = false;
            WordBaseInfo wordBaseInfo = wordBaseInfos.get(i);
            if (wordBaseInfo.getNumberInfo() == null) {
                wordBaseInfo.setNumberInfo(new WordNumberInfo());
            }
            if (StringUtils.isNotEmpty(wordBaseInfos.get(i).getNumberInfo().getParaType()) && wordBaseInfos.get(i).getNumberInfo().getParaType().equals(ListItemNumReview.interface_(""))
                    && !isStartFound) {
                isStartFound = true;
            }
            if (wordBaseInfo.getClass().getName()
                    .indexOf(SuspectedUtil.true_("")) > 0) {
                // When the document contains the start type, tables are skipped until the
                // interface_ marker has been seen. When it does not, every table is processed from
                // the beginning.
                if (!isStartFound && hasStartType) {
                    continue;
                }

                WordTableFormatInfo tableInfo = (WordTableFormatInfo) wordBaseInfo;
                TableLocation tableLocation = tableInfo.getTableLocation();
                // Shared by the forward scan and the bounded scan, as in the picture pass; it is
                // cleared only when the forward scan links a paragraph.
                boolean isContinueSearch = true;
                // 标志前一个段落是否已与表格对应
                boolean isPreMatched = false;
                if (i != 0) {
                    // Look-back for tables. It uses tableIndex instead of picIndex, so a paragraph
                    // already linked to a picture can still be linked to a table.
                    WordBaseInfo preWordInfo = wordBaseInfos.get(i - 1);
                    if (preWordInfo.getNumberInfo() != null
                            && preWordInfo.getNumberInfo().getParaType() != null
                            && StringUtils.isEmpty(preWordInfo.getNumberInfo().getTableIndex())
                            && (ListItemNumReview.interface_("").equals(preWordInfo.getNumberInfo().getParaType()) || SuspectedUtil.true_("")
                            .equals(preWordInfo.getNumberInfo().getParaType()))) {
                        if (preWordInfo.getClass().getName()
                                .indexOf(ListItemNumReview.interface_("")) > 0) {
                            WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) preWordInfo;
                            if (StringUtils.isEmpty(
                                    elementFormatInfo.getNumberInfo().getTableIndex())) {
                                // The table's position i is stored as text. relativePos and the
                                // table location's isTitlle record that the match came from before
                                // the table.
                                elementFormatInfo.getNumberInfo().setTableIndex(String.valueOf(i));
                                elementFormatInfo.getNumberInfo().setRelativePos(SuspectedUtil.true_(""));
                                tableLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                tableInfo.setTableLocation(tableLocation);
                                isPreMatched = true;
                            }
                        }
                    }
                }

                if (!isPreMatched) {
                    if (i + 1 < wordBaseInfos.size()) {
                        // Forward scan. Paragraphs whose paraType equals the true_ string are
                        // passed over, paragraphs of the two accepted types and matching class
                        // claim the table, and any other paraType ends the scan.
                        for (int j = i + 1; j < wordBaseInfos.size(); j++) {
                            WordBaseInfo followWordInfo = wordBaseInfos.get(j);
                            if (followWordInfo.getNumberInfo() != null &&
                                    followWordInfo.getNumberInfo().getParaType() != null
                                    && StringUtils.isEmpty(
                                    followWordInfo.getNumberInfo().getTableIndex())) {
                                if (!followWordInfo.getNumberInfo().getParaType()
                                        .equals(SuspectedUtil.true_(""))) {
                                    if (ListItemNumReview.interface_("")
                                            .equals(followWordInfo.getNumberInfo().getParaType())
                                            || SuspectedUtil.true_("")
                                            .equals(followWordInfo.getNumberInfo().getParaType())) {
                                        if (followWordInfo.getClass().getName()
                                                .indexOf(ListItemNumReview.interface_("")) > 0) {
                                            if (StringUtils.isEmpty(
                                                    followWordInfo.getNumberInfo().getTableIndex())) {
                                                followWordInfo.getNumberInfo()
                                                        .setTableIndex(String.valueOf(i));
                                                followWordInfo.getNumberInfo()
                                                        .setRelativePos(SuspectedUtil.true_(""));
                                                tableLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                                tableInfo.setTableLocation(tableLocation);
                                                isContinueSearch = false;
                                                break;
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (i != 0) {
                        // Second look-back by paragraph type. As in the picture pass, each branch
                        // that links ends with continue so the bounded scan does not run for this
                        // table.
                        WordBaseInfo preWordInfo = wordBaseInfos.get(i - 1);
                        if (preWordInfo.getNumberInfo() != null
                                && preWordInfo.getNumberInfo().getParaType() != null
                                && StringUtils.isEmpty(preWordInfo.getNumberInfo().getTableIndex())
                                && preWordInfo.getClass().getName()
                                .indexOf(SuspectedUtil.true_("")) <= 0) {
                            if (preWordInfo.getNumberInfo().getParaType()
                                    .equals(ListItemNumReview.interface_(""))) {
                                if (preWordInfo.getClass().getName()
                                        .indexOf(SuspectedUtil.true_("")) > 0) {
                                    WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) wordBaseInfos
                                            .get(i - 1);
                                    if (StringUtils.isEmpty(
                                            elementFormatInfo.getNumberInfo().getTableIndex())) {
                                        elementFormatInfo.getNumberInfo().setTableIndex(String.valueOf(i));
                                        elementFormatInfo.getNumberInfo()
                                                .setRelativePos(ListItemNumReview.interface_(""));
                                        tableLocation.setIsTitlle(SuspectedUtil.true_(""));
                                        tableInfo.setTableLocation(tableLocation);
                                        continue;
                                    }
                                }
                            } else if (preWordInfo.getNumberInfo().getParaType()
                                    .equals(ListItemNumReview.interface_(""))) {
                                if (preWordInfo.getClass().getName().indexOf(SuspectedUtil.true_("")) > 0) {
                                    WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) preWordInfo;
                                    if (StringUtils.isEmpty(elementFormatInfo.getNumberInfo().getTableIndex())) {
                                        elementFormatInfo.getNumberInfo().setTableIndex(String.valueOf(i));
                                        elementFormatInfo.getNumberInfo().setRelativePos(ListItemNumReview.interface_(""));
                                        tableLocation.setIsTitlle(SuspectedUtil.true_(""));
                                        tableInfo.setTableLocation(tableLocation);
                                        continue;
                                    }
                                }
                            } else if (preWordInfo.getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                                WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) preWordInfo;
                                // The previous paragraph is re-typed only if
                                // CheckUtil.checkIsTableTest accepts its text. The table
                                // location's picType picks the new paraType, and oldParaType keeps
                                // the prior one.
                                if (elementFormatInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))
                                        && CheckUtil.checkIsTableTest(elementFormatInfo.getParagraph())) {
                                    WordElementFormatInfo lastTable = elementFormatInfo;
                                    if (tableLocation.getPicType() != null && tableLocation.getPicType().equals(ListItemNumReview.interface_(""))) {
                                        preWordInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                                    } else {
                                        preWordInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                    }
                                    if (StringUtils.isEmpty(lastTable.getNumberInfo().getTableIndex())) {
                                        elementFormatInfo.getNumberInfo().setTableIndex(String.valueOf(i));
                                        elementFormatInfo.getNumberInfo().setRelativePos(SuspectedUtil.true_(""));
                                        if (tableLocation.getPicType() != null && tableLocation.getPicType().equals(ListItemNumReview.interface_(""))) {
                                            elementFormatInfo.getNumberInfo().setOldParaType(SuspectedUtil.true_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                        } else {
                                            elementFormatInfo.getNumberInfo().setOldParaType(SuspectedUtil.true_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                        }
                                    }
                                    tableLocation.setIsTitlle(SuspectedUtil.true_(""));
                                    tableInfo.setTableLocation(tableLocation);
                                    continue;
                                }
                                if (elementFormatInfo.getNumberInfo().getParaType().equals(ListItemNumReview.interface_(""))
                                        && CheckUtil.checkIsTableTest(elementFormatInfo.getParagraph())) {
                                    WordElementFormatInfo lastPic = elementFormatInfo;
                                    if (tableLocation.getPicType() != null && tableLocation.getPicType().equals(SuspectedUtil.true_(""))) {
                                        preWordInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                    } else {
                                        preWordInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                                    }
                                    if (StringUtils.isEmpty(lastPic.getNumberInfo().getTableIndex())) {
                                        elementFormatInfo.getNumberInfo().setTableIndex(String.valueOf(i));
                                        elementFormatInfo.getNumberInfo().setRelativePos(ListItemNumReview.interface_(""));
                                        if (tableLocation.getPicType() != null && tableLocation.getPicType().equals(SuspectedUtil.true_(""))) {
                                            elementFormatInfo.getNumberInfo().setOldParaType(ListItemNumReview.interface_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                                        } else {
                                            elementFormatInfo.getNumberInfo().setOldParaType(ListItemNumReview.interface_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                                        }
                                    }
                                    tableLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                    tableInfo.setTableLocation(tableLocation);
                                    continue;
                                }
                            }
                        }
                    }
                    // Bounded scan. It stops at the next element whose class or paraType matches
                    // either looked-up string and skips elements without a paraType. Unlike the
                    // picture pass, it assigns no parentIndex to the elements in between.
                    if (i + 1 < wordBaseInfos.size() && isContinueSearch) {
                        int insertIndex = 0;
                        // 范围内匹配段落的数量
                        int matchCount = 0;
                        int matchedIndex = -1;
                        for (int j = i + 1; j < wordBaseInfos.size(); j++) {
                            WordBaseInfo followWordInfo = wordBaseInfos.get(j);
                            if (followWordInfo.getClass().getName()
                                    .indexOf(SuspectedUtil.true_("")) > 0) {
                                break;
                            }
                            if (followWordInfo.getClass().getName()
                                    .indexOf(ListItemNumReview.interface_("")) > 0) {
                                break;
                            }
                            if (SuspectedUtil.true_("")
                                    .equals(followWordInfo.getNumberInfo().getParaType())) {
                                break;
                            }
                            if (ListItemNumReview.interface_("")
                                    .equals(followWordInfo.getNumberInfo().getParaType())) {
                                break;
                            }
                            if (followWordInfo.getNumberInfo() == null || followWordInfo.getNumberInfo().getParaType() == null) {
                                continue;
                            }
                            if (followWordInfo.getClass().getName()
                                    .indexOf(SuspectedUtil.true_("")) > 0) {
                                WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) followWordInfo;
                                if (followWordInfo.getNumberInfo().getParaType().
                                        equals(ListItemNumReview.interface_(""))) {
                                    insertIndex = j;
                                    matchCount++;
                                }
                                if (followWordInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                                    flag = true;
                                    tableLocation.setPicType(ListItemNumReview.interface_(""));
                                    if (StringUtils.isEmpty(followWordInfo.getNumberInfo().getTableIndex())) {
                                        followWordInfo.getNumberInfo().setTableIndex(String.valueOf(i));
                                        followWordInfo.getNumberInfo().setRelativePos(SuspectedUtil.true_(""));
                                        tableLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                        tableInfo.setTableLocation(tableLocation);
                                        matchedIndex = j;
                                        break;
                                    }
                                }
                                if (followWordInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                                    flag = true;
                                    tableLocation.setPicType(ListItemNumReview.interface_(""));
                                    if (StringUtils.isEmpty(followWordInfo.getNumberInfo().getTableIndex())) {
                                        followWordInfo.getNumberInfo().setTableIndex(String.valueOf(i));
                                        followWordInfo.getNumberInfo().setRelativePos(SuspectedUtil.true_(""));
                                    }
                                    tableLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                    tableInfo.setTableLocation(tableLocation);
                                    matchedIndex = j;
                                    break;
                                }
                                if (followWordInfo.getNumberInfo().getParaType().equals(SuspectedUtil.true_(""))) {
                                    if (CheckUtil.checkIsTableTest(elementFormatInfo.getParagraph())) {
                                        flag = true;
                                        WordElementFormatInfo lastPic = elementFormatInfo;
                                        if (tableLocation.getPicType() != null && tableLocation.getPicType().equals(ListItemNumReview.interface_(""))) {
                                            elementFormatInfo.getNumberInfo().setOldParaType(SuspectedUtil.true_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                        } else {
                                            elementFormatInfo.getNumberInfo().setOldParaType(SuspectedUtil.true_(""));
                                            elementFormatInfo.getNumberInfo().setParaType(ListItemNumReview.interface_(""));
                                        }
                                        if (StringUtils.isEmpty(lastPic.getNumberInfo().getTableIndex())) {
                                            elementFormatInfo.getNumberInfo().setRelativePos(SuspectedUtil.true_(""));
                                            followWordInfo.getNumberInfo().setTableIndex(String.valueOf(i));
                                        }
                                        tableLocation.setIsTitlle(ListItemNumReview.interface_(""));
                                        tableInfo.setTableLocation(tableLocation);
                                        matchedIndex = j;
                                        break;
                                    }
                                    // In this table version, a paragraph of this type whose text
                                    // fails checkIsTableTest ends the scan at once.
                                    break;
                                }
                            }
                        }
                        // Single-candidate fallback. When exactly one counted paragraph was seen
                        // and nothing set flag, the paragraph at insertIndex is re-typed and, if
                        // it has no tableIndex yet, linked to this table.
                        if (matchCount == 1 && !flag) {
                            WordBaseInfo followWordInfo = wordBaseInfos.get(insertIndex);
                            if (tableLocation.getPicType() != null && tableLocation.getPicType().equals(SuspectedUtil.true_(""))) {
                                followWordInfo.getNumberInfo().setOldParaType(ListItemNumReview.interface_(""));
                                followWordInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                            } else {
                                followWordInfo.getNumberInfo().setOldParaType(ListItemNumReview.interface_(""));
                                followWordInfo.getNumberInfo().setParaType(SuspectedUtil.true_(""));
                            }
                            if (StringUtils.isEmpty(
                                    followWordInfo.getNumberInfo().getTableIndex())) {
                                followWordInfo.getNumberInfo().setTableIndex(String.valueOf(i));
                                followWordInfo.getNumberInfo().setRelativePos(ListItemNumReview.interface_(""));
                            }
                            tableLocation.setIsTitlle(SuspectedUtil.true_(""));
                            tableInfo.setTableLocation(tableLocation);
                        }
                    }
                }
            }
        }
    }

    /**
     * 文本字符过滤
     *
     * @param text 文本段落
     * @return 过滤指定字符后为空时返回空串，否则返回原文本
     */
    public String textFilter(String text) {

        // Each looked-up string is used as a regular expression and its matches are removed. The
        // result is used only to test for emptiness: the caller gets "" when nothing remains, and
        // otherwise the original, unfiltered text. A null text throws.
        String filterText = text.replaceAll(ListItemNumReview.interface_(""), "").replaceAll(SuspectedUtil.true_(""), "")
                .replaceAll(ListItemNumReview.interface_(""), "").replaceAll(SuspectedUtil.true_(""), "")
                .replaceAll(ListItemNumReview.interface_(""), "");
        if (filterText.isEmpty()) {
            return filterText;
        }
        return text;
    }


    /**
     * 行距解析
     *
     * @param spacing 行距属性
     * @return 行距描述值和行距磅值
     */
    private static Map<String, Double> parseLineSpacing(String spacing) {
        // 创建一个Map用于存储结果
        Map<String, Double> result = new HashMap<>();

        // The input is the toString of POI's line-spacing descriptor. One pattern captures the
        // spacing value in group 1 and the other captures the rule. Both keys are preset to 0.0,
        // so buildFormatInfo's get calls never return null even when a pattern misses.
        spacing = spacing.replaceAll(ListItemNumReview.interface_(""), "");
        // 使用正则表达式提取行距描述值和行距磅值
        Pattern descriptorPattern = Pattern.compile(SuspectedUtil.true_(""));
        Pattern poundPattern = Pattern.compile(ListItemNumReview.interface_(""));

        Matcher descriptorMatcher = descriptorPattern.matcher(spacing);
        Matcher poundMatcher = poundPattern.matcher(spacing);

        // 声明lineSpacing
        String lineSpacing = "";
        // 提取并存储行距描述值
        if (descriptorMatcher.find()) {
            lineSpacing = descriptorMatcher.group(1);
        }
        else {
            log.error(SuspectedUtil.true_(""));
        }
        result.put(ListItemNumReview.interface_(""), 0.0);
        result.put(SuspectedUtil.true_(""), 0.0);
        // 按行距规则换算行距值
        if (poundMatcher.find() && !Objects.equals(lineSpacing, "")) {
            // Rule 0 divides the value by 20 and rule 1 divides it by 240, each under its own key;
            // a value of 360 gives 18.0 under rule 0 and 1.5 under rule 1. Any other rule leaves
            // both zeros.
            int lineRule = Integer.parseInt(poundMatcher.group(1));
            if (lineRule == 0) {
                result.put(ListItemNumReview.interface_(""), Integer.parseInt(lineSpacing) / 20.0);
            }
            if (lineRule == 1) {
                result.put(SuspectedUtil.true_(""), Integer.parseInt(lineSpacing) / 240.0);
            }
        } else {
            log.error(ListItemNumReview.interface_(""));
        }
        return result;
    }

    /**
     * 按正则匹配结果标记段落类型
     *
     * @param text       单段文本
     * @param paragraphInfo 单段属性
     */
    private void markParaTypeByPattern(String text, WordNumberInfo paragraphInfo) {
        // find() looks for a match anywhere in the text, not over the whole string. Without a
        // match, the paraType the caller set beforehand is kept.
        Pattern picPattern = Pattern.compile(ListItemNumReview.interface_(""));
        Matcher matcher = picPattern.matcher(text);
        if (matcher.find()) {
            paragraphInfo.setParaType(SuspectedUtil.true_(""));
        }
    }


    /**
     * 段落文本内容获取
     *
     * @param para  段落对象
     * @return 文本内容
     */
    private String paragraphText(Paragraph para) {
        // Appends the text of every run that is not marked deleted, so tracked deletions are left
        // out, and then trims the joined result.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < para.numCharacterRuns(); i++) {
            CharacterRun run = para.getCharacterRun(i);
            if (!run.isMarkedDeleted()) {
                sb.append(run.text());
            }
        }
        return sb.toString().trim();
    }

    /**
     * 获取西文字符
     *
     * @param text 段落内容
     * @return 控制字符、数字和英文字母组成的字符串
     */
    public String getWestFont(String text) {
        // Keeps characters below '!' (space and control characters), the digits, the ASCII letters
        // and DEL, and drops everything else; "Ab1中。" gives "Ab1". buildFormatInfo only checks
        // whether the result is empty.
        StringBuilder WesternText = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '!' || (c > '/' && c < ':') || (c > '@' && c < '[')
                    || (c > '`' && c < '{') || c == '\u007f') {
                WesternText.append(c);
            }
        }
        return WesternText.toString();
    }

    /**
     * @param text 段落内容
     * @return 该段落是指定关键词或为空时返回true，否则返回false
     */
    public Boolean isTextFilter(String text) {
        // True for the empty string or an exact match with a looked-up string. buildFormatInfo
        // calls it on textFilter's output, so a last run that filters down to nothing is left out
        // of the text properties.
        Boolean res = false;
        if (text.equals(SuspectedUtil.true_("")) || text.equals(ListItemNumReview.interface_("")) || text.equals(SuspectedUtil.true_(""))
                || text.equals(ListItemNumReview.interface_("")) || text.equals(SuspectedUtil.true_("")) || text.equals("")) {
            res = true;
        }
        return res;
    }

    /**
     * Rows are attached to tableInfo before they are filled, so an early return leaves the rows
     * built so far in place. Each cell paragraph is formatted through buildFormatInfo, and list
     * paragraphs are also pushed into wordBaseInfos.
     */
    private void fillTableRows(List<WordBaseInfo> wordBaseInfos, WordTableFormatInfo tableInfo, Table table, int basePoiIndex, StyleSheet styleSheet, String osName) {
        List<WordRowFormatInfo> rowFormatInfos = new ArrayList<>();
        tableInfo.setRows(rowFormatInfos);
        // wordIndex counts cells and nParaIndex counts paragraphs across the whole table, both
        // starting at 1. For a table at poiIndex 10, the first cell's two paragraphs get 12 and
        // 13, and the second cell's first paragraph gets 10+2+3=15.
        int wordIndex = 1, nParaIndex = 1, maxRowWidth = 0;
        for (int rowIndex = 0; rowIndex < table.numRows(); rowIndex++) {
            WordRowFormatInfo wrf = new WordRowFormatInfo();
            rowFormatInfos.add(wrf);
            wrf.setIndex(rowIndex);
            List<WordCellFormatInfo> wordCellFormatInfos = new ArrayList<>();
            wrf.setCells(wordCellFormatInfos);

            TableRow tableRow = table.getRow(rowIndex);
            wrf.setRowHeight((double) tableRow.getRowHeight());
            wrf.setRowType(null);

            int rowWidth = 0;
            for (int colIndex = 0; colIndex < tableRow.numCells(); colIndex++) {
                WordCellFormatInfo cellFormatInfo = new WordCellFormatInfo();
                cellFormatInfo.setIndex(colIndex);

                TableCell tableCell = tableRow.getCell(colIndex);

                // 单元格中包含指定文本时，移除该表格并停止解析
                if (tableCell.text().contains(SuspectedUtil.true_("")) || tableCell.text().contains(ListItemNumReview.interface_(""))) {
                    wordBaseInfos.remove(tableInfo);
                    return;
                }
                cellFormatInfo.setColWidth((double) tableCell.getWidth());
                rowWidth += tableCell.getWidth();
                cellFormatInfo.setColType(null);
                // The stored cell text has the pattern removed and is trimmed, while each
                // paragraph's formatting keeps its own text from buildFormatInfo.
                cellFormatInfo.setText(tableCell.text().replaceAll(SuspectedUtil.true_(""), "").trim());

                List<WordElementFormatInfo> paragraphs = new ArrayList<>();
                for (int i = 0; i < tableCell.numParagraphs(); i++) {
                    Paragraph para = tableCell.getParagraph(i);
                    WordElementFormatInfo paragraphInfo;
                    // The empty head means no list number is put in front of the cell text, and
                    // each paragraph gets its own WordNumberInfo with a default type.
                    paragraphInfo = buildFormatInfo(para, styleSheet, "", osName);
                    WordNumberInfo paragraphNumberInfo = new WordNumberInfo();
                    paragraphInfo.setNumberInfo(paragraphNumberInfo);
                    paragraphNumberInfo.setParaType(ListItemNumReview.interface_(""));
                    ParaLocation paraLocation = new ParaLocation();
                    paraLocation.setPoiIndex(basePoiIndex + wordIndex + nParaIndex);
                    paragraphInfo.setParaLocation(paraLocation);

                    // 是否在列表中
                    if (para.isInList()) {
                        paragraphNumberInfo.setParaType(SuspectedUtil.true_(""));
                        wordBaseInfos.add(paragraphInfo);
                    }
                    paragraphs.add(paragraphInfo);
                    nParaIndex++;
                }
                wordIndex++;
                cellFormatInfo.setFormatInfos(paragraphs);

                BorderCode top = tableCell.getBrcTop();
                BorderCode bottom = tableCell.getBrcBottom();
                BorderCode left = tableCell.getBrcLeft();
                BorderCode right = tableCell.getBrcRight();

                cellFormatInfo.setTop(new WordTableBorder());
                cellFormatInfo.setTop(new WordTableBorder());
                cellFormatInfo.setBottom(new WordTableBorder());
                cellFormatInfo.setLeft(new WordTableBorder());

                // Each border width is written only when the border code is not empty and the
                // border object exists; a null from borderWidth leaves the width unset.
                Double lineWidth = borderWidth(top);
                if (cellFormatInfo.getTop() != null && lineWidth != null) {
                    cellFormatInfo.getTop().setWidth(lineWidth);
                }

                lineWidth = borderWidth(bottom);
                if (cellFormatInfo.getBottom() != null && lineWidth != null) {
                    cellFormatInfo.getBottom().setWidth(lineWidth);
                }

                lineWidth = borderWidth(right);
                if (cellFormatInfo.getRight() != null && lineWidth != null) {
                    cellFormatInfo.getRight().setWidth(lineWidth);
                }

                lineWidth = borderWidth(left);
                if (cellFormatInfo.getLeft() != null && lineWidth != null) {
                    cellFormatInfo.getLeft().setWidth(lineWidth);
                }

                if (cellFormatInfo.getTop() != null)
                    cellFormatInfo.getTop().setStyle(borderStyle(top));

                if (cellFormatInfo.getBottom() != null)
                    cellFormatInfo.getBottom().setStyle(borderStyle(bottom));

                if (cellFormatInfo.getLeft() != null)
                    cellFormatInfo.getLeft().setStyle(borderStyle(left));

                if (cellFormatInfo.getRight() != null)
                    cellFormatInfo.getRight().setStyle(borderStyle(right));

                wordCellFormatInfos.add(cellFormatInfo);
            }
            // maxRowWidth is the largest sum of cell widths over all rows, and it becomes the 100%
            // reference for every cell in the table.
            if (maxRowWidth < rowWidth) {
                maxRowWidth = rowWidth;
            }
        }

        // 计算每列宽度占比
        for (WordRowFormatInfo row : rowFormatInfos) {
            List<WordCellFormatInfo> cells = row.getCells();
            for (WordCellFormatInfo wordCellFormatInfo : cells) {
                // The width share is a percentage of the widest row: a 3000-wide cell in a table
                // whose widest row is 9000 gets 33.33. If maxRowWidth is 0, double division gives
                // NaN or infinity instead of throwing.
                wordCellFormatInfo.setColWidthPer((wordCellFormatInfo.getColWidth() * 1.0) / (maxRowWidth * 1.0) * 100);
            }
        }
    }

    /**
     * 获取关键词的文本内容
     *
     * @param paragraph 段落内容
     * @return 截取后的文本内容
     */
    private String extractText(String paragraph) {
        // Null or empty input returns "" without logging. Otherwise the header comes from the
        // first pattern, is replaced by the footer pattern's group when that matches, and can be
        // narrowed further by an inner pattern.
        String result = "";
        if (StringUtils.isNotEmpty(paragraph)) {
            Pattern headerPattern = Pattern.compile(ListItemNumReview.interface_(""));
            Pattern numberPattern = Pattern.compile(SuspectedUtil.true_(""));
            Pattern footerPattern = Pattern.compile(ListItemNumReview.interface_(""));

            Matcher headerMatcher = headerPattern.matcher(paragraph);
            Matcher numberMatcher = numberPattern.matcher(paragraph);
            Matcher footerMatcher = footerPattern.matcher(paragraph);

            String header = "";
            String footerPart = "";
            if (headerMatcher.find()) {
                header = headerMatcher.group(1);
            }
            else {
                log.error(SuspectedUtil.true_(""));
            }
            if (footerMatcher.find()) {
                header = footerMatcher.group(1);
                if (header.contains(ListItemNumReview.interface_(""))) {
                    Pattern internalTextPattern = Pattern.compile(SuspectedUtil.true_(""));
                    Matcher internalTextMatcher = internalTextPattern.matcher(header);
                    if (internalTextMatcher.find()) {
                        header = internalTextMatcher.group(1);
                    }
                }
            }
            try {
                // 取最后一次匹配的内容
                while (numberMatcher.find()) {
                    footerPart = numberMatcher.group();
                }
            } catch (Exception e) {
                log.error(ListItemNumReview.interface_(""));
            }
            // The result is the header followed by the last number match. When both are empty an
            // error is logged and "" is returned.
            if (StringUtils.isNotEmpty(header) || StringUtils.isNotEmpty(footerPart)) {
                result = header + footerPart;
            } else {
                log.error(SuspectedUtil.true_(""));
            }
        }
        return result;
    }

    /**
     * 除法运算
     *
     * @param a 被除数
     * @param b 除数
     * @return 运算的结果
     */
    private String divideToString(Integer a, Integer b) {
        // A negative dividend is made positive. Integer division runs before the scaling, so the
        // result is always whole: 480 and 24 give 20, then 2, then "2.0", and -300 and 24 give
        // "1.0". A zero divisor returns "".
        String result = "";
        if (a < 0) {
            a = Math.abs(a);
        }
        if (b != 0) {
            result = String.valueOf((a / b) / 10 * 1.0);
        }
        return result;
    }

    /**
     * 获取word段落，文字等所有元素信息
     *
     * @param inputStream word输入流
     * @param fileUrl     文件地址，用于异常日志
     * @return WordFormatInfo
     */
    public WordFormatInfo getWordInfo(InputStream inputStream, String fileUrl) {
        // The result object is created before parsing. On an IOException it is returned without
        // its lists or appendixStart set.
        WordFormatInfo wordFormatInfo = new WordFormatInfo();
        // 关闭输入流失败时使用的日志前缀
        String closeErrorPrefix = SuspectedUtil.true_("");

        // Try-with-resources closes the HWPFDocument, and the finally block still closes the
        // caller's stream itself.
        try (HWPFDocument doc = new HWPFDocument(inputStream)) {
            List<WordElementFormatInfo> wordElementFormatInfos = new ArrayList<>();
            wordFormatInfo.setWordElementFormatInfos(wordElementFormatInfos);
            List<WordPictureInfo> pictureInfos = new ArrayList<>();
            wordFormatInfo.setPictureInfos(pictureInfos);
            List<WordTableFormatInfo> tableInfos = new ArrayList<>();
            wordFormatInfo.setTableInfos(tableInfos);
            List<WordBaseInfo> wordBaseInfos = new ArrayList<>();
            wordFormatInfo.setWordBaseInfos(wordBaseInfos);
            // -1 means no appendix-start paragraph has been found; the later type choices and the
            // reset of the counters compare against it.
            wordFormatInfo.setAppendixStart(-1);
            Range range = doc.getOverallRange();
            doc.getPicturesTable().getAllPictures();
            SummaryInformation summaryInformation = doc.getSummaryInformation();
            // The OS version from the summary information becomes decimal text. buildFormatInfo
            // compares it with looked-up strings to choose how paragraph spacing is converted to
            // lines.
            String os = String.valueOf(summaryInformation.getOSVersion());
            int paraIndex = 0;
            int tableIndex = 0;
            // dir holds the list id (lsid) of the list last restarted; a paragraph from a
            // different list forces a restart of the counters below.
            int dir = 0;
            // 存储所有层级最近的parent
            Map<Integer, Integer> parentNoMap = new HashMap<>();
            // Maps a list level to the poiIndex of the latest paragraph at that level. The -1
            // entry stops the upward walk for parents at level 0.
            parentNoMap.put(-1, -1);
            // 存储所有层级最近的当前序号
            Map<Integer, String> paraNoMap = new HashMap<>();
            // 存放累计的累计序号
            Map<Integer, Integer> cumulativeNoType = new HashMap<>();
            // Non-negative keys are per-level counters, -1 counts top-level items, and -2 to -4
            // count three number-style groups. They start at -1 so the first increment gives 0.
            cumulativeNoType.put(-1, -1);
            cumulativeNoType.put(-2, -1);
            cumulativeNoType.put(-3, -1);
            cumulativeNoType.put(-4, -1);

            String lastParaType = SuspectedUtil.true_("");

            // Expected next value for manually typed numbers, checked further down against the
            // number read from a paragraph's opening characters.
            int listNum = 1;
            StyleSheet styleSheet = doc.getStyleSheet();
            int numStyles = styleSheet.numStyles();
            // poiIndex counts every POI paragraph, including skipped ones, so stored locations
            // match POI's own paragraph numbering.
            for (int poiIndex = 0; poiIndex < range.numParagraphs(); poiIndex++) {
                // 列表级别
                int ilvl = -1;
                Paragraph para;
                // A paragraph that POI cannot return is skipped without changing any numbering
                // state.
                try {
                    para = range.getParagraph(poiIndex);
                } catch (Exception e) {
                    continue;
                }
                String text = cleanText(para.text());
                System.out.println(ListItemNumReview.interface_("") + text);
                // Empty paragraphs and paragraphs equal to a looked-up string are dropped before
                // any numbering state changes.
                if ("".equals(text) || SuspectedUtil.true_("").equals(text) || ListItemNumReview.interface_("").equals(text)
                        || SuspectedUtil.true_("").equals(text) || ListItemNumReview.interface_("").equals(text)) {
                    continue;
                }
                short s = para.getStyleIndex();
                // 段落的编号信息
                WordNumberInfo paragraphInfo = new WordNumberInfo();
                paragraphInfo.setParaType(SuspectedUtil.true_(""));
                paragraphInfo.setRelativePos("");
                // 列表中
                try {
                    // Only list paragraphs whose style index is inside the style sheet go through
                    // list numbering. Any NullPointerException in this block is caught below and
                    // gives a fallback type.
                    if (para.isInList() && numStyles > s) {
                        ilvl = para.getIlvl();
                        ListTables list;
                        if ((list = doc.getListTables()) != null) {
                            int paraId = para.getList().getLsid();
                            ListLevel listLevel = list.getLevel(paraId, ilvl);
                            paragraphInfo.setId(String.valueOf(paraId));
                            int preIlvl = 1;
                            // Finds the nearest lower level that has a recorded parent. With ilvl
                            // 3 and parents recorded only at levels 0 and 1, preIlvl ends at 2 and
                            // the parent lookup uses level 1. The -1 entry guarantees the loop
                            // stops.
                            while (ilvl != -1 && !parentNoMap.containsKey(ilvl - preIlvl)) {
                                preIlvl++;
                            }
                            // getLvl()+1 is the same outline level that buildFormatInfo stores. A
                            // level-0 item that is not at outline level 1 takes the latest level-0
                            // paragraph as its parent.
                            if (ilvl == 0 && para.getLvl() + 1 != 1) {
                                paragraphInfo.setParentIndex(parentNoMap.getOrDefault(0, -1));
                            } else {
                                paragraphInfo.setParentIndex(parentNoMap.get(ilvl - preIlvl));
                            }
                            // flag : 是否是子列表
                            boolean flag;
                            // Restart case: a top outline-level item, or a change of list id.
                            // Deeper counters are dropped, the matching counter is advanced, the
                            // parent is cleared and dir moves to this list.
                            if ((ilvl == 0 && para.getLvl() + 1 == 1) || dir != paraId) {
                                flag = false;
                                // 删除当前之后的level
                                preIlvl = 1;
                                // The removal stops at the first missing key. With counters at
                                // levels 2 and 4 but none at 3, an item at level 1 removes only
                                // level 2.
                                while ( cumulativeNoType.containsKey(ilvl + preIlvl)) {
                                    cumulativeNoType.remove(ilvl + preIlvl);
                                    preIlvl++;
                                }
                                if (ilvl == 0 && paragraphInfo.getParentIndex() == -1) {
                                    cumulativeNoType.put(-1, cumulativeNoType.get(-1) + 1);
                                } else if (cumulativeNoType.containsKey(ilvl)) {
                                    cumulativeNoType.put(ilvl, cumulativeNoType.get(ilvl) + 1);
                                } else {
                                    cumulativeNoType.put(ilvl, 0);
                                }
                                paragraphInfo.setParentIndex(-1);
                                parentNoMap.put(ilvl, poiIndex);
                                dir = para.getList().getLsid();
                            } else {
                                // 是否为子列表
                                flag = true;
                                parentNoMap.put(ilvl, poiIndex);
                                paragraphInfo.setParentIndex(parentNoMap.get(ilvl - 1));
                                if (cumulativeNoType.containsKey(ilvl)) {
                                    cumulativeNoType.put(ilvl, cumulativeNoType.get(ilvl) + 1);
                                } else {
                                    cumulativeNoType.put(ilvl, 0);
                                }
                                preIlvl = 1;
                                while (cumulativeNoType.containsKey(ilvl + preIlvl)) {
                                    cumulativeNoType.remove(ilvl + preIlvl);
                                    preIlvl++;
                                }
                            }
                            // 设置当前最具体的段落的numberInfo;
                            paragraphInfo.setTypeOfCharAfterNum((int) listLevel.getTypeOfCharFollowingTheNumber());
                            paragraphInfo.setStartNum(listLevel.getStartAt());
                            int numFormat = listLevel.getNumberFormat();
                            // startVal is the character code that the count starts from. With
                            // startVal 49, startAt 1 and counter 0, (49+1+0-1)%128 is 49, the
                            // character '1'; counter 2 gives '3'.
                            int startVal = 32;
                            if (numFormat == 0) {
                                startVal = 49;
                            } else if (numFormat == 4) {
                                startVal = 97;
                            } else if (numFormat == 3) {
                                startVal = 65;
                            }

                            // numberStyle is the level's number text after cleanText. Its first
                            // characters pick the counter group below, and its second character
                            // becomes the separator or suffix.
                            String numberStyle = cleanText(listLevel.getNumberText());
                            paragraphInfo.setNumberStyle(numberStyle);
                            if (numberStyle.startsWith("")) {
                                paragraphInfo.setParentIndex(dir);
                                if (!flag) {
                                    cumulativeNoType.put(-2, 0);
                                } else {
                                    cumulativeNoType.put(-2, cumulativeNoType.get(-2) + 1);
                                }
                                if (para.isInTable()) {
                                    paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                                } else if (lastParaType.equals(SuspectedUtil.true_(""))) {
                                    paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                                } else {
                                    paragraphInfo.setParaType(SuspectedUtil.true_(""));
                                }
                            } else if (numberStyle.startsWith(ListItemNumReview.interface_("")) || SuspectedUtil.true_("").equals(lastParaType)) {
                                if (flag) {
                                    cumulativeNoType.put(-3, cumulativeNoType.get(-2) + 1);
                                } else {
                                    cumulativeNoType.put(-3, 0);
                                }
                                // Before an appendix start is known a paragraph gets one type and
                                // after it the other. The final relativePos then depends on the
                                // nearest earlier non-empty paragraph found by the scan below.
                                if (wordFormatInfo.getAppendixStart() != -1) {
                                    paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                                } else {
                                    paragraphInfo.setParaType(SuspectedUtil.true_(""));
                                }
                                if (ListItemNumReview.interface_("").equals(lastParaType)) {
                                    paragraphInfo.setRelativePos(SuspectedUtil.true_(""));
                                    lastParaType = ListItemNumReview.interface_("");
                                }
                                paragraphInfo.setRelativePos(SuspectedUtil.true_(""));
                                // 从后往前找到最近的非空段落
                                int j = wordElementFormatInfos.size() - 1;
                                while (j >= 0) {
                                    if (StringUtils.isEmpty(wordElementFormatInfos.get(j).getParagraph())) {
                                        j--;
                                    } else {
                                        if (wordElementFormatInfos.get(j).getNumberInfo() != null && wordElementFormatInfos.get(j).getNumberInfo().getParaType() != null && wordElementFormatInfos.get(j).getNumberInfo().getParaType().contains(ListItemNumReview.interface_(""))) {
                                            paragraphInfo.setRelativePos(SuspectedUtil.true_(""));
                                        }
                                        break;
                                    }
                                }

                            } else if (numberStyle.startsWith(ListItemNumReview.interface_(""))) {
                                if (!flag) {
                                    cumulativeNoType.put(-4, 0);
                                } else {
                                    cumulativeNoType.put(-4, cumulativeNoType.get(-2) + 1);
                                }
                                cumulativeNoType.put(0, 0);
                                if (wordFormatInfo.getAppendixStart() != -1) {
                                    paragraphInfo.setParaType(SuspectedUtil.true_(""));
                                } else {
                                    paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                                }
                                paragraphInfo.setRelativePos(SuspectedUtil.true_(""));
                                // 从后往前找到最近的非空段落
                                int j = wordElementFormatInfos.size() - 1;
                                while (j >= 0) {
                                    if (StringUtils.isEmpty(wordElementFormatInfos.get(j).getParagraph())) {
                                        j--;
                                    } else {
                                        if (wordElementFormatInfos.get(j).getNumberInfo() != null
                                                && wordElementFormatInfos.get(j).getNumberInfo().getParaType() != null
                                                && (wordElementFormatInfos.get(j).getNumberInfo().getParaType().contains(ListItemNumReview.interface_(""))
                                                || wordElementFormatInfos.get(j).getNumberInfo().getParaType().contains(SuspectedUtil.true_("")))) {
                                            paragraphInfo.setRelativePos(ListItemNumReview.interface_(""));
                                        }
                                        break;
                                    }
                                }
                            } else if (numberStyle.contains(SuspectedUtil.true_("")) && numberStyle.contains(ListItemNumReview.interface_(""))
                                    && wordFormatInfo.getAppendixStart() == -1) {
                                // reset cumulative num type
                                cumulativeNoType.put(-1, 0);
                                cumulativeNoType.put(-2, 0);
                                cumulativeNoType.put(-3, 0);
                                cumulativeNoType.put(-4, 0);
                                paragraphInfo.setParaType(SuspectedUtil.true_(""));
                            } else {
                                paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                            }

                            // 若当前累计序号的字典没有当前等级，则新增
                            Integer no;
                            // no is the current counter for this level, created at 0 if missing. A
                            // top outline-level item uses the -1 top-level counter instead.
                            int ilvlHasValue = ilvl;
                            if (cumulativeNoType.containsKey(ilvl)) {
                                no = cumulativeNoType.get(ilvl);
                            } else {
                                no = 0;
                                cumulativeNoType.put(ilvl, 0);
                            }
                            if (ilvlHasValue == 0 && para.getLvl() + 1 == 1) {
                                no = cumulativeNoType.get(-1);
                            }
                            // 开始生成序号
                            StringBuilder beginNo = new StringBuilder();
                            // Format 39 renders the number as text through formatNumber(startAt +
                            // no); with startAt 1 and no 11 it formats 12.
                            if (numFormat == 39) {
                                beginNo = new StringBuilder(formatNumber(listLevel.getStartAt() + no));
                            } else {
                                if (numberStyle.startsWith("")) {
                                    int captorNum = cumulativeNoType.get(-2);
                                    // The %128 keeps the code in ASCII range, so a count that runs
                                    // past 127 wraps around rather than producing wider
                                    // characters.
                                    char captor = (char) ((startVal + listLevel.getStartAt() + captorNum - 1) % 128);
                                    beginNo = new StringBuilder("" + captor);
                                } else if (numberStyle.startsWith(SuspectedUtil.true_("")) || ListItemNumReview.interface_("").equals(lastParaType)) {
                                    int captorNum = cumulativeNoType.get(-3);
                                    char captor = (char) ((startVal + listLevel.getStartAt() + captorNum - 1) % 128);
                                    beginNo = new StringBuilder("" + captor);
                                } else if (numberStyle.startsWith(SuspectedUtil.true_(""))) {
                                    int captorNum = cumulativeNoType.get(-4);
                                    char captor = (char) ((startVal + listLevel.getStartAt() + captorNum - 1) % 128);
                                    beginNo = new StringBuilder("" + captor);
                                } else {
                                    char captor = (char) ((startVal + listLevel.getStartAt() + no - 1) % 128);
                                    beginNo = new StringBuilder(String.valueOf(captor));
                                }
                            }
                            // Top-level items take their suffix from numberStyle's second
                            // character, or a space if the style is one character long. The number
                            // is also stored at level 0 so deeper items can build on it.
                            if (ilvlHasValue == 0) {
                                char captor = ' ';
                                if (numberStyle.length() > 1) {
                                    captor = numberStyle.charAt(Math.min(numberStyle.length() - 1, 1));
                                }
                                if (numberStyle.contains(ListItemNumReview.interface_("")) && numberStyle.contains(SuspectedUtil.true_("")) && para.getLvl() + 1 == 1) {
                                    paragraphInfo.setNo(numberStyle + beginNo + captor);
                                    paraNoMap.put(0, paragraphInfo.getNo() + captor);
                                } else {
                                    paragraphInfo.setNo(beginNo.toString() + captor);
                                    paraNoMap.put(0, beginNo.toString() + captor);
                                }
                                if (numberStyle.startsWith(ListItemNumReview.interface_("")) || SuspectedUtil.true_("").equals(lastParaType) || numberStyle.startsWith(ListItemNumReview.interface_(""))) {
                                    if (numberStyle.length() > 1) {
                                        paragraphInfo.setNo(numberStyle + beginNo.toString());
                                        paraNoMap.put(0, numberStyle + beginNo.toString());
                                    }
                                }
                            } else {
                                // A deeper item joins its parent level's number, a separator taken
                                // from numberStyle and its own digit. With parent "3", separator
                                // '.' and digit "2" it stores "3.2" for its children to extend. A
                                // missing parent entry counts as "".
                                if (!paraNoMap.containsKey(ilvl - 1)) {
                                    paraNoMap.put(ilvl - 1, "");
                                }
                                char separate = numberStyle.charAt(Math.min(numberStyle.length() - 1, 1));
                                String num = paraNoMap.get(ilvl - 1) + separate + beginNo.toString();
                                paragraphInfo.setNo(num);
                                paraNoMap.put(ilvl, num);
                            }
                        } else {
                            // No list tables in the document: the paragraph gets a fixed type and
                            // lastParaType is reset.
                            paragraphInfo.setParaType(SuspectedUtil.true_(""));
                            lastParaType = ListItemNumReview.interface_("");
                        }
                    } else {
                        // Paragraphs outside lists are typed only by the regular expression in
                        // markParaTypeByPattern.
                        markParaTypeByPattern(text, paragraphInfo);
                        lastParaType = SuspectedUtil.true_("");
                    }
                } catch (NullPointerException e) {
                    // Any null along the list lookup (list, level, maps) ends up here: the
                    // paragraph gets the fallback type and lastParaType is reset.
                    paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                    lastParaType = SuspectedUtil.true_("");
                }

                String paraNum = "";
                if (paragraphInfo.getNo() != null && StringUtils.isNotEmpty(paragraphInfo.getNo())) {
                    // The computed number, with the pattern removed, becomes the head that
                    // buildFormatInfo puts in front of the paragraph text.
                    paraNum = paragraphInfo.getNo().replaceAll(ListItemNumReview.interface_(""), "");
                }

                WordElementFormatInfo paragraphInfo1 = buildFormatInfo(para, styleSheet, paraNum, os);
                if (ilvl > 0) {
                    paragraphInfo1.setListItemLevel(ilvl);
                }
                // A paragraph whose built text is empty or equals the looked-up string is treated
                // only as a holder of pictures; each run with a positive picture offset makes one
                // picture record.
                if (paragraphInfo1.getParagraph().equals(SuspectedUtil.true_("")) || paragraphInfo1.getParagraph().equals("")) {
                    int picIndex = 0;
                    for (int j = 0; j < para.numCharacterRuns(); j++) {
                        CharacterRun characterRun = para.getCharacterRun(j);
                        int picOffset = characterRun.getPicOffset();
                        if (picOffset > 0) {
                            // 在最近的至多三个段落中查找并标记第一个匹配的段落
                            for (int idx = 0; idx < Math.min(3, wordElementFormatInfos.size()); idx++) {
                                WordNumberInfo previousInfo = wordElementFormatInfos.get(wordElementFormatInfos.size() - 1 - idx).getNumberInfo();
                                if (previousInfo.getParaType().contains(ListItemNumReview.interface_("")) && previousInfo.getRelativePos() == null) {
                                    previousInfo.setRelativePos(SuspectedUtil.true_(""));
                                    break;
                                }
                                lastParaType = ListItemNumReview.interface_("");
                            }

                            WordPictureInfo pictureInfo = new WordPictureInfo();
                            ParaLocation paraLocation = new ParaLocation();
                            paraLocation.setPoiIndex(poiIndex);
                            // picIndex numbers pictures within this paragraph only, starting at 0,
                            // while poiIndex ties each picture to its POI paragraph.
                            paraLocation.setIndex(picIndex);
                            pictureInfo.setParaLocation(paraLocation);
                            pictureInfo.setType(SuspectedUtil.true_(""));
                            pictureInfo.setJustification(para.getJustification());
                            if (!StringUtils.isNotEmpty(paragraphInfo.getNo())) {
                                paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                            }
                            // Every picture from this paragraph shares one WordNumberInfo object,
                            // so a later change made through one picture is seen by all of them.
                            pictureInfo.setNumberInfo(paragraphInfo);
                            pictureInfo.setLeftIndent(para.getIndentFromLeft());
                            pictureInfos.add(pictureInfo);
                            picIndex++;
                            wordBaseInfos.add(pictureInfo);
                        }
                    }
                } else {
                    if (paragraphInfo.getNo() != null) {
                        paragraphInfo1.setListItemLevel((short) ilvl);
                    }

                    ParaLocation paraLocation = new ParaLocation();
                    // paraIndex counts only the text paragraphs that are kept outside tables
                    // (incremented below), while poiIndex counts every POI paragraph.
                    paraLocation.setIndex(paraIndex);
                    paraLocation.setPoiIndex(poiIndex);
                    paragraphInfo1.setParaLocation(paraLocation);
                    // 获取样式的名字
                    String styleName = styleSheet.getStyleDescription(para.getStyleIndex()).getName();
                    // A keyword paragraph is re-typed. A paragraph whose style name contains a
                    // looked-up string is also re-typed, and its stored text is replaced by
                    // extractText's result.
                    if (isKeywordText(para.text())) {
                        paragraphInfo1.setType(SuspectedUtil.true_(""));
                        paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                    } else if (styleName.contains(SuspectedUtil.true_("")) || styleName.contains(ListItemNumReview.interface_(""))) {
                        paragraphInfo1.setType(SuspectedUtil.true_(""));
                        paragraphInfo1.setParagraph(extractText(para.text()));
                        paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                    }
                    paragraphInfo1.setNumberInfo(paragraphInfo);
                    // Paragraphs that filter down to nothing are formatted but never stored.
                    if (!textFilter(text).isEmpty()){
                        // Table paragraphs are not added here; they appear either as a table
                        // record or, after the first one, only in the element list.
                        if (!para.isInTable()) {
                            paraIndex++;
                            wordBaseInfos.add(paragraphInfo1);
                            wordElementFormatInfos.add(paragraphInfo1);
                        }
                        // The first list paragraph whose number style contains both strings and
                        // whose number contains one of them marks the appendix start. The counters
                        // are recreated at 0 rather than -1.
                        if (para.isInList() && wordFormatInfo.getAppendixStart() == -1 && paragraphInfo.getNumberStyle() != null
                                && paragraphInfo.getNumberStyle().contains(SuspectedUtil.true_("")) && paragraphInfo.getNumberStyle().contains(ListItemNumReview.interface_("")) && paragraphInfo.getNo().contains(SuspectedUtil.true_(""))) {
                            wordFormatInfo.setAppendixStart(poiIndex);
                            cumulativeNoType = new HashMap<>();
                            cumulativeNoType.put(-1, 0);
                            cumulativeNoType.put(-2, 0);
                            cumulativeNoType.put(-3, 0);
                            cumulativeNoType.put(-4, 0);
                            paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                            paragraphInfo1.setNumberInfo(paragraphInfo);
                        }
                        // 按大纲级别和附录起始位置调整段落类型
                        if (paragraphInfo.getParaType().equals(SuspectedUtil.true_(""))  && paragraphInfo1.getOutlineLvl() > 0 && paragraphInfo1.getOutlineLvl() != 10) {
                            if (wordFormatInfo.getAppendixStart() != -1 && paragraphInfo1.getPoiIndex() >= wordFormatInfo.getAppendixStart()) {
                                paragraphInfo.setParaType(SuspectedUtil.true_(""));
                            } else {
                                paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                            }
                        }
                        // 段落在表格当中
                        if (para.isInTable()) {
                            // 以表格中的第一个段落作为判定表格的依据
                            if (poiIndex != 0 && range.getParagraph(poiIndex - 1).isInTable()) {
                                wordElementFormatInfos.add(paragraphInfo1);
                            } else {
                                // 获取表格属性
                                Table table = range.getTable(para);
                                WordTableFormatInfo tableInfo = new WordTableFormatInfo();
                                tableInfos.add(tableInfo);
                                // The table record enters wordBaseInfos before fillTableRows, so
                                // list paragraphs from its cells follow it, and fillTableRows can
                                // still remove it.
                                wordBaseInfos.add(tableInfo);
                                tableInfo.setType(ListItemNumReview.interface_(""));

                                TableLocation tableLocation = new TableLocation();
                                tableLocation.setIndex(tableIndex);
                                tableLocation.setPoiIndex(poiIndex);
                                tableInfo.setTableLocation(tableLocation);
                                tableInfo.setJustification(para.getJustification());

                                if (!StringUtils.isNotEmpty(paragraphInfo.getNo())) {
                                    if (wordFormatInfo.getAppendixStart() != -1) {
                                        paragraphInfo.setParaType(SuspectedUtil.true_(""));
                                    }  else {
                                        paragraphInfo.setParaType(ListItemNumReview.interface_(""));
                                    }
                                }
                                tableInfo.setNumberInfo(paragraphInfo);
                                tableIndex++;
                                tableInfo.setLeftIndent(para.getIndentFromLeft());
                                // The first paragraph's poiIndex is the base for the positions
                                // given to cell paragraphs inside fillTableRows.
                                fillTableRows(wordBaseInfos, tableInfo, table, poiIndex, styleSheet, os);
                            }
                        }

                        int picIndex = 0;
                        // Pictures inside text paragraphs are recorded the same way as in the
                        // picture-holder branch, but with the other looked-up strings for the
                        // neighbour mark and the picture type.
                        for (int j = 0; j < para.numCharacterRuns(); j++) {
                            CharacterRun characterRun = para.getCharacterRun(j);
                            int picOffset = characterRun.getPicOffset();
                            if (picOffset > 0) {
                                // 在最近的至多三个段落中查找并标记第一个匹配的段落
                                for (int idx = 0; idx < Math.min(3, wordElementFormatInfos.size()); idx++) {
                                    WordNumberInfo previousInfo = wordElementFormatInfos.get(wordElementFormatInfos.size() - 1 - idx).getNumberInfo();
                                    if (previousInfo.getParaType().contains(SuspectedUtil.true_("")) && previousInfo.getRelativePos() == null) {
                                        previousInfo.setRelativePos(ListItemNumReview.interface_(""));
                                        break;
                                    }
                                    lastParaType = SuspectedUtil.true_("");
                                }

                                WordPictureInfo pictureInfo = new WordPictureInfo();
                                ParaLocation paraLocation2 = new ParaLocation();
                                paraLocation2.setPoiIndex(poiIndex);
                                paraLocation2.setIndex(picIndex);
                                pictureInfo.setParaLocation(paraLocation2);
                                pictureInfo.setType(ListItemNumReview.interface_(""));
                                pictureInfo.setJustification(para.getJustification());
                                if (!StringUtils.isNotEmpty(paragraphInfo.getNo())) {
                                    paragraphInfo.setParaType(SuspectedUtil.true_(""));
                                }
                                pictureInfo.setNumberInfo(paragraphInfo);
                                pictureInfo.setLeftIndent(para.getIndentFromLeft());
                                pictureInfos.add(pictureInfo);
                                picIndex++;
                                wordBaseInfos.add(pictureInfo);
                            }
                        }

                        // Paragraphs of this type whose text starts with one of the expected
                        // prefixes are handled as manually numbered items; any other such
                        // paragraph goes straight to the next POI paragraph.
                        if (ListItemNumReview.interface_("").equals(paragraphInfo.getParaType())) {
                            String paraText = cleanText(para.text());
                            if (paraText.startsWith("")) {
                                paragraphInfo.setParaType(lastParaType + SuspectedUtil.true_(""));
                            } else if (paraText.startsWith(ListItemNumReview.interface_("")) || paraText.startsWith(ListItemNumReview.interface_(""))) {
                                paragraphInfo.setParaType(SuspectedUtil.true_(""));
                                if (wordFormatInfo.getAppendixStart() != null) {
                                    paragraphInfo.setParaType(paragraphInfo.getParaType() + ListItemNumReview.interface_(""));
                                }

                            } else {
                                continue;
                            }

                            Pattern pattern = Pattern.compile(SuspectedUtil.true_(""));
                            // The pattern only sees the first characters of the text: at most 5,
                            // and never the last character. A 5-character text is cut to 4
                            // characters, and a 1-character text to "".
                            Matcher matcher = pattern.matcher(paraText.substring(0, Math.min(5, paraText.length() - 1)));
                            if (matcher.find()) {
                                String listIdStr = matcher.group();
                                if ("".equals(listIdStr)) {
                                    listNum = 1;
                                    paragraphInfo.setStartNum(1);
                                } else {
                                    // Checks for an unbroken sequence. With listNum 2, reading "3"
                                    // gives startNum 1 and listNum 3; reading "5" gives startNum
                                    // -1 and resets listNum to 1.
                                    if (listNum + 1 == Integer.parseInt(listIdStr)) {
                                        paragraphInfo.setStartNum(1);
                                        listNum++;
                                    } else {
                                        paragraphInfo.setStartNum(-1);
                                        listNum = 1;
                                    }
                                }
                            }
                            paragraphInfo.setId(ListItemNumReview.interface_(""));
                            // The whole cleaned text becomes the item's number, and the id is set
                            // to a fixed looked-up string.
                            paragraphInfo.setNo(paraText);
                        }
                    }
                }
            }

            // 设置页数，并为图片和表格匹配对应段落
            for (WordBaseInfo info : wordBaseInfos) {
                // Every element gets the document-wide page count from the summary information,
                // not the page it actually sits on.
                info.setPageNum(summaryInformation.getPageCount());
            }
            // Pictures are paired first. Both passes edit the same WordNumberInfo objects, but the
            // table pass checks only tableIndex, so a paragraph already linked to a picture can
            // also be linked to a table.
            assignPictureNumbering(wordBaseInfos);
            assignTableNumbering(wordBaseInfos);
            wordFormatInfo.setPageNum(summaryInformation.getPageCount());
        } catch (IOException e) {
            // The file URL is logged so the failing document can be found. The changed prefix then
            // marks any close failure in the finally block as following a parse failure.
            log.error(ListItemNumReview.interface_("") + fileUrl + SuspectedUtil.true_("") + e.getMessage());
            closeErrorPrefix = ListItemNumReview.interface_("");
        }
        finally {
            // Runs whether parsing succeeded or not; a failed close is logged and the result is
            // still returned.
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log.error(closeErrorPrefix + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return wordFormatInfo;
    }

    /**
     * 将数字格式化为对应的文字序号
     *
     * @param number 数字
     * @return 格式化后的数字
     */
    private String formatNumber(int number) {
        // digits holds one string per decimal digit (index 0 to 9) and units one string per
        // position above the ones, starting at tens. The arrays are indexed directly, so the
        // number must be non-negative.
        String[] digits = {ListItemNumReview.interface_(""), SuspectedUtil.true_(""), ListItemNumReview.interface_(""), SuspectedUtil.true_(""),
                ListItemNumReview.interface_(""), SuspectedUtil.true_(""), ListItemNumReview.interface_(""), SuspectedUtil.true_(""),
                ListItemNumReview.interface_(""), SuspectedUtil.true_("")};

        String[] units = { ListItemNumReview.interface_(""),SuspectedUtil.true_(""), ListItemNumReview.interface_(""),SuspectedUtil.true_("")};

        StringBuilder numberStr = new StringBuilder();
        int index = 0;
        // 不为零则添加
        if (number % 10 != 0) {
            numberStr.append(digits[number % 10]);
        }
        // Each higher digit goes in front of the text built so far, followed by its unit when the
        // digit is non-zero. 12 gives digits[1]+units[0]+digits[2]. 105 gives
        // digits[1]+units[1]+digits[0]+digits[5], because zero digits still add their string.
        while (number / 10 > 0) {
            String residue = numberStr.toString();
            number = number / 10;
            numberStr = new StringBuilder( digits[number % 10]);
            if (number % 10 != 0) {
                numberStr.append(units[index]);
            }
            // index advances once per higher digit, so up to five digits stay inside units; a
            // sixth digit would index past its end.
            index++;
            numberStr.append(residue);
        }
        return numberStr.toString();
    }

    /**
     * 根据段落信息创建WordElementFormatInfo对象
     *
     * @param para 段落对象
     * @param styleSheet 样式表
     * @param head 序号
     * @param os 操作系统版本
     * @return WordElementFormatInfo对象
     */
    private WordElementFormatInfo buildFormatInfo(Paragraph para, StyleSheet styleSheet, String head, String os) {
        String styleName = styleSheet.getStyleDescription(para.getStyleIndex()).getName();
        WordElementFormatInfo paragraphInfo = new WordElementFormatInfo();
        // Stores POI's outline level plus one. When that is 10 and the style name matches the
        // pattern, the last character of the style name is parsed as the level, and a parsed 0 is
        // ignored.
        paragraphInfo.setOutlineLvl((short) (para.getLvl() + 1));
        if (paragraphInfo.getOutlineLvl() == 10 && styleName.matches(ListItemNumReview.interface_(""))) {
            // 获取级别
            short level = Short.parseShort(styleName.substring(styleName.length() - 1));
            if (level != 0) {
                paragraphInfo.setOutlineLvl(level);
            }
        }
        paragraphInfo.setJustification(para.getJustification());
        paragraphInfo.setLeftIndent(para.getIndentFromLeft());

        List<TextProperty> font = new ArrayList<>();
        // The list number (head) is put in front of the raw text before the cleanup replacements
        // run, so those replacements also apply to the number.
        String paragraph = head;
        paragraph = paragraph + para.text();
        if(paragraph.contains(SuspectedUtil.true_(""))) {
            paragraph = paragraph.replaceAll(ListItemNumReview.interface_(""),"");
        }
        paragraph = paragraph.replaceAll(SuspectedUtil.true_(""), ListItemNumReview.interface_(""));
        paragraph = paragraph.replaceAll(SuspectedUtil.true_(""),"");
        if(paragraph.contains(ListItemNumReview.interface_("")) || paragraph.contains(SuspectedUtil.true_("")) || paragraph.contains(ListItemNumReview.interface_(""))) {
            paragraph = paragraph.replaceAll(SuspectedUtil.true_(""), "");
            paragraph = paragraph.replaceAll(ListItemNumReview.interface_(""), "");
            paragraph = paragraph.replaceAll(SuspectedUtil.true_(""), "");
            paragraph = paragraph.replaceAll(ListItemNumReview.interface_(""), "");
        }
        paragraphInfo.setParagraph(paragraph);

        SpacingProperty paragraphSpacing = new SpacingProperty();
        String spacingBefore = String.valueOf(para.getSpacingBefore() * 1.0);
        // The cut keeps at most the marker and two characters after it, but never the string's
        // last character. For a 5-character value with the marker at index 3, 4 characters are
        // kept; if there is no marker, 2 characters are kept.
        paragraphSpacing.setSpacingBefore(spacingBefore.substring(0, Math.min(spacingBefore.indexOf(SuspectedUtil.true_("")) + 3, spacingBefore.length() - 1)));

        String spacingAfter = String.valueOf(para.getSpacingAfter() * 1.0);
        paragraphSpacing.setSpacingAfter(spacingAfter.substring(0, Math.min(spacingAfter.indexOf(ListItemNumReview.interface_("")) + 3, spacingAfter.length() - 1)));

        // Both spacing values are read from the parsed map, which always contains both keys at 0.0
        // or higher.
        Map<String, Double> spacing = parseLineSpacing(para.getLineSpacing().toString());

        String lineSpacingDescriptor = String.valueOf(spacing.get(SuspectedUtil.true_("")));
        paragraphSpacing.setLineSpacingDescriptor(lineSpacingDescriptor.substring(0, Math.min(lineSpacingDescriptor.indexOf(ListItemNumReview.interface_("")) + 3, lineSpacingDescriptor.length() - 1)));

        paragraphSpacing.setLineSpacingDescriptorPound(String.valueOf(spacing.get(SuspectedUtil.true_(""))));

        paragraphSpacing.setIndentFromLeft(String.valueOf(para.getIndentFromLeft() * 1.0));
        paragraphSpacing.setIndentFromRight(String.valueOf(para.getIndentFromRight() * 1.0));
        paragraphSpacing.setStyleName(styleName);
        // Set as a raw number first. The first run replaces it with an indent measured against the
        // font size, unless that run is skipped.
        paragraphSpacing.setFirstLine(String.valueOf(para.getFirstLineIndent() * 1.0));

        for (int i = 0; i < para.numCharacterRuns(); i++) {
            CharacterRun run = para.getCharacterRun(i);
            // Only the last run can be skipped, and only when it filters down to nothing. A
            // single-run paragraph of that kind keeps no text properties and no spacing-in-lines
            // values.
            if(isTextFilter(textFilter(run.text())) && (i == para.numCharacterRuns() - 1)) {
                continue;
            }
            TextProperty textProperty = new TextProperty();
            textProperty.setText(run.text());
            // 存在西文字符时设置西文字体，否则设置中文字体
            if(StringUtils.isNotEmpty(getWestFont(textProperty.getText()))) {
                textProperty.setWestNames(run.getFontName());
            }
            if(StringUtils.isEmpty(textProperty.getWestNames())) {
                textProperty.setFontNames(run.getFontName());
            }

            textProperty.setFontSize(run.getFontSize());
            textProperty.setBold(run.isBold());
            textProperty.setItalic(run.isItalic());
            textProperty.setIndex(i);
            font.add(textProperty);
            // The first run's font size is the reference: a positive first-line indent goes to
            // firstLine, and zero or a negative one goes to hanging (made positive by
            // divideToString).
            if (i == 0) {
                if (para.getFirstLineIndent() > 0) {
                    paragraphSpacing.setFirstLine(divideToString(para.getFirstLineIndent(), run.getFontSize()));
                }
                else {
                    paragraphSpacing.setHanging(divideToString(para.getFirstLineIndent(), run.getFontSize()));
                }
                // 设置段前段后
                int spacingBeforePoint = para.getSpacingBefore();
                int spacingAfterPoint = para.getSpacingAfter();
                String spacingBeforeLine = "";
                String spacingAfterLine = "";
                // 按系统版本换算段前段后的行数
                if (os.equals(ListItemNumReview.interface_(""))) {
                    double spacingBeforeLineDouble = (double) spacingBeforePoint / 156.0 / 2;
                    double spacingAfterLineDouble = (double) spacingAfterPoint / 156.0 / 2;
                    spacingBeforeLine = String.valueOf(spacingBeforeLineDouble);
                    spacingAfterLine = String.valueOf(spacingAfterLineDouble);
                } else if (os.equals(SuspectedUtil.true_(""))) {
                    double spacingBeforeLineDouble = (double) spacingBeforePoint / (double) run.getFontSize() / 20;
                    double spacingAfterLineDouble = (double) spacingAfterPoint / (double) run.getFontSize() / 20;
                    spacingBeforeLine = String.valueOf(spacingBeforeLineDouble);
                    spacingAfterLine = String.valueOf(spacingAfterLineDouble);
                } else {
                    // Zero spacing skips the division and becomes "0.0". A zero font size with
                    // non-zero spacing gives infinity under double arithmetic.
                    if (spacingBeforePoint != 0) {
                        spacingBeforeLine = formatDecimal(((double) spacingBeforePoint / (double) run.getFontSize()) / 20 * 1.5);
                    } else {
                        spacingBeforeLine = String.valueOf(spacingBeforePoint * 1.0);
                    }
                    if (spacingAfterPoint != 0) {
                        spacingAfterLine = formatDecimal(((double) spacingAfterPoint / (double) run.getFontSize()) / 20 * 1.5);
                    } else {
                        spacingAfterLine = String.valueOf(spacingAfterPoint * 1.0);
                    }
                }
                paragraphSpacing.setSpacingBeforeLine(spacingBeforeLine);
                paragraphSpacing.setSpacingAfterLine(spacingAfterLine);
                paragraphInfo.setSpacingProperty(paragraphSpacing);
            }
        }

        // Set again after the loop so the spacing object is attached even when the first run was
        // skipped.
        paragraphInfo.setSpacingProperty(paragraphSpacing);
        paragraphInfo.setTextProperties(font);
        return paragraphInfo;
    }

    /**
     * 去除首尾空白并过滤指定字符
     *
     * @param text 需要加工的文本
     * @return 处理结果
     */
    private String cleanText(String text) {
        // Null or empty input gives "". Otherwise the text is trimmed before the pattern is
        // removed, so whitespace left over after the removal stays.
        if (StringUtils.isNotEmpty(text)) {
            return text.trim().replaceAll(ListItemNumReview.interface_(""), "");
        }
        return "";
    }

    /**
     * 截取小数位，并按截取后的最后一位四舍五入
     *
     * @param value 待处理的数
     * @return 处理后的字符串
     */
    private String formatDecimal(Double value) {
        String lineSpacingStr = value.toString();
        // Text without the marker is returned unchanged.
        if (!lineSpacingStr.contains(ListItemNumReview.interface_(""))) {
            return lineSpacingStr;
        }
        String lineSpacing = lineSpacingStr.substring(0, Math.min(lineSpacingStr.indexOf(SuspectedUtil.true_("")) + 3, lineSpacingStr.length() - 1));
        // When the cut leaves fewer than two characters after the marker, the truncated text is
        // returned without rounding.
        if (lineSpacing.indexOf(ListItemNumReview.interface_("")) + 2 >= lineSpacing.length()) {
            return lineSpacing;
        }
        char lastNum = lineSpacing.charAt(lineSpacing.indexOf(SuspectedUtil.true_("")) + 2);
        String lineSpacingPart = lineSpacing.substring(0, lineSpacing.indexOf(ListItemNumReview.interface_("")) + 2);
        // Keeps the text up to one character after the marker and rounds on the next character:
        // '5' or above adds 0.1 to the parsed value, and anything lower returns the truncated text
        // as it is.
        if (lastNum >= '5') {
            return String.valueOf(Double.parseDouble(lineSpacingPart) + 0.1);
        }
        return lineSpacingPart;
    }
}
