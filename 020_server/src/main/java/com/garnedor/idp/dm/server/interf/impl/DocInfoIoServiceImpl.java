/*
 * Moves documents between the remote file server, the document tables and a local temp directory.
 * It reads stored bytes (original or PDF copy), saves new uploads, converts convertible formats to
 * PDF and uploads the result, merges several documents into one file, and deletes stored files.
 * Each lookup reads the info record and the file record by the same id, because saveDocInfo gives
 * the info record the file record's id. Conversion progress is shared through the info record's
 * docConvert value (0 converted, 1 waiting, 2 converting) and its docConvertTimes attempt counter.
 * init must run first so that every temp path built from localTmp lands inside that directory.
 */
package com.garnedor.idp.dm.server.interf.impl;

import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.enums.doc.AcceptFileType;
import com.garnedor.idp.common.enums.doc.DocTypeEnum;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.file.FileUtil;
import com.garnedor.idp.common.util.file.IDPLibreOfficePDFConvert;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dm.server.util.MergeDocumentUtil;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.dto.UploadDto;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jodconverter.core.office.OfficeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件输入输出接口实现类
 *
 */
@Service
public  class DocInfoIoServiceImpl implements DocInfoIoService {
    /**
     * All remote storage goes through this service: existence checks, downloads, uploads and
     * removals by stored path.
     */
    @Resource
    private FileServerService fileServerService;
    @Resource
    private DocInfoService docInfoService;
    /**
     * Injected local working directory; init rewrites it to end with the system separator, and
     * requireInLocalTmp uses it as the allowed root.
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmp;
    @Resource
    private DocFileService docFileService;


    private final static Logger log = LoggerFactory.getLogger(DocInfoIoServiceImpl.class);


    /**
     * 重试文件转pdf
     * @param docInfo
     * @param docFilePo
     */
    private void retryConvert( DocInfoPo docInfo ,DocFilePo docFilePo) {
        // Any failure in the body, including an interrupted sleep while polling, is logged and
        // turned into a BusinessException without its cause.
        try {
            // Only a waiting document (1) with fewer than three attempts is converted here.
            // Example: times 2 becomes 3 and one more attempt runs; if it fails, the recursive
            // call sees 3 and does nothing, leaving state 1. Writing state 2 to the database
            // before converting makes any other caller take the polling branch instead of
            // converting the same document at the same time.
            if(docInfo.getDocConvert() == 1 && docInfo.getDocConvertTimes() <3){
                // 设置为转换中状态
                docInfo.setDocConvert(2);
                // 转换+1
                docInfo.setDocConvertTimes(docInfo.getDocConvertTimes()+1);
                // 修改文件为待后续转换状态
                docInfoService.updateById(docInfo);

                // 转pdf
                convertAndUploadPdf(docInfo.getFormat() ,docInfo ,docFilePo);
                // 判断是否转换成功
                if(docInfo.getDocConvert() !=0){
                    // 修改为待转换再次转换
                    docInfo.setDocConvert(1);
                    // convertAndUploadPdf leaves state 0 only on a successful upload, so any other
                    // value recurses; the attempt limit ends the recursion.
                    retryConvert(docInfo ,docFilePo);
                }
            }else if(docInfo.getDocConvert() ==2){
                // 标识符记录插叙次数，最多检查1分钟
                int i = 0 ;
                // 轮询查看当前文件转换状态
                int preCon;
                // Polls the database up to 60 times, one second apart, and stops as soon as the
                // stored state leaves 2, so it waits at most about a minute for another caller's
                // conversion.
                do {
                    i++;
                    // 休眠一秒
                    Thread.sleep(1000);
                    // 重新查询
                    docInfo = docInfoService.getById(docInfo.getId());
                } while ((preCon =docInfo.getDocConvert()) == 2 && i<60);
                // 判断是否转换成功
                if(preCon !=0){
                    // 修改为待转换再次转换
                    docInfo.setDocConvert(1);
                    // A failed conversion, or one still at 2 after the timeout, is reset to
                    // waiting only in memory; the recursive call then converts it itself if
                    // attempts remain, storing state 2 again first.
                    retryConvert(docInfo ,docFilePo);
                }
            }
        } catch (Exception e) {
            log.error("" ,e);
            throw new BusinessException("");
        }
    }

