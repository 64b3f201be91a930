package com.garnedor.idp.docmanger.file.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.docmanger.file.dto.DeleteDocumentRequestDto;
import com.garnedor.idp.docmanger.file.dto.DocumentRequestDto;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.DownloadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.dto.QueryDocumentRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;

import javax.servlet.http.HttpServletResponse;

import org.jsoup.nodes.Document;

public interface IDPDocMangerFileService {

    /**
     * 根据文档id获取文档信息
     * @param documentRequestDto  文档服务请求类
     * @return 文档信息
     */
    DownloadDocumentResponseDto downloadDocument(DocumentRequestDto documentRequestDto);

    /**
     * 删除文档信息
     * @param deleteDocumentRequestDto  文档服务请求类
     * @return IDP返回类型
     */
    IDPApiResponseDto deleteDocumentInfo(DeleteDocumentRequestDto deleteDocumentRequestDto);

    /**
     * 新增文档
     * @param documentUploadRequestDto  文档服务请求类
     * @return 文档信息
     */
    UploadDocumentResponseDto uploadDocument(DocumentUploadRequestDto documentUploadRequestDto);

    /**
     * 查询文档信息
     * @param queryDocumentRequestDto 查询请求文档类
     * @return 查询页信息
     */
    Page<DownloadDocumentResponseDto> queryDocument(QueryDocumentRequestDto queryDocumentRequestDto);

    /**
     * 文件下载
     * @param id 文档id
     * @param response 文档响应类
     */
    void downloadFile(Long id, HttpServletResponse response);

    /**
     * 保存html处理路径
     * @param doc 文档对象
     * @param fileName 文档名称
     * @param pageSize 页码
     * @return 保存后路径
     */
    String saveHtml(Document doc, String fileName, Long pageSize);

    /**
     * 文档信息更新
     * @param documentRequestDto 文档服务请求类
     * @return IDP统一返回类
     */
    IDPApiResponseDto updateDocumentInfo(DocumentRequestDto documentRequestDto);
}
