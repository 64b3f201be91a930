/*
 * Rewrites the list markers of a document's paragraphs in document order, relying on state held in
 * the WordElementFormatInfo objects. For each paragraph, the list-wide driver passes in the
 * paragraphs already processed and the element that follows it. The per-paragraph call then runs
 * handleLXAfter and then resetLXParentId. handleLXAfter tags paragraphs that follow a list item as
 * "list_after", copying the list item's poi index and level. Those tags are reverted to
 * "main_para" when a heading, a same-level independent list item or the end of the input ends the
 * list's reach. resetLXParentId gives each list item the poi index of its parent element.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.styleHandler;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表段落处理
 */
public class ListItemHandler {

    private DocxConfiguration configuration;

    public ListItemHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * 依次处理所有段落的段后标识和列表段落的上级ID
     *
     * @param paragraphs 所有元素
     */
    public static void handleLXAfterAndParentId(List<WordBaseInfo> paragraphs) {
        // Holds only the WordElementFormatInfo paragraphs already processed, in document order, so
        // each lookback sees earlier paragraphs but never tables, images or the current paragraph.
        List<WordBaseInfo> handled = new ArrayList<>();
        for (int i = 0; i < paragraphs.size(); i++) {
            WordBaseInfo info = paragraphs.get(i);
            if (info instanceof WordElementFormatInfo) {
                WordElementFormatInfo paragraph = (WordElementFormatInfo) info;
                Object nextpara = null;
                // nextpara stays null only for the final element; a following table or image still
                // counts as a successor.
                if (i < paragraphs.size() - 1) {
                    nextpara = paragraphs.get(i + 1);
                }
                // The paragraph is added only after it is processed, so the backward scans start
                // from the paragraph just before it.
                handleLXAfterAndParentId(handled, paragraph, nextpara);
                handled.add(paragraph);
            }
        }
    }

    /**
     * 处理列表段落的段后标识和列表段落的上级ID
     *
     * @param paragraphs 段落
     * @param paragraph  当前段落
     * @param nextpara   下一段
     */
    public static void handleLXAfterAndParentId(List<WordBaseInfo> paragraphs, WordElementFormatInfo paragraph, Object nextpara) {
        // At the end of the input a non-list paragraph closes any open list run: trailing
        // list_after paragraphs are reverted and this paragraph is left untagged. A null para type
        // also takes this path, but getNumberInfo() itself must not be null here.
        if ((nextpara == null) && (!"list".equals(paragraph.getNumberInfo().getParaType()))) {
            cancelLXAfter(paragraphs);
            return;
        }
        // 处理段后标识
        ListItemHandler.handleLXAfter(paragraphs, paragraph);
        //处理列表上级元素ID
        ListItemHandler.resetLXParentId(paragraphs, paragraph);
    }

