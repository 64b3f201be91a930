/*
 * Links numbered paragraphs to the list item they continue and gives each one a parent index,
 * working over parsed document elements in order. handleLXAfterAndParentId(List) walks the
 * elements and passes each paragraph, together with the paragraphs before it and the element after
 * it, to the three-argument overload. That overload calls either cancelLXAfter alone or
 * handleLXAfter followed by resetLXParentId. Para types are compared with the values returned by
 * WordStyleResult.float_("") and CorrectNoUtil.volatile_(""). The methods change the
 * WordNumberInfo and list-item level both of the current paragraph and of paragraphs already
 * gathered.
 */
package com.garnedor.idp.style.review.word.docx.content.styleHandler;

import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.word.WordBaseInfo;
import com.garnedor.idp.style.api.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordPictureInfo;
import com.garnedor.idp.style.api.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.review.comments.entity.WordStyleResult;
import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ListItemHandler {
    private DocxConfiguration configuration;

    /**
     * Scans backwards for the nearest paragraph whose type is the float_ value, giving up with no
     * match as soon as a volatile_-typed paragraph is met first. Paragraphs with a null number
     * info or type, and paragraphs of other types, are passed over. If a match is found, the
     * second loop turns volatile_-typed paragraphs after it back to the float_ type: it clears
     * their continuation flag and POI index and sets their level to 0.
     */
    public static void cancelLXAfter(List<WordBaseInfo> result) {
        // Holds the last paragraph examined, so the non-null test below only means that at least
        // one paragraph was seen.
        WordElementFormatInfo paragraph = null;
        // 从后向前第一个符合条件的序号索引
        int preDotIndex = -1;
        for (int i = result.size() - 1; i >= 0; i--) {
            if(result.get(i) instanceof WordElementFormatInfo){
                paragraph = (WordElementFormatInfo) result.get(i);
                if (paragraph.getNumberInfo() != null && paragraph.getNumberInfo().getParaType() != null
                        && paragraph.getNumberInfo().getParaType().equals(WordStyleResult.float_(""))) {
                    preDotIndex = i;
                    break;
                }
                if (paragraph.getNumberInfo() == null || paragraph.getNumberInfo().getParaType() == null) {
                    continue;
                }
                if (paragraph.getNumberInfo().getParaType().equals(CorrectNoUtil.volatile_(""))) {
                    break;
                } else if (paragraph.getNumberInfo().getParaType().equals(WordStyleResult.float_(""))) {
                    break;
                }
            }
        }

        if (paragraph != null && preDotIndex > -1) {
            for (int i = result.size() - 1; i > preDotIndex; i--) {
                if(result.get(i) instanceof WordElementFormatInfo){
                    paragraph = (WordElementFormatInfo) result.get(i);
                    if (paragraph.getNumberInfo() != null && paragraph.getNumberInfo().getParaType() != null
                            && paragraph.getNumberInfo().getParaType().equals(CorrectNoUtil.volatile_(""))) {
                        paragraph.getNumberInfo().setListItemAfter(false);
                        paragraph.getNumberInfo().setListItemPoiIndex(null);
                        paragraph.setListItemLevel(0);
                        paragraph.getNumberInfo().setParaType(WordStyleResult.float_(""));
                    }
                }
            }
        }

    }

    /**
     * pList collects only paragraphs, so each per-paragraph call sees the earlier paragraphs but
     * never pictures or tables. nextElement is taken from the full list and can be of any type; it
     * is null only for the last element.
     */
    public static void handleLXAfterAndParentId(List<WordBaseInfo> result) {
        List<WordBaseInfo> pList = new ArrayList<>();
        // i is incremented for every element, paragraph or not, so it stays equal to the for-each
        // position and result.get(i+1) is the element that directly follows.
        int i = 0;
        for (WordBaseInfo document : result) {
            // 判断为段落时
            if(document instanceof WordElementFormatInfo){
                WordElementFormatInfo paragraph = (WordElementFormatInfo)document;
                Object nextElement = null;
                if(i < result.size() -1){
                    nextElement = result.get(i+1);
                }
                handleLXAfterAndParentId( pList, paragraph, nextElement);
                pList.add(paragraph);
            }
            i++;
        }
    }

    public ListItemHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Does nothing when the paragraph text is empty or the para type is null; getNumberInfo() must
     * be non-null once the text is non-empty. For a volatile_-typed paragraph with earlier
     * paragraphs, the scan runs back to the nearest paragraph whose type is the float_ or
     * volatile_ value, skipping other types. Only a float_ match links wpei: its continuation flag
     * is set, it points at that paragraph's POI index and it copies that paragraph's level.
     */
    public static void handleLXAfter(List<WordBaseInfo> result, WordElementFormatInfo wpei) {
        WordNumberInfo wni = wpei.getNumberInfo();
        if (StringUtils.isNotEmpty(wpei.getParagraph()) && wni.getParaType() != null) {
            if (wni.getParaType().equals(CorrectNoUtil.volatile_("")) && result != null && result.size() > 0) {
                for (int i = result.size() - 1; i >= 0; i--) {
                    if(result.get(i) instanceof WordElementFormatInfo){
                        WordElementFormatInfo paragraph = (WordElementFormatInfo) result.get(i);
                        if(paragraph != null && paragraph.getNumberInfo() != null && paragraph.getNumberInfo().getParaType() != null){
                            if (paragraph.getNumberInfo().getParaType().equals(WordStyleResult.float_(""))) {
                                // 将非首元素设置为ListItemAfter
                                wpei.getNumberInfo().setListItemAfter(true);
                                wpei.getNumberInfo().setListItemPoiIndex(paragraph.getPoiIndex());
                                wpei.setListItemLevel(paragraph.getListItemLevel());
                                wpei.getNumberInfo().setParaType(CorrectNoUtil.volatile_(""));
                                break;
                            } else if (paragraph.getNumberInfo().getParaType().equals(WordStyleResult.float_(""))) {
                                wpei.getNumberInfo().setListItemAfter(true);
                                wpei.getNumberInfo().setListItemPoiIndex(paragraph.getNumberInfo().getListItemPoiIndex());
                                wpei.setListItemLevel(paragraph.getListItemLevel());
                                wpei.getNumberInfo().setParaType(CorrectNoUtil.volatile_(""));
                                break;
                            }
                            else if (paragraph.getNumberInfo().getParaType().equals(WordStyleResult.float_("")) || paragraph.getNumberInfo().getParaType().equals(CorrectNoUtil.volatile_(""))) {
                                break;
                            } else if (paragraph.getNumberInfo().getParaType().equals(CorrectNoUtil.volatile_(""))) {
                                break;
                            }
                        }
                    }
                }
            }
            else if (wni.getParaType().equals(WordStyleResult.float_("")) && (wpei.getNumberInfo().getNoLastPart().equals(CorrectNoUtil.volatile_("")) || wpei.getNumberInfo().getNoLastPart().equals(""))) {
                for (int i = result.size() - 1; i >= 0; i--) {
                    if(result.get(i) instanceof WordElementFormatInfo){
                        WordElementFormatInfo paragraph = (WordElementFormatInfo) result.get(i);
                        if (paragraph.getNumberInfo() != null && paragraph.getNumberInfo().getParaType() != null
                                && paragraph.getNumberInfo().getParaType().equals(WordStyleResult.float_("")) && paragraph.getListItemLevel() == wpei.getListItemLevel()) {
                            paragraph.getNumberInfo().setListItemAfter(false);
                            paragraph.getNumberInfo().setListItemPoiIndex(null);
                            paragraph.setListItemLevel(0);
                            paragraph.getNumberInfo().setParaType(CorrectNoUtil.volatile_(""));
                        } else {
                            break;
                        }
                    }else if(result.get(i) instanceof WordPictureInfo){

                    }else if(result.get(i) instanceof WordTableFormatInfo){

                    }
                }
            } else if (wni.getParaType().equals(WordStyleResult.float_("")) || wni.getParaType().equals(CorrectNoUtil.volatile_(""))) {
                cancelLXAfter(result);
            }
        }
    }

    /**
     * Calling equals on the constant keeps a null para type from throwing, but getNumberInfo()
     * must be non-null. When formatInfo is the last element and not float_-typed, only
     * cancelLXAfter runs on the earlier paragraphs, and formatInfo gets neither a link nor a
     * parent index.
     */
    public static void handleLXAfterAndParentId(List<WordBaseInfo> documentObjects, WordElementFormatInfo formatInfo, Object nextElement) {
        // nextElement为null说明formatInfo为列表中最后一个元素
        if (nextElement == null && !WordStyleResult.float_("").equals(formatInfo.getNumberInfo().getParaType())) {
            cancelLXAfter(documentObjects);
        }else{
            // handleLXAfter must run before resetLXParentId, because the latter reads the para
            // type and list-item level that handleLXAfter may just have set on formatInfo.
            handleLXAfter(documentObjects, formatInfo);
            // 重置序号pid
            resetLXParentId(documentObjects, formatInfo);
        }
    }

    /**
     * 修改序号的pid
     */
    public static void resetLXParentId(List<WordBaseInfo> result, WordElementFormatInfo wpei) {
        // parentIndex starts at -1 and is written only for a volatile_-typed paragraph, so it
        // stays -1 when there are no earlier paragraphs.
        int parentIndex = -1;
        if (wpei.getNumberInfo() != null && wpei.getNumberInfo().getParaType() != null && wpei.getNumberInfo().getParaType().equals(CorrectNoUtil.volatile_(""))) {
            // Branch for NoLastPart being null or anything other than the float_ value or empty.
            // Example with earlier volatile_ paragraphs P1 (level 1, POI 5, parent 2) and P2
            // (level 2, POI 7): wpei at level 3 finds P2 lower and gets 7; at level 2 it inherits
            // P2's parent; at level 1 it skips P2 as deeper and inherits P1's parent 2.
            if (wpei.getNumberInfo().getNoLastPart() == null || !(wpei.getNumberInfo().getNoLastPart().equals(WordStyleResult.float_("")) || wpei.getNumberInfo().getNoLastPart().equals(""))) {
                if (result != null && result.size() > 0) {
                    // Fallback used when the loop ends without a match: the POI index of the last
                    // earlier element.
                    parentIndex = result.get(result.size() - 1).getPoiIndex();
                    for (int i = result.size() - 1; i >= 0; i--){
                        if(result.get(i) instanceof WordElementFormatInfo) {
                            WordElementFormatInfo paragraph = (WordElementFormatInfo) result.get(i);
                            if (paragraph.getNumberInfo() != null && paragraph.getNumberInfo().getParaType() != null) {
                                if (paragraph.getNumberInfo().getParaType().equals(CorrectNoUtil.volatile_(""))) {
                                    if (paragraph.getListItemLevel() == wpei.getListItemLevel()) {
                                        parentIndex = paragraph.getNumberInfo().getParentIndex();
                                        break;
                                    } else if (paragraph.getListItemLevel() < wpei.getListItemLevel()) {
                                        parentIndex = result.get(i).getPoiIndex();
                                        break;
                                    } else {
                                        continue;
                                    }
                                } else if (paragraph.getNumberInfo().getParaType().equals(WordStyleResult.float_("")) || paragraph.getNumberInfo().getParaType().equals(CorrectNoUtil.volatile_(""))) {
                                    parentIndex = result.get(result.size() - 1).getPoiIndex();
                                    break;
                                }
                            }
                        }

                    }
                }
            } else if (result != null && result.size() > 0) {
                // 取最近一个段落的poiIndex作为pid
                for (int i = result.size() - 1; i >= 0; i--) {
                    if (result.get(i) instanceof WordElementFormatInfo) {
                        parentIndex = result.get(i).getPoiIndex();
                        break;
                    }
                }
            }
            // Written on the number info of wpei even when no earlier paragraph set it, which
            // leaves -1.
            wpei.getNumberInfo().setParentIndex(parentIndex);
        }
    }
}
