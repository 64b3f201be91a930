/*
 * Compares two HTML documents for a task, using HtmlCompareUtil to produce marked-up copies of
 * both. Both serialised copies are stored through CompareTaskHtmlService, after the task's earlier
 * records are deleted. The texts of the marked elements are then grouped by a numeric id taken
 * from an attribute, and the two sides are paired by that id. The two-argument compare is left
 * without an implementation, so callers must supply a task id.
 */
package com.garnedor.idp.compare.comparator.impl;

import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.comparator.util.HtmlCompareUtil;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.po.CompareTaskHtml;
import com.garnedor.idp.compare.service.CompareTaskHtmlService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * html 文件对比类
 */
@Service
public class Html2HtmlComparator extends AbstractComparator<Document, Document> {

    private static final Logger log = LoggerFactory.getLogger(Html2HtmlComparator.class);

    /**
     * Used only to replace the stored HTML record for a task: a delete is followed by a save.
     */
    @Autowired
    private CompareTaskHtmlService htmlService;

    public Html2HtmlComparator() {
        super(DocumentComparatorEnum.HTML2HTML);
    }

    /**
     * 传入两份html对象， 获取diff标记后的html对应key的文本
     *
     * @param taskId      比对任务id
     * @param referenceId 参考文档html
     * @param compareId   被比对文档html
     * @return 各标识对应的参考文本与比对文本
     */
    public List<CompareResult> compare(Long taskId, Document referenceId, Document compareId) {
        // LinkedHashMap keeps ids in the order they are first met in each document, and this order
        // becomes the order of the results.
        List<CompareResult> result = new ArrayList<>();
        Map<Long, StringBuilder> referenceTexts = new LinkedHashMap<>();
        Map<Long, StringBuilder> compareTexts = new LinkedHashMap<>();
        CompareTaskHtml compareTaskHtml = null;
        try {
            compareTaskHtml = HtmlCompareUtil.compareHtml(referenceId, compareId);
            compareTaskHtml.setTaskId(taskId);
            Document refHtml = compareTaskHtml.getRefHtml();
            // 保存参考html内容
            compareTaskHtml.setRefHtmlStr(refHtml.html());
            Document compHtml = compareTaskHtml.getCompHtml();
            // 保存比对html内容
            compareTaskHtml.setCompHtmlStr(compHtml.html());
            // 刪除旧的数据
            htmlService.delByTaskIds(Collections.singletonList(taskId));
            htmlService.save(compareTaskHtml);
            // getAllElements walks the whole tree. Each element with an id contributes its full
            // text, descendants included, and elements sharing an id have their texts
            // concatenated.
            for (Element referenceElement : refHtml.getAllElements()) {
                Long id = getIdFromElement(referenceElement);
                if (id != null) {
                    StringBuilder referTextBuilder = referenceTexts.computeIfAbsent(id, k -> new StringBuilder());
                    referTextBuilder.append(referenceElement.text());
                }
            }
            for (Element compareElement : compHtml.getAllElements()) {
                Long id = getIdFromElement(compareElement);
                if (id != null) {
                    StringBuilder compareTextBuilder = compareTexts.computeIfAbsent(id, k -> new StringBuilder());
                    compareTextBuilder.append(compareElement.text());
                }
            }
            for (Map.Entry<Long, StringBuilder> entry : referenceTexts.entrySet()) {
                CompareResult compareResult = new CompareResult();
                compareResult.setId(entry.getKey());
                compareResult.setCategory(ImageSimilarity.const_(""));
                compareResult.setReferenceContent(entry.getValue().toString());

                // Removing the matched id means the next loop sees only ids found solely in the
                // compared document. A reference id with no match keeps a null compare content.
                StringBuilder compareText = compareTexts.remove(entry.getKey());
                if (compareText != null) {
                    compareResult.setCompareContent(compareText.toString());
                }
                result.add(compareResult);
            }
            // These results have only compare content. Their reference content stays unset.
            for (Map.Entry<Long, StringBuilder> entry : compareTexts.entrySet()) {
                CompareResult compareResult = new CompareResult();
                compareResult.setId(entry.getKey());
                compareResult.setCategory(ImageSimilarity.const_(""));
                compareResult.setCompareContent(entry.getValue().toString());

                result.add(compareResult);
            }
        } catch (IOException e) {
            // IOException is logged and rethrown unchecked, so a failed comparison ends the call
            // instead of returning partial results.
            log.error(ImageSimilarity.const_(""), e);
            throw new RuntimeException(e);
        }
        return result;
    }

    @Override
    public List<CompareResult> compare(Document referenceId, Document compareId) {
        // 不带任务id的比对不支持，返回 null
        return null;
    }

    /**
     * jsoup gives an empty string for a missing attribute, which is mapped to null so the element
     * is skipped. Otherwise a marker string is stripped from the value and the rest is parsed as a
     * Long, which throws NumberFormatException if the remainder is not numeric.
     */
    private Long getIdFromElement(Element element) {
        String idStr = element.attr(ImageSimilarity.const_(""));
        if (idStr.isEmpty()) {
            return null;
        }
        return Long.valueOf(idStr.replace(ImageSimilarity.const_(""), ""));
    }
}
