/*
 * Holds the parsed result of a Word document and lets callers pull body elements by
 * classification. The result covers page count, header and footer lists, the ordered body
 * elements, tables, pictures, non-table elements, and three integer markers for the appendix and
 * the extra range. getElementInfosByType scans wordBaseInfos and keeps items whose numbering info
 * carries a requested paragraph type, sometimes narrowed by title or list level, and in most
 * branches skips hidden items. deepCopy builds a new holder that points at the same lists. equals,
 * hashCode and toString are written out over all ten fields, so they replace the versions @Data
 * would generate. Level queries cast body items to WordElementFormatInfo, so wordBaseInfos must
 * hold that type wherever a level is read.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import com.garnedor.idp.docparse.util.word.WordCellInfo;
import com.garnedor.idp.docparse.util.word.WordFooter;
import com.garnedor.idp.docparse.util.word.WordHeader;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 文档格式实体
 *
 */
@Data
public class WordFormatInfo {

    /**
     * 页数
     */
    private Integer pageNum;

    /**
     * 页眉
     */
    private List<WordHeader> headers = new ArrayList();

    /**
     * 页脚
     */
    private List<WordFooter> footers = new ArrayList();

    /**
     * 正文
     */
    private List<WordBaseInfo> wordBaseInfos;

    /**
     * 文档中表格信息
     */
    private List<WordTableFormatInfo> tableInfos;

    /**
     * 图片内容
     */
    private List<WordPictureInfo> pictureInfos;

    /**
     * 文档中非表格相关元素信息
     */
    private List<WordElementFormatInfo> wordElementFormatInfos;

    /**
     * 附录开始下标
     */
    private Integer appendixStart;

    /**
     * extra start
     */
    private Integer extraStart;

    /**
     * extra end
     */
    private Integer extraEnd;

