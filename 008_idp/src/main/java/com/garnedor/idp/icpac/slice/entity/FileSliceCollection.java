/*
 * Gathers the slices of one upload into an array indexed by sequence number and counts the
 * distinct slices received. addFileSlice stores a slice under a lock on the array, then bumps the
 * atomic counter and returns the new count. The caller passes that count to isComplete to learn
 * whether every block has arrived.
 */
package com.garnedor.idp.icpac.slice.entity;

import java.util.concurrent.atomic.AtomicInteger;

import lombok.Data;

/**
 * FileSliceCollection --- 文件分片集合
 * 文件分片集合，可以由同一文件的不同分片构成，但是需要指明该集合文件所属文件名
 *
 **/
@Data
public class FileSliceCollection {

    private String id;//切片集合标识

    private long startTime;//本次文件上传开始时间戳

    private FileSlice[] fileSlices;//文件分片累积

    private String filename;//文件名

    private int allBlockNum;//总快数

    private AtomicInteger competedBlockNum;//已完成发送块数

    private String projectId;//项目标识

    private String kyFlag;//卷宗标识

    public FileSliceCollection(String projectId, String id, int allBlockNum, String filename) {
        // The slot array is sized by allBlockNum, so a total below one is rejected.
        if (allBlockNum < 1){
            throw new IllegalArgumentException("给定的总块数不正确，总快数为："+allBlockNum);
        } else {
            this.projectId = projectId;
            this.id = id;
            this.startTime= System.currentTimeMillis();
            this.filename = filename;
            this.competedBlockNum =new AtomicInteger(0);
            this.allBlockNum = allBlockNum;
            this.fileSlices = new FileSlice[allBlockNum];
            this.kyFlag = kyFlag;
        }
    }

    /**
     * 增加一个文件分片，返回当前收集的文件分片数量
     * @param fileSlice 文件分片
     * @return 当前收集的文件分片数量，重复的分片返回-1
     */
    public int addFileSlice(FileSlice fileSlice) {
        // 获取文件的分片序号
        int seqBlockNum = fileSlice.getSeqBlockNum();
        // The sequence number must index the array; with 3 blocks, only 0 to 2 are accepted.
        if (seqBlockNum < 0 || seqBlockNum >= this.fileSlices.length) {
            throw new IllegalArgumentException("给定的切片序列号不正确，切片序列号为："+seqBlockNum);
        }
        int  newBlockNum = -1;
        synchronized (this.fileSlices) {
            // A slot that is already filled marks a duplicate, which returns -1 and leaves the
            // counter unchanged.
            if (this.fileSlices[seqBlockNum] != null) {
                return newBlockNum;
            }
            this.fileSlices[seqBlockNum] = fileSlice;
        }
        boolean b;
        // Retries compare-and-set until the increment succeeds, so each stored slice adds exactly
        // one. With 3 blocks, the third distinct slice returns 3.
        do {
            int oldBlockNum = this.competedBlockNum.get();
            // 累加1
            newBlockNum = oldBlockNum +1;
            // 修改competedBlockNum
            b = this.competedBlockNum.compareAndSet(oldBlockNum,newBlockNum);
        } while (!b);
        // 返回当前收集的文件分片数量
        return newBlockNum;
    }

    /**
     * 判断传入的整数值是否等于文件总块数，即判断此时文件是否上传完毕
     *
     * @return 判断结果
     */
    public boolean isComplete(int block) {
        // A count of 3 against allBlockNum 3 gives true.
        return block == this.allBlockNum;
    }
}
