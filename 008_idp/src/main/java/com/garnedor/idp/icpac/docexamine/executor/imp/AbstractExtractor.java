/*
 * Base for document-format extractors. Each subclass instance registers itself in the doccontrast
 * ExecutorFactory under the key its constructor passes up. getFileInfo resolves a subtask's
 * document bytes and caches them in docFileInfoMap by subtask id, and ExcelExtractorImpl removes
 * that entry in its finally block. The other helpers build settings objects and empty results.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.dio.service.FileService;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.service.IExtractElementService;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocSubtaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.icpac.doccontrast.service.IConfigDocElementService;
import com.garnedor.idp.icpac.doccontrast.util.ExecutorFactory;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.ExtractSettings;
import com.garnedor.idp.icpac.docexamine.executor.IExtractor;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.po.DocFilePo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractExtractor implements IExtractor {

    private static final Logger log = LoggerFactory.getLogger(AbstractExtractor.class);

    /**
     * Shared across all extractors and threads and keyed by subtask id; entries stay until a
     * caller removes them.
     */
    public static final Map<String, FileBytesInfo> docFileInfoMap = new ConcurrentHashMap<>();

    @Autowired
    private FileSystemInterface fileInfoService;

    @Autowired
    private FileService fileService;

    @Autowired
    protected IExtractElementService extractElementService;

    @Autowired
    protected IConfigDocElementService docElementService;

    /**
     * Registers this instance under key during construction; a second instance with the same key
     * replaces the first.
     */
    protected AbstractExtractor(String key) {
        ExecutorFactory.register(key, this);
    }

    /**
     * 获取文件信息
     *
     * @param subtask 子任务
     * @return 文件信息
     */
    protected FileBytesInfo getFileInfo(DocSubtaskDto subtask) {
        DocFilePo fileInfo = fileInfoService.getById(subtask.getDocId());
        try {
            // Bytes already attached to the subtask take precedence; only a null or zero-length
            // array triggers a download of the stored file path.
            byte[] fileBytes = subtask.getFiles();
            if (fileBytes == null || fileBytes.length == 0) {
                fileBytes = fileService.download(fileInfo.getFilePath());
            }
            FileBytesInfo docFileInfo = new FileBytesInfo(fileBytes, fileInfo.getFileName());
            // Null or empty bytes, even after the download, yield null and nothing is cached; any
            // exception in this block is logged and also yields null.
            if (!ArrayUtils.isNotEmpty(fileBytes)) {
                return null;
            }
            docFileInfoMap.put(subtask.getId(), docFileInfo);
            return docFileInfo;
        } catch (Exception e) {
            log.error("获取文件流异常", e);
            return null;
        }
    }


    /**
     * 获取提取配置
     *
     * @param settings extractSettings
     * @return 提取配置
     */
    protected <T> T getExtractSettings(ExtractSettings settings, Class<T> tClass) {
        T t = null;
        try {
            // tClass needs an accessible no-arg constructor, and properties with matching names
            // are copied from settings. If copying fails after construction, the partly filled
            // instance is still returned; if construction fails, the result is null.
            t = tClass.newInstance();
            BeanUtils.copyProperties(settings, t);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return t;
    }

    /**
     * 生成空白提取结果
     */
    protected ExtractElement extractEmptyElement(DocSubtaskDto dto, ConfigDocElement element) {
        // Gives a failed element a fresh id and the subtask's identity fields but no extracted
        // value, so callers can still add one entry for that element.
        ExtractElement extractElement = new ExtractElement();
        extractElement.setId(IdUtil.simpleUUID());
        extractElement.setDocId(dto.getDocId());
        extractElement.setDocElementId(element.getId());
        extractElement.setDocFormat(dto.getDocFormat());
        extractElement.setElementType(element.getElementType());
        extractElement.setDocElementId(element.getId());
        return extractElement;
    }

}
