/*
 * Base for format extractors: its constructor registers each subclass instance in ExecutorFactory
 * under a format code, so the factory can hand it out later. Subclasses get helpers that copy
 * generic extract settings into a typed settings class, fetch a document's bytes and keep them in
 * a static map keyed by subtask id, and build an element carrying only identifying fields when
 * extraction fails.
 */
package com.garnedor.idp.style.executor.imp;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.style.api.service.IConfigDocElementService;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.ExtractElement;
import com.garnedor.idp.style.executor.ExecutorFactory;
import com.garnedor.idp.style.executor.IExtractor;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 抽象执行器
 */
public abstract class AbstractExtractor implements IExtractor {
    private static final Logger log = LoggerFactory.getLogger(AbstractExtractor.class);

    /**
     * Shared by all extractors and filled only by getFileInfo, and only when bytes were found.
     */
    public static final Map<String, FileBytesInfo> docFileInfoMap = new ConcurrentHashMap<>();

    @Autowired
    protected IConfigDocElementService docElementService;
    @Autowired
    private DocInfoIoService docInfoIoService;

    protected AbstractExtractor(String docFormat) {
        ExecutorFactory.register(docFormat, this);
    }

    /**
     * 公共
     */
    protected <T> T getExtractSettings(ExtractSettings extractSettings, Class<T> clazz) {
        // If instantiation fails the result is null; if copying fails, the new, partly filled
        // instance is still returned. The class needs an accessible no-argument constructor.
        T clazzEntity = null;
        try {
            clazzEntity = clazz.newInstance();
            BeanUtils.copyProperties(extractSettings, clazzEntity);
        } catch (Exception e) {
            log.error(CorrectSuffUtil.while_("") + e.getMessage());
        }
        return clazzEntity;
    }

    protected FileBytesInfo getFileInfo(DocSubtask subtask) {
        try {
            // A non-numeric docId throws NumberFormatException, which the catch turns into a null
            // result, the same as missing bytes.
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(subtask.getDocId()));
            if (fileBytesInfo == null || fileBytesInfo.getFileBytes() == null) {
                return null;
            }
            docFileInfoMap.put(subtask.getId(), fileBytesInfo);
            return fileBytesInfo;
        } catch (Exception e) {
            log.error(CorrectFontUtil.synchronized_(""), e);
            return null;
        }
    }

    protected ExtractElement extractEmptyElement(DocSubtaskDto subtask, ConfigDocElement docElement) {
        ExtractElement extractElement = new ExtractElement();
        extractElement.setId(IdUtil.simpleUUID());
        extractElement.setDocId(subtask.getDocId());
        extractElement.setDocElementId(docElement.getId());
        extractElement.setDocFormat(subtask.getDocFormat());
        extractElement.setElementType(docElement.getElementType());

        extractElement.setDocElementId(docElement.getId());
        return extractElement;
    }
}
