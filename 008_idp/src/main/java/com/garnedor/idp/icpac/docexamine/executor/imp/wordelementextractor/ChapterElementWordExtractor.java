/*
 * Extracts a chapter element from a Word document by matching chapter titles against configured
 * reference texts. Chapters come from the shared contentMap entry for the subtask, which must be
 * filled before this runs. Matching chapters become candidates, the match strategy picks one, and
 * its text becomes both origin text and element text. The chosen result is also cached under the
 * element name, which is where the base class looks up a chapter by name when a text element names
 * it as its extract range.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp.wordelementextractor;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.vo.BasisText;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.ExtractRule;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.ExtractSettingsChapter;
import com.garnedor.idp.icpac.docexamine.entity.dto.ExtractContent;
import com.garnedor.idp.icpac.docexamine.entity.location.WordLocation;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 配置的章节要素实现类，是通过章节名称进行要素提取
 */
@Service
public class ChapterElementWordExtractor extends AbstractElementWordExtractor {

    public ChapterElementWordExtractor() {
        super("chapter");
    }

    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        ExtractElement extractElement = new ExtractElement();

        ExtractRule extractRule = JSON.parseObject(docElement.getExtractRule(), ExtractRule.class);
        ExtractSettingsChapter extractSettings = getExtractSettings(extractRule.getExtractSettings(), ExtractSettingsChapter.class);

        List<WordChapterInfo> chapterList = contentMap.get(subtaskId).getChapterInfos();

        // An empty chapter list fails at once rather than producing an empty element.
        if (CollectionUtil.isEmpty(chapterList)) {
            throw new BusinessException("没有匹配到章节及其文本");
        }

        // 获取提取规则
        List<BasisText> basisTexts = extractSettings.getBasisTexts();

        // 当提取不到合适的值，匹配策略来确定选择哪个特征作为抽取结果
        // 1是选择匹配的第一项，2是选择匹配的最后一项
        String matchStrategy = extractSettings.getMatchStrategy();

        List<ExtractContent> contents = new ArrayList<>();

        // 依次在章节中匹配要素
        for (WordChapterInfo wordChapterInfo : chapterList) {
            String titleName = wordChapterInfo.getTitleName();

            if (isMatched(basisTexts, titleName)) {
                ExtractContent content = new ExtractContent();
                content.setValue(wordChapterInfo.getText());

                WordLocation location = new WordLocation();
                WordLocation.ParagraphLocation pLocation = location.newPLocation();
                // The location points at the chapter's start row as a paragraph index. The whole
                // chapter info is kept as well, so later range lookups can filter paragraphs by
                // its start and end rows.
                pLocation.setIndex(wordChapterInfo.getStartRow());

                content.setWordLocation(location);
                content.setWordChapterInfo(wordChapterInfo);
                contents.add(content);
            }
        }
        ExtractContent resultContent = null;
        if (CollectionUtil.isNotEmpty(contents)) {
            // "2" takes the last match in chapter-list order, while "1" and any other value,
            // including null, take the first.
            if ("1".equals(matchStrategy)) {
                resultContent = contents.get(0);
            } else if ("2".equals(matchStrategy)) {
                resultContent = contents.get(contents.size() - 1);
            } else {
                resultContent = contents.get(0);
            }
            extractElement.setElementLocation(JSON.toJSONString(resultContent.getWordLocation()));
            extractElement.setOriginText(resultContent.getValue());
            extractElement.setElementText(resultContent.getValue());
        }

        //未提取到要素，则抛出异常
        if (resultContent == null) {
            // No title matched, so nothing is cached and the element fails.
            throw new BusinessException("未提取到章节要素【" + docElement.getElementName() + "】");
        }

        // 缓存
        addCache(subtaskId, docElement.getElementName(), resultContent);

        return extractElement;
    }

    /**
     * 判断标题名称是否满足规则
     *
     * @param basisTexts 规则
     * @param titleName  标题名
     */
    private boolean isMatched(List<BasisText> basisTexts, String titleName) {
        // Returns false when there are no rules or no title. Otherwise it is a plain substring
        // test, so title "3 Project Budget" matches basis text "Budget".
        if (CollectionUtil.isEmpty(basisTexts) || titleName == null) {
            return false;
        }

        for (BasisText basisText : basisTexts) {
            if (titleName.contains(basisText.getText())) {
                return true;
            }
        }

        return false;
    }

}
