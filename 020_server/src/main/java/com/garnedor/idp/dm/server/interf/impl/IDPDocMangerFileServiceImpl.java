/*
 * Adapts document-management request DTOs to the platform's doc-info, slice-upload and
 * file-storage services, and returns response DTOs. An upload first passes a format check. It then
 * computes a SHA-256 digest and asks the slice-upload service whether matching content already
 * exists. On a match only a metadata record is submitted; otherwise the full request is saved
 * through the IO service. Downloads either stream bytes straight into the servlet response or wrap
 * them in an in-memory multipart file. saveHtml chains onto uploadDocument and then links the
 * stored path to another file's record, while queryDocument maps folder listings into a page.
 */
package com.garnedor.idp.dm.server.interf.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.cheackfileformat.CheckFileFormat;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.docmanger.file.dto.DeleteDocumentRequestDto;
import com.garnedor.idp.docmanger.file.dto.DocumentRequestDto;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.DownloadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.dto.QueryDocumentRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.dto.UploadDto;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.interf.FileSliceUploadService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.vo.FileInfoVo;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description 文档管理实现类
 */

@Service
@Primary
public class IDPDocMangerFileServiceImpl implements IDPDocMangerFileService {

    /**
     * Supplies file bytes for downloadFile, the full save for uploads that the digest check does
     * not match, and deletion of stored files by path.
     */
    @Resource
    private DocInfoIoService docInfoIoService;
    private static final Logger LOG = LoggerFactory.getLogger(IDPDocMangerFileServiceImpl.class);

    /**
     * Answers the digest check before an upload and records the metadata for an upload whose
     * content matched.
     */
    @Resource
    private FileSliceUploadService fileSliceUploadService;

    @Resource
    private DocFileService docFileService;
    /**
     * Runs before any other upload step, so a rejected file never reaches the digest or storage
     * calls.
     */
    @Autowired
    private CheckFileFormat checkFileFormat;

    @Resource
    private DocInfoService docInfoService;

    @Override
    public IDPApiResponseDto updateDocumentInfo(DocumentRequestDto documentRequestDto) {

        // A missing id returns a failure response before any map is built, so updateFileInfo is
        // never called with an entry that has no id.
        if (ObjectUtils.isEmpty(documentRequestDto.getDocumentId())) {
            return new IDPApiResponseDto<>(false, UniverController.break_(""));
        }

        List<Map<String, String>> updateInfo = new ArrayList<>();
        // One map holds the whole update, keyed by field. The id and name are always written, even
        // a null name, while the type key is added only when a type is given.
        Map<String, String> map = new HashMap<>();
        map.put(UniverController.break_(""), String.valueOf(documentRequestDto.getDocumentId()));
        map.put(UniverController.break_(""), documentRequestDto.getDocumentName());
        if (!ObjectUtils.isEmpty(documentRequestDto.getFileType())) {
            map.put(UniverController.break_(""), String.valueOf(documentRequestDto.getFileType()));
        }
        updateInfo.add(map);
        // The boolean from updateFileInfo alone decides between the default success response and a
        // failure response.
        boolean status = docInfoService.updateFileInfo(updateInfo);
        if (status) {
            return new IDPApiResponseDto();

        } else {
            return new IDPApiResponseDto<>(false, UniverController.break_(""));
        }
    }

    /**
     * @apiNote 下载文件
     */
    @PostMapping("/downloadFile")
    @Override
    public void downloadFile(Long fileId, HttpServletResponse response) {
        try {
            // The whole file is loaded as one byte array and then written to the response in a
            // single write.
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(fileId);

            // The file name is URL-encoded before it goes into a response header, so that
            // non-ASCII characters can be carried in the header value.
            String filename = URLEncoder.encode(fileBytesInfo.getFileName(), UniverController.break_(""));
            response.addHeader(UniverController.break_(""), UniverController.break_("") + filename);
            response.setContentType(UniverController.break_(""));
            response.setHeader(UniverController.break_(""), UniverController.break_(""));
            // try-with-resources closes the response stream after the flush. Any failure here or
            // while loading is logged and rethrown as IDPExcepttion with only a message, so the
            // original cause survives only in the log.
            try (OutputStream out = response.getOutputStream()) {
                out.write(fileBytesInfo.getFileBytes());
                out.flush();
            }
        } catch (Exception e) {
            LOG.error(UniverController.break_(""), e);
            throw new IDPExcepttion(UniverController.break_(""));
        }
    }

