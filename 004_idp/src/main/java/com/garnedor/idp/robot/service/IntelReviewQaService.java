package com.garnedor.idp.robot.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.robot.entity.IntelReviewQa;

/**
 * <p>
 * 智能审阅问答表 服务类
 * </p>
 *
 */
public interface IntelReviewQaService extends IService<IntelReviewQa> {

    /**
     *  保存问答结果
     * @param intelReviewQa
     * @return
     */
    IntelReviewQa saveChatResp(IntelReviewQa intelReviewQa);

    /**
     * 批量删除问答记录
     * @param userId
     * @param str
     */
    void delQaBatch(String userId,String str);

}
