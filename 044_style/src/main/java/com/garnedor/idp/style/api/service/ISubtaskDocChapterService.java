package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.po.SubtaskDocChapter;

/**
 * <p>
 * 子任务校审结果关联章节 服务类
 * </p>
 *
 */
public interface ISubtaskDocChapterService extends IService<SubtaskDocChapter> {

}
