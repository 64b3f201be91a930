/*
 * Declares the service contract for sliced HTML file records of project documents, adding deletion
 * by project, filtered listing and single insert to the MyBatis-Plus base service.
 */
package com.garnedor.idp.bidreview.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.bidreview.api.po.BidProjectDocHtmlPo;

import java.util.List;

/**
 * <p>
 * 项目文档切片文件表 服务类
 * </p>
 */
public interface BidProjectDocHtmlService extends IService<BidProjectDocHtmlPo> {
    void deleteByProjectId(BidProjectDocHtmlPo query);
    List<BidProjectDocHtmlPo> selectList(BidProjectDocHtmlPo bidProjectDocHtmlPo);
    void insert(BidProjectDocHtmlPo bidProjectDocHtml);

}
