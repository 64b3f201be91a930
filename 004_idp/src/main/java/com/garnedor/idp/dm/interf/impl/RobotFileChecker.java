/*
 * Checks whether a stored file is referenced by the review robot. It queries IntelReviewFile rows
 * with the given file id through IntelReviewFileService and sums them up in a map holding the row
 * count, a labelled comma-joined list of file names and a checker type tag; it returns null when
 * no row matches.
 */
package com.garnedor.idp.dm.interf.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.interf.FileChecker;
import com.garnedor.idp.robot.entity.IntelReviewFile;
import com.garnedor.idp.robot.service.IntelReviewFileService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RobotFileChecker implements FileChecker {

    @Autowired
    private IntelReviewFileService intelReviewFileService;


    @Override
    public Map<String, Object> isRelated(Long fileId) {
        LambdaQueryWrapper<IntelReviewFile> preparedWrapper = new LambdaQueryWrapper<>();
        preparedWrapper.eq(IntelReviewFile::getFileId, fileId);
        List<IntelReviewFile> list = intelReviewFileService.list(preparedWrapper);
        // The not-related result is null, not an empty map, so a reference is only reported when
        // at least one row exists.
        if (list == null || list.size() == 0) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("count", list.size());

        StringBuffer fileName = new StringBuffer();
        // Rows with empty names still count but add nothing to the list, so two rows named "a" and
        // "" give count 2 and the label followed by "a".
        for (IntelReviewFile po : list) {
            if (StringUtils.isNotEmpty(po.getFileName())) {
                fileName.append(po.getFileName());
                fileName.append(",");
            }
        }
        // Drops the trailing comma; the guard is needed because every name may be empty, leaving
        // nothing to delete.
        if (fileName.length() > 0) {
            fileName.deleteCharAt(fileName.length() - 1);
        }
        map.put("name", "智能审阅机器人:" + fileName);
        map.put("type", "RobotFileChecker");
        return map;
    }
}
