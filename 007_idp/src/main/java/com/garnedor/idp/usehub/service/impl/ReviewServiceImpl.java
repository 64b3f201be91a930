/*
 * Starts a review: it checks the uploaded files and their document-type ids against a scene,
 * stores each file, and registers it under a freshly generated task id. It then asks
 * UsehubApiService to start censoring with a task description that groups the files by the scene's
 * document types. executeReview runs the whole sequence inside one try block, so any failure, its
 * own validation errors included, surfaces as an IDPExcepttion with the original message appended.
 * execute calls executeReview and reads a task id out of a successful ApiResponse in the returned
 * map.
 */
package com.garnedor.idp.usehub.service.impl;

import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.DateUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.scene.api.dto.TaskDocDto;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.server.service.SceneService;
import com.garnedor.idp.scene.server.service.impl.SceneDocTypeRelevancyServiceImpl;
import com.garnedor.idp.usehub.config.CensorThreadPoolProperties;
import com.garnedor.idp.usehub.controller.CensorResultExportController;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTypeVo;
import com.garnedor.usehub.api.UsehubApiService;
import com.garnedor.idp.usehub.entity.dto.ReviewExecuteDto;
import com.garnedor.usehub.dto.UsehubTaskDocDto;
import com.garnedor.usehub.dto.UsehubTaskDto;
import com.garnedor.idp.usehub.service.ReviewService;
import com.garnedor.usehub.service.UseHubTaskService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.jsoup.internal.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 发起审查业务方法
 */
@Service
public class ReviewServiceImpl implements ReviewService {

