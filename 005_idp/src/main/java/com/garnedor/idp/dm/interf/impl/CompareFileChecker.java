/*
 * Checks whether a stored file is referenced by any comparison task, either as the compared file
 * or as the reference file. It queries matching tasks through the task service. When there are
 * any, it returns a map with their count and their formatted creation times joined into one
 * string. With no matches it returns null.
 */
package com.garnedor.idp.dm.interf.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.po.CompareTask;
import com.garnedor.idp.compare.service.CompareTaskService;
import com.garnedor.idp.interf.FileChecker;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CompareFileChecker implements FileChecker {


    @Autowired
    private CompareTaskService compareTaskService;


    @Override
    public Map<String,Object> isRelated(Long fileId) {
        //判断文件是否作为比对件或参考件关联了比对任务
        LambdaQueryWrapper<CompareTask> compareTaskLambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The or() selects a task when either file column equals the id, so a task naming the file
        // in both roles is counted once.
        compareTaskLambdaQueryWrapper.eq(CompareTask::getCompareFileId,fileId).or().eq(CompareTask::getReferenceFileId,fileId);
        List<CompareTask> compareTasks = compareTaskService.list(compareTaskLambdaQueryWrapper);
        // A null list and an empty list both mean the file is unreferenced.
        if (compareTasks==null ||compareTasks.size()==0){
            return null;
        }
        Map<String,Object> map = new HashMap<>();
        map.put(SpecialCharacter.double_(""),compareTasks.size());
        StringBuffer timeString = new StringBuffer();
        for (CompareTask compareTask:compareTasks){
            // Tasks without a creation time are skipped here but still counted above: three tasks
            // with one null time give a count of 3 and two joined times.
            if (compareTask.getCreateTime()!=null){
                timeString.append( compareTask.getCreateTime().format(DateTimeFormatter.ofPattern(ImageSimilarity.const_("")))).append(SpecialCharacter.double_(""));
            }
        }
        // This guard prevents deleting from an empty buffer when no task had a time; otherwise the
        // character appended after the last time is removed.
        if (timeString.length()>0){
            timeString.deleteCharAt(timeString.length()-1);
        }
        map.put(ImageSimilarity.const_(""),SpecialCharacter.double_("") + timeString);
        map.put(ImageSimilarity.const_(""),SpecialCharacter.double_(""));
        return map;
    }
}
