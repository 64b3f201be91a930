/*
 * Base for the operation-specific tasks. init stores the item list by reference for call to read,
 * so init must run before call.
 */
package com.garnedor.idp.icpac.core.asyncexecutor.impl;

import com.garnedor.idp.icpac.core.asyncexecutor.DuplicateCheckTask;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;

import java.util.List;

/**
 * <p>抽象查询任务</p>
 */
public abstract class AbstractDuplicateCheckTask implements DuplicateCheckTask {

    protected List<DuplicateCheckInfo> infoList;

    @Override
    public void init(List<DuplicateCheckInfo> checkInfoList) {
        this.infoList = checkInfoList;
    }
}
