package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.dto.ConfigDocVersionDTO;
import com.garnedor.idp.style.entity.dto.DocVersionEditDTO;
import com.garnedor.idp.style.entity.dto.DocVersionQuery;
import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.style.entity.vo.DocClassVersionVOPage;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * 文档分类 服务类
 * </p>
 *
 */
public interface IConfigDocVersionService extends IService<ConfigDocVersion> {

    /**
     * 获取文档版本信息
     * @param id 版本ID
     * @return 版本信息
     */
    ConfigDocVersion  getBaseVersion(Long id);

    /**
     * 获取指定文档分类下的所有版本信息
     * @param docVersion 文档分类ID
     * @return 版本信息
     */
    List<ConfigDocVersion> getVersions(ConfigDocVersionDTO docVersion);

    /**
     * 版本信息列表查询
     *
     * @param docVersion 查询条件
     * @return 版本信息列表
     */
    DocClassVersionVOPage versionsList(DocVersionQuery docVersion);

    /**
     * 设置默认版本信息
     *
     * @param id 版本ID
     */
    void toDefault(String id);

    /**
     * 删除指定版本信息
     *
     * @param id 版本ID
     */
    void batchDel(String id);

    /**
     * 版本新增
     *
     * @param configDocVersion
     */
    ConfigDocVersion createVersion(ConfigDocVersion configDocVersion);

    /**
     * 版本修改
     *
     * @param docVersionEditDTO
     */
    void editVersionInfo(DocVersionEditDTO docVersionEditDTO);

    /**
     * 版本唯一id
     *
     * @param docClassId
     * @return
     */
    List<ConfigDocVersion> getVersionId(String docClassId);

    /**
     * 获取源版本数据,保存到新建版本中
     *
     * @param configDocVersion
     * @param originalClass
     * @param newClass
     */
    void createVersionBySource(ConfigDocVersion configDocVersion,ConfigDocClass originalClass,ConfigDocClass newClass);

    /**
     * 版本模板上传
     *
     * @param docVersionEditDTO
     * @return 模板下载地址
     */
    String uploadTemplate(DocVersionEditDTO docVersionEditDTO);

    /**
     * 删除版本模板
     *
     * @param docVersionEditDTO
     */
    Boolean deleTemplate(DocVersionEditDTO docVersionEditDTO);

    /**
     * 文档版本 下载
     *
     * @param response
     * @param id
     */
    void download(HttpServletResponse response, String id);

    /**
     * Overloads the IService batch method that takes a Collection instead of overriding it. A List
     * argument always resolves to this void method, so its callers get no boolean result. Other
     * Collection types still reach the inherited method. Making the parameter a Collection would
     * conflict with the inherited return type and fail to compile.
     */
    void saveOrUpdateBatch(List<ConfigDocVersion> configDocVersions);
}