    /**
     * 获取文件信息
     *
     * @param docId 文档id
     * @return 二进制内容
     */
    @Override
    public FileBytesInfo getFileBytesInfo(Long docId) {
        // Logs the requested id before either record is read.
        log.info("" ,docId);
        // 获取文档信息
        DocInfoPo docInfoPo = docInfoService.getById(docId);
        // 获取文档文件数据
        DocFilePo docFilePo = docFileService.getById(docId);
        // 判断值是否存在，如果为空则抛出异常
        if (ObjectUtils.isEmpty(docInfoPo) || ObjectUtils.isEmpty(docFilePo)) {
            log.error("" );
            throw new BusinessException("");
        }
        // 判断对象是否存在
        if (!ObjectUtils.isEmpty(docInfoPo)) {
            log.info("" ,docFilePo.getId());
        }
        // Failures inside, including the missing-file BusinessException below, are caught and
        // rethrown wrapped, with the document name in the message.
        try {
            // 判断该文件是否存在文件服务器上
            if (!fileServerService.checkFileExists(docFilePo.getFilePath())) {
                log.error("" , docFilePo.getFilePath());
                throw new BusinessException("");
            }
            // 获取文件的二进制数据
            byte[] bytes = fileServerService.download(docFilePo.getFilePath());
            // A stored file name that already ends with the format is returned unchanged;
            // otherwise the format is appended, so the returned name always carries the document's
            // format.
            if (docFilePo.getFileName().endsWith("" + docInfoPo.getFormat())) {
                return new FileBytesInfo(bytes,
                        docInfoPo.getId(),
                        docInfoPo.getFormat(),
                        docFilePo.getFileName());
            } else {
                return new FileBytesInfo(bytes,
                        docInfoPo.getId(),
                        docInfoPo.getFormat(),
                        docFilePo.getFileName() + ""+docInfoPo.getFormat());
            }

        } catch (Exception e) {
            log.error("" ,docInfoPo.getName(), e);
            // 抛出异常
            throw new BusinessException("" + docInfoPo.getName() + "", e);
        }
    }

