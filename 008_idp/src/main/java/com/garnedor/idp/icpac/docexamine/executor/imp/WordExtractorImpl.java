/*
 * Extracts the configured elements from a Word document for one subtask and reports progress as it
 * goes. extract parses the file once into AbstractElementWordExtractor.contentMap under the
 * subtask id. It then handles chapter and table elements, followed by text, number and date
 * elements, each through the extractor that WordElementExtractFactory returns for the element
 * type. The private helper stamps each result with ids and format fields. The per-subtask caches
 * are removed in finally, whether extraction succeeds or fails.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocSubtaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.icpac.doccontrast.entity.query.ConfigDocElementQuery;
import com.garnedor.idp.icpac.doccontrast.service.IDocSubtaskService;
import com.garnedor.idp.icpac.docexamine.executor.IElementWordExtractor;
import com.garnedor.idp.icpac.docexamine.executor.IExtractor;
import com.garnedor.idp.icpac.docexamine.executor.imp.wordelementextractor.AbstractElementWordExtractor;
import com.garnedor.idp.icpac.docexamine.executor.imp.wordelementextractor.WordElementExtractFactory;
import com.garnedor.idp.icpac.docexamine.progressbar.entity.PollSentProcess;
import com.garnedor.idp.icpac.utils.ReadWordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WordExtractorImpl extends AbstractExtractor implements IExtractor {
    private static final Logger log = LoggerFactory.getLogger(WordExtractorImpl.class);
    /**
     * Used only on the failure path, to mark the subtask's execute status.
     */
    @Resource
    private IDocSubtaskService subtaskService;

    /**
     * Registers this extractor with the parent under the key "2".
     */
    protected WordExtractorImpl() {
        super("2");
    }


    /**
     * A failure on one element is caught and logged, and extractEmptyElement takes its place, so
     * the list still holds one entry per processed element. A failure outside the loops sets
     * progress to 80, sets the subtask's execute status to 2 and returns what was gathered.
     * Because that exception is caught, the method returns normally and the transactional rule
     * does not roll back the status update.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<ExtractElement> extract(DocSubtaskDto subTask) {
        List<ExtractElement> extractElements= new ArrayList<>();
        FileBytesInfo docFileInfo = getFileInfo(subTask);
        try {
            ConfigDocElementQuery totalEleQuery= new ConfigDocElementQuery();
            totalEleQuery.setDocVersionId(subTask.getDocVersionId());
            // All elements of the document version, of every type, form the denominator for
            // progress.
            List<ConfigDocElement> totalElements = docElementService.getList(totalEleQuery);
            //存放word文件信息
            AbstractElementWordExtractor.contentMap.put(subTask.getId(), ReadWordUtil.getWordInfo(docFileInfo));
            List<String> tableChapter = new ArrayList<>(Arrays.asList("chapter", "table"));
            ConfigDocElementQuery elementQuery = new ConfigDocElementQuery(subTask.getDocVersionId(), tableChapter);
            List<ConfigDocElement> preElementList = docElementService.getList(elementQuery);
            for (ConfigDocElement element : preElementList) {
                ExtractElement extractElement;
                try {
                     extractElement = extractElement(subTask, element);
                } catch (Exception e) {
                    extractElement=extractEmptyElement(subTask,element);
                    log.error("要素【"+element.getElementName()+"】提取异常",e);
                }
                extractElements.add(extractElement);
                // Progress is scaled to 78 percent: 3 of 12 elements gives 3/12*78 = 19.50.
                // Elements whose type is in neither pass still count in the total.
                Double progress=Double.valueOf(extractElements.size())/totalElements.size()*78;
                PollSentProcess.put(subTask.getId(), String.format( "%.2f", progress));
            }
            List<String> textNumDate = new ArrayList<>(Arrays.asList("text", "number", "date"));
            // Reuses the same query with only the type filter changed, so the document version
            // stays the same.
            elementQuery.setElementTypes(textNumDate);
            List<ConfigDocElement> postElementList = docElementService.getList(elementQuery);
            for (ConfigDocElement element : postElementList) {
                ExtractElement extractElement;
                try {
                    extractElement=extractElement(subTask,element);
                }catch (Exception e){
                    extractElement=extractEmptyElement(subTask,element);
                    log.error("要素【"+element.getElementName()+"】提取异常");
                }
                extractElements.add(extractElement);
                Double progress=Double.valueOf(extractElements.size())/totalElements.size()*78;
                PollSentProcess.put(subTask.getId(), String.format( "%.2f", progress));
            }
            // Set to 80 after both passes, wherever the loops left it.
            PollSentProcess.put(subTask.getId(), String.valueOf(80.0));
        }catch (Exception e){
            log.error("word文档提取异常:{}",e.getMessage(),e);
            PollSentProcess.put(subTask.getId(), String.valueOf(80.0));
            DocSubtask subtask = subtaskService.getDetail(subTask.getId());
            subtask.setExecuteStatus(2);
            subtaskService.updateById(subtask);
            return extractElements;
        }finally {
            // Runs on success, on the early return and on any exception, so no parsed content or
            // file info for this subtask outlives the call.
            removeCache(subTask.getId());
        }
        return extractElements;
    }

    /**
     * Looks up the extractor for the element type and delegates to it with the subtask id. It then
     * fills a fresh 32-character hex id and the document and config fields from the subtask and
     * the element.
     */
    private ExtractElement extractElement(DocSubtaskDto dto, ConfigDocElement element) {
        IElementWordExtractor elementExtractor = WordElementExtractFactory.get(element.getElementType());
        ExtractElement extractElement = elementExtractor.extractElement(dto.getId(), element);
        extractElement.setId(IdUtil.simpleUUID());
        extractElement.setDocId(dto.getDocId());
        extractElement.setDocElementId(element.getId());
        extractElement.setDocFormat(dto.getDocFormat());
        extractElement.setElementType(element.getElementType());
        extractElement.setDocElementId(element.getId());
        return extractElement;
    }

    /**
     * Clears both shared maps for one subtask id; keys that are absent are ignored.
     */
    private void removeCache(String subtaskId) {
        AbstractElementWordExtractor.contentMap.remove(subtaskId);
        docFileInfoMap.remove(subtaskId);

    }



}