    /**
     * 通过类型获取段落
     * @param elementType type 类型,文档解析分类
     * @return List<WordBaseInfo> wordBaseInfo 所有类型的段落
     */
    public List<WordBaseInfo> getElementInfosByType(String elementType) {
        // Starts as an empty list, so a null or empty wordBaseInfos, a null elementType, or a type
        // that matches no branch below all return an empty, modifiable list rather than null.
        List<WordBaseInfo> list = new ArrayList<>();
        // Every branch streams wordBaseInfos in stored order and collects the matches into a fresh
        // list. The result keeps document order and holds the same item objects, not copies, so
        // removing from the result leaves wordBaseInfos untouched.
        if (wordBaseInfos != null && !wordBaseInfos.isEmpty()) {
            // Requested types are compared with case-sensitive string equality. For example "Para"
            // or "main_appendix" match nothing and fall through to the empty result.
            if ("para".equals(elementType)) {
                // Keeps items whose numbering info exists, whose paragraph type is exactly "para",
                // and which are not hidden. An item with null numbering info is excluded before
                // getParaType is reached, which avoids a null dereference.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "para".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title".equals(elementType)) {
                // Returns every visible main_title item at any level; the level-specific branches
                // that follow narrow this same set.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title_level_1".equals(elementType)) {
                // Level branches first apply the same main_title and not-hidden test, then cast
                // the item to WordElementFormatInfo to read its title level. Every visible
                // main_title item must therefore be a WordElementFormatInfo, or the stream throws
                // ClassCastException.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        // Exact match on level 1: an item at level 2 passes the outer test but is
                        // dropped here, so the level 1 result never includes its sub-headings.
                        if (((WordElementFormatInfo) item).getTitleLevel() == 1) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title_level_2".equals(elementType)) {
                // Same pattern with level 2; only the number in the comparison differs between the
                // nine title-level branches.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 2) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title_level_3".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 3) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title_level_4".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 4) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title_level_5".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 5) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title_level_6".equals(elementType)) {
                // Level 6 is the last title level that also filters out hidden items.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType())&& !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 6) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title_level_7".equals(elementType)) {
                // For levels 7 to 9 the filter checks only numbering info and paragraph type, not
                // isHide, so hidden main_title items at these levels are returned too. The cast
                // rule then applies to hidden items as well.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType())) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 7) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title_level_8".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType())) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 8) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_title_level_9".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_title".equals(item.getNumberInfo().getParaType())) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 9) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_para".equals(elementType)) {
                // main_para is a distinct paragraph type from "para". The two requests return
                // disjoint sets because each compares the type for equality, not by prefix.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_para".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix".equals(elementType)) {
                // Returns visible main_Appendix items of every level; the capital A must match
                // exactly.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix_level_1".equals(elementType)) {
                // Appendix level branches reuse the title-level approach: visible main_Appendix
                // items are cast to WordElementFormatInfo and kept when getTitleLevel equals the
                // requested number.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        // Example: an appendix heading with title level 2 fails this test. It is
                        // returned only by main_Appendix_level_2 or by the plain main_Appendix
                        // request.
                        if (((WordElementFormatInfo) item).getTitleLevel() == 1) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix_level_2".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 2) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix_level_3".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 3) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix_level_4".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 4) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix_level_5".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 5) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix_level_6".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 6) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix_level_7".equals(elementType)) {
                // As with titles, appendix levels 7 to 9 skip the isHide check, so hidden appendix
                // headings at those levels are kept.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType())) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 7) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix_level_8".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType())) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 8) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Appendix_level_9".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Appendix".equals(item.getNumberInfo().getParaType())) {
                        if (((WordElementFormatInfo) item).getTitleLevel() == 9) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("list".equals(elementType)) {
                // Visible list items at any depth; list_level_1 and list_level_2 below narrow this
                // by list item level.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "list".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("list_after".equals(elementType)) {
                // list_after is its own paragraph type, so its items are not part of the "list"
                // result or of the "special" combination.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "list_after".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("list_level_1".equals(elementType)) {
                // List levels read getListItemLevel rather than getTitleLevel after the same cast,
                // so visible list items must also be WordElementFormatInfo instances. Only levels
                // 1 and 2 have branches, so a request such as list_level_3 falls through to the
                // empty result.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "list".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        // Example: a nested list item at level 2 is left out here and appears only
                        // under list_level_2 or the plain "list" request.
                        if (((WordElementFormatInfo) item).getListItemLevel() == 1) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("list_level_2".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "list".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        if (((WordElementFormatInfo) item).getListItemLevel() == 2) {
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("table".equals(elementType)) {
                // table and main_table are matched separately by paragraph type. Neither branch
                // consults tableInfos, so these return body elements tagged as tables, not
                // WordTableFormatInfo entries.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "table".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_table".equals(elementType)) {
                // A request for "table" does not include main_table items, and the reverse also
                // holds, since each branch tests one exact type.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_table".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item instanceof WordPictureInfo) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_Remark".equals(elementType)) {
                // Each of the three remark branches matches one remark type; the combined "remark"
                // request further down returns their union.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_Remark".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("pic_Remark".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "pic_Remark".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("table_Remark".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "table_Remark".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("remark".equals(elementType)) {
                // Returns the union of main_Remark, pic_Remark and table_Remark items in one pass,
                // so the result keeps body order across the three kinds, unlike joining three
                // separate calls. For example a body ordered pic_Remark then main_Remark returns
                // them in that order.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null && !item.isHide() &&
                            ("table_Remark".equals(item.getNumberInfo().getParaType())
                                    || "pic_Remark".equals(item.getNumberInfo().getParaType())
                                    || "main_Remark".equals(item.getNumberInfo().getParaType()))) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("table_Appendix".equals(elementType)) {
                // table_Appendix, main_table_Appendix and pic_Appendix are each matched as their
                // own paragraph type, independent of the main_Appendix heading branches.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "table_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_table_Appendix".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_table_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("pic_Appendix".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "pic_Appendix".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_pic_Appendix".equals(elementType)) {
                // Unlike most branches, this one ignores numbering info and the hidden flag. Every
                // body item that is a WordPictureInfo is returned, whether or not it belongs to an
                // appendix, and hidden pictures are included.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item instanceof WordPictureInfo) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_dir".equals(elementType)) {
                // main_dir and main_dir_title are separate types, so a request for one never
                // includes items of the other.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_dir".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("main_dir_title".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null &&
                            "main_dir_title".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("special".equals(elementType)) {
                // Returns the union of main_para and list items in body order, visible only;
                // list_after and plain "para" items are not included.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null && !item.isHide() &&
                            ("main_para".equals(item.getNumberInfo().getParaType())
                                    || "list".equals(item.getNumberInfo().getParaType()))) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("envelope_title".equals(elementType)) {
                // The four envelope branches follow the single-type pattern: numbering info
                // present, exact paragraph type, not hidden.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null && "envelope_title".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("envelope_para".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null && "envelope_para".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("envelope_table".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null && "envelope_table".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("envelope_end".equals(elementType)) {
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null && "envelope_end".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            } else if ("formula".equals(elementType)) {
                // formula is the last recognised type; any request not matched above leaves list
                // as the initial empty ArrayList.
                list = wordBaseInfos.stream().filter(item -> {
                    if (item.getNumberInfo() != null && "formula".equals(item.getNumberInfo().getParaType()) && !item.isHide()) {
                        return true;
                    } else {
                        return false;
                    }
                }).collect(Collectors.toList());
            }
        }
        // The caller gets a new list on every call, so results can be sorted or trimmed without
        // touching the holder; the items inside are still shared.
        return list;
    }

    /**
     * Builds a new holder whose fields point at the same objects as t. The lists are not copied,
     * so adding to or removing from a list in the copy also changes t, and the reverse. Only the
     * top-level holder is new, so callers can reassign a field on the copy without affecting t.
     */
    public static WordFormatInfo deepCopy(WordFormatInfo t) {
        WordFormatInfo wordFormatInfo = new WordFormatInfo();
        // A null source yields a blank holder rather than null: headers and footers are empty
        // lists from their initialisers, and every other field is null.
        if (t == null) {
            return wordFormatInfo;
        }
        // Lists are assigned by reference. This includes headers and footers, so the empty lists
        // the constructor created are replaced by t's lists, even when those are null.
        wordFormatInfo.setTableInfos(t.getTableInfos());
        wordFormatInfo.setWordElementFormatInfos(t.getWordElementFormatInfos());
        wordFormatInfo.setPictureInfos(t.getPictureInfos());
        wordFormatInfo.setWordBaseInfos(t.getWordBaseInfos());
        wordFormatInfo.setHeaders(t.getHeaders());
        wordFormatInfo.setFooters(t.getFooters());
        // Integer values cannot be changed in place, so assigning a new marker on the copy leaves
        // t's marker as it was.
        wordFormatInfo.setAppendixStart(t.getAppendixStart());
        wordFormatInfo.setExtraStart(t.getExtraStart());
        wordFormatInfo.setExtraEnd(t.getExtraEnd());
        wordFormatInfo.setPageNum(t.getPageNum());
        return wordFormatInfo;
    }

    /**
     * Compares all ten fields, scalar markers first and lists last, with null equal only to null.
     * List equality follows List.equals, so element order and each element's own equals decide the
     * outcome.
     */
    @Override
    public boolean equals(Object o) {
        // An object always equals itself, so this returns before any field comparison.
        if (o == this) {
            return true;
        }
        // Rejects null and unrelated types before the cast; instanceof is false for null.
        if (!(o instanceof WordFormatInfo)) {
            return false;
        }
        WordFormatInfo other = (WordFormatInfo) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain WordFormatInfo,
        // which keeps equals symmetric when only one side is a subclass.
        if (!other.canEqual(this)) {
            return false;
        }
        Integer thisAppendixStart = getAppendixStart();
        Integer otherAppendixStart = other.getAppendixStart();
        // Two nulls count as equal, one null and one value do not, and two values defer to
        // Integer.equals. For example two separate Integer objects both holding 3 are equal.
        if (thisAppendixStart == null ? otherAppendixStart != null : !thisAppendixStart.equals(otherAppendixStart)) {
            return false;
        }
        Integer thisExtraStart = getExtraStart();
        Integer otherExtraStart = other.getExtraStart();
        if (thisExtraStart == null ? otherExtraStart != null : !thisExtraStart.equals(otherExtraStart)) {
            return false;
        }
        Integer thisExtraEnd = getExtraEnd();
        Integer otherExtraEnd = other.getExtraEnd();
        if (thisExtraEnd == null ? otherExtraEnd != null : !thisExtraEnd.equals(otherExtraEnd)) {
            return false;
        }
        Integer thisPageNum = getPageNum();
        Integer otherPageNum = other.getPageNum();
        if (thisPageNum == null ? otherPageNum != null : !thisPageNum.equals(otherPageNum)) {
            return false;
        }
        // Lists are compared after the Integer checks, so a differing marker returns before any
        // element-by-element list comparison runs.
        List<WordTableFormatInfo> thisTableInfos = getTableInfos();
        List<WordTableFormatInfo> otherTableInfos = other.getTableInfos();
        if (thisTableInfos == null ? otherTableInfos != null : !thisTableInfos.equals(otherTableInfos)) {
            return false;
        }
        List<WordPictureInfo> thisPictureInfos = getPictureInfos();
        List<WordPictureInfo> otherPictureInfos = other.getPictureInfos();
        if (thisPictureInfos == null ? otherPictureInfos != null : !thisPictureInfos.equals(otherPictureInfos)) {
            return false;
        }
        List<WordElementFormatInfo> thisElementInfos = getWordElementFormatInfos();
        List<WordElementFormatInfo> otherElementInfos = other.getWordElementFormatInfos();
        if (thisElementInfos == null ? otherElementInfos != null : !thisElementInfos.equals(otherElementInfos)) {
            return false;
        }
        List<WordBaseInfo> thisBaseInfos = getWordBaseInfos();
        List<WordBaseInfo> otherBaseInfos = other.getWordBaseInfos();
        if (thisBaseInfos == null ? otherBaseInfos != null : !thisBaseInfos.equals(otherBaseInfos)) {
            return false;
        }
        // Headers and footers default to empty lists, so two freshly built holders compare equal
        // here while their other list fields are both null.
        List<WordHeader> thisHeaders = getHeaders();
        List<WordHeader> otherHeaders = other.getHeaders();
        if (thisHeaders == null ? otherHeaders != null : !thisHeaders.equals(otherHeaders)) {
            return false;
        }
        List<WordFooter> thisFooters = getFooters();
        List<WordFooter> otherFooters = other.getFooters();
        if (thisFooters == null ? otherFooters != null : !thisFooters.equals(otherFooters)) {
            return false;
        }
        // Reached only when every field matched; hashCode combines the same ten fields, so equal
        // holders get the same hash.
        return true;
    }

    /**
     * Subclasses can override this to narrow which objects they accept; this version accepts any
     * WordFormatInfo.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WordFormatInfo;
    }

    /**
     * Folds the ten fields in the same order as equals. Each step multiplies the running value by
     * 59 and adds the field's hash, using 43 for a null field. Example: with appendixStart null
     * the first step gives 1 * 59 + 43 = 102; if extraStart is 2, the next step gives 102 * 59 + 2
     * = 6020.
     */
    @Override
    public int hashCode() {
        int result = 1;
        Integer thisAppendixStart = getAppendixStart();
        // int arithmetic wraps silently on overflow; the hash only has to stay consistent with
        // equals, not be unique.
        result = result * 59 + (thisAppendixStart == null ? 43 : thisAppendixStart.hashCode());
        Integer thisExtraStart = getExtraStart();
        result = result * 59 + (thisExtraStart == null ? 43 : thisExtraStart.hashCode());
        Integer thisExtraEnd = getExtraEnd();
        result = result * 59 + (thisExtraEnd == null ? 43 : thisExtraEnd.hashCode());
        Integer thisPageNum = getPageNum();
        result = result * 59 + (thisPageNum == null ? 43 : thisPageNum.hashCode());
        List<WordTableFormatInfo> thisTableInfos = getTableInfos();
        // List hashes depend on every element, so hashing a holder with large lists walks them
        // all. Changing a list after the holder is stored in a hash-based collection changes its
        // hash.
        result = result * 59 + (thisTableInfos == null ? 43 : thisTableInfos.hashCode());
        List<WordPictureInfo> thisPictureInfos = getPictureInfos();
        result = result * 59 + (thisPictureInfos == null ? 43 : thisPictureInfos.hashCode());
        List<WordElementFormatInfo> thisElementInfos = getWordElementFormatInfos();
        result = result * 59 + (thisElementInfos == null ? 43 : thisElementInfos.hashCode());
        List<WordBaseInfo> thisBaseInfos = getWordBaseInfos();
        result = result * 59 + (thisBaseInfos == null ? 43 : thisBaseInfos.hashCode());
        List<WordHeader> thisHeaders = getHeaders();
        result = result * 59 + (thisHeaders == null ? 43 : thisHeaders.hashCode());
        List<WordFooter> thisFooters = getFooters();
        result = result * 59 + (thisFooters == null ? 43 : thisFooters.hashCode());
        return result;
    }

    /**
     * Writes fields in a fixed order: tableInfos, pictureInfos, wordElementFormatInfos,
     * wordBaseInfos, headers, footers, appendixStart, extraStart, extraEnd, pageNum. Text from two
     * helper calls is placed alternately before, between and after them.
     */
    @Override
    public String toString() {
        // insert at index 0 on an empty builder has the same effect as append. A null field is
        // written as "null" by StringBuilder.append(Object), and list fields are written through
        // their own toString, so every element's toString runs.
        return new StringBuilder().insert(0, WordCellInfo.finally_(""))
                .append(getTableInfos())
                .append(NumWrapper.extends_(""))
                .append(getPictureInfos()).append(WordCellInfo.finally_(""))
                .append(getWordElementFormatInfos())
                .append(NumWrapper.extends_(""))
                .append(getWordBaseInfos()).append(WordCellInfo.finally_(""))
                .append(getHeaders()).append(NumWrapper.extends_(""))
                .append(getFooters()).append(WordCellInfo.finally_(""))
                .append(getAppendixStart()).append(NumWrapper.extends_(""))
                .append(getExtraStart()).append(WordCellInfo.finally_(""))
                .append(getExtraEnd()).append(NumWrapper.extends_(""))
                .append(getPageNum()).append(WordCellInfo.finally_("")).toString();
    }
}