    /**
     * 根据文档id,删除文档详细，和相应的文档信息（物理文档信息）
     * 只删除了pdf文件
     *
     * @param docIds 文档id集合
     * @return 删除结果
     */
    public boolean removeByDocIds(List<Long> docIds) {
        // A null or empty id list returns false without touching storage or the database.
        if (docIds != null && !docIds.isEmpty()) {
            List<DocInfoPo> docInfoPoList = docInfoService.listByIds(docIds);
            if (docInfoPoList != null && !docInfoPoList.isEmpty()) {
                for (DocInfoPo docInfoPo : docInfoPoList) {
                    // 获取对应的docFilePo
                    DocFilePo docFilePo = docFileService.getById(docInfoPo.getId());
                    // 检查docFilePo是否为null
                    if (docFilePo != null) {
                        try {
                            // Only the PDF copy is removed from the file server; documents without
                            // a file record are skipped.
                            if (fileServerService.checkFileExists(docFilePo.getFilePath())) {
                                // 删除文件服务上的pdf文件
                                fileServerService.remove(docFilePo.getPdfPath());
                            }
                        } catch (Exception e) {
                            // A storage failure aborts the loop before any database rows are
                            // removed.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
            // 删除文档信息
            return docInfoService.removeByIds(docIds);
        } else {
            return false;
        }
    }


    /**
     * 从文件服务器下载文件保存到本地
     *
     * @param docId 文档id
     * @return 文件保存信息
     */
    public File getFile(Long docId) {
        // Downloads the original (not the PDF copy) into localTmp; the caller owns the local file
        // and must delete it, as convertAndUploadPdf does.
        DocInfoPo docInfoPo = docInfoService.getById(docId);
        DocFilePo docFilePo = docFileService.getById(docId);
        if (ObjectUtils.isEmpty(docInfoPo) || ObjectUtils.isEmpty(docFilePo)) {
            // A missing info record or file record is treated the same way.
            throw new BusinessException("" + docId);
        }
        return saveToLocalFile(docInfoPo.getFormat(), docFilePo, false);
    }

    /**
     * Returns a status object instead of throwing for missing records or a missing file: 10001 is
     * the default, and 10000 with the bytes and metadata is set only when the original exists on
     * the server.
     */
    public JSONObject getFileStream(String docId) {
        JSONObject result = new JSONObject();
        result.put("", 10001);
        result.put("", "");
        DocInfoPo docInfoPo = docInfoService.getById(docId);
        DocFilePo docFilePo = docFileService.getById(docId);
        if (ObjectUtils.isEmpty(docInfoPo) || ObjectUtils.isEmpty(docFilePo)) {
            return result;
        }
        try {
            // Only an unexpected storage error throws; a missing file leaves the default status in
            // place.
            boolean b = fileServerService.checkFileExists(docFilePo.getFilePath());
            // 判断是否存在
            if (b) {
                byte[] bytes = fileServerService.download(docFilePo.getFilePath());
                result.put("", 10000);
                result.put("", bytes);
                result.put("", docInfoPo.getName());
                result.put("", docInfoPo.getFormat());
                result.put("" ,docFilePo.getFilePath());
                result.put("", "");
            }
        } catch (Exception e) {
            throw new BusinessException("" + docInfoPo.getName() + "", e);
        }
        return result;
    }

    /**
     * 获取文件转换内容
     * @param docId 文档id
     * @return
     */
    @Override
    public FileBytesInfo getFileBytesConvert(Long docId) {
        // 获取文档信息
        DocInfoPo docInfoPo = docInfoService.getById(docId);
        // 获取文档文件数据
        DocFilePo docFilePo = docFileService.getById(docId);
        // 判断值是否未空，为空抛出异常
        if (ObjectUtils.isEmpty(docInfoPo) || ObjectUtils.isEmpty(docFilePo)){
            // Logs the id before the two records are reported as missing.
            log.info("" ,docId);
            throw new BusinessException("");
        }
        // 输出文档文件id
        if(!ObjectUtils.isEmpty(docInfoPo)){
            System.out.println("" + docFilePo.getId());
        }
        // Filled only on the non-converting branch; convertible documents keep this initial value,
        // since the bytes they return are PDF rather than their own format.
        String docFormat = "";
        try {
            byte[] bytes ;
            // 判断是否时Word或Excel文件
            String pdfPath = docFilePo.getPdfPath();
            // For formats DocUtil.isNeedConvert accepts, the PDF copy is served, and it is
            // produced on demand when its path is missing or absent on the server.
            if(DocUtil.isNeedConvert(docInfoPo.getFormat())){
                // 判断是否有PDF文件，且是否存在
                if (pdfPath == null || !fileServerService.checkFileExists(pdfPath)) {
                    // 如果为待转换状态则进行转换
                    if(docInfoPo.getDocConvert() == 0 ){
                        // A document already marked converted whose PDF is missing goes back to
                        // waiting so retryConvert converts it again; state 2 makes retryConvert
                        // poll, and state 1 converts directly.
                        docInfoPo.setDocConvert(1);
                    }
                    // 为转换状态则持续转换直到转换结束
                    retryConvert(docInfoPo, docFilePo);
                    // 重新 查询实体
                    docFilePo = docFileService.getById(docId);
                    // Both records are re-read because the conversion writes to the database,
                    // while the objects held here are not updated by the polling branch.
                    docInfoPo = docInfoService.getById(docId);
                    // 判断转换是否成功
                    if(docInfoPo.getDocConvert() !=0 || !fileServerService.checkFileExists(docFilePo.getPdfPath())){
                        // 转换失败
                        throw new BusinessException("");
                    }
                    // Uses the path recorded by the conversion instead of the one read before it.
                    pdfPath = docFilePo.getPdfPath();
                }
                // 获取PDF文件的二进制数据
                bytes = fileServerService.download(pdfPath);
            }else{
                // For other formats saveDocInfo stored the original upload path as the PDF path,
                // so this branch serves the original bytes through the PDF path.
                docFormat = docInfoPo.getFormat();
                // 判断该pdf文件是否存在文件服务器上
                if (!fileServerService.checkFileExists(pdfPath)) {
                    log.error("" ,pdfPath);
                    throw new BusinessException("");
                }
                // 获取pdf文件的二进制数据
                bytes = fileServerService.download(pdfPath);
            }
            // Same name rule as getFileBytesInfo, but the appended suffix is docFormat, which is
            // set only on the non-converting branch.
            if (docFilePo.getFileName().endsWith("" + docInfoPo.getFormat())) {
                return new FileBytesInfo(bytes,
                        docFormat,
                        docFilePo.getFileName(),
                        docFilePo.getFilePath(),
                        docFilePo.getPdfPath());
            } else {
                return new FileBytesInfo(bytes,
                        docFormat,
                        docFilePo.getFileName() + ""+docFormat,
                        docFilePo.getFilePath(),
                        docFilePo.getPdfPath()
                );
            }
        } catch (Exception e) {
            // Logs the name, the id and the exception through one argument array.
            log.error("" ,new Object[]{docInfoPo.getName(),docId , e} );
            // 抛出异常
            throw new BusinessException("" + docInfoPo.getName() + "", e);
        }
    }

    /**
     * 合并文件流
     * @param requestMap
     * @return
     */
    public JSONObject mergeFileStream(Map<String, Object> requestMap) {
        // Starts as the failure status 10001; success fields are set only after the merged bytes
        // have been read.
        JSONObject result = new JSONObject();
        // 默认失败
        result.put("", 10001);
        result.put("","");
        // 获取参数列表
        List<Long> docIds = (List<Long>) requestMap.get("");
        String docType = (String) requestMap.get("") ;
        // 存放文件的列表
        List<File> fileList = new ArrayList<>();
        // 合并后的文件
        File file = null;
        // 合并文件路径
        try {
            // 批量查询文件
            List<DocInfoPo> docInfoPos = docInfoService.listByIds(docIds);
            // Each document is stored as a local file through getPreviewFile, so DOC inputs are
            // already PDF and XLS or WPS inputs use their stored PDF copy.
            for (DocInfoPo docInfo : docInfoPos) {
                DocFilePo docFile = docFileService.getById(docInfo.getId());
                // 获取文件流信息，并保存到本地临时文件
                File bytesInfo = getPreviewFile(docInfo.getFormat(), docFile);
                fileList.add(bytesInfo);
            }
            // A random UUID gives each merged output file its own name in localTmp.
            String fileName = UUID.randomUUID().toString().replace("" ,"");
            // 调用合并方法
            if (DocTypeEnum.WORD.getValue().equals(docType)) {
                // doc
                file = new File(localTmp + File.separator + fileName + "");
                // Creates the output file's path before the merge writes to it.
                FileUtil.createFilePath(file);
                MergeDocumentUtil.mergeWord(fileList, file);
            } else if (DocTypeEnum.EXCEL.getValue().equals(docType)) {
                // excel
                file = new File(localTmp + File.separator + fileName + "");
                FileUtil.createFilePath(file);
                MergeDocumentUtil.mergeExcel(fileList, file);
            } else if (DocTypeEnum.PDF.getValue().equals(docType) || DocTypeEnum.WPS.getValue().equals(docType)) {
                // pdf
                file = new File(localTmp + File.separator + fileName + "");
                FileUtil.createFilePath(file);
                // PDF and WPS targets are both merged as PDF.
                MergeDocumentUtil.mergePdf(fileList, file);
            } else {
                // 未匹配到格式
                result.put("", 10001);
                result.put("", null);
                result.put("", null);
                result.put("", null);
                // An unknown type returns the failure status; the finally block still deletes the
                // downloaded inputs.
                result.put("", "");
                return result;
            }
        } catch (Exception e) {
            // Any download, conversion or merge failure is logged and reported as a failure status
            // rather than thrown.
            log.error("" ,e);
            result.put("", 10001);
            result.put("", null);
            result.put("", null);
            result.put("", null);
            result.put("", "");
            return result;
        } finally {
            // 删除临时文件
            fileList.forEach(f -> {
                // Runs whether the merge succeeded or not, so no input file stays in localTmp; a
                // failed delete is only logged.
                if (!f.delete()) {
                    log.error("" ,f.getName());
                }
            });

        }
        // The merged file is read into the result and then deleted in the finally block, so only
        // its bytes, path string and name leave this method.
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            result.put("", bytes);
        } catch (IOException e) {
            // A read failure is thrown as a BusinessException naming the merged file.
            throw new BusinessException("" + file.getName() + "", e);
        } finally {
            if (!file.delete()) {
                log.error("" ,file.getName());
            }
        }
        // Reached only after a successful merge and read; the status becomes 10000.
        result.put("", 10000);
        result.put("", file.getPath());
        result.put("", file.getName());
        // Stores the merged file's suffix without its dot.
        result.put("", FileUtil.getNoPointSuffix(file.getName()));
        result.put("", "");
        log.info("" ,file.getName());
        return result;
    }


    /**
     * Runs once after injection, before any method builds a path from localTmp.
     */
    @PostConstruct
    public void init(){
        //确保地址以当前系统的文件分隔符结尾
        localTmp = localTmp.replaceAll("" , Matcher.quoteReplacement(File.separator));
        // The trailing separator lets other methods build paths as localTmp plus a generated name
        // and still land inside the directory; Matcher.quoteReplacement keeps a backslash
        // separator literal in replaceAll.
        if (!localTmp.endsWith(File.separator)) {
            localTmp = localTmp + File.separator;
        }

        // 创建文件夹
        FileUtil.createFoldPath(new File(localTmp));
    }
    /**
     * 通过文件路径删除文件
     *
     * @param filePath 待删除的文件路径
     * @return
     */
    @Override
    public boolean deleteFileByPath(String filePath) {
        // An empty path returns false; a path absent on the server still counts as success.
        if (StringUtils.isNotEmpty(filePath)) {
            try {
                if (fileServerService.checkFileExists(filePath)) {
                    fileServerService.remove(filePath);
                }
                return true;
            } catch (Exception e) {
                // Storage errors are logged and reported as false rather than thrown.
                log.error("" ,e);
                return false;
            }
        }
        return false;
    }

    /**
     * 开始转换文件
     * @param docFormat
     * @param docInfoPo
     * @param docFilePo
     */
    private void convertAndUploadPdf(String docFormat, DocInfoPo docInfoPo, DocFilePo docFilePo) {
        // 将文件存放到本地
        File srcFile = getFile(docInfoPo.getId());
        // The converted PDF is written to a random name in localTmp and deleted in the finally
        // block after upload.
        File tempFile = null;
        if ("".equalsIgnoreCase(docFormat)) {
            tempFile = new File(localTmp + IdUtil.simpleUUID() + "");
        } else {
            tempFile = new File(localTmp + IdUtil.simpleUUID() + "");
        }
        try {
            // 将文件转换成pdf
            IDPLibreOfficePDFConvert.convertToPdf(srcFile, tempFile);
            //将tempFile转换为Multipartfile
            try (FileInputStream fis = new FileInputStream(tempFile); ByteArrayOutputStream outStream = new ByteArrayOutputStream()) {
                // The converted file is copied into memory and wrapped as a MultipartFile, because
                // the upload call accepts only that type.
                IOUtils.copy(fis, outStream);
                byte[] bytes = outStream.toByteArray();
                // The content type is null; the original file name is the document name joined
                // with its format.
                MultipartFile multFile = new MockMultipartFile(docInfoPo.getName(), docInfoPo.getName() + "" + docInfoPo.getFormat(), null, bytes);
                String upload = fileServerService.upload(multFile);
                // 修改状态位为转换成功
                docInfoPo.setDocConvert(0);
                // 修改文件路径
                docFilePo.setPdfPath(upload);
                // The file record gets the new PDF path at once; the state 0 set above is stored
                // by the finally block.
                docFileService.updateById(docFilePo);
            } catch (Exception e) {
                // 转换失败
                docInfoPo.setDocConvert(1);
                // Upload or read failures leave state 1 and are not rethrown, so retryConvert sees
                // the failure and tries again.
                log.error("" ,e);
            }
        } catch (OfficeException e) {
            // 转换失败
            docInfoPo.setDocConvert(1);
            log.error("" ,e);
            // A converter failure is rethrown after the finally block stores state 1;
            // retryConvert's catch turns it into a BusinessException, so no further attempt
            // follows.
            throw new RuntimeException(e);
        } finally {
            // Local source and output files are removed in every outcome.
            if (srcFile != null && srcFile.exists()) {
                srcFile.delete();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // The info record is written back in every outcome, so the database holds 0 on success
            // or 1 on failure.
            docInfoService.updateFileInfoWithMapper(docInfoPo);
        }
    }

    /**
     * 从文件服务器下载文件保存到本地
     *
     * @param docFormat   文档格式
     * @param docFilePo    文件Po对象
     * @param pdfFlag pdf文件标识
     * @return 本地文件
     */
    File saveToLocalFile(String docFormat, DocFilePo docFilePo, boolean pdfFlag) {
        // pdfFlag picks the PDF copy or the original; a missing file throws, and the catch below
        // replaces that message with one giving only the record id.
        try {
            String filePath = pdfFlag ? docFilePo.getPdfPath() : docFilePo.getFilePath();
            boolean b = fileServerService.checkFileExists(filePath);
            // 判断是否存在
            if (!b) {
                throw new BusinessException("" + docFilePo.getId() + "" + filePath);
            }
            // 获取文件的二进制流
            byte[] fileBytes = fileServerService.download(filePath);
            // 保存到本地文件
            // 封装文件的服务端存储位置
            File serverLocalFile = requireInLocalTmp(new File(localTmp + File.separator + IdUtils.fastSimpleUUID() + "" + docFilePo.getFileName() + "" + docFormat));
            // Creates missing parent directories and overwrites the file if it already exists.
            FileUtils.writeByteArrayToFile(serverLocalFile, fileBytes);
            return serverLocalFile;
        } catch (Exception e) {
            // Every failure, including a bad path, becomes a BusinessException with the file
            // record id and no cause.
            throw new BusinessException("" + docFilePo.getId() );
        }
    }

    /**
     * 保存文档信息
     *
     * @param documentRequestDto 上传请求
     * @param isCommit           是否提交
     * @return 文档id
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long saveDocInfo(DocumentUploadRequestDto documentRequestDto, boolean isCommit) {
        MultipartFile file = documentRequestDto.getFile();
        String documentName = documentRequestDto.getDocumentName();
        Long directoryId = documentRequestDto.getDirectoryId();
        Long documentId = documentRequestDto.getDocumentId();
        Long fileType = documentRequestDto.getFileType();
        String extension = documentRequestDto.getFormat();
        // A null name is rejected before anything is uploaded.
        if (documentName == null) {
            throw new BusinessException("");
        }
        if (!documentName.contains("") && documentRequestDto.getFormat() == null) {
            // Rejects a name that fails the marker test when no explicit format is given, since no
            // extension could be found then.
            throw new BusinessException("");
        }
        // 上传的目标目录,如果为空直接放入根目录
        if(directoryId == null){
            // Id 1 is the default target directory.
            directoryId = 1L;
        }
        // With no explicit format, the extension is taken after the last marker and the stored
        // name is cut before it.
        if(documentName.contains("") && extension == null){
            // 取现有名称
            extension = documentName.substring(documentName.lastIndexOf("") + 1);
            // 截取出新的名称
            documentName = documentName.substring(0, documentName.lastIndexOf(""));
        }
        // 判断是word或excel文件才转换，其他格式不转换
        boolean covertFlag = DocUtil.isNeedConvert(extension);
        // Everything below runs inside the transaction; any failure is logged and rethrown as a
        // BusinessException, which rollbackFor = Exception.class rolls back.
        try {
            // 封装对象
            UploadDto uploadDto = new UploadDto();
            // 生成文件md5
            String md5Hex = DigestUtils.sha256Hex(file.getBytes());
            // UploadDto only carries the digest over to the file record.
            uploadDto.setMd5(md5Hex);
            // 上传至文件服务器
            String afterUploadPath = fileServerService.upload(file);
            // 封装存储文件
            DocFilePo docFilePo = new DocFilePo();
            docFilePo.setId(documentId);
            docFilePo.setFileName(documentName);
            docFilePo.setFilePath(afterUploadPath);
            docFilePo.setFileSize(file.getSize());
            // The file record now holds the request id, the name, the stored path, the size and
            // the digest.
            docFilePo.setMd5(uploadDto.getMd5());
            // 封装文件信息
            DocInfoPo docInfoPo = new DocInfoPo(documentId, documentName, extension,
                    directoryId, fileType,
                    111, docFilePo.getId(), 0);

            // 如果新增数据为无效数据,则逻辑删除
            if (isCommit) {
                // A committed upload is saved with deleteFlag 0; an uncommitted one is saved with
                // 2.
                docInfoPo.setDeleteFlag(0);
            } else {
                docInfoPo.setDeleteFlag(2);
            }
            //  如果需要转换，则添加一个转换状态pdf
            if (covertFlag) {
                // Convertible uploads start at state 2 with one attempt counted, so readers poll
                // in retryConvert while the background conversion runs.
                docInfoPo.setDocConvertTimes(1);
                docInfoPo.setDocConvert(2);
            } else {
                docFilePo.setPdfPath(afterUploadPath);
                // Other formats count as converted, because their PDF path is the original.
                docInfoPo.setDocConvert(0);
            }
            // 保存数据到表中
            docFileService.save(docFilePo);
            // The file record's id after saving is copied to the info record, so both share one
            // id, which every lookup in this class needs.
            docInfoPo.setId(docFilePo.getId());
            docInfoService.save(docInfoPo);
            // 判断是否满足线程上传的条件
            if (covertFlag) {
                // 将文件存放到本地
                File localPath = requireInLocalTmp(new File(localTmp + File.separator + IdUtils.fastSimpleUUID() + "" + extension));
                // The upload bytes are written to a local file in localTmp that serves as the
                // conversion source.
                FileUtils.writeByteArrayToFile(localPath, file.getBytes());
                File previewFile;
                if ("".equalsIgnoreCase(extension)) {
                    previewFile = new File(localTmp + File.separator + IdUtil.simpleUUID() + "");
                } else {
                    previewFile = new File(localTmp + File.separator + IdUtil.simpleUUID() + "");
                }
                // Creates the preview file's path before the background conversion writes to it.
                FileUtil.createFilePath(previewFile);
                // 调用工具类线程处理转换
                File finalPreviewFile = previewFile;
                // The conversion runs on a hutool pool thread; the id is returned without waiting,
                // and state 2 stays until that work updates it.
                ThreadUtil.execute(() -> DocUtil.toPdfThread(docFilePo.getId() ,docInfoPo.getId(), localPath, finalPreviewFile));
            }
            return docFilePo.getId();
        } catch (Exception e) {
            log.error("" ,e);
            throw new BusinessException("");
        }
    }

    /**
     * 校验文件位于本地临时目录内
     * @param file 本地文件
     * @return 规范化后的本地文件
     */
    private File requireInLocalTmp(File file) throws IOException {
        // Canonical paths resolve parent segments and symbolic links before comparing;
        // Path.startsWith compares whole name elements, so with root /tmp/a the file /tmp/ab/x is
        // rejected.
        File base = new File(localTmp).getCanonicalFile();
        File target = file.getCanonicalFile();
        if (!target.toPath().startsWith(base.toPath())) {
            throw new BusinessException("");
        }
        // Returns the canonical file, so callers write to the resolved location.
        return target;
    }

    /**
     * 返回现在可以预览的文件流
     * @param docInfo
     * @return
     */
    private File getPreviewFile(String docInfo ,DocFilePo docFile) {
        // 首先将文件下载到本地
        File srcFile = saveToLocalFile(docInfo, docFile, false);
        // The local variable named UUID hides the class, so java.util.UUID is written out in full
        // here.
        String UUID = java.util.UUID.randomUUID().toString().replace("", "");
        File previewInfo = null;
        // The parameter holds a format: DOC files are converted locally to PDF, XLS and WPS files
        // use their stored PDF copy, and other formats use the downloaded original.
        if (AcceptFileType.DOC.getType().equals(docInfo)) {
            previewInfo = new File(localTmp + File.separator + UUID + "");
            FileUtil.createFilePath(previewInfo);
            try {
                // The file returned by the converter replaces the planned output path.
                previewInfo = IDPLibreOfficePDFConvert.convertToPdf(srcFile, previewInfo);
            } catch (OfficeException e) {
                log.error("" ,e);
                // Converter failures are rethrown unchecked, which ends mergeFileStream with its
                // failure status.
                throw new RuntimeException(e);
            }
        }else if (AcceptFileType.XLS.getType().equals(docInfo) || AcceptFileType.WPS.getType().equals(docInfo)) {
            previewInfo = saveToLocalFile(docInfo, docFile, true);
        }else{
            previewInfo = srcFile;
        }
        return previewInfo;
    }

    /**
     * 返回现在是否可以预览
     * @param docId
     * @return
     */
    @Override
    public boolean canBePreview(Long docId) {
        DocInfoPo docInfoPo = docInfoService.getById(docId);
        DocFilePo docFilePo = docFileService.getById(docId);
        // Missing records throw instead of returning false.
        if(docInfoPo == null  || docFilePo == null){
            throw new BusinessException("");
        }
        try {
            // DOC and DOCX, in any letter case, are previewable only after conversion (state 0)
            // and when the original exists; other formats need only the original on the server.
            if(AcceptFileType.DOC.getType().equalsIgnoreCase(docInfoPo.getFormat()) || AcceptFileType.DOCX.getType().equalsIgnoreCase(docInfoPo.getFormat())){
                if(docInfoPo.getDocConvert() ==0 && fileServerService.checkFileExists(docFilePo.getFilePath())){
                    return true;
                }
            }else if(fileServerService.checkFileExists(docFilePo.getFilePath())){
                return true;
            }
        } catch (Exception e) {
            // Storage errors become a BusinessException rather than false.
            throw new BusinessException("");
        }
        // Reached when the format's conditions fail, including a DOC or DOCX file still waiting or
        // converting.
        return false;
    }
}
