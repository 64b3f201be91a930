/*
 * Extracts the configured elements of one document subtask's version from its Word file and
 * returns them as a list. The parsed Word content is cached in WordCache under the subtask id. Two
 * passes then run over elements of the version filtered by type, and each element is handed to the
 * extractor that WordElementExtractFactory registers for its type. Progress is posted to
 * PollSentProcess after every element, and the cache entry is removed in finally whether the run
 * succeeds or fails.
 */
package com.garnedor.idp.style.executor.imp;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.util.docparse.ReadWordUtil;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.common.cache.WordCache;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.query.ConfigDocElementQuery;
import com.garnedor.idp.style.entity.vo.ExtractElement;
import com.garnedor.idp.style.executor.IExtractor;
import com.garnedor.idp.style.executor.imp.wordelementextractor.WordElementExtractFactory;
import com.garnedor.idp.style.progressbar.entity.PollSentProcess;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;
import com.garnedor.idp.style.review.review.processor.NumReview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 字段抽取实现类
 * 
 */
@Service
public class WordExtractorImpl extends AbstractExtractor implements IExtractor {

    private static final Logger log = LoggerFactory.getLogger(WordExtractorImpl.class);

    /**
     * Used only when the whole run fails, to reload the subtask and set its execute status.
     */
    @Resource
    private IDocSubtaskService subtaskService;

    protected WordExtractorImpl() {
        super("");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<ExtractElement> extract(DocSubtaskDto docSubtaskDto) {
        // Collects results from both passes; it is returned even after a failure, holding whatever
        // was built before the error.
        List<ExtractElement> extractElements = new ArrayList<>();
        // Called outside the try, so an exception here reaches the caller without the subtask
        // status update or the cache cleanup below.
        FileBytesInfo fileInfo = getFileInfo(docSubtaskDto);
        try {
            ConfigDocElementQuery query = new ConfigDocElementQuery();
            query.setDocVersionId(docSubtaskDto.getDocVersionId());
            // The unfiltered element list of the version serves only as the denominator of the
            // progress rate; the elements actually extracted come from the two typed queries.
            List<ConfigDocElement> docElements = docElementService.getList(query);
            // Must run before either loop: the element extractors read the parsed structure from
            // WordCache using the subtask id that buildElement passes as their key.
            WordCache.putContentMap(docSubtaskDto.getId(), ReadWordUtil.getWordInfoForStyle(fileInfo));
            List<String> elementTypes = new ArrayList<>(Arrays.asList(CorrectFontUtil.synchronized_(""), NumReview.extends_("")));
            ConfigDocElementQuery typeQuery = new ConfigDocElementQuery(docSubtaskDto.getDocVersionId(), elementTypes);
            for (ConfigDocElement docElement : docElementService.getList(typeQuery)) {
                try {
                    // A failing element does not stop the pass; an empty element takes its place,
                    // so the list size and the progress still advance.
                    extractElements.add(buildElement(docSubtaskDto, docElement));
                } catch (Exception e) {
                    ExtractElement extractElement = extractEmptyElement(docSubtaskDto, docElement);
                    extractElements.add(extractElement);
                    log.error(CorrectFontUtil.synchronized_("") + docElement.getElementName() + NumReview.extends_(""));
                }
                // extraction covers the progress range up to 78
                Double rate = extractElements.size() / (docElements.size() * 1.0) * 78.0;
                PollSentProcess.put(docSubtaskDto.getId(), String.format(CorrectFontUtil.synchronized_(""), rate));
            }

            // The query object is reused with only its types replaced, so the second pass stays
            // within the same document version.
            elementTypes = new ArrayList<>(Arrays.asList(NumReview.extends_(""), CorrectFontUtil.synchronized_(""), NumReview.extends_("")));
            typeQuery.setElementTypes(elementTypes);
            for (ConfigDocElement docElement : docElementService.getList(typeQuery)) {
                try {
                    extractElements.add(buildElement(docSubtaskDto, docElement));
                } catch (Exception e) {
                    ExtractElement extractElement = extractEmptyElement(docSubtaskDto, docElement);
                    extractElements.add(extractElement);
                    log.error(CorrectFontUtil.synchronized_("") + docElement.getElementName() + NumReview.extends_(""));
                }
                // The list already holds the first pass's results, so the rate continues from
                // where the first pass stopped instead of starting again at zero.
                Double rate = extractElements.size() / (docElements.size() * 1.0) * 78.0;
                PollSentProcess.put(docSubtaskDto.getId(), String.format(CorrectFontUtil.synchronized_(""), rate));
            }
            PollSentProcess.put(docSubtaskDto.getId(), String.valueOf(80.0));
        } catch (Exception e) {
            // Reached only for errors outside the per-element catches, such as the queries or the
            // Word parsing; progress is still set to 80 and the subtask is marked with execute
            // status 2.
            log.error(NumReview.extends_(""), e.getMessage(), e);
            PollSentProcess.put(docSubtaskDto.getId(), String.valueOf(80.0));
            DocSubtask subtask = subtaskService.getDetail(docSubtaskDto.getId());
            subtask.setExecuteStatus(2);
            subtaskService.updateById(subtask);
        } finally {
            // Runs on success and failure alike, so the cached Word content for this subtask id
            // does not outlive the call.
            WordCache.removeCaches(docSubtaskDto.getId());
        }
        return extractElements;
    }


    /**
     * The factory picks the extractor by element type; the returned element then gets a fresh UUID
     * and the document, element and format identifiers of this subtask.
     */
    private ExtractElement buildElement(DocSubtaskDto docSubtaskDto, ConfigDocElement docElement) {
        ExtractElement extractElement = WordElementExtractFactory.get(docElement.getElementType())
            .extractElement(docSubtaskDto.getId(), docElement);
        extractElement.setId(IdUtil.simpleUUID());
        extractElement.setDocId(docSubtaskDto.getDocId());
        extractElement.setDocElementId(docElement.getId());
        extractElement.setDocFormat(docSubtaskDto.getDocFormat());
        extractElement.setElementType(docElement.getElementType());
        extractElement.setDocElementId(docElement.getId());
        return extractElement;
    }

}
