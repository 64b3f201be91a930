/*
 * Turns the chapter list that ReadWordUtil extracts from a Word file into catalog entries, either
 * nested as a tree or as a flat list. Each entry gets an id made of "_" plus a counter, the
 * chapter's title trimmed and stripped of line feeds and tabs, and a WordLocation pointing at the
 * index of the chapter's first paragraph. The tree form keys every titled chapter by its title
 * plus its position in the chapter list. It nests one chapter under another when its title appears
 * among the other chapter's paragraphs at the expected next position, and a shared visited map
 * keeps nested chapters from being listed again at top level.
 */
package com.garnedor.idp.icpac.utils;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.utils.entity.WordLocation;
import com.garnedor.idp.icpac.utils.entity.word.WordCatalog;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * word目录获取
 * </p>
 *
 */
public class WordCatalogUtils {


    /**
     * 获得目录
     *
     * @param fileBytesInfo
     * @return
     */
    public static List<WordCatalog> getCatalog(FileBytesInfo fileBytesInfo) {
        return getCatalog(new ByteArrayInputStream(fileBytesInfo.getFileBytes()), fileBytesInfo.getFileName());
    }

    /**
     * 获得不带层级结构的目录
     *
     * @param fileBytesInfo
     * @return
     */
    public static List<WordCatalog> getCatalogNoTree(FileBytesInfo fileBytesInfo) {
        return getCatalogNoTree(new ByteArrayInputStream(fileBytesInfo.getFileBytes()), fileBytesInfo.getFileName());
    }

    /**
     * 获得不带层级结构的目录
     *
     * @param is       文件流
     * @param fileName 文件名
     * @return word目录列表
     */
    private static List<WordCatalog> getCatalogNoTree(ByteArrayInputStream is, String fileName) {
        return getCatalogNoTree(ReadWordUtil.getWordInfo(is, fileName));
    }


    /**
     * 获得目录
     *
     * @param is       文件流
     * @param fileName 文件名
     * @return word目录列表
     */
    public static List<WordCatalog> getCatalog(InputStream is, String fileName) {
        WordStructureInfo wordInfo = ReadWordUtil.getWordInfo(is, fileName);

        List<WordChapterInfo> chapterInfos = wordInfo.getChapterInfos();
        Map<String, WordChapterInfo> catalogMap = getCatalogCollection(chapterInfos);
        Map<String, WordCatalog> visitedTitle = new HashMap<>();
        List<WordCatalog> result = new ArrayList<>();
        // index is the chapter's position in the list, matching the keys built by
        // getCatalogCollection. Chapters already nested under an earlier one return null and are
        // not added again.
        int index = 0;
        for (WordChapterInfo chapterInfo : chapterInfos) {
            WordCatalog catalog = getCatalog(visitedTitle, catalogMap, chapterInfo, index);
            if (catalog != null) {
                result.add(catalog);
            }
            index++;
        }

        return result;
    }

    private static WordCatalog getCatalog(Map<String, WordCatalog> visitedTitle, Map<String, WordChapterInfo> catalogMap, WordChapterInfo chapterInfo, int index) {
        WordCatalog returnValue = null;
        String titleName = chapterInfo.getTitleName();
        // Titles are normalized the same way in all three places, so the title_index keys built
        // here and in getCatalogCollection agree.
        titleName = titleName.trim().replaceAll("\n", "").replaceAll("\t", "");
        WordCatalog parentCatalog = visitedTitle.get(titleName + "_" + index);
        List<WordParagraphInfo> paragraphInfoList = chapterInfo.getPInfoList();
        if (parentCatalog == null && !StringUtils.isEmpty(titleName)) {
            // get(0) throws on an empty paragraph list, so every titled chapter needs at least one
            // paragraph; the first paragraph's index becomes the location.
            WordParagraphInfo paragraphInfo = paragraphInfoList.get(0);
            WordLocation wordLocation = new WordLocation();
            WordLocation.ParagraphLocation pLocation = wordLocation.newPLocation();
            pLocation.setIndex(paragraphInfo.getIndex());
            parentCatalog = new WordCatalog("_" + index, titleName, wordLocation);
            visitedTitle.put(titleName + "_" + index, parentCatalog);
            returnValue = parentCatalog;
            // index now names the position where a child chapter is expected and grows by one for
            // each child found; it is a local copy, so the caller's counter does not move. For
            // chapters A at 0 and B at 1, where a paragraph of A reads "B", the key "B_1" is found
            // and B becomes child "_1" of A. The top-level pass then finds "B_1" already visited
            // and skips it, giving [A[B]].
            index++;
            int len = paragraphInfoList.size();
            // Starts at 1 because paragraph 0 already serves as this entry's location.
            for (int i = 1; i < len; i++) {
                paragraphInfo = paragraphInfoList.get(i);
                String text = paragraphInfo.getText();
                text = text.trim().replaceAll("\n", "").replaceAll("\t", "");
                WordChapterInfo info = catalogMap.get(text + "_" + index);
                if (info != null) {
                    WordCatalog catalog = getCatalog(visitedTitle, catalogMap, info, index);
                    if (catalog != null) {
                        parentCatalog.addSubCatalog(catalog);
                    }
                    index++;
                }
            }
        }
        return returnValue;
    }


    /**
     * Keys use the position among all chapters, counting untitled ones too, so they line up with
     * the counter in getCatalog.
     */
    private static Map<String, WordChapterInfo> getCatalogCollection(List<WordChapterInfo> chapterInfos) {
        int index = 0;
        Map<String, WordChapterInfo> map = new HashMap<>();
        for (WordChapterInfo chapterInfo : chapterInfos) {
            String titleName = chapterInfo.getTitleName().trim().replaceAll("\n", "").replaceAll("\t", "");
            if (StringUtils.isNotEmpty(titleName)) {
                map.put(titleName + "_" + index, chapterInfo);
            }
            index++;
        }
        return map;
    }


    /**
     * 获得未树状结构的word目录
     *
     * @param wordInfo 解析后的word信息
     * @return word目录
     */
    public static List<WordCatalog> getCatalogNoTree(WordStructureInfo wordInfo) {
        List<WordCatalog> result = new ArrayList<>();
        // Here index counts only titled chapters, so ids can differ from the tree form: for
        // chapters with titles "" and "A", the tree form gives A the id "_1" and this method gives
        // it "_0".
        int index = 0;
        for (WordChapterInfo chapterInfo : wordInfo.getChapterInfos()) {
            String titleName = chapterInfo.getTitleName();
            titleName = titleName.trim().replaceAll("\n", "").replaceAll("\t", "");
            if (StringUtils.isEmpty(titleName)) {
                continue;
            }
            // As in the tree form, get(0) throws when a titled chapter has no paragraphs.
            WordParagraphInfo paragraphInfo = chapterInfo.getPInfoList().get(0);
            WordLocation wordLocation = new WordLocation();
            WordLocation.ParagraphLocation pLocation = wordLocation.newPLocation();
            pLocation.setIndex(paragraphInfo.getIndex());
            WordCatalog wordCatalog = new WordCatalog("_" + index, titleName, wordLocation);
            index++;
            result.add(wordCatalog);
        }
        return result;
    }
}
