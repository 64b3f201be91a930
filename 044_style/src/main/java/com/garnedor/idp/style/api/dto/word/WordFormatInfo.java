/*
 * Holds the layout data extracted from one Word document: lists of table, picture, element-format
 * and base records, plus four nullable Integer markers, all exposed through plain getters and
 * setters. The main operation, getElementInfosByType, walks the wordBaseInfos list and selects
 * records by the paraType string on each record's number info. Some types narrow the selection
 * further by title or list-item level, and most drop hidden records. deepCopy builds a new holder
 * that shares its source's list objects, so both holders see the same records. equals, hashCode
 * and toString cover all eight fields, and the lists are compared and hashed by their contents.
 */
package com.garnedor.idp.style.api.dto.word;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Word版式信息
 *
 */
public class WordFormatInfo {
    /**
     * 表格信息
     */
    private List<WordTableFormatInfo> tableInfos;
    /**
     * 图片信息
     */
    private List<WordPictureInfo> pictureInfos;
    /**
     * word元素版式信息
     */
    private List<WordElementFormatInfo> wordElementFormatInfos;
    /**
     * word基础信息
     */
    private List<WordBaseInfo> wordBaseInfos;
    /**
     * 附录开始索引
     */
    private Integer appendixStart;
    /**
     * 扩展区开始索引
     */
    private Integer extraStart;
    /**
     * 扩展区结束索引
     */
    private Integer extraEnd;
    /**
     * 文档页数
     */
    private Integer pageNum;

    /**
     * 复制各字段（列表按引用复制）
     */
    public static WordFormatInfo deepCopy(WordFormatInfo wordFormatInfoO) {
        // The new holder is created before the null check, so a null source yields an empty holder
        // with every field null instead of a null result. Callers can therefore call getters on
        // the result without testing it first, although each getter may still return null.
        WordFormatInfo wordFormatInfo = new WordFormatInfo();
        if (wordFormatInfoO == null) {
            return wordFormatInfo;
        }
        // Each setter here receives the source's own list object, not a new one. Adding, removing
        // or editing records through either holder is therefore visible through the other.
        // Replacing a whole list with a setter on one holder does not affect the other.
        wordFormatInfo.setTableInfos(wordFormatInfoO.getTableInfos());
        wordFormatInfo.setWordElementFormatInfos(wordFormatInfoO.getWordElementFormatInfos());
        wordFormatInfo.setPictureInfos(wordFormatInfoO.getPictureInfos());
        wordFormatInfo.setWordBaseInfos(wordFormatInfoO.getWordBaseInfos());
        // Integer objects are immutable, so sharing them works the same as copying them; a null
        // marker stays null.
        wordFormatInfo.setAppendixStart(wordFormatInfoO.getAppendixStart());
        wordFormatInfo.setExtraStart(wordFormatInfoO.getExtraStart());
        wordFormatInfo.setExtraEnd(wordFormatInfoO.getExtraEnd());
        wordFormatInfo.setPageNum(wordFormatInfoO.getPageNum());
        // Every field now holds the same reference or the same Integer as the source. As a result,
        // equals reports the copy equal to a non-null source, and hashCode gives the same value
        // for both.
        return wordFormatInfo;
    }

