/*
 * Reports which projects and tasks refer to a document. isRelated loads the document's relation
 * rows through the mapper and returns null when there are none; otherwise it returns a map holding
 * the row count, a summary text built from project and task names, and one more fixed entry.
 */
package com.garnedor.idp.dm.interf.impl;

import com.garnedor.idp.bidreview.api.po.BidProjectDocRelPo;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectDocRelMapper;
import com.garnedor.idp.bidreview.util.ContentTypeUtil;
import com.garnedor.idp.bidreview.util.ZipUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.interf.FileChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BidReviewFileChecker implements FileChecker {

    @Autowired
    private BidProjectDocRelMapper bidProjectDocRelMapper;

    @Override
    public Map<String, Object> isRelated(Long id) {
        List<BidProjectDocRelPo> list = bidProjectDocRelMapper.getDetailByDocId(id);
        if (list == null || list.size() == 0) {
            return null;
        }
        Map<String,Object> map = new HashMap<>();
        map.put(ContentTypeUtil.decode(""),list.size());
        StringBuffer taskName = new StringBuffer();
        StringBuffer taskName2 = new StringBuffer();
        // Rows with a task name go to taskName2, prefixed by their project name when present; rows
        // with only a project name go to taskName; rows with neither add nothing.
        for (BidProjectDocRelPo po : list) {
            if(StringUtils.isNotEmpty(po.getTaskName())) {
                if(StringUtils.isNotEmpty(po.getProjectName())){
                    taskName2.append(ZipUtils.decode("")+po.getProjectName()+ContentTypeUtil.decode("")+po.getTaskName());
                }else{
                    taskName2.append(po.getTaskName());
                }
                taskName2.append(ZipUtils.decode(""));
            } else {
                if(StringUtils.isNotEmpty(po.getProjectName())){
                    taskName.append(po.getProjectName());
                    taskName.append(ContentTypeUtil.decode(""));
                }
            }
        }
        // Each entry was followed by decoded text, and one trailing character is dropped from each
        // non-empty buffer.
        if(taskName2.length()>0){
            taskName2.deleteCharAt(taskName2.length()-1);
        }
        if(taskName.length()>0) {
            taskName.deleteCharAt(taskName.length()-1);
        }
        String tt = "";
        if(StringUtils.isNotEmpty(taskName2.toString())) {
            tt+=ZipUtils.decode("")+taskName2.toString();
        }
        // Task-bearing rows come first; project-only names follow, joined to them by decoded text
        // when both exist, or given their own prefix when they stand alone.
        if(StringUtils.isNotEmpty(taskName.toString())){
            if(StringUtils.isNotEmpty(tt)) {
                tt+=ContentTypeUtil.decode("")+taskName.toString();
            }else{
                tt = ZipUtils.decode("")+taskName.toString();
            }
        }
        map.put(ContentTypeUtil.decode(""),tt);
        map.put(ZipUtils.decode(""),ContentTypeUtil.decode(""));
        return map;
    }
}
