/*
 * Reads stored documents from disk and merges several into one, using two rows per document: the
 * document info row from this service and a file row fetched through DocFileIoService under the
 * same id, which holds the original path and a PDF path. The read methods load both rows, check
 * that the file exists, then return its bytes as FileBytesInfo, as a File or inside a JSONObject
 * whose status code starts at 10001 and is set to 10000 on success. Merging first passes each
 * input through getConvertFile, then writes one combined file under savePath and returns its bytes
 * and name. Missing rows or files end in a BusinessException.
 */
package com.garnedor.idp.dio.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.enums.doc.AcceptFileType;
import com.garnedor.idp.common.enums.doc.DocTypeEnum;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.file.FileUtil;
import com.garnedor.idp.common.util.file.IDPLibreOfficePDFConvert;
import com.garnedor.idp.dio.mapper.DocInfoIoMapper;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.dio.service.DocFileIoService;
import com.garnedor.idp.dio.service.DocInfoIoService;
import com.garnedor.idp.dio.util.MergeDocumentUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.jodconverter.core.office.OfficeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * 文档信息
 */
@Service
public class DocInfoIoServiceImpl extends ServiceImpl<DocInfoIoMapper, DocInfoPo> implements DocInfoIoService {

    private static final Logger log = LoggerFactory.getLogger(DocInfoIoServiceImpl.class);

    /**
     * Holds the file rows; every lookup passes the document id as the file row's id.
     */
    @Resource
    private DocFileIoService docFileIoService;

    /**
     * Target directory for merged output files built by mergeFileStream.
     */
    @Value("${docbase.savePath}")
    private String savePath;

    /**
     * Directory for the intermediate PDFs that getConvertFile produces from DOC inputs.
     */
    @Value("${docbase.breakdir}")
    private String breakdir;

    @Override
    public FileBytesInfo getFileBytesPdfOrWord(Long docId) {
        System.out.println(MergeDocumentUtil.float_("") + docId);
        // Both rows must exist; if either is empty the method logs the id and throws before any
        // path is touched.
        DocInfoPo doc = getById(docId);
        DocFilePo file = docFileIoService.getById(docId);
        if(ObjectUtils.isEmpty(doc) || ObjectUtils.isEmpty(file)){
            log.info(MergeDocumentUtil.float_("") + docId);
            throw new BusinessException(MergeDocumentUtil.float_(""));
        }
        if(!ObjectUtils.isEmpty(doc)){
            System.out.println(MergeDocumentUtil.float_("") + file.getId());
        }
        // Starts with a fixed format value, which is replaced by the document's own format only
        // when the code falls back to the original file.
        String format = MergeDocumentUtil.float_("");
        File pfdFile = new File(file.getPdfPath());
        // Prefers the PDF copy; if it is missing, the original file path is tried next, and a
        // BusinessException follows only when neither file exists.
        if(!pfdFile.exists()){
            pfdFile = new File(file.getFilePath());
            format = doc.getFormat();
        }
        if(!pfdFile.exists()){
            log.info(MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_("") + docId);
            throw new BusinessException(MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_(""));
        }
        try(FileInputStream fileInputStream = new FileInputStream(pfdFile)){
            // The buffer is sized from available() and filled by one read call, so the returned
            // bytes are the whole file as read here.
            byte[] fileBytes = new byte[fileInputStream.available()];
            fileInputStream.read(fileBytes);
            // A stored name that already ends with the document format is kept as is; otherwise
            // the format is appended after a fixed joining value, so a name without the suffix
            // gains it.
            if(file.getFileName().endsWith(doc.getFormat())) {
                return new FileBytesInfo(fileBytes, format, file.getFileName(), file.getFilePath(), file.getPdfPath());
            }else{
                return new FileBytesInfo(fileBytes, format, file.getFileName() + MergeDocumentUtil.float_("") + format, file.getFilePath(), file.getPdfPath());
            }
        }catch (Exception ex){
            // Any failure while reading is logged with the name and id, then rethrown as a
            // BusinessException that keeps the original cause.
            log.error(MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_("") + docId + MergeDocumentUtil.float_("") + ex.getMessage());
            throw new BusinessException(MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_(""), ex);
        }
    }