    /**
     * 处理段后标识
     *
     * @param paragraphs 段落
     * @param field      段落
     */
    public static void handleLXAfter(List<WordBaseInfo> paragraphs, WordElementFormatInfo field) {
        // Only paragraphs with non-empty text and a known para type are considered;
        // getNumberInfo() is dereferenced before any null check, so it must be set.
        WordNumberInfo wordNumberInfo = field.getNumberInfo();
        if ((StringUtils.isNotEmpty(field.getParagraph())) && (wordNumberInfo.getParaType() != null)) {
            if ((wordNumberInfo.getParaType().equals("main_para")) && (paragraphs != null) && (paragraphs.size() > 0)) { //当前段落是正文段落时，需要遍历上一段
                // Scans backward from the most recent paragraph. Untyped paragraphs and any type
                // not tested below, including an untagged main_para, are passed over, so the scan
                // can reach a list item several paragraphs back.
                for (int i = paragraphs.size() - 1; i >= 0; i--) {
                    if (!(paragraphs.get(i) instanceof WordElementFormatInfo)) {
                        continue;
                    }
                    WordElementFormatInfo paragraph = (WordElementFormatInfo) paragraphs.get(i);
                    if (paragraph == null) {
                        continue;
                    }
                    if (paragraph.getNumberInfo() == null || paragraph.getNumberInfo().getParaType() == null) {
                        continue;
                    }
                    // The current paragraph points at the list item's own poi index and takes over
                    // its level.
                    if (paragraph.getNumberInfo().getParaType().equals("list")) {//如果是列表段落。则设置当前段落的段后和段后index和层级
                        field.getNumberInfo().setListItemAfter(true);
                        field.getNumberInfo().setListItemPoiIndex(paragraph.getPoiIndex());
                        field.setListItemLevel(paragraph.getListItemLevel());
                        field.getNumberInfo().setParaType("list_after");
                        return;
                    } else if (paragraph.getNumberInfo().getParaType().equals("list_after")) {//如果是列表段落段后。则设置当前段落的段后和段后index和层级
                        field.getNumberInfo().setListItemAfter(true);
                        field.getNumberInfo().setListItemPoiIndex(paragraph.getNumberInfo().getListItemPoiIndex());
                        field.setListItemLevel(paragraph.getListItemLevel());
                        field.getNumberInfo().setParaType("list_after");
                        return;
                    } else if (paragraph.getNumberInfo().getParaType().equals("main_title") || paragraph.getNumberInfo().getParaType().equals("main_Appendix") || paragraph.getNumberInfo().getParaType().equals("main_dir")) {//如果是标题和目录时，则直接结束
                        return;
                    } else if (paragraph.getNumberInfo().getParaType().equals("main_dir_title")) {//如果是目录前一段时，则以此段为非列表段落
                        return;
                    } else {//非列表，非标题，非目录.则是正文段落，取前一段的ParaType
                    }
                }
            } else if ((wordNumberInfo.getParaType().equals("list"))
                    && ((field.getNumberInfo().getNoLastPart().equals(ContentHandlerFactory.void_("")))
                    || (field.getNumberInfo().getNoLastPart().equals(NumWrapper.extends_(""))))) {//独立符号项目点，后面的没有断开的项目点，那么就不会继续往后一直列表了
                // For an independent list item whose NoLastPart equals either the
                // ContentHandlerFactory.void_ or the NumWrapper.extends_ value, this walks back
                // over consecutive list_after paragraphs at the same level and reverts them. It
                // stops at the first paragraph that is anything else, including the earlier list
                // item itself. NoLastPart must be non-null on this path.
                for (int i = paragraphs.size() - 1; i >= 0; i--) {
                    if (!(paragraphs.get(i) instanceof WordElementFormatInfo)) {
                        // 图片、表格等非段落元素跳过
                        continue;
                    }
                    WordElementFormatInfo paragraph = (WordElementFormatInfo) paragraphs.get(i);
                    if ((paragraph.getNumberInfo() != null) && (paragraph.getNumberInfo().getParaType() != null)
                            && (paragraph.getNumberInfo().getParaType().equals("list_after")) && (paragraph.getListItemLevel() == field.getListItemLevel())) {//段后当前层级与该项目点层级相同，那么就循环到第一段不是段后，则结束段后标识
                        paragraph.getNumberInfo().setListItemAfter(false);
                        paragraph.getNumberInfo().setListItemPoiIndex(null);
                        paragraph.setListItemLevel(0);
                        paragraph.getNumberInfo().setParaType("main_para");
                    } else {
                        break;
                    }
                }
            } else {
                // A heading ends the list run, so the list_after paragraphs after the last list
                // item lose their tag.
                if (wordNumberInfo.getParaType().equals("main_title") || wordNumberInfo.getParaType().equals("main_Appendix")) {//如果为标题，则取消最后一个列表段落之后所有段落的段后标识
                    cancelLXAfter(paragraphs);
                } else if (wordNumberInfo.getParaType().equals("list_after")) {//如果为段后，则检查前面是否还有列表段落
                    // A paragraph that is already list_after keeps that tag only if a list item
                    // can be found before it.
                    cancelLXAfterForLXAfter(paragraphs, field);
                }
            }
        }
    }

