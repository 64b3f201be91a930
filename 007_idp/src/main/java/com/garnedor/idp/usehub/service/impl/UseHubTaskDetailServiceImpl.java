/*
 * MyBatis-Plus service for UsehubTaskDetailPo rows. CRUD operations are inherited from ServiceImpl
 * over UsehubTaskDetailMapper, and the class adds no methods.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskDetailMapper;
import com.garnedor.usehub.po.UsehubTaskDetailPo;
import com.garnedor.usehub.service.UseHubTaskDetailService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 任务详细信息表 服务实现类
 * </p>
 *
 */
@Service
public class UseHubTaskDetailServiceImpl extends ServiceImpl<UsehubTaskDetailMapper, UsehubTaskDetailPo> implements UseHubTaskDetailService {
    /**
     * One static logger is shared by every instance of this service.
     */
    private static final Logger log = LoggerFactory.getLogger(UseHubTaskDetailServiceImpl.class);
}
