package com.garnedor.idp.style.review.comments.service;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.style.entity.vo.DocCorrect;

public interface IExportCommentService {

    /**
     * 评论数据导出
     * @param docCorrect docCorrect
     * @return 评论数据
     */
    public FileBytesInfo wordExportComment(DocCorrect docCorrect);

    /**
     * 修订数据导出
     * @param docCorrect docCorrect
     * @return 修订数据
     */
    public FileBytesInfo wordExportRevision(DocCorrect docCorrect);
}