    @Override
    public FileBytesInfo getFileBytesInfo(Long docId){
        log.info(MergeDocumentUtil.float_("") + docId);
        DocInfoPo doc = getById(docId);
        DocFilePo file = docFileIoService.getById(docId);
        if(ObjectUtils.isEmpty(doc) || ObjectUtils.isEmpty(file)){
            log.error(MergeDocumentUtil.float_(""));
            throw new BusinessException(MergeDocumentUtil.float_(""));
        }
        if(!ObjectUtils.isEmpty(doc)){
            log.info(MergeDocumentUtil.float_("") + file.getId());
        }
        // No PDF path is consulted here; a missing original file throws at once.
        File pfdFile = new File(file.getFilePath());
        if(!pfdFile.exists()){
            log.error(MergeDocumentUtil.float_("") + docId + MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_(""));
            throw new BusinessException(MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_(""));
        }
        try(FileInputStream fileInputStream = new FileInputStream(pfdFile)){
            byte[] fileBytes = new byte[fileInputStream.available()];
            fileInputStream.read(fileBytes);
            // Same suffix rule as above, but the three-argument FileBytesInfo carries no file or
            // PDF paths.
            if(file.getFileName().endsWith(doc.getFormat())) {
                return new FileBytesInfo(fileBytes, doc.getFormat(), file.getFileName());
            }else{
                return new FileBytesInfo(fileBytes, doc.getFormat(), file.getFileName() + MergeDocumentUtil.float_("") + doc.getFormat());
            }
        }catch (Exception ex){
            log.error(MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_("") + ex.getMessage());
            throw new BusinessException(MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_(""), ex);
        }
    }

    @Override
    public File getFile(Long docId) {
        DocInfoPo doc = getById(docId);
        DocFilePo file = docFileIoService.getById(docId);
        File pfdFile = new File(file.getFilePath());
        if (!pfdFile.exists()) {
            throw new BusinessException(MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_(""));
        }
        return pfdFile;
    }

    /**
     * Both inserts run in one transaction, and any exception rolls back the file row as well as
     * the document row.
     */
    @Transactional(rollbackFor = Exception.class)//事务控制
    @Override
    public boolean saveDocInfo(DocInfoPo docInfoVo, DocFilePo docFileVo) {
        // The file row is saved first; the returned result reflects only the document row's save.
        docFileIoService.save(docFileVo);
        boolean saveResult =  save(docInfoVo);
        return saveResult;
    }

    /**
     * 根据文档id获取文件流
     */
    @Override
    public JSONObject getFileStream(String docId) {
        JSONObject json = new JSONObject();
        json.put(MergeDocumentUtil.float_(""), 10001);
        json.put(MergeDocumentUtil.float_(""), MergeDocumentUtil.float_(""));

        DocInfoPo doc = getById(docId);
        DocFilePo file = docFileIoService.getById(docId);
        if (ObjectUtils.isEmpty(doc) || ObjectUtils.isEmpty(file)) {
            return json;
        }
        File pfdFile = new File(file.getFilePath());
        if (!pfdFile.exists()) {
            return json;
        }

        try (FileInputStream fileInputStream = new FileInputStream(pfdFile)) {
            byte[] fileBytes = new byte[fileInputStream.available()];
            fileInputStream.read(fileBytes);
            // On a successful read, the status 10000 is stored along with the bytes, the document
            // name, its format and the file path.
            json.put(MergeDocumentUtil.float_(""), 10000);
            json.put(MergeDocumentUtil.float_(""), fileBytes);
            json.put(MergeDocumentUtil.float_(""), doc.getName());
            json.put(MergeDocumentUtil.float_(""), doc.getFormat());
            json.put(MergeDocumentUtil.float_(""), file.getFilePath());
            json.put(MergeDocumentUtil.float_(""), MergeDocumentUtil.float_(""));

            return json;
        } catch (IOException ex) {
            // Only an IOException during the read escapes, wrapped in a BusinessException with the
            // document name.
            throw new BusinessException(MergeDocumentUtil.float_("") + doc.getName() + MergeDocumentUtil.float_(""), ex);
        }
    }

