package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.common.entity.dto.DocClassTree;
import com.garnedor.idp.style.entity.dto.DocClassDto;
import com.garnedor.idp.style.entity.dto.DocClassPageQuery;
import com.garnedor.idp.style.entity.dto.DocClassQuery;
import com.garnedor.idp.style.entity.dto.StyleLibExportDto;
import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.style.entity.vo.DocClassVO;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文档分类信息 服务类
 * </p>
 *
 */
public interface IConfigDocClassService extends IService<ConfigDocClass> {

    /**
     * 文档分类保存，并且创建标准文档版本
     *
     * @param entity
     */
    ConfigDocVersion docSave(ConfigDocClass entity);

    /**
     * 获取指定文档分类信息
     *
     * @param docId
     * @return
     */
    ConfigDocClass getDetail(String docId);

    /**
     * 获取文档树信息
     *
     * @return
     */
    List<DocClassTree> getTree();

    /**
     * 获取文档树信息
     *通过gatewayId过滤
     * @return
     */
    List<DocClassTree> getAllTotalTree(DocClassDto docClassDto);

    /**
     * 通过ids过滤文档树数据
     * @param ids
     * @return
     */
    List<DocClassTree> getTotalTreeByIds(List<Long> ids);

    /**
     * 获取所有文档信息列表
     *
     * @param docClassQuery
     * @return
     */
    Page<DocClassVO> pageList(DocClassQuery docClassQuery);

    /**
     * 获取所有文档信息列表，通过classId过滤
     *
     * @param docClassPageQuery
     * @return
     */
    Page<DocClassTree> getListByPage(DocClassPageQuery docClassPageQuery);

    /**
     * 获取所有文档信息列表，通过classId过滤
     *
     * @param docClassPageQuery
     * @return
     */
    List<ConfigDocClass> getGroupList(DocClassPageQuery docClassPageQuery);

    /**
     * 获取所有文档信息列表
     *
     * @param docClassQuery
     * @return
     */
    Page<DocClassDto> selectList(DocClassQuery docClassQuery);

    /**
     * 获取所有文档信息列表
     *
     * @param docClassQuery
     * @return
     */
    List<DocClassDto> selectAllList(DocClassQuery docClassQuery);

    /**
     * 根据docId删除
     * @param docId
     */
    void docDel(String docId);

    /**
     * 复制文档到gateway和gatewaySub
     *
     * @param params
     * @return
     */
    boolean copyDocument(Map<String, String> params);

    /**
     * 文档迁移（文档指向要迁移的目的分类）
     *
     * @param params
     */
    void migrationDocument(ConfigDocClass params);

    /**
     * 文档列表查询
     *
     * @param query
     * @return
     */
    List<DocClassVO> getDocClassList(@Param("query") DocClassQuery query);

    /**
     * 获取样式库导出数据
     *
     * @param docClassIds
     * @return
     */
    StyleLibExportDto getExportStyleLibData(List<Long> docClassIds);

    /**
     * 导出样式库
     *
     * @param docClassIds
     * @param response
     */
    void exportStyleLib(List<Long> docClassIds, HttpServletResponse response);

    /**
     * 导入样式库
     *
     * @param styleLibExportDto
     */
    void importStyleLib(StyleLibExportDto styleLibExportDto, String parentClassId);

    /**
     * Overloads, rather than overrides, the IService batch method that takes a Collection. Java
     * picks the most specific match, so a call with a List argument binds to this void method, not
     * the boolean one inherited from IService. Passing any other Collection type still reaches the
     * inherited method. Callers that need a success flag must widen their argument to Collection.
     * Changing this parameter to Collection would turn it into a clash with the inherited method's
     * return type.
     */
    void saveOrUpdateBatch(List<ConfigDocClass> configDocClasses);
}
