/*
 * Exposes the style library over REST under the config document class path: delete, copy, save and
 * migrate entries, tree, list and paged queries, version lookup, and export and import of a
 * serialized library file. Each handler only delegates to a service and wraps the service result
 * in an ApiResponse; every handler also carries an audit-log annotation naming its event type.
 * Some handlers catch exceptions, log them and answer with a fail response, while others let
 * service exceptions propagate to the caller.
 */
package com.garnedor.idp.style.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.entity.dto.DocClassTree;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.SerializeUtils;
import com.garnedor.idp.style.api.service.IConfigDocClassService;
import com.garnedor.idp.style.api.service.IConfigDocVersionService;
import com.garnedor.idp.style.entity.dto.ConfigDocVersionDTO;
import com.garnedor.idp.style.entity.dto.DocClassDto;
import com.garnedor.idp.style.entity.dto.DocClassPageQuery;
import com.garnedor.idp.style.entity.dto.DocClassQuery;
import com.garnedor.idp.style.entity.dto.StyleLibExportDto;
import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.style.entity.vo.DocClassVO;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/config/document/class")
public class ConfigDocClassController {

    /**
     * Used only by the versions endpoint.
     */
    @Resource
    private IConfigDocVersionService docVersionService;
    /**
     * Backs every endpoint except versions.
     */
    @Resource
    private IConfigDocClassService docClassService;
    private static final Logger log = LoggerFactory.getLogger(ConfigDocClassController.class);

