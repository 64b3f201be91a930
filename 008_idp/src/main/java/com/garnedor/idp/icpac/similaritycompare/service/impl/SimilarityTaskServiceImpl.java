/*
 * Pages similarity tasks for the logged-in user and deletes the stored files behind a set of
 * tasks. Paging adjusts the query's end time and account and lets the mapper fetch the page. It
 * then turns each record's left and right file size into a scaled whole number with a unit label.
 * Removal loads the tasks by id, gathers their left and right file ids and has the document
 * service delete each one.
 */
package com.garnedor.idp.icpac.similaritycompare.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask;
import com.garnedor.idp.icpac.similaritycompare.entity.query.SimilarityTaskQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.vo.SimilarityTaskVO;
import com.garnedor.idp.icpac.similaritycompare.mapper.SimilarityTaskMapper;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilarityTaskService;
import com.garnedor.idp.interf.DocService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SimilarityTaskServiceImpl extends ServiceImpl<SimilarityTaskMapper, SimilarityTask> implements ISimilarityTaskService {
    @Resource
    private SimilarityTaskMapper taskMapper;

    @Autowired
    private DocService iDocService;

    @Override
    public Page<SimilarityTaskVO> getPageList(SimilarityTaskQuery query) {
        Page<SimilarityTaskVO> page = query.getPage(SimilarityTaskVO.class);
        // Moves the end bound one calendar day later and changes the caller's query object in
        // place, e.g. midnight on the 10th becomes midnight on the 11th.
        if(query.getEndTime() != null){
            Calendar endTime = new GregorianCalendar();
            endTime.setTime(query.getEndTime());
            endTime.add(Calendar.DATE, 1);
            query.setEndTime(endTime.getTime());
        }
        // The logged-in user's id always overwrites any account the caller set.
        String userAccount = String.valueOf(UserUtils.getLoginUserId());
        query.setUserAccount(userAccount);
        Page<SimilarityTaskVO> page1 = taskMapper.getPageList(page,query);
        for(SimilarityTaskVO record : page1.getRecords()){
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            String[] Units = new String[]{"BYTE","KB","MB","GB","TB"};
            Integer leftSize = record.getLeftFileSize();
            if (leftSize != null) {
                Double leftSizeD = Double.valueOf(leftSize);
                int leftPoint = 0;
                // Divides by 1024 while the quotient exceeds 1 and counts the steps as the Units
                // index, so 1536 becomes 1.5 after one step and gets KB, while exactly 1024 stays
                // BYTE. An Integer size needs at most three steps, so the index stops at GB.
                while (leftSizeD / 1024 > 1) {
                    leftSizeD = leftSizeD / 1024;
                    leftPoint++;
                }
                record.setLeftUnit(Units[leftPoint]);
                // Rounds to two decimals and then truncates to int, so 1.5 KB is stored as 1 and
                // 1.999 as 2.
                record.setLeftFileSize((int) Double.parseDouble(decimalFormat.format(leftSizeD)));
            }
            Integer rightSize = record.getRightFileSize();
            if (rightSize != null) {
                Double rightSizeD = Double.valueOf(rightSize);
                int rightPoint = 0;
                while (rightSizeD / 1024 > 1) {
                    rightSizeD = rightSizeD / 1024;
                    rightPoint++;
                }
                record.setRightUnit(Units[rightPoint]);
                record.setRightFileSize((int) Double.parseDouble(decimalFormat.format(rightSizeD)));
            }
        }
        return page1;
    }

    @Override
    public boolean removeTaskFile(String ids) {
        // Ids arrive as one comma-separated string, e.g. "7,9" gives two task ids.
        List<String> taskIds = Arrays.asList(ids.split(","));
        // A set, so a file shared by several tasks is deleted only once.
        Set<String> fileIds = new HashSet<>();
        if(!taskIds.isEmpty()){
            List<SimilarityTask> tasks = taskMapper.selectBatchIds(taskIds);
            for(SimilarityTask task : tasks){
                fileIds.add(task.getLeftFileId());
                fileIds.add(task.getRightFileId());
            }
        }
        List<String> fileIdList = new ArrayList<>(fileIds);
        fileIdList = fileIdList.stream().filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        for(String s : fileIdList){
            // A failure on one file, including an id that is not a valid long, is logged, and the
            // loop goes on to the remaining files.
            try{
                iDocService.deleteFileInfo(Long.valueOf(s));
            }catch (Exception e){
                log.error("文件:" + s + "删除失败");
            }
        }
        return false;
    }
}