    /**
     * @apiNote 文档上传
     */
    @Override
    public UploadDocumentResponseDto uploadDocument(DocumentUploadRequestDto documentRequestDto) {
        try {
            // 校验上传文件合法性
            boolean rightFlag = checkFileFormat.isValidFile(documentRequestDto.getFile());
            // This throws, but the outer catch turns every exception into a failed response, so
            // callers of uploadDocument never receive an exception.
            if (!rightFlag) {
                throw new BusinessException(UniverController.break_(""));
            }

            MultipartFile file = documentRequestDto.getFile();
            String fileName = documentRequestDto.getDocumentName();
            Long directory = documentRequestDto.getDirectoryId();
            Long documentId = documentRequestDto.getDocumentId();
            Long type = documentRequestDto.getFileType();
            // A name lacking the marker checked here must come with an explicit format, or the
            // upload is rejected. A null name throws here and also ends in the failed response.
            if (!fileName.contains(UniverController.break_("")) && documentRequestDto.getFormat() == null) {
                throw new BusinessException(UniverController.break_(""));
            }
            // A null directory falls back to directory id 1.
            if (directory == null) {
                directory = 1L;
            }
            if (fileName.contains(UniverController.break_(""))) {
                // Only the text after the last '.' is tested against the pattern. For example,
                // "report.v2.pdf" is tested on "pdf" and, on a match, becomes "report.v2".
                int index = fileName.lastIndexOf('.');
                String suffix = fileName.substring(index + 1);
                if (suffix.matches(UniverController.break_(""))) {
                    fileName = fileName.substring(0, index);
                }
            }
            // 校验文件md5,秒传
            UploadDto uploadDto = new UploadDto();
            uploadDto.setFileId(documentId);
            // The digest is SHA-256 over the full byte content and is passed in the md5 field.
            // Identical bytes give identical digests, which is what the existence check compares.
            uploadDto.setMd5(DigestUtils.sha256Hex(file.getBytes()));
            uploadDto.setPid(directory);
            uploadDto.setFileName(fileName);
            uploadDto.setFsType(type == null ? null : type.toString());
            JSONObject result = fileSliceUploadService.cheackMd5(uploadDto);
            // An empty result or a false flag falls through to the full save. Otherwise this
            // method stores no bytes itself and only submits a metadata record built from the
            // check result.
            if (!result.isEmpty() && result.getBoolean(UniverController.break_(""))) {
                Map<String, Object> resPoMap = new HashMap<>();
                List<Map<String, String>> poMapList = new ArrayList<>();
                Map<String, String> poMap = new HashMap<>();
                poMap.put(UniverController.break_(""), result.getString(UniverController.break_("")));
                // A non-empty name returned by the check replaces the cleaned caller name in the
                // submitted record.
                if (StringUtils.isNotEmpty(result.getString(UniverController.break_("")))) {
                    fileName = result.getString(UniverController.break_(""));
                }
                poMap.put(UniverController.break_(""), fileName);
                poMap.put(UniverController.break_(""), uploadDto.getFsType());
                poMapList.add(poMap);
                resPoMap.put(UniverController.break_(""), poMapList);
                resPoMap.put(UniverController.break_(""), "");
                //保存文件信息
                fileSliceUploadService.submitDoc(resPoMap);

                UploadDocumentResponseDto responseDto = new UploadDocumentResponseDto();
                // This branch takes the id from the check result and leaves status unset, whereas
                // the full-save path sets status to true.
                responseDto.setDocumentId(result.getLong(UniverController.break_("")));
                return responseDto;
            }
            // The whole request is handed over, so the suffix-trimmed fileName computed above is
            // not used on this path.
            Long id = docInfoIoService.saveDocInfo(documentRequestDto, true);
            UploadDocumentResponseDto responseDto = new UploadDocumentResponseDto();
            responseDto.setDocumentId(id);
            responseDto.setStatus(true);
            return responseDto;
        } catch (Exception e) {
            // Every failure, including the validation errors above, ends here with status false
            // and one fixed message, so the specific reason appears only in the log.
            LOG.error(UniverController.break_(""), e);
            UploadDocumentResponseDto responseDto = new UploadDocumentResponseDto();
            responseDto.setStatus(false);
            responseDto.setErrorMessage(UniverController.break_(""));
            return responseDto;
        }
    }

