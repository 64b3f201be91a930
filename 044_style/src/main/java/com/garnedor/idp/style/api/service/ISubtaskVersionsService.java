package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.po.SubtaskVersions;

/**
 * <p>
 * 子任务草稿信息 服务类
 * </p>
 *
 */
public interface ISubtaskVersionsService extends IService<SubtaskVersions> {

    /**
     * 根据id递归删除子任务以及草稿
     *
     * @param id
     * @return
     */
    boolean delete(String id);

}