    /**
     * 获取指定类型元素基础信息
     */
    public List<WordBaseInfo> getElementInfosByType(String type) {
        // Selection walks wordBaseInfos once per call and keeps records whose getNumberInfo() is
        // non-null and whose paraType equals the requested string; most branches also drop records
        // whose isHide() is true. Each branch returns a fresh list built by Collectors.toList, in
        // the same order as wordBaseInfos, but the records inside are the objects this holder
        // holds. This empty list is returned when there is nothing to search and, through the
        // final return, when no branch matches, so callers never receive null.
        List<WordBaseInfo> elements = new ArrayList<>();
        // A null or empty wordBaseInfos returns before any type matching, so even a recognized
        // type yields an empty list here.
        if (wordBaseInfos == null || wordBaseInfos.isEmpty()) {
            return elements;
        }

        // Each branch puts the literal on the left, so a null type matches none and falls through
        // to the empty result, and matching is case-sensitive: main_appendix would not match
        // main_Appendix. Most types map to a single paraType, but two combine several: remark
        // accepts table_Remark, pic_Remark and main_Remark, and special accepts main_para and
        // list. Example: take records A (list, level 1, visible), B (list, level 2, hidden) and C
        // (main_para, visible). Then list gives [A], list_level_2 gives [] because B is hidden,
        // and special gives [A, C].
        if ("para".equals(type)) {
            // 正文段落
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "para".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("main_title".equals(type)) {
            // 正文中内容标题
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "main_title".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("main_title_level_1".equals(type)) {
            // 正文中内容一级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        // Level branches first apply the same main_title and visibility test as
                        // the plain main_title branch and only then look at the level. Every
                        // record in a level result therefore also appears in the main_title
                        // result; a visible level 2 title shows up under both main_title and
                        // main_title_level_2.
                        if (e.getNumberInfo() != null
                                && "main_title".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            // This cast is reached only for records that passed the paraType test,
                            // so every record whose paraType is main_title must be a
                            // WordElementFormatInfo. Any other WordBaseInfo carrying that paraType
                            // makes the stream throw ClassCastException, and the whole call fails.
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            // The level is compared with an int literal, so a given record matches
                            // at most one of the nine level branches. A title whose level lies
                            // outside 1 to 9 can be reached only through the plain main_title
                            // type.
                            return efInfo.getTitleLevel() == 1;
                        }
                        // Records without number info, with another paraType, or hidden end here
                        // and are left out of the result.
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_title_level_2".equals(type)) {
            // 正文中内容二级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_title".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 2;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_title_level_3".equals(type)) {
            // 正文中内容三级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_title".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 3;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_title_level_4".equals(type)) {
            // 正文中内容四级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_title".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 4;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_title_level_5".equals(type)) {
            // 正文中内容五级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_title".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 5;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_title_level_6".equals(type)) {
            // 正文中内容六级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_title".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 6;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_title_level_7".equals(type)) {
            // 正文中内容七级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        // From level 7 upward the condition has no isHide() test, so hidden level
                        // 7 to 9 titles are returned here, while the plain main_title type still
                        // leaves them out. Appendix levels 7 to 9 behave the same way.
                        if (e.getNumberInfo() != null
                                && "main_title".equals(e.getNumberInfo().getParaType())) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 7;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_title_level_8".equals(type)) {
            // 正文中内容八级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_title".equals(e.getNumberInfo().getParaType())) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 8;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_title_level_9".equals(type)) {
            // 正文中内容九级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_title".equals(e.getNumberInfo().getParaType())) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 9;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_para".equals(type)) {
            // 正文内容主体段落
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "main_para".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("main_Appendix".equals(type)) {
            // 附录
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "main_Appendix".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("main_Appendix_level_1".equals(type)) {
            // 正文附录一级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        // Appendix levels mirror the title levels: the main_Appendix paraType and
                        // visibility are tested first, then getTitleLevel picks the level. The
                        // same cast rule applies, so records whose paraType is main_Appendix must
                        // be WordElementFormatInfo instances.
                        if (e.getNumberInfo() != null
                                && "main_Appendix".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 1;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_Appendix_level_2".equals(type)) {
            // 正文附录二级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_Appendix".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 2;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_Appendix_level_3".equals(type)) {
            // 正文附录三级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_Appendix".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 3;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_Appendix_level_4".equals(type)) {
            // 正文附录四级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_Appendix".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 4;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_Appendix_level_5".equals(type)) {
            // 正文附录五级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_Appendix".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 5;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_Appendix_level_6".equals(type)) {
            // 正文附录六级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_Appendix".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 6;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_Appendix_level_7".equals(type)) {
            // 正文附录七级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_Appendix".equals(e.getNumberInfo().getParaType())) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 7;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_Appendix_level_8".equals(type)) {
            // 正文附录八级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_Appendix".equals(e.getNumberInfo().getParaType())) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 8;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("main_Appendix_level_9".equals(type)) {
            // 正文附录九级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "main_Appendix".equals(e.getNumberInfo().getParaType())) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getTitleLevel() == 9;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("list".equals(type)) {
            // 列表
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "list".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("list_after".equals(type)) {
            // 列表跟随内容
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "list_after".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("list_level_1".equals(type)) {
            // 列表一级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        // List levels read getListItemLevel rather than getTitleLevel, and only
                        // levels 1 and 2 have their own type string. Deeper list items are
                        // reachable only through the plain list type, and list_after records never
                        // pass this paraType test.
                        if (e.getNumberInfo() != null
                                && "list".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            // Records whose paraType is list must be WordElementFormatInfo
                            // instances, or this cast throws and the call fails.
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getListItemLevel() == 1;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("list_level_2".equals(type)) {
            // 列表二级标题
            return wordBaseInfos.stream()
                    .filter(e -> {
                        if (e.getNumberInfo() != null
                                && "list".equals(e.getNumberInfo().getParaType())
                                && !e.isHide()) {
                            WordElementFormatInfo efInfo = (WordElementFormatInfo) e;
                            return efInfo.getListItemLevel() == 2;
                        }
                        return false;
                    })
                    .collect(Collectors.toList());
        } else if ("table".equals(type)) {
            // 表格
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "table".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("main_table".equals(type)) {
            // 表格内容主体
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "main_table".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("pic".equals(type)) {
            // 图片
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "pic".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("main_Remark".equals(type)) {
            // 备注文字
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "main_Remark".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("pic_Remark".equals(type)) {
            // 图注
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "pic_Remark".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("table_Remark".equals(type)) {
            // 表注
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "table_Remark".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("remark".equals(type)) {
            // 表图注
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && !e.isHide()
                            && ("table_Remark".equals(e.getNumberInfo().getParaType())
                            || "pic_Remark".equals(e.getNumberInfo().getParaType())
                            || "main_Remark".equals(e.getNumberInfo().getParaType())))
                    .collect(Collectors.toList());
        } else if ("table_Appendix".equals(type)) {
            // 表格内容附录
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "table_Appendix".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("main_table_Appendix".equals(type)) {
            // 正文表格内容附录
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "main_table_Appendix".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("pic_Appendix".equals(type)) {
            // 图片内容附录
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "pic_Appendix".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("main_dir".equals(type)) {
            // 目录内容主体
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "main_dir".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("main_dir_title".equals(type)) {
            // 目录标题内容独立标题
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "main_dir_title".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("special".equals(type)) {
            // 异性内容
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && !e.isHide()
                            && ("main_para".equals(e.getNumberInfo().getParaType())
                            || "list".equals(e.getNumberInfo().getParaType())))
                    .collect(Collectors.toList());
        } else if ("envelope_title".equals(type)) {
            // 封面题目
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "envelope_title".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("envelope_para".equals(type)) {
            // 封面文字部分
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "envelope_para".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("envelope_table".equals(type)) {
            // 封面中表格
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "envelope_table".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("envelope_end".equals(type)) {
            // 封面中编制信息
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "envelope_end".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        } else if ("formula".equals(type)) {
            // 公式
            return wordBaseInfos.stream()
                    .filter(e -> e.getNumberInfo() != null
                            && "formula".equals(e.getNumberInfo().getParaType())
                            && !e.isHide())
                    .collect(Collectors.toList());
        }
        // Reached only when type is null or names none of the branches above. The list created at
        // the start is still empty, so an unknown type cannot be told apart from a known type that
        // matched nothing.
        return elements;
    }

    /**
     * This and the other list getters return the stored list itself, which may be null when
     * nothing was set. A caller that modifies it changes this holder and every deepCopy made from
     * it.
     */
    public List<WordTableFormatInfo> getTableInfos() {
        return this.tableInfos;
    }

    public List<WordPictureInfo> getPictureInfos() {
        return this.pictureInfos;
    }

    public List<WordElementFormatInfo> getWordElementFormatInfos() {
        return this.wordElementFormatInfos;
    }

    /**
     * getElementInfosByType reads this same list, so a holder whose wordBaseInfos was never set
     * returns empty results for every type.
     */
    public List<WordBaseInfo> getWordBaseInfos() {
        return this.wordBaseInfos;
    }

    /**
     * Within this class the four Integer markers are only stored, copied, compared, hashed and
     * printed; no method here uses them to limit what getElementInfosByType returns.
     */
    public Integer getAppendixStart() {
        return this.appendixStart;
    }

    public Integer getExtraStart() {
        return this.extraStart;
    }

    public Integer getExtraEnd() {
        return this.extraEnd;
    }

    public Integer getPageNum() {
        return this.pageNum;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here as well.
     */
    public void setTableInfos(final List<WordTableFormatInfo> tableInfos) {
        this.tableInfos = tableInfos;
    }

    public void setPictureInfos(final List<WordPictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public void setWordElementFormatInfos(final List<WordElementFormatInfo> wordElementFormatInfos) {
        this.wordElementFormatInfos = wordElementFormatInfos;
    }

    /**
     * Replacing this list changes what getElementInfosByType returns on its next call, because
     * that method keeps no cached result.
     */
    public void setWordBaseInfos(final List<WordBaseInfo> wordBaseInfos) {
        this.wordBaseInfos = wordBaseInfos;
    }

    public void setAppendixStart(final Integer appendixStart) {
        this.appendixStart = appendixStart;
    }

    public void setExtraStart(final Integer extraStart) {
        this.extraStart = extraStart;
    }

    public void setExtraEnd(final Integer extraEnd) {
        this.extraEnd = extraEnd;
    }

    public void setPageNum(final Integer pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Equality is checked field by field over all eight fields, each compared null-safely: two
     * nulls count as equal, and null against non-null does not. Lists are compared with
     * List.equals, element by element in order, so the outcome also depends on how the record
     * classes define equals.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof WordFormatInfo)) {
            return false;
        } else {
            // The instanceof test above guarantees that this cast succeeds.
            WordFormatInfo other = (WordFormatInfo)o;
            // canEqual is asked of the other object, not of this one. A subclass that overrides
            // canEqual to accept only its own type therefore makes both a.equals(b) and
            // b.equals(a) false, which keeps equality symmetric across the hierarchy.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // The Integer markers come before the lists, so a difference in any marker returns
                // false without comparing the lists; the first differing field ends the method.
                Object this$appendixStart = this.getAppendixStart();
                Object other$appendixStart = other.getAppendixStart();
                // Every field uses this null-safe pattern. If this side is null, the other must
                // also be null; otherwise equals on this side decides, and it also returns false
                // when the other side is null.
                if (this$appendixStart == null) {
                    if (other$appendixStart != null) {
                        return false;
                    }
                } else if (!this$appendixStart.equals(other$appendixStart)) {
                    return false;
                }

                Object this$extraStart = this.getExtraStart();
                Object other$extraStart = other.getExtraStart();
                if (this$extraStart == null) {
                    if (other$extraStart != null) {
                        return false;
                    }
                } else if (!this$extraStart.equals(other$extraStart)) {
                    return false;
                }

                Object this$extraEnd = this.getExtraEnd();
                Object other$extraEnd = other.getExtraEnd();
                if (this$extraEnd == null) {
                    if (other$extraEnd != null) {
                        return false;
                    }
                } else if (!this$extraEnd.equals(other$extraEnd)) {
                    return false;
                }

                Object this$pageNum = this.getPageNum();
                Object other$pageNum = other.getPageNum();
                if (this$pageNum == null) {
                    if (other$pageNum != null) {
                        return false;
                    }
                } else if (!this$pageNum.equals(other$pageNum)) {
                    return false;
                }

                // Lists are compared element by element, so two lists holding the same records in
                // a different order are unequal.
                Object this$tableInfos = this.getTableInfos();
                Object other$tableInfos = other.getTableInfos();
                if (this$tableInfos == null) {
                    if (other$tableInfos != null) {
                        return false;
                    }
                } else if (!this$tableInfos.equals(other$tableInfos)) {
                    return false;
                }

                Object this$pictureInfos = this.getPictureInfos();
                Object other$pictureInfos = other.getPictureInfos();
                if (this$pictureInfos == null) {
                    if (other$pictureInfos != null) {
                        return false;
                    }
                } else if (!this$pictureInfos.equals(other$pictureInfos)) {
                    return false;
                }

                Object this$wordElementFormatInfos = this.getWordElementFormatInfos();
                Object other$wordElementFormatInfos = other.getWordElementFormatInfos();
                if (this$wordElementFormatInfos == null) {
                    if (other$wordElementFormatInfos != null) {
                        return false;
                    }
                } else if (!this$wordElementFormatInfos.equals(other$wordElementFormatInfos)) {
                    return false;
                }

                Object this$wordBaseInfos = this.getWordBaseInfos();
                Object other$wordBaseInfos = other.getWordBaseInfos();
                if (this$wordBaseInfos == null) {
                    if (other$wordBaseInfos != null) {
                        return false;
                    }
                } else if (!this$wordBaseInfos.equals(other$wordBaseInfos)) {
                    return false;
                }

                // Reached only when all eight fields matched.
                return true;
            }
        }
    }

    /**
     * Accepts any WordFormatInfo, including subclass instances; a subclass that adds fields can
     * override this to narrow it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WordFormatInfo;
    }

    /**
     * Folds the same eight fields in the same order as equals, so objects that are equal get the
     * same hash. Each step multiplies the running value by 59 and adds the field's hash, or 43
     * when the field is null.
     */
    public int hashCode() {
        int PRIME = 59;
        // Example with every field null: starting from 1, the running value is 102, 6061, 357642,
        // 21100921 and 1244954382 after five steps. The sixth multiplication exceeds the int range
        // and wraps around, as Java int arithmetic does without error.
        int result = 1;
        Object $appendixStart = this.getAppendixStart();
        result = result * 59 + ($appendixStart == null ? 43 : $appendixStart.hashCode());
        Object $extraStart = this.getExtraStart();
        result = result * 59 + ($extraStart == null ? 43 : $extraStart.hashCode());
        Object $extraEnd = this.getExtraEnd();
        result = result * 59 + ($extraEnd == null ? 43 : $extraEnd.hashCode());
        Object $pageNum = this.getPageNum();
        result = result * 59 + ($pageNum == null ? 43 : $pageNum.hashCode());
        Object $tableInfos = this.getTableInfos();
        // List hashes follow List.hashCode, which combines every element's hash. The cost
        // therefore grows with the number of records, and the value changes whenever a record in a
        // shared list changes. A holder used as a HashMap key or HashSet element must not have its
        // lists edited meanwhile, including through a deepCopy that shares them.
        result = result * 59 + ($tableInfos == null ? 43 : $tableInfos.hashCode());
        Object $pictureInfos = this.getPictureInfos();
        result = result * 59 + ($pictureInfos == null ? 43 : $pictureInfos.hashCode());
        Object $wordElementFormatInfos = this.getWordElementFormatInfos();
        result = result * 59 + ($wordElementFormatInfos == null ? 43 : $wordElementFormatInfos.hashCode());
        Object $wordBaseInfos = this.getWordBaseInfos();
        result = result * 59 + ($wordBaseInfos == null ? 43 : $wordBaseInfos.hashCode());
        return result;
    }

    /**
     * Prints the lists first and the Integer markers last, the reverse of the order in equals and
     * hashCode. Each list contributes its full element-by-element toString, so the text grows with
     * the document, and null fields print as null.
     */
    public String toString() {
        return "WordFormatInfo(tableInfos=" + this.getTableInfos() + ", pictureInfos=" + this.getPictureInfos() + ", wordElementFormatInfos=" + this.getWordElementFormatInfos() + ", wordBaseInfos=" + this.getWordBaseInfos() + ", appendixStart=" + this.getAppendixStart() + ", extraStart=" + this.getExtraStart() + ", extraEnd=" + this.getExtraEnd() + ", pageNum=" + this.getPageNum() + ")";
    }
}
