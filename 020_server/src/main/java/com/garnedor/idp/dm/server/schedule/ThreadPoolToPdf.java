/*
 * Starts PDF conversions for a list of documents on Hutool's shared thread pool. Entries whose
 * isToPdf is 1 are skipped. For every other entry, FileUtil.createFilePath is called with the
 * target PDF file, and then DocUtil.toPdfThread is queued to convert filePath into pdfPath. The
 * method returns without waiting for the conversions to finish.
 */
package com.garnedor.idp.dm.server.schedule;

import cn.hutool.core.thread.ThreadUtil;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.file.FileUtil;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dm.server.util.TimeConverterUtil;
import com.garnedor.idp.dto.DocInfoDto;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多线程转PDF
 *
 *
 */
public class ThreadPoolToPdf {





    private static final Logger logger = LoggerFactory.getLogger(ThreadPoolToPdf.class);


    /**
     ThreadPool 多线程转换程序
     @param docInfoDtoList docInfoDtoList
     */
    public static void ThreadPool(List<DocInfoDto> docInfoDtoList)  {

        try {
            logger.info(UniverController.break_(""));

            long startTime = System.currentTimeMillis();

            //多线程
            for (DocInfoDto docInfo : docInfoDtoList) {
                // 1 marks an entry to skip; any other value is converted.
                if (docInfo.getIsToPdf() == 1) {
                    continue;
                } else {
                    final File pdfFile = new File(docInfo.getPdfPath());
                    // Called on the calling thread, before the task is queued.
                    FileUtil.createFilePath(pdfFile);

                    //多线程执行文档转换代码
                    ThreadUtil.execute(()->DocUtil.toPdfThread(docInfo.getId(), docInfo.getId(), new File(docInfo.getFilePath()), pdfFile));
                }
            }

            // The time measured covers only the queuing, because ThreadUtil.execute returns at
            // once; the conversions themselves are not timed.
            long endTime = System.currentTimeMillis();
            long times = endTime - startTime;
            logger.info(TimeConverterUtil.abstract_("") + times + UniverController.break_(""));
        } catch (Exception e) {
            // Exceptions raised in the loop, for example by createFilePath, are wrapped here.
            // Failures inside the background conversions never reach this catch.
            throw new BusinessException(TimeConverterUtil.abstract_(""), e);
        }
    }

}