    /**
     * 功能描述.删除样式库数据
     *
     * @param id 样式库数据id
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.DELETE)
    @GetMapping("/del")
    public ApiResponse<Void> del(@RequestParam("id") String id) {
        // The service call is not wrapped in a try block, so a failed delete escapes this handler
        // as an exception instead of becoming a fail response.
        docClassService.docDel(id);
        return ApiResponse.success(CorrectSuffUtil.int_(""));
    }

    /**
     * 功能描述.复制样式
     *
     * @param classMap 样式拷贝对象
     * @return ApiResponse
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.INSERT)
    @PostMapping("/copyDocument")
    public ApiResponse copyDocument(@RequestBody Map<String, String> classMap) {
        try {
            // Any exception is logged first. An IDPExcepttion passes its own message to the
            // client, and any other exception gets one fixed failure message.
            return ApiResponse.success(docClassService.copyDocument(classMap));
        } catch (Exception e) {
            log.error(ExportFileUtil.boolean_(""), e);
            if (e instanceof IDPExcepttion) {
                return ApiResponse.fail(e.getMessage());
            }
            return ApiResponse.fail(CorrectSuffUtil.int_(""));
        }
    }

    /**
     * 功能描述.
     * 查询文档组配置
     *
     * @param query 查询参数
     * @return ApiResponse 文档组集合
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/getGroupList")
    public ApiResponse<List<ConfigDocClass>> getGroupList(@RequestBody DocClassPageQuery query) {
        try {
            // Exceptions from the group query are logged and converted into a fail response, so
            // the client receives a normal response body instead of an error propagated from the
            // handler.
            return ApiResponse.success(docClassService.getGroupList(query));
        } catch (Exception e) {
            log.error(CorrectSuffUtil.int_(""), e);
            return ApiResponse.fail(ExportFileUtil.boolean_(""));
        }
    }

    /**
     * 功能描述.迁移文档类型
     *
     * @param docClass ConfigDocClass
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.UPDATE)
    @PostMapping("/migration")
    public ApiResponse<Void> migrationDocument(@RequestBody ConfigDocClass docClass) {
        // Success is returned with no data once the service call completes; exceptions from the
        // migration are not caught here.
        docClassService.migrationDocument(docClass);
        return ApiResponse.success();
    }

    /**
     * 功能描述.根据条件查询所有文档
     *
     * @param docClass DocClassDto
     * @return ApiResponse<List<DocClassTree>>
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/getAllTotalTree")
    public ApiResponse<List<DocClassTree>> getAllTotalTree(@RequestBody DocClassDto docClass) {
        // The posted DocClassDto is passed unchanged to the service as the filter, and the tree
        // the service builds is returned as is.
        return ApiResponse.success(docClassService.getAllTotalTree(docClass));
    }

    /**
     * 目录树界面条件搜索集合展示
     *
     * @param query 查询关键字
     * @return DocClassDTO分页
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/getList")
    public ApiResponse<Page<DocClassDto>> getList(@RequestBody DocClassQuery query) {
        // Unlike the paged queries that catch exceptions, this handler and getAllList use
        // ApiResponse.data and let any service failure propagate.
        return ApiResponse.data(docClassService.selectList(query));
    }

    /**
     * 获取所有的目录树信息
     *
     * @param query 查询关键字
     * @return DocClassDTO集合
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "查询所有样式审查库",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/getAllList")
    public ApiResponse<List<DocClassDto>> getAllList(@RequestBody DocClassQuery query) {
        return ApiResponse.data(docClassService.selectAllList(query));
    }

    /**
     * 导出样式审查库
     *
     * @param docClassIds 样式库id集合
     * @param response    响应
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "导出样式审查库",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/exportStyleLib")
    public void exportStyleLib(@RequestBody List<Long> docClassIds, HttpServletResponse response) {
        // The servlet response is handed to the service, which produces the export output; that is
        // why this handler returns void and builds no ApiResponse.
        docClassService.exportStyleLib(docClassIds, response);
    }

    /**
     * 级联分页查询
     *
     * @param query 查询参数
     * @return ApiResponse 树
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/getListByPage")
    public ApiResponse<Page<DocClassTree>> getListByPage(@RequestBody DocClassPageQuery query) {
        try {
            // Same handling as getGroupList: failures are logged and answered with a fixed fail
            // message instead of propagating.
            return ApiResponse.success(docClassService.getListByPage(query));
        } catch (Exception e) {
            log.error(CorrectSuffUtil.int_(""), e);
            return ApiResponse.fail(ExportFileUtil.boolean_(""));
        }
    }

    /**
     * 功能描述.
     * 查询版本信息
     *
     * @param param 参数
     * @return ApiResponse 返回状态
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/versions")
    public ApiResponse<List<ConfigDocVersion>> versions(@RequestBody ConfigDocVersionDTO param) {
        // The only call into the version service; the list it returns becomes the response data.
        return ApiResponse.success(docVersionService.getVersions(param));
    }

    /**
     * 功能描述.保存配置信息
     *
     * @param docClass 样式配置
     * @return ApiResponse 返回状态
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.INSERT)
    @PostMapping("/save")
    public ApiResponse<ConfigDocVersion> save(@RequestBody ConfigDocClass docClass) {
        // The version returned by the service after saving the class becomes the response data.
        return ApiResponse.success(docClassService.docSave(docClass));
    }

    /**
     * 样式库导入
     *
     * @param hussarFile 导入文件
     * @param isUserData 是否导入用户数据
     * @return ApiResponse<Void>
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.INSERT)
    @PostMapping("/importStyleLib")
    public ApiResponse<Void> importStyleLib(@RequestPart("hussarFile") MultipartFile hussarFile, @RequestParam("isUserData") String isUserData) {
        StyleLibExportDto styleLibExportDto;
        try {
            // The whole upload is read into memory and deserialized, then cast to the export type.
            // A file holding a different serialized type fails the cast and reaches the
            // ClassCastException branch below.
            byte[] bs = hussarFile.getBytes();
            styleLibExportDto = (StyleLibExportDto) SerializeUtils.deserialize(bs);
            // A null deserialization result is rejected with a fail response before any import
            // work starts.
            if (styleLibExportDto == null) {
                return ApiResponse.fail(ExportFileUtil.boolean_(""));
            }
            // isUserData is passed on as the raw request string; how it is interpreted is left to
            // the service.
            docClassService.importStyleLib(styleLibExportDto, isUserData);
        } catch (ClassCastException e) {
            log.error(CorrectSuffUtil.int_(""), e);
            // A file of the wrong type is answered with code 10001 and a fixed message instead of
            // an exception.
            return ApiResponse.fail(10001, ExportFileUtil.boolean_(""));
        } catch (Exception e) {
            log.error(CorrectSuffUtil.int_(""), e);
            // Any other failure, including an error reading the upload, is logged and rethrown as
            // a BusinessException carrying the original message, so it leaves the handler as an
            // exception rather than a fail response.
            throw new BusinessException(e.getMessage());
        }
        // Reached only when the import has returned without throwing.
        return ApiResponse.success(ExportFileUtil.boolean_(""));
    }

    /**
     * 功能描述.自定义分页查询
     *
     * @param query 查询参数
     * @return ApiResponse<Page < DocClassVO>>
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/pageList")
    public ApiResponse<Page<DocClassVO>> pageList(@RequestBody DocClassQuery query) {
        try {
            // Failures of the custom page query are logged and answered with a fixed fail message.
            return ApiResponse.success(docClassService.pageList(query));
        } catch (Exception e) {
            log.error(CorrectSuffUtil.int_(""), e);
            return ApiResponse.fail(ExportFileUtil.boolean_(""));
        }
    }

    /**
     * 目录树查询
     *
     * @return ApiResponse 树
     */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @GetMapping("/tree")
    public ApiResponse<List<DocClassTree>> getTree() {
        // The full tree is built by the service with no filter, since this endpoint takes no
        // parameters.
        return ApiResponse.success(docClassService.getTree());
    }

    /**
     * Returns its argument unchanged; nothing in this controller calls it.
     */
    public static String long_(String s) {
        return s;
    }
}
