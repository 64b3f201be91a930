/*
 * Extracts a chapter element from a Word document whose structure is already cached. It reads the
 * element's extract rule JSON into chapter settings and scans the cached chapter list for titles
 * that contain any configured basis text. For each hit it builds a paragraph location and keeps
 * the hits in chapter-list order, then takes one of them. The chosen content is stored in
 * WordCache under the document key and element name. The returned ExtractElement carries the
 * content's location as JSON and its text. IDPExcepttion is thrown when the document has no
 * chapters or no title matches.
 */
package com.garnedor.idp.style.executor.imp.wordelementextractor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordStructureInfo;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.style.common.cache.WordCache;
import com.garnedor.idp.style.entity.dto.ExtractContent;
import com.garnedor.idp.style.entity.extractsetting.ExtractSettingsChapter;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.ruleEntity.ExtractRule;
import com.garnedor.idp.style.entity.vo.BasisText;
import com.garnedor.idp.style.entity.vo.ExtractElement;
import com.garnedor.idp.style.review.review.processor.DataReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ChapterElementWordExtractor extends AbstractElementWordExtractor {

    public ChapterElementWordExtractor() {
        super(IndentReview.for_(""));
    }

    @Override
    public ExtractElement extractElement(String docKey, ConfigDocElement configDocElement) {
        ExtractElement extractElement = new ExtractElement();
        ExtractRule extractRule = JSON.parseObject(configDocElement.getExtractRule(), ExtractRule.class);

        ExtractSettingsChapter extractSettings = getExtractSettings(extractRule.getExtractSettings(), ExtractSettingsChapter.class);

        // The structure is read from the cache, not parsed here, so it must already be stored
        // under docKey.
        WordStructureInfo wordStructureInfo = WordCache.wordStructureInfo(docKey);
        List<WordElementInfo> wordElementInfo = wordStructureInfo.getElementInfos();
        // 获取文档中的所有章节信息
        List<WordChapterInfo> wordChapterInfos = wordStructureInfo.getChapterInfos();
        if (CollUtil.isEmpty(wordChapterInfos)) {
            // 无法查找有效章节则抛出异常
            throw new IDPExcepttion(DataReview.super_(""));
        }
        List<BasisText> basisTexts = extractSettings.getBasisTexts();
        String matchStrategy = extractSettings.getMatchStrategy();

        List<ExtractContent> contents = new ArrayList<>();
        // Every matching chapter is collected before one is chosen, so contents keeps the order of
        // the cached chapter list.
        for (WordChapterInfo item : wordChapterInfos) {
            String name = item.getTitleName();
            boolean match = matchesBasisText(basisTexts, name);
            if (match) {
                ExtractContent extractContent = new ExtractContent();
                extractContent.setValue(item.getText());
                ParaLocation location = new ParaLocation();
                // startIndex serves two purposes: it is the location index, and it is the position
                // used to look up the POI index in the element list. For example, a chapter
                // starting at element 5 gets index 5 and the poiIndex of elementInfos.get(5).
                Integer startIndex = item.getStartIndex();
                location.setIndex(startIndex);
                WordElementInfo wordElementInfo1 = wordElementInfo.get(startIndex);
                Integer poiIndex = wordElementInfo1.getPoiIndex();
                location.setPoiIndex(poiIndex);
                extractContent.setWordLocation(location);
                extractContent.setWordChapterInfo(item);
                contents.add(extractContent);
            }
        }

        ExtractContent extractContent = null;
        if (CollUtil.isNotEmpty(contents)) {
            // The first match is taken when matchStrategy is empty or not recognised.
            if ("".equals(matchStrategy)) {
                extractContent = contents.get(0);
            } else if ("".equals(matchStrategy)) {
                extractContent = contents.get(contents.size() - 1);
            } else {
                extractContent = contents.get(0);
            }
            extractElement.setElementLocation(JSON.toJSONString(extractContent.getWordLocation()));
            // 设置元素值
            extractElement.setOriginText(extractContent.getValue());
            extractElement.setElementText(extractContent.getValue());
        }
        // This is reached only when no chapter title matched. The message puts the element name
        // between two fixed strings.
        if(extractContent == null) {
            throw new IDPExcepttion(new StringBuilder().insert(0, IndentReview.for_("")).append(configDocElement.getElementName()).append(DataReview.super_("")).toString());
        }
        // The content is cached only after the null check, so only a found chapter is stored under
        // docKey and the element name.
        WordCache.putExtractContentCache(docKey, configDocElement.getElementName(), extractContent);
        return extractElement;
    }

    /**
     * Returns true as soon as the title contains any basis text as a substring, and false for an
     * empty basis list or a null title. For example, the title "3 Project Budget" with basis texts
     * ["Scope", "Budget"] matches on the second text.
     */
    private boolean matchesBasisText(List<BasisText> basisTexts, String name) {
        if (CollUtil.isEmpty(basisTexts)) {
            return false;
        }
        if (name == null) {
            return false;
        }
        boolean result = false;
        for (BasisText basisText : basisTexts) {
            if (name.contains(basisText.getText())) {
                result = true;
                break;
            }
        }
        return result;
    }
}