    /**
     * Searches backward for the nearest list item, stopping early at main_title or main_Appendix.
     * If a heading comes first or there is no list item, field is reset to main_para, its level to
     * 0 and its poi index to null. Only field is changed, and levels are not compared.
     */
    public static void cancelLXAfterForLXAfter(List<WordBaseInfo> paragraphs, WordElementFormatInfo field) {
        WordElementFormatInfo pre_paragraph = null;
        int pre_parentIndex = -1;
        for (int pre = paragraphs.size() - 1; pre >= 0; pre--) {
            if (paragraphs.get(pre) instanceof WordElementFormatInfo) {
                pre_paragraph = (WordElementFormatInfo) paragraphs.get(pre);
                if (pre_paragraph.getNumberInfo() != null && pre_paragraph.getNumberInfo().getParaType() != null) {
                    if (pre_paragraph.getNumberInfo().getParaType().equals("list")) {
                        pre_parentIndex = pre;
                        break;
                    } else if (pre_paragraph.getNumberInfo().getParaType().equals("main_title")) {
                        pre_parentIndex = -1;
                        break;
                    } else if (pre_paragraph.getNumberInfo().getParaType().equals("main_Appendix")) {
                        pre_parentIndex = -1;
                        break;
                    }
                }
            }
        }
        if ((pre_parentIndex == -1)) {//前面没有列表段落时，取消当前段落的段后标识
            if ((field.getNumberInfo() != null) && (field.getNumberInfo().getParaType() != null) && (field.getNumberInfo().getParaType().equals("list_after"))) {
                field.getNumberInfo().setListItemAfter(false);
                field.getNumberInfo().setListItemPoiIndex(null);
                field.setListItemLevel(0);
                field.getNumberInfo().setParaType("main_para");
            }
        }
    }

    /**
     * Runs the same backward search as cancelLXAfterForLXAfter, then reverts every list_after
     * paragraph that lies after the found list item. Example: [list, list_after, main_para,
     * list_after] ends up with both list_after entries as main_para while the list item is
     * unchanged. If a heading is met first, nothing is changed.
     */
    public static void cancelLXAfter(List<WordBaseInfo> paragraphs) {
        WordElementFormatInfo pre_paragraph = null;
        int pre_parentIndex = -1;
        for (int pre = paragraphs.size() - 1; pre >= 0; pre--) {
            if (paragraphs.get(pre) instanceof WordElementFormatInfo) {
                pre_paragraph = (WordElementFormatInfo) paragraphs.get(pre);
                if (pre_paragraph.getNumberInfo() != null && pre_paragraph.getNumberInfo().getParaType() != null) {
                    if (pre_paragraph.getNumberInfo().getParaType().equals("list")) {
                        pre_parentIndex = pre;
                        break;
                    } else if (pre_paragraph.getNumberInfo().getParaType().equals("main_title")) {
                        pre_parentIndex = -1;
                        break;
                    } else if (pre_paragraph.getNumberInfo().getParaType().equals("main_Appendix")) {
                        pre_parentIndex = -1;
                        break;
                    }
                }
            }
        }
        if ((pre_parentIndex > -1) && (pre_paragraph != null)) {//取消最后一个列表段落之后所有段落的段后标识
            // The loop bound is exclusive, so the list item at pre_parentIndex and everything
            // before it are never touched.
            for (int pre = paragraphs.size() - 1; pre > pre_parentIndex; pre--) {
                if (paragraphs.get(pre) instanceof WordElementFormatInfo) {
                    WordElementFormatInfo paragraph = (WordElementFormatInfo) paragraphs.get(pre);
                    if (paragraph.getNumberInfo() != null && paragraph.getNumberInfo().getParaType() != null && paragraph.getNumberInfo().getParaType().equals("list_after")) {
                        paragraph.getNumberInfo().setListItemAfter(false);
                        paragraph.getNumberInfo().setListItemPoiIndex(null);
                        paragraph.setListItemLevel(0);
                        paragraph.getNumberInfo().setParaType("main_para");
                    }
                }
            }
        }
    }


