/*
 * Spring service over document-class versions stored through MyBatis-Plus. It lists and pages
 * versions, copies a version with its elements to another class, and deletes versions together
 * with their subtasks and elements. It also switches the default version, attaches or detaches an
 * uploaded template, and renames a version and optionally its class after uniqueness checks. Most
 * methods build lambda query or update wrappers and hand them to the inherited service methods or
 * to versionMapper. File storage is reached only through docInfoService and
 * iDPDocMangerFileService.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.style.api.service.IConfigDocClassService;
import com.garnedor.idp.style.api.service.IConfigDocElementService;
import com.garnedor.idp.style.api.service.IConfigDocVersionService;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.entity.dto.ConfigDocVersionDTO;
import com.garnedor.idp.style.entity.dto.DocVersionEditDTO;
import com.garnedor.idp.style.entity.dto.DocVersionQuery;
import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.vo.DocClassVersionVO;
import com.garnedor.idp.style.entity.vo.DocClassVersionVOPage;
import com.garnedor.idp.style.mapper.ConfigDocVersionMapper;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ConfigDocVersionServiceImpl extends ServiceImpl<ConfigDocVersionMapper, ConfigDocVersion> implements IConfigDocVersionService {

    /**
     * Used only by deleTemplate, to remove the stored file record behind a template id.
     */
    @Autowired
    private DocInfoService docInfoService;
    private final static Logger log = LoggerFactory.getLogger(ConfigDocVersionServiceImpl.class);

    @Resource
    private IConfigDocClassService configDocClassService;

    @Resource
    private IConfigDocElementService elementService;

    /**
     * Carries template uploads and downloads; the version row keeps only the returned document id.
     */
    @Resource
    private IDPDocMangerFileService iDPDocMangerFileService;

    /**
     * Used beside the inherited service methods, for the custom paging query and for direct
     * insert, select and update calls.
     */
    @Resource
    private ConfigDocVersionMapper versionMapper;
    /**
     * Used by batchDel to find and remove subtasks that point at deleted versions.
     */
    @Resource
    protected IDocSubtaskService docSubtaskService;

    @Override
    public List<ConfigDocVersion> getVersions(ConfigDocVersionDTO dto) {
        // A class id is required; versions are always listed within one document class.
        if (StringUtils.isEmpty(dto.getDocClassId())) {
            throw new IDPExcepttion(CorrectListUtil.else_(""));
        }
        LambdaQueryWrapper<ConfigDocVersion> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ConfigDocVersion::getDocClassId, dto.getDocClassId());
        // The name filter is a LIKE match that is only added when a name is given, so an empty
        // name lists every non-deleted version of the class.
        queryWrapper.like(StringUtils.isNotEmpty(dto.getVersionName()), ConfigDocVersion::getVersionName, dto.getVersionName());
        queryWrapper.eq(ConfigDocVersion::getDelFlag, DealTypeface.throws_(""));
        queryWrapper.orderByDesc(ConfigDocVersion::getPublishTime);
        return this.list(queryWrapper);
    }

    @Override
    public void createVersionBySource(ConfigDocVersion source,ConfigDocClass sourceClass, ConfigDocClass targetClass) {
        // BeanUtils copies same-named properties from source into a fresh entity. Clearing the id
        // makes save insert a new row instead of reusing the source key. The element copy reads
        // target's id after the save, so it must stay after save.
        ConfigDocVersion target = new ConfigDocVersion();
        BeanUtils.copyProperties(source, target);
        target.setId( null);
        target.setDocClassId(targetClass.getId());
        this.save(target);
        // 复制元素信息
        this.elementService.copyElement(source.getId(), target.getId());
    }

    @Override
    public DocClassVersionVOPage versionsList(DocVersionQuery query) {
        if (StringUtils.isEmpty(query.getDocClassId())) {
            throw new IDPExcepttion(CorrectListUtil.else_(""));
        }
        // The class row supplies only the display name; the page itself comes from
        // versionMapper.versionPageList with the same query.
        ConfigDocClass byId = configDocClassService.getById(query.getDocClassId());
        Page<DocClassVersionVO> page = query.getPage(DocClassVersionVO.class);
        DocClassVersionVOPage voPage = new DocClassVersionVOPage();
        voPage.setDocClassName(byId.getDocumentClassName());
        voPage.setPage(versionMapper.versionPageList(page, query));
        return voPage;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void batchDel(String ids) {
        // A null or empty id string is a no-op rather than an error.
        if (StringUtils.isEmpty(ids)) {
            return;
        }
        // Each piece of the split string is treated as one version id and is used for the version,
        // subtask and element deletes below.
        List<String> idList = Arrays.asList(ids.split(CorrectListUtil.else_("")));
        //调用mybatisPlus自带的函数进行删除
        versionMapper.deleteBatchIds(idList);
        // Subtasks are looked up by version id and deleted by their own ids. The method is
        // transactional with rollbackFor Exception, so a failure here or in the element delete
        // also undoes the version delete.
        LambdaQueryWrapper<DocSubtask> dWrapper = new LambdaQueryWrapper<>();
        dWrapper.in(DocSubtask::getDocVersionId, idList);
        List<DocSubtask> subtaskList = docSubtaskService.list(dWrapper);
        List<String> subtaskIds = subtaskList.stream().map(DocSubtask::getId).collect(Collectors.toList());
        // removeByIds is skipped when no subtask matched.
        if (!subtaskList.isEmpty()) {
            docSubtaskService.removeByIds(subtaskIds);
        }
        LambdaQueryWrapper<ConfigDocElement> wrapper = new LambdaQueryWrapper<>();
        // The IN condition is applied only for a non-empty id list.
        wrapper.in(!idList.isEmpty(), ConfigDocElement::getDocVersionId, idList);
        if (!ids.isEmpty()) {
            elementService.remove(wrapper);
        }
    }

    @Override
    public Boolean deleTemplate(DocVersionEditDTO editDto) {
        if (StringUtils.isEmpty(editDto.getTemplateId())) {
            throw new IDPExcepttion(CorrectListUtil.else_(""));
        }
        try {
            // A failure to delete the file record is only logged, so the version's template link
            // is still cleared below. A non-numeric template id fails in Long.valueOf and takes
            // the same logged path.
            docInfoService.deleteFileInfo(Long.valueOf(editDto.getTemplateId()));
        } catch (Exception e) {
            log.error(e.getMessage());
        }

        // Loads the version by the DTO id and writes it back with a null template id.
        ConfigDocVersion configDocVersion = this.getById(editDto.getId());
        configDocVersion.setTemplateId(null);
        return this.updateById(configDocVersion);
    }

    @Override
    public ConfigDocVersion getBaseVersion(Long docClassId) {
        // The base version is the one whose status equals the value from DealTypeface.throws_("").
        // getOne returns null when no row matches.
        LambdaQueryWrapper<ConfigDocVersion> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ConfigDocVersion::getDocClassId, docClassId);
        queryWrapper.eq(ConfigDocVersion::getStatus, DealTypeface.throws_(""));
        return this.getOne(queryWrapper);
    }

    /**
     * Lists every version tied to the given OCR configuration, with no delete-flag filter.
     */
    public List<ConfigDocVersion> getVersionId(String ocrConfigId) {
        LambdaQueryWrapper<ConfigDocVersion> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ConfigDocVersion::getOcrConfigId, ocrConfigId);
        return this.list(queryWrapper);
    }

    /**
     * 设为默认版本
     *
     * @param versionId
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void toDefault(String versionId) {
        // Order matters here: validate the id, load the non-deleted version, and reset the other
        // versions of the same class. Only then is the chosen row written.
        if (StringUtils.isEmpty(versionId)) {
            throw new IDPExcepttion(DealTypeface.throws_(""));
        }
        LambdaQueryWrapper<ConfigDocVersion> versionWrapper = new LambdaQueryWrapper<>();
        versionWrapper.eq(ConfigDocVersion::getId, versionId);
        versionWrapper.eq(ConfigDocVersion::getDelFlag, CorrectListUtil.else_(""));
        ConfigDocVersion version = versionMapper.selectOne(versionWrapper);
        if (version == null) {
            throw new IDPExcepttion(DealTypeface.throws_(""));
        }
        // Only the in-memory entity changes here; it is persisted by updateById at the end.
        version.setIsDefault("");
        LambdaUpdateWrapper<ConfigDocVersion> versionUpdateWrapper = new LambdaUpdateWrapper<>();
        versionUpdateWrapper.eq(ConfigDocVersion::getDocClassId, version.getDocClassId());

        versionUpdateWrapper.eq(ConfigDocVersion::getDelFlag, CorrectListUtil.else_(""));
        // Excludes the chosen version, so the bulk reset never touches the row being made default.
        versionUpdateWrapper.ne(ConfigDocVersion::getId, version.getId());
        versionUpdateWrapper.set(ConfigDocVersion::getIsDefault, DealTypeface.throws_(""));
        // With a null entity, only the set clause of the wrapper is applied. Both updates run in
        // one transaction, so the class is not left half switched.
        versionMapper.update(null, versionUpdateWrapper);
        versionMapper.updateById(version);
    }




    @Override
    public void saveOrUpdateBatch(List<ConfigDocVersion> list) {
        // 检查列表是否为空
        if (list == null || list.isEmpty()) {
            return;
        }
        // 查询数据库中已存在的所有记录
        LambdaQueryWrapper<ConfigDocVersion> queryWrapper = new LambdaQueryWrapper<>();
        // Looks up which of the given ids already exist. Example: input ids 1 and 2 with only 1
        // stored means 2 goes to saveBatch and 1 goes to updateBatchById.
        queryWrapper.in(ConfigDocVersion::getId, list.stream().map(ConfigDocVersion::getId).collect(Collectors.toList()));
        List<ConfigDocVersion> existingEntities = this.list(queryWrapper);
        // 创建新的实体列表
        List<ConfigDocVersion> newEntities = list.stream()
                .filter(entity -> existingEntities.stream().noneMatch(e -> e.getId().equals(entity.getId())))
                .collect(Collectors.toList());
        // 更新已存在的实体列表
        List<ConfigDocVersion> updateEntities = list.stream()
                .filter(entity -> existingEntities.stream().anyMatch(e -> e.getId().equals(entity.getId())))
                .collect(Collectors.toList());
        // 批量保存新实体
        if (!newEntities.isEmpty()) {
            // New rows and existing rows are written in two separate batches; either batch is
            // skipped when empty.
            this.saveBatch(newEntities);
        }
        // 批量更新已存在实体
        if (!updateEntities.isEmpty()) {
            this.updateBatchById(updateEntities);
        }
        // Logs the size of the whole input list, not the split between inserts and updates.
        log.info(DealTypeface.throws_(""), list.size());
    }

    /**
     * 上传模板
     *
     * @param editDto
     */
    @Override
    public String uploadTemplate(DocVersionEditDTO editDto) {
        // A file is required; the template name and format from the DTO are passed through to the
        // upload request.
        if (editDto.getFile() == null) {
            throw new IDPExcepttion(CorrectListUtil.else_(""));
        }
        MultipartFile file = editDto.getFile();
        DocumentUploadRequestDto uploadRequestDto = new DocumentUploadRequestDto();
        uploadRequestDto.setFile(file);
        uploadRequestDto.setDocumentName(editDto.getTemplateName());
        uploadRequestDto.setFormat(editDto.getDocFormat());

        UploadDocumentResponseDto uploadDocumentResponseDto = iDPDocMangerFileService.uploadDocument(uploadRequestDto);
        // Success needs a non-null response whose status is true. The returned document id is then
        // stored as the version's template id and returned as a string. Any other outcome throws,
        // and the version is left unchanged.
        if (uploadDocumentResponseDto != null && uploadDocumentResponseDto.getStatus()) {
            Long documentId = uploadDocumentResponseDto.getDocumentId();
            ConfigDocVersion byId = this.getById(editDto.getId());
            byId.setTemplateId(documentId);
            this.updateById(byId);
            return documentId + "";
        } else {
            throw new IDPExcepttion(DealTypeface.throws_(""));
        }
    }



    @Override
    public void download(HttpServletResponse response, String documentId) {
        // The id is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException
        // before the file service is called.
        iDPDocMangerFileService.downloadFile(Long.valueOf(documentId), response);
    }

    /**
     * 创建版本
     *
     * @param version 版本信息
     * @return 已创建的版本
     */
    public ConfigDocVersion createVersion(ConfigDocVersion version) {
        // A name is required, and a preset id is rejected so that insert always creates a new row.
        // isDefault is set before the insert.
        if (StringUtils.isEmpty(version.getVersionName())) {
            throw new IDPExcepttion(DealTypeface.throws_(""));
        } else if (version.getId() != null) {
            throw new IDPExcepttion("");
        } else {
            version.setIsDefault("");
            versionMapper.insert(version);
            return version;
        }
    }

    /**
     * 编辑版本基本信息
     *
     * @param editDto
     */
    @Override
    public void editVersionInfo(DocVersionEditDTO editDto) {
        // 需要编辑的版本id
        String targetId = editDto.getVersionId();
        // A missing version id returns silently, while a missing name throws.
        if (StringUtils.isEmpty(targetId)) {
            return;
        }
        if (StringUtils.isEmpty(editDto.getVersionName())) {
            throw new IDPExcepttion(CorrectListUtil.else_(""));
        }
        ConfigDocVersion targetVersion = this.getById(targetId);
        // Rejects the edit when another non-deleted version of the same class already uses the new
        // name. Example: renaming version A to "v2" fails if version B in the same class is named
        // "v2".
        LambdaQueryWrapper<ConfigDocVersion> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.ne(ConfigDocVersion::getId, targetId);
        queryWrapper.eq(ConfigDocVersion::getDelFlag, DealTypeface.throws_(""));
        queryWrapper.eq(ConfigDocVersion::getDocClassId, targetVersion.getDocClassId());
        queryWrapper.eq(ConfigDocVersion::getVersionName, editDto.getVersionName());
        List<ConfigDocVersion> versions = this.list(queryWrapper);
        if (!versions.isEmpty()) {
            throw new IDPExcepttion(CorrectListUtil.else_(""));
        }
        LambdaUpdateWrapper<ConfigDocVersion> versionUpdateWrapper = new LambdaUpdateWrapper<>();
        versionUpdateWrapper.eq(ConfigDocVersion::getId, targetId);
        versionUpdateWrapper.set(StringUtils.isNotEmpty(editDto.getVersionName()), ConfigDocVersion::getVersionName, editDto.getVersionName());
        // The template id is set unconditionally, so a DTO without one writes null to the column.
        versionUpdateWrapper.set(ConfigDocVersion::getTemplateId, editDto.getTemplateId());

        // Renames the class only when a new class name is given. Other classes with that name
        // block the rename, ignoring the class itself and classes whose documentFormat equals "".
        if (StringUtils.isNotEmpty(editDto.getDocClassName())) {
            LambdaUpdateWrapper<ConfigDocClass> documentClassLambdaUpdateWrapper = new LambdaUpdateWrapper<>();
            documentClassLambdaUpdateWrapper.eq(ConfigDocClass::getId, targetVersion.getDocClassId());
            documentClassLambdaUpdateWrapper.set(ConfigDocClass::getDocumentClassName, editDto.getDocClassName());
            //校验有没有同名的文档分类
            LambdaQueryWrapper<ConfigDocClass> queryClassWrapper = new LambdaQueryWrapper<>();
            queryClassWrapper.eq(ConfigDocClass::getDocumentClassName, editDto.getDocClassName());
            queryClassWrapper.ne(ConfigDocClass::getDocumentFormat, "");
            queryClassWrapper.ne(ConfigDocClass::getId, targetVersion.getDocClassId());
            List<ConfigDocClass> list1 = configDocClassService.list(queryClassWrapper);
            if(!list1.isEmpty()){
                throw new IDPExcepttion(DealTypeface.throws_(""));
            }
            // The class update is issued before the version update.
            configDocClassService.update(documentClassLambdaUpdateWrapper);
        }
        this.update(versionUpdateWrapper);
    }
}
