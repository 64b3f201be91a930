/*
 * Keeps in-memory upload sessions, keyed by slice id, in which a file arrives in slices. A caller
 * registers a session with its block count, adds slices, each add reporting whether the session is
 * complete, then takes the reassembled bytes, which removes the session. Sessions can be
 * cancelled, and an hourly job drops those started ten or more minutes earlier.
 */
package com.garnedor.idp.icpac.slice;

import com.garnedor.idp.icpac.slice.entity.FileSlice;
import com.garnedor.idp.icpac.slice.entity.FileSliceCollection;
import com.garnedor.idp.icpac.slice.entity.PreparationFileInfo;
import com.garnedor.idp.icpac.slice.entity.UploadFileInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * FileSliceManager
 *
 */
@Component
public class FileSliceManager {

    private static final Logger log = LoggerFactory.getLogger(FileSliceManager.class);


    /**
     * Ten minutes in milliseconds (10 * 60 * 1000 = 600000), counted from a session's start time.
     */
    private static final long EXPIRE_TIME = 10 * 60 * 1000;

    /**
     * key @link FileSliceCollection getSliceId
     */
    private Map<String, FileSliceCollection> collection = new ConcurrentHashMap<>();

    private final Lock readLock;

    private final Lock writeLock;

    {
        ReadWriteLock lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    /**
     * addFileSlice
     *
     * @param id    id
     * @param fileSlice fileSlice
     * @return boolean
     */
    public boolean addFileSlice(String id, FileSlice fileSlice) {
        // The read lock is shared, so several uploads can add slices at once, and it only keeps
        // cancel from removing a session in the middle of an add. An unknown or already removed id
        // returns false.
        readLock.lock();
        try {
            FileSliceCollection fileSliceCollection = collection.get(id);
            if (fileSliceCollection == null) {
                return false;
            }
            int slice = fileSliceCollection.addFileSlice(fileSlice);
            return fileSliceCollection.isComplete(slice);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * createFileSliceCollection
     *
     * @param projectId   projectId
     * @param id          id
     * @param allBlockNum allBlockNum
     * @param filename    filename
     * @return boolean
     */
    public boolean createFileSliceCollection(String projectId, String id, int allBlockNum, String filename) {
        FileSliceCollection sliceCollection = new FileSliceCollection(projectId, id, allBlockNum, filename);
        // Replaces any session already stored under the same id and discards the slices it had
        // received.
        collection.put(id, sliceCollection);
        return true;
    }

    /**
     * getCompleteFileInfo
     *
     * @param id id
     * @return UploadFileInfo
     * @throws IOException exception
     */
    public UploadFileInfo getCompleteFileInfo(String id) throws IOException {
        log.info("重组文件开始");
        final long startTime = System.currentTimeMillis();
        FileSliceCollection fileSliceCollection = collection.get(id);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileSlice[] fileSlices = fileSliceCollection.getFileSlices();
        for (FileSlice fileSlice : fileSlices) {
            byte[] fileBytes = fileSlice.getFileBytes();
            baos.write(fileBytes);
        }
        UploadFileInfo uploadFileInfo = new UploadFileInfo(id, baos.toByteArray(), fileSliceCollection.getFilename(), fileSliceCollection.getProjectId(), fileSliceCollection.getKyFlag());
        // Removed once the bytes are copied out, so this map no longer holds the session's slices.
        collection.remove(id);
        // Elapsed time is logged in whole seconds by integer division, e.g. 2500 ms logs 2.
        log.info("重组文件完毕，花费时间为：{}", (System.currentTimeMillis() - startTime) / 1000);
        return uploadFileInfo;
    }

    /**
     * createFileSliceCollection
     *
     * @param preparationFileInfo preparationFileInfo
     * @return boolean
     */
    public boolean createFileSliceCollection(PreparationFileInfo preparationFileInfo) {
        FileSliceCollection sliceCollection = new FileSliceCollection(
                preparationFileInfo.getProjectId(),
                preparationFileInfo.getSliceId(),
                preparationFileInfo.getAllBlockNum(),
                preparationFileInfo.getFilename());
        collection.put(preparationFileInfo.getSliceId(), sliceCollection);
        return true;
    }

    /**
     * clear
     */
    @Scheduled(cron = "0 0 */1 * * ?")
    public void clear(){
        // Spring cron fields are second, minute and hour, so this runs at minute zero of every
        // hour. With the ten-minute expiry, an abandoned session can stay for about seventy
        // minutes.
        log.info("开始clear 不正当操作产生的数据");
        // 当前时间戳
        final long currentTime = System.currentTimeMillis();
        // 如果当前时间 减去 开始接收的时间 不小于 过期时间 , 直接移除
        collection.entrySet().removeIf(k->{
            FileSliceCollection fileSliceCollection = k.getValue();
            // Age counts from the collection's start time whatever its progress, so an upload
            // still running after ten minutes is removed at the next run as well.
            return (currentTime - fileSliceCollection.getStartTime()) >= EXPIRE_TIME;
        });
        log.info("结束clear");
    }

    /**
     * 取消当前文件的上传
     *
     * @param fileSliceId fileSliceId
     * @return boolean
     */
    public boolean cancel(String fileSliceId) {
        // The write lock waits for any adds in progress to finish and blocks new ones until the
        // session is gone.
        writeLock.lock();
        try {
            FileSliceCollection fileSliceCollection = collection.get(fileSliceId);
            if (fileSliceCollection == null) {
                return false;
            }
            collection.remove(fileSliceId);
            return true;
        } finally {
            writeLock.unlock();
        }
    }
}
