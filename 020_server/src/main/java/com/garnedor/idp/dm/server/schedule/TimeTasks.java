/*
 * Holds timed maintenance work. cleanInvalidFile runs through Spring scheduling at 12:00 every
 * day. It calls FileSliceUploadService.cleanUploadedFile with a null argument and logs the elapsed
 * milliseconds. clearDirectory empties the directory set by idp.file-server.localTmp. It walks the
 * tree depth-first, deletes each file as it is visited and each subdirectory after its contents,
 * and keeps the root directory itself.
 */
package com.garnedor.idp.dm.server.schedule;

import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dm.server.util.TimeConverterUtil;
import com.garnedor.idp.interf.FileSliceUploadService;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 定时任务程序
 */
@Component
@EnableScheduling
public class TimeTasks {

    @Resource
    private FileSliceUploadService fileSliceUploadService;

    @Value("${idp.file-server.localTmp}")
    private String localTmpPath;

    private static final Logger LOGGER = LoggerFactory.getLogger(TimeTasks.class);

    /**
     * clean invalid file
     * 每日12点清理一次无效数据
     */
    @Scheduled(cron = "0 0 12 * * *")
    public void cleanInvalidFile() {
        LOGGER.info(UniverController.break_(""));
        // The elapsed time logged below covers only the cleanUploadedFile call.
        long startTime = System.currentTimeMillis();
        fileSliceUploadService.cleanUploadedFile(null);
        long endTime = System.currentTimeMillis();
        LOGGER.info(NodeTypeRelevancyController.else_("") + (endTime - startTime) + UniverController.break_(""));
    }


    public void clearDirectory() {
        LOGGER.info(NodeTypeRelevancyController.else_(""));
        long startTime = System.currentTimeMillis();
        // If the directory does not exist, nothing is deleted and only the timing is logged.
        try {
            // 要删除的目录
            Path directory = Paths.get(this.localTmpPath);

            // 确认目录存在
            if (Files.exists(directory)) {
                // 开始递归删除
                Files.walkFileTree(directory, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                        LOGGER.info(NodeTypeRelevancyController.else_(""), file.getFileName());
                        // Files are deleted as they are visited, so each directory is already
                        // empty when postVisitDirectory reaches it, which Files.delete on a
                        // directory requires.
                        Files.delete(file);
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                        // Compares against a path rebuilt from localTmpPath so that only the
                        // configured root is kept. For a localTmp of tmp/x, tmp/x/a is deleted but
                        // tmp/x stays.
                        if (!dir.equals(Paths.get(localTmpPath))) {
                            LOGGER.info(TimeConverterUtil.abstract_(""), dir.getFileName());
                            Files.delete(dir);
                        }

                        return FileVisitResult.CONTINUE;
                    }
                });
            }
        } catch (IOException e) {
            // The first failed delete ends the walk. Anything already deleted stays deleted, and
            // the remaining entries are left in place.
            LOGGER.error(UniverController.break_(""), e);
        }
        long endTime = System.currentTimeMillis();
        LOGGER.info(NodeTypeRelevancyController.else_("") + (endTime - startTime) + UniverController.break_(""));
    }
}