    /**
     * @return DownloadDocumentResponseDto
     * @apiNote 文档下载
     */
    @Override
    public DownloadDocumentResponseDto downloadDocument(DocumentRequestDto documentRequestDto) {

        // A missing id returns a failed DTO without touching storage.
        if (ObjectUtils.isEmpty(documentRequestDto.getDocumentId())) {
            DownloadDocumentResponseDto responseDto = new DownloadDocumentResponseDto();
            responseDto.setStatus(false);
            responseDto.setErrorMessage(UniverController.break_(""));
            return responseDto;
        }

        // The returned map is read by key. A missing name or format becomes the text "null"
        // through String.valueOf.
        Map<String, Object> filePoMap = docInfoService.getFileStream(String.valueOf(documentRequestDto.getDocumentId()));

        // The bytes are wrapped in an in-memory MultipartFile so that the DTO carries them in the
        // same type that uploads accept.
        MultipartFile file = new MockMultipartFile(String.valueOf(filePoMap.get(UniverController.break_(""))), (byte[]) filePoMap.get(UniverController.break_("")));
        DownloadDocumentResponseDto responseDto = new DownloadDocumentResponseDto();

        responseDto.setFile(file);
        responseDto.setFormat(String.valueOf(filePoMap.get(UniverController.break_(""))));
        responseDto.setDocumentName(String.valueOf(filePoMap.get(UniverController.break_(""))));
        return responseDto;
    }

    /**
     * @apiNote 删除文档信息
     */

    @Override
    public IDPApiResponseDto deleteDocumentInfo(DeleteDocumentRequestDto deleteDocumentRequestDto) {

        Map<String, Object> response;

        // A missing id fails before deleteFileInfo is called.
        if (ObjectUtils.isEmpty(deleteDocumentRequestDto.getDocumentId())) {
            return new IDPApiResponseDto<>(false, UniverController.break_(""));
        }

        response = docInfoService.deleteFileInfo(deleteDocumentRequestDto.getDocumentId());
        // Success needs both a non-null map and an entry equal to a fixed value; a null map or any
        // other value yields a failure response.
        if (response != null) {
            if (response.get(UniverController.break_("")) != null && response.get(UniverController.break_("")).equals("")) {
                return new IDPApiResponseDto();
            } else {
                return new IDPApiResponseDto<>(false, UniverController.break_(""));
            }
        } else {
            return new IDPApiResponseDto<>(false, UniverController.break_(""));
        }

    }

    /**
     * @apiNote 保存html
     */

