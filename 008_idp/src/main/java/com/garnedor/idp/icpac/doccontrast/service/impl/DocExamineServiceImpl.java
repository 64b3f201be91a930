/*
 * Fills the extract element table for a document subtask. The public extract loads the subtask
 * detail, attaches the given file bytes and runs the private extract. That method first deletes
 * any elements already stored for the document and then saves a fresh batch. For formats "4" and
 * "5" with the isUserOcr setting "0", the batch is copied from preset rows for the subtask's
 * document version; otherwise a format-specific extractor from ExecutorFactory produces it.
 * Helpers also remove entries under the classpath static/img folder that were last modified more
 * than three calendar days ago.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.service.IExtractElementService;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocSubtaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.po.ZnysAbilityExtractElementNotUseOcr;
import com.garnedor.idp.icpac.doccontrast.service.IDocExamineService;
import com.garnedor.idp.icpac.doccontrast.service.IDocSubtaskService;
import com.garnedor.idp.icpac.doccontrast.service.IZnysAbilityExtractElementNotUseOcrService;
import com.garnedor.idp.icpac.doccontrast.util.ExecutorFactory;
import com.garnedor.idp.icpac.docexamine.executor.IExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.ResourceUtils;

@Service
public class DocExamineServiceImpl implements IDocExamineService {

    private static final Logger log = LoggerFactory.getLogger(DocExamineServiceImpl.class);


    @Autowired
    private IDocSubtaskService subtaskService;
    @Autowired
    private IExtractElementService extractElementService;

    @Autowired
    private IZnysAbilityExtractElementNotUseOcrService znysAbilityExtractElementNotUseOcrService;

    private static ExecutorService pool = Executors.newFixedThreadPool(10);
    private IExtractor extractor;

    /**
     * Read from the isUserOcr property; only the exact value "0" switches formats 4 and 5 to
     * preset elements.
     */
    @Value("${isUserOcr}")
    private String isUserOcr;


    @Override
    public void extract(String subTaskId, byte[] files) {
        DocSubtaskDto subtask = subtaskService.getDetail(subTaskId);
        subtask.setFiles(files);
        extract(subtask);
    }

    private void extract(DocSubtaskDto subtask) {
        // Old rows are removed before the new batch is saved, so a re-run replaces the earlier
        // elements rather than adding to them. With no doc id, nothing is removed.
        if (subtask.getDocId() != null) {
            extractElementService.removeByDocId(subtask.getDocId());
        }

        List<ExtractElement> extractElementList = new ArrayList<>();
        String docFormat = subtask.getDocFormat();
        // 格式4、5且未启用OCR时，使用预置的抽取要素
        if ((Objects.equals(docFormat, "4") || Objects.equals(docFormat, "5")) && Objects.equals(isUserOcr, "0")) {
            Long docVersionId = subtask.getDocVersionId();
            QueryWrapper<ZnysAbilityExtractElementNotUseOcr> wrapper = new QueryWrapper<>();
            // Preset rows are matched on the DOC_VERSION_ID column. Each one becomes a new element
            // with a fresh id and the subtask's doc id, copying the element id, format, type and
            // text from the preset.
            wrapper.eq("DOC_VERSION_ID", docVersionId);
            List<ZnysAbilityExtractElementNotUseOcr> zaeenuList = znysAbilityExtractElementNotUseOcrService.list(wrapper);
            for (ZnysAbilityExtractElementNotUseOcr zaeenu : zaeenuList) {
                ExtractElement extractElement = new ExtractElement();
                extractElement.setId(IdUtils.simpleUUID());
                extractElement.setDocId(subtask.getDocId());
                extractElement.setDocElementId(zaeenu.getDocElementId());
                extractElement.setDocFormat(zaeenu.getDocFormat());
                extractElement.setElementType(zaeenu.getElementType());
                extractElement.setElementText(zaeenu.getElementText());
                extractElementList.add(extractElement);
            }
        } else {
            IExtractor extractor = ExecutorFactory.executor(docFormat);
            // When no extractor exists for the format, the old elements have already been removed
            // and nothing new is saved.
            if (extractor == null) {
                return;
            }
            extractElementList = extractor.extract(subtask);
        }
        extractElementService.saveBatch(extractElementList);
    }

    /**
     * Deletes children depth-first before the folder itself, because File.delete removes a
     * directory only when it is empty.
     */
    private void deleteDirectory(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory() && file.list().length != 0) {
                for (File f : file.listFiles()) {
                    deleteDirectory(f);
                }
                file.delete();
            } else {
                file.delete();
            }
        }
    }

    private void deleteRecentDirectory() throws FileNotFoundException {
        // The cut-off is three calendar days before now, so a run at 12:00 removes direct entries
        // of static/img last modified before 12:00 three days earlier.
        String path = ResourceUtils.getURL("classpath:").getPath() + "static/img";
        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        Date daysAgo = calendar.getTime();
        long t1 = daysAgo.getTime();
        File f;
        try {
            f = new File(path);
            File[] files = f.listFiles();
            // A missing folder or a failed listing gives null, which ends the cleanup without
            // error.
            if (files == null) {
                return;
            }
            for (File value : files) {
                String filePath = value.getCanonicalPath();
                long lastTime = value.lastModified();
                if (lastTime < t1) {
                    if (value.exists()) {
                        File file = new File(filePath);
                        deleteDirectory(file);
                    }
                }
            }
        } catch (IOException e) {
            log.error("删除历史文件失败", e);
        }
    }

}