    /**
     * 重新设置列表段的父元素id
     *
     * @param paragraphs 所有段落
     * @param field      当前段落
     */
    public static void resetLXParentId(List<WordBaseInfo> paragraphs, WordElementFormatInfo field) {
        //仅处理列表段落
        if ((field.getNumberInfo() != null) && (field.getNumberInfo().getParaType() != null) && (field.getNumberInfo().getParaType().equals("list"))) {
            // An independent list item takes as parent the poi index of the nearest preceding
            // paragraph, whatever its type, or -1 when there is none.
            if ((field.getNumberInfo().getNoLastPart() != null) && ((field.getNumberInfo().getNoLastPart().equals(ContentHandlerFactory.void_(""))) || (field.getNumberInfo().getNoLastPart().equals(NumWrapper.extends_(""))))) {//独立符号项目点，后面的没有断开的项目点，那么就不会继续往后一直列表了
                int pre_parentIndex = -1;
                if ((paragraphs != null) && (paragraphs.size() > 0)) { //取前面最近的一个段落作为父级
                    for (int pre = paragraphs.size() - 1; pre >= 0; pre--) {
                        if (paragraphs.get(pre) instanceof WordElementFormatInfo) {
                            pre_parentIndex = paragraphs.get(pre).getPoiIndex();
                            break;
                        }
                    }
                }
                field.getNumberInfo().setParentIndex(pre_parentIndex);
                return;
            } else {
                int pre_parentIndex = -1;
                if ((paragraphs != null) && (paragraphs.size() > 0)) {//默认取上一个元素作为父级
                    // The default parent is the poi index of the last element in the list, used
                    // when the scan finds neither a matching list item nor a heading. It stays -1
                    // for an empty or null list.
                    pre_parentIndex = paragraphs.get(paragraphs.size() - 1).getPoiIndex();
                    for (int pre = paragraphs.size() - 1; pre >= 0; pre--) {
                        if (paragraphs.get(pre) instanceof WordElementFormatInfo) {
                            WordElementFormatInfo pre_paragraph = (WordElementFormatInfo) paragraphs.get(pre);
                            if (pre_paragraph.getNumberInfo() == null || pre_paragraph.getNumberInfo().getParaType() == null) {
                            } else if (pre_paragraph.getNumberInfo().getParaType().equals("list")) {//列表段落时，取相同编号级别段落的父级
                                if (pre_paragraph.getListItemLevel() == field.getListItemLevel()) {
                                    pre_parentIndex = pre_paragraph.getNumberInfo().getParentIndex();
                                    break;
                                } else if (pre_paragraph.getListItemLevel() < field.getListItemLevel()) { //层级更高的列表段落作为父级
                                    pre_parentIndex = paragraphs.get(pre).getPoiIndex();
                                    break;
                                }
                            } else if (pre_paragraph.getNumberInfo().getParaType().equals("main_title")) {//标题时取上一个元素作为父级
                                // Reaching a heading stops the scan and sets the same value as the
                                // default, so list items never take a parent from before that
                                // heading.
                                pre_parentIndex = paragraphs.get(paragraphs.size() - 1).getPoiIndex();
                                break;
                            } else if (pre_paragraph.getNumberInfo().getParaType().equals("main_Appendix")) {//附录时取上一个元素作为父级
                                pre_parentIndex = paragraphs.get(paragraphs.size() - 1).getPoiIndex();
                                break;
                            }
                        }
                    }
                }
                field.getNumberInfo().setParentIndex(pre_parentIndex);
                return;
            }
        }
    }
}
