/*
 * Implements the merge contract without reading the task information, handing back a new empty
 * list for every call.
 */
package com.garnedor.idp.usehub.service.handler.impl;

import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.scene.api.dto.TaskInfoDto;
import com.garnedor.idp.usehub.service.dto.UseHubFileDto;
import com.garnedor.idp.usehub.service.dto.UseHubTaskInfoDto;
import com.garnedor.idp.usehub.service.handler.FileMergeHandlerInter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 默认文件合并处理器
 *
 */
public class FileMergeDefaultHandler implements FileMergeHandlerInter {
    /**
     * 默认实现不合并任何文件，返回空列表
     */
    @Override
    public List<UseHubFileDto> mergeFile(UseHubTaskInfoDto originTaskInfo) throws IDPExcepttion {
        // A fresh mutable list is built on each call, so a caller that adds to it does not affect
        // later results.
        List<UseHubFileDto> useHubFiles = new ArrayList<>();
        TaskInfoDto sceneTaskInfo = new TaskInfoDto();
        HashMap<String, List<String>> allDataMap = new HashMap<>();
        // Nothing is added, so the result is always empty and never null, even when originTaskInfo
        // is null.
        return useHubFiles;
    }
}
