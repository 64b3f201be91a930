package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.style.api.service.ISubtaskDocChapterService;
import com.garnedor.idp.style.entity.po.SubtaskDocChapter;
import com.garnedor.idp.style.mapper.SubtaskDocChapterMapper;

import org.springframework.stereotype.Service;

/**
 * @Description: 任务文档章节service实现
 */
@Service
public class SubtaskDocChapterServiceImpl extends ServiceImpl<SubtaskDocChapterMapper, SubtaskDocChapter> implements ISubtaskDocChapterService {

}