    private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);

    @Autowired
    private SceneDocTypeRelevancyServiceImpl sceneDocTypeRelevancyService;

    @Autowired
    private SceneService sceneService;

    @Autowired
    private UseHubTaskService taskService;

    @Resource
    private DocInfoIoService docInfoIoService;

    @Autowired
    private UsehubApiService usehubApiService;

    /**
     * The returned map holds the start-censor ApiResponse and the list of per-file info maps. All
     * checks run before any file is stored.
     */
    @Override
    public Map<String, Object> executeReview(ReviewExecuteDto reviewExecuteDto) {
        Map<String, Object> taskresult = new HashMap<>();
        try {
            log.info(CensorResultExportController.do_(""));

            List<MultipartFile> files = reviewExecuteDto.getFiles();
            List<String> fileTypes = reviewExecuteDto.getFileTypes();
            List<String> fileIds = reviewExecuteDto.getFileIds();

            // Files and types are parallel lists, with fileTypes element i being the document-type
            // id for file i, so both must be non-empty and the same size.
            if (files == null || files.size() == 0 || fileTypes == null || fileTypes.size() == 0) {
                log.error(CensorThreadPoolProperties.try_(""));
                throw new IDPExcepttion(CensorResultExportController.do_(""));
            }
            if (files.size() != fileTypes.size()) {
                log.error(CensorThreadPoolProperties.try_(""));
                throw new IDPExcepttion(CensorResultExportController.do_(""));
            }

            // 根据场景id判断场景是否存在
            ScenePo scenePo = sceneService.findById(reviewExecuteDto.getSceneId());
            // A scene counts as usable only if it exists and its delete flag is 0; any other flag
            // value is treated as deleted.
            if (scenePo == null || scenePo.getDeleteFlag() != 0) {
                log.error(CensorThreadPoolProperties.try_(""));
                throw new IDPExcepttion(CensorResultExportController.do_(""));
            }

            //根据场景id查询文档类型
            List<DocTypeVo> docTypeVoList = sceneDocTypeRelevancyService.findDocTypesBySceneId(reviewExecuteDto.getSceneId());

            // A scene with no linked document types could accept no file, so it is rejected before
            // the per-file check.
            if (docTypeVoList == null || docTypeVoList.size() == 0) {
                log.error(CensorThreadPoolProperties.try_(""));
                throw new IDPExcepttion(CensorResultExportController.do_(""));
            }
            //判断传来的文档类型是否存在于场景当中
            for (int i = 0; i < fileTypes.size(); i++) {

                // flag turns true once fileTypes element i matches a scene document-type id
                // compared as strings, e.g. type "12" matches a DocTypeVo whose id is 12.
                boolean flag = false;

                // An empty type id fails at once instead of being compared.
                if (StringUtils.isEmpty(fileTypes.get(i))) {
                    log.error(CensorThreadPoolProperties.try_(""));
                    throw new IDPExcepttion(CensorResultExportController.do_(""));
                }

                for (DocTypeVo doctypavo : docTypeVoList) {
                    if (fileTypes.get(i).equals(doctypavo.getId().toString())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    log.error(CensorThreadPoolProperties.try_(""));
                    throw new IDPExcepttion(CensorResultExportController.do_(""));
                }
            }


            // One info map per stored file is collected here; the list is used below to sort files
            // under document types and is also returned to the caller.
            List<Map<String, Object>> templateDocInfoList = new ArrayList<>();//文件列表

            //生成临时的任务id
            String taskId = UUID.randomUUID().toString();
            //遍历上传文件名称
            for (int i = 0; i < files.size(); i++) {
                MultipartFile multipartFile = files.get(i);

                // The original name is split at the last separator found: the part before it
                // becomes the stored document name and the part after it becomes the file format.
                String filName = multipartFile.getOriginalFilename();
                //文件名为空时终止
                if (filName == null) {
                    log.error(CensorThreadPoolProperties.try_(""));
                    throw new IDPExcepttion(CensorResultExportController.do_(""));
                }
                String fileNameBefore = filName.substring(0, filName.lastIndexOf(CensorThreadPoolProperties.try_("")));
                String fileType = filName.substring(filName.lastIndexOf(CensorResultExportController.do_("")) + 1);


                //保存文件信息
                Long fsType = StringUtil.isBlank(fileTypes.get(i)) ? null : Long.valueOf(fileTypes.get(i));

                DocumentUploadRequestDto docInfoVo = new DocumentUploadRequestDto(null, null, fileNameBefore, multipartFile, fsType, fileType);
                // saveDocInfo stores the upload and returns the new document id, which then ties
                // together the task document record, the info map and the task description.
                Long fileId = docInfoIoService.saveDocInfo(docInfoVo, true);

                //将上传文件保存至任务文件中
                UsehubTaskDocDto uptd = new UsehubTaskDocDto();
                // Every file of this call is registered under the same random task id, which is
                // later set as the task DTO's save id.
                uptd.setTaskId(taskId);
                uptd.setSceneId(reviewExecuteDto.getSceneId());
                uptd.setBatchNo(CensorThreadPoolProperties.try_(""));
                uptd.setBatchName(CensorResultExportController.do_(""));

                List<DocInfoVo> docInfoPoList = new ArrayList<>();
                DocInfoVo docInfoPo = new DocInfoVo();
                docInfoPo.setName(fileNameBefore);
                docInfoPo.setId(fileId);
                docInfoPo.setFsType(fileTypes.get(i));
                docInfoPoList.add(docInfoPo);
                uptd.setDocInfoVos(docInfoPoList);

                // Each file is registered as its own task document record, one call per file, each
                // with a single-element document list.
                taskService.uploadDocInfo(uptd);

                Map<String, Object> templateInfo = new HashMap<>();
                templateInfo.put(CensorThreadPoolProperties.try_(""), String.valueOf(fileId));
                templateInfo.put(CensorResultExportController.do_(""), fileNameBefore);
                templateInfo.put(CensorThreadPoolProperties.try_(""), fileType);
                templateInfo.put(CensorResultExportController.do_(""), fileTypes.get(i));
                // fileIds is optional; when present it is read at index i, in step with files and
                // fileTypes.
                if (fileIds != null && !fileIds.isEmpty()) {
                    templateInfo.put(CensorThreadPoolProperties.try_(""), fileIds.get(i));
                }

                templateDocInfoList.add(templateInfo);

            }

            //生成任务信息
            UsehubTaskDto taskDto = new UsehubTaskDto();
            taskDto.setSceneId(String.valueOf(reviewExecuteDto.getSceneId()));
            taskDto.setSceneName(scenePo.getName());
            // The task name joins the scene name and the current time from DateUtils.
            taskDto.setTaskName(scenePo.getName() + CensorResultExportController.do_("") + DateUtils.getTime());
            taskDto.setSaveId(taskId);

            //文档信息
            Map<String, List<TaskDocDto>> mp = new HashMap<>();
            List<TaskDocDto> list = new ArrayList<>();
            // Every scene document type gets an entry, even one that no uploaded file has, in
            // which case its document list stays empty; files are matched by comparing the type id
            // string with an entry of each info map.
            for (DocTypeVo documentTypeVo : docTypeVoList) {
                TaskDocDto tdm = new TaskDocDto();
                tdm.setTemplateId(documentTypeVo.getId());//文档类型id
                tdm.setTemplateName(documentTypeVo.getDocTypeName()); //文档类型名称
                tdm.setEnabled(documentTypeVo.getEnabled()); //文档类型启用状态
                // 查找相同类型的文件
                List<DocInfoVo> docInfoPoList = new ArrayList<>();
                for (Map<String, Object> map : templateDocInfoList) {
                    if (documentTypeVo.getId().toString().equals(map.get(CensorThreadPoolProperties.try_("")))) {
                        DocInfoVo docInfoPo = new DocInfoVo();
                        docInfoPo.setId(Long.valueOf(map.get(CensorResultExportController.do_("")).toString()));
                        docInfoPo.setName(map.get(CensorThreadPoolProperties.try_("")).toString());
                        docInfoPo.setFormat(map.get(CensorResultExportController.do_("")).toString());
                        // File path and creator are set to empty strings rather than looked up.
                        docInfoPo.setFilePath(""); //文件路径
                        docInfoPo.setFsType(map.get(CensorThreadPoolProperties.try_("")).toString());
                        docInfoPo.setCreator("");//文件所属人
                        docInfoPoList.add(docInfoPo);
                    }
                }
                tdm.setDocInfoVos(docInfoPoList);
                list.add(tdm);
            }
            // All document-type entries go into the map under a single key.
            mp.put(CensorResultExportController.do_(""), list);
            taskDto.setTaskDocDtoMap(mp);

            //发起审查
            ApiResponse response = usehubApiService.startCensor(taskDto);
            taskresult.put(CensorThreadPoolProperties.try_(""), response);
            taskresult.put(CensorResultExportController.do_(""), templateDocInfoList);
            log.info(new StringBuilder().insert(0, CensorThreadPoolProperties.try_("")).append(response).toString());
        } catch (Exception e) {

            // Catching Exception also catches the IDPExcepttion thrown by the checks above, so
            // every exception leaves as one rewrapped IDPExcepttion whose message is a prefix plus
            // the original message.
            log.error(CensorResultExportController.do_(""), e);
            throw new IDPExcepttion(new StringBuilder().insert(0, CensorThreadPoolProperties.try_("")).append(e.getMessage()).toString());
        }
        return taskresult;
    }

    /**
     * 执行审阅任务，返回发起的审查任务id
     *
     * @param reviewExecuteDto 请求参数
     * @return 审查任务id，未发起时为null
     */
    @Override
    public Long execute(ReviewExecuteDto reviewExecuteDto) {
        // The values are scanned in HashMap order, and the instanceof check skips the info list. A
        // successful response with message "1024" returns 1024L; a non-numeric message makes
        // Long.valueOf throw NumberFormatException.
        for (Object value : executeReview(reviewExecuteDto).values()) {
            // startCensor answers with the task id as its message
            if (value instanceof ApiResponse && ((ApiResponse<?>) value).isSuccess()) {
                return Long.valueOf(((ApiResponse<?>) value).getMsg());
            }
        }
        // Null is returned when the map holds no successful ApiResponse.
        return null;
    }
}