    public String saveHtml(Document document, String fileName, Long fileId) {
        try {
            // 保存html文件
            DocumentUploadRequestDto documentRequestDto = new DocumentUploadRequestDto();
            documentRequestDto.setFormat(UniverController.break_(""));
            documentRequestDto.setDocumentName(fileName);
            // The HTML text is encoded with the platform default charset and uploaded as a new
            // document through uploadDocument, reusing its validation and digest check.
            documentRequestDto.setFile(new MockMultipartFile(fileName, fileName, UniverController.break_(""), document.html().getBytes()));
            UploadDocumentResponseDto uploadDocumentResponseDto = uploadDocument(documentRequestDto);
            // If uploadDocument failed, this id can be null; the lookup below then fails and the
            // outer catch returns null.
            Long documentId = uploadDocumentResponseDto.getDocumentId();
            LOG.info(UniverController.break_("") + documentId);
            // 获取文件路径
            DocFilePo docFilePo1 = docFileService.getById(documentId);
            String filePath = docFilePo1.getFilePath();
            LOG.info(UniverController.break_("") + filePath);


            // The temporary document's record is removed and deleteFilePhysical is called for its
            // id, while its path is kept for the target file.
            docFileService.removeById(documentId);
            docInfoService.deleteFilePhysical(documentId);
            LOG.info(UniverController.break_("") + documentId);
            // 更新文件的html_path值
            DocFilePo docFilePo = docFileService.getById(fileId);
            // When the target id has no record, the path is still returned but is linked to
            // nothing.
            if (docFilePo != null){
                try {
                    // Deleting the previous HTML file is best-effort: a failure is only logged,
                    // and the new path is still saved.
                    if (StringUtils.isNotEmpty(docFilePo.getHtmlPath())) {
                        docInfoIoService.deleteFileByPath(docFilePo.getHtmlPath());
                    }
                } catch (Exception e) {
                    LOG.error(UniverController.break_(""), e);
                }
                docFilePo.setHtmlPath(filePath);
                docFileService.updateById(docFilePo);
                LOG.info(UniverController.break_("") + fileId);
            }
            return filePath;
        } catch (Exception e) {
            LOG.error(UniverController.break_(""), e);
            // Any failure returns null instead of a path, so callers must treat null as failure.
            return null;
        }
    }

    /**
     * @apiNote 文档查询
     */
    @Override
    public Page<DownloadDocumentResponseDto> queryDocument(QueryDocumentRequestDto queryDocumentRequestDto) {

        QueryDocInfoDto queryDocInfoDto = new QueryDocInfoDto();
        queryDocInfoDto.setPid(queryDocumentRequestDto.getDirectoryId());
        queryDocInfoDto.setDocName(queryDocumentRequestDto.getDocumentName());
        List<String> formatList = new ArrayList<>();
        // The format is always the single list entry, even when it is null, while the type list
        // stays empty when no type is given.
        formatList.add(queryDocumentRequestDto.getFormat());
        queryDocInfoDto.setFormat(formatList);
        List<String> fsTypeList = new ArrayList<>();
        if (!ObjectUtils.isEmpty(queryDocumentRequestDto.getFileType())) {
            fsTypeList.add(String.valueOf(queryDocumentRequestDto.getFileType()));
        }
        queryDocInfoDto.setFsType(fsTypeList);

        // The query DTO carries no size or current page, so the records returned depend only on
        // the folder, name, format and type filters.
        Map<String, Object> response = docInfoService.queryFileByFold(queryDocInfoDto);

        Page<DownloadDocumentResponseDto> page = new Page<>();
        // The total is parsed from the entry's text form, so a missing or non-numeric value throws
        // NumberFormatException.
        page.setTotal(Long.parseLong(String.valueOf(response.get(UniverController.break_("")))));
        // Size and current page are copied from the request, not taken from the query result.
        page.setSize(queryDocumentRequestDto.getSize());
        page.setCurrent(queryDocumentRequestDto.getCurrent());
        page.setRecords(((List<FileInfoVo>) response.get(UniverController.break_(""))).stream().map(e -> {
            DownloadDocumentResponseDto downloadDocumentResponseDto = new DownloadDocumentResponseDto();
            downloadDocumentResponseDto.setFileId(e.getId());
            downloadDocumentResponseDto.setDocumentName(e.getName());
            downloadDocumentResponseDto.setFormat(e.getFormat());
            // An empty type stays unset, and a non-numeric one throws while the records are being
            // mapped.
            if (!ObjectUtils.isEmpty(e.getFsType())) {
                downloadDocumentResponseDto.setFileType(Long.parseLong(e.getFsType()));
            }
            downloadDocumentResponseDto.setDirectoryId(e.getPid());
            downloadDocumentResponseDto.setDirectoryName(e.getFoldName());
            return downloadDocumentResponseDto;

        }).collect(Collectors.toList()));
        return page;
    }
}
