package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.dto.ExamineResultConfirmQuery;
import com.garnedor.idp.style.entity.po.ExamineResultConfirm;

import java.util.List;

/**
 * <p>
 * 校审结果处理标记 服务类
 * </p>
 *
 */
public interface IExamineResultConfirmService extends IService<ExamineResultConfirm> {

    /**
     * 获取需要忽略的要素/结构ID
     *
     * @param examineResultConfirmQuery
     * @return
     */
    List<ExamineResultConfirm> getList(ExamineResultConfirmQuery examineResultConfirmQuery);
}