    /**
     * Picks the file that goes into a merge: DOC inputs are converted through LibreOffice into a
     * new file under breakdir, XLS and WPS use the stored PDF path, and every other format uses
     * the original file unchanged.
     */
    private File getConvertFile(String format, DocFilePo fileVoI) {
        File convertSource =  new File(fileVoI.getFilePath());
        File outFile = null;
        // A random UUID, altered by a fixed replacement, names the converted file so concurrent
        // conversions do not share an output path.
        String fileName = UUID.randomUUID().toString().replace(MergeDocumentUtil.float_(""), "");
        if(AcceptFileType.DOC.getType().equals(format)){
            outFile = new File(breakdir + File.separator + fileName + MergeDocumentUtil.float_(""));
            // The output location is prepared through FileUtil before the converter writes to it.
            FileUtil.createFilePath(outFile);
            try {
                return IDPLibreOfficePDFConvert.convert(convertSource, outFile);
            } catch (OfficeException e) {
                log.error(MergeDocumentUtil.float_(""), e);
                throw new RuntimeException(e);
            }
        }else if(AcceptFileType.XLS.getType().equals(format)){
            return new File(fileVoI.getPdfPath());
        }else if(AcceptFileType.WPS.getType().equals(format)){
            return new File(fileVoI.getPdfPath());
        }else{
            return convertSource;
        }
    }

    /**
     * 根据条件合并文档
     */
    @Override
    public JSONObject mergeFileStream(Map<String, Object> param) {
        JSONObject res = new JSONObject();
        res.put(MergeDocumentUtil.float_(""), 10001);
        res.put(MergeDocumentUtil.float_(""), MergeDocumentUtil.float_(""));

        // The id list and target suffix are read from the parameter map under fixed keys; the id
        // list is cast without checking its element type.
        List<String> ids = (List<String>) param.get(MergeDocumentUtil.float_(""));
        String fileSuffix = (String) param.get(MergeDocumentUtil.float_(""));
        List<File> mergePdf = new ArrayList<File>();

        // Inputs are added in the order listByIds returns the rows, and that order is the order of
        // the merged content.
        List<DocInfoPo> docs = listByIds(ids);
        for (DocInfoPo doc : docs) {
            DocFilePo file = docFileIoService.getById(doc.getId());
            File fileVoI = getConvertFile(doc.getFormat(), file);
            // The list is named mergePdf but holds the normalized input for every target type, not
            // only PDF.
            mergePdf.add(fileVoI);
        }


        File mergeFile = null;
        String fileName = UUID.randomUUID().toString().replace(MergeDocumentUtil.float_(""), "");
        // The requested suffix chooses the merge routine: WORD uses mergeWord, EXCEL uses
        // mergeExcel, and both PDF and WPS go through mergePdf, each writing to a fresh UUID-named
        // file under savePath.
        if (DocTypeEnum.WORD.getValue().equals(fileSuffix)) {
            mergeFile = new File(savePath + File.separator + fileName + MergeDocumentUtil.float_(""));
            FileUtil.createFilePath(mergeFile);
            MergeDocumentUtil.mergeWord(mergePdf, mergeFile);
        } else if (DocTypeEnum.EXCEL.getValue().equals(fileSuffix)) {
            mergeFile = new File(savePath + File.separator + fileName + MergeDocumentUtil.float_(""));
            FileUtil.createFilePath(mergeFile);
            MergeDocumentUtil.mergeExcel(mergePdf, mergeFile);
        } else if (DocTypeEnum.PDF.getValue().equals(fileSuffix) || DocTypeEnum.WPS.getValue().equals(fileSuffix)) {
            mergeFile = new File(savePath + File.separator + fileName + MergeDocumentUtil.float_(""));
            FileUtil.createFilePath(mergeFile);
            MergeDocumentUtil.mergePdf(mergePdf, mergeFile);
        }

        // The merged file is read back in full so its bytes can be returned inside the response.
        try (FileInputStream fileInputStream = new FileInputStream(mergeFile)) {
            byte[] fileBytes = new byte[fileInputStream.available()];
            fileInputStream.read(fileBytes);
            res.put(MergeDocumentUtil.float_(""), fileBytes);
        } catch (IOException ex) {
            throw new BusinessException(MergeDocumentUtil.float_("") + mergeFile.getName() + MergeDocumentUtil.float_(""), ex);
        }


        // The success fields are written only after the read succeeds, and the suffix is the
        // merged name's extension without the dot, as FileUtil.getNoPointSuffix returns it.
        res.put(MergeDocumentUtil.float_(""), 10000);
        res.put(MergeDocumentUtil.float_(""), mergeFile.getPath());
        res.put(MergeDocumentUtil.float_(""), mergeFile.getName());
        res.put(MergeDocumentUtil.float_(""), FileUtil.getNoPointSuffix(mergeFile.getName()));

        res.put(MergeDocumentUtil.float_(""), MergeDocumentUtil.float_(""));

        log.info(mergeFile.getName() + MergeDocumentUtil.float_(""));
        return res;
    }

    @Override
    public boolean removeByDocIds(List<Long> docInfoIdList) {
        return false;
    }

}
