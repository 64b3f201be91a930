/*
 * MyBatis-Plus service for UsehubTaskBatchPo rows, with all CRUD inherited from ServiceImpl over
 * UsehubTaskBatchMapper.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskBatchMapper;
import com.garnedor.usehub.po.UsehubTaskBatchPo;
import com.garnedor.usehub.service.IUsehubTaskBatchService;

import org.springframework.stereotype.Service;

@Service
public class UsehubTaskBatchServiceImpl extends ServiceImpl<UsehubTaskBatchMapper, UsehubTaskBatchPo> implements IUsehubTaskBatchService {
}
