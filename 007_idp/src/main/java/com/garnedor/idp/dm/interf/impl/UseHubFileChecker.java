/*
 * Reports whether a document is still used by usehub task details. isRelated loads the details by
 * document id and returns null when there are none. Otherwise it returns a map with their count,
 * their joined task names and one more text value, taking every key and separator from the string
 * helpers of other classes.
 */
package com.garnedor.idp.dm.interf.impl;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.interf.FileChecker;
import com.garnedor.idp.usehub.config.CensorThreadPoolProperties;
import com.garnedor.idp.usehub.controller.ReviewController;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskDetailMapper;
import com.garnedor.usehub.po.UsehubTaskDetailPo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 审查服务 查阅doc被使用情况的实现类
 */
@Service
public class UseHubFileChecker implements FileChecker {


    @Autowired
    private UsehubTaskDetailMapper taskDetailMapper;

    @Override
    public Map<String, Object> isRelated(Long id) {
        List<UsehubTaskDetailPo> taskDetailPos = this.taskDetailMapper.getTaskDetailByDocId(id);
        // Null, not an empty map, means the document has no relation, so callers must check for
        // null.
        if(taskDetailPos == null || taskDetailPos.size() == 0) {
            return null;
        }
        Map<String,Object> relInfo = new HashMap<>();
        relInfo.put(CensorThreadPoolProperties.try_(""), taskDetailPos.size());

        StringBuffer taskOnames = new StringBuffer();
        // Details with a null or empty task name are skipped, so fewer names can be listed than
        // the count stored above.
        for(UsehubTaskDetailPo taskDetailPo : taskDetailPos) {
            if(StringUtils.isNotEmpty(taskDetailPo.getTaskName())) {
                taskOnames.append(taskDetailPo.getTaskName());
                taskOnames.append(ReviewController.while_(""));
            }
        }
        // Drops the single character appended after the last name. With no names the buffer is
        // empty, and the check avoids the exception deleteCharAt(-1) would throw.
        if(taskOnames.length() > 0) {
            taskOnames.deleteCharAt(taskOnames.length() - 1);
        }
        relInfo.put(CensorThreadPoolProperties.try_(""), ReviewController.while_("") + taskOnames);
        relInfo.put(CensorThreadPoolProperties.try_(""), ReviewController.while_(""));
        return relInfo;
    }
}
