/*
 * Manages document class rows kept in one table, where a row with a null pid is a top-level node
 * and other rows hang under it through pid. It queries, pages, deletes, copies, moves, saves,
 * exports and imports these rows. Trees are built by turning null-pid rows into DocClassTree roots
 * and then letting fillChildren attach descendants level by level. Version, template, element
 * count and subtask count are added afterwards by matching the mapper's getDocClassList rows and
 * docSubtaskService subtasks in memory. Export serializes class, group, version and element rows
 * into a StyleLibExportDto, and import writes the same four lists back.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.entity.dto.DocClassTree;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.SerializeUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.style.api.service.IConfigDocClassService;
import com.garnedor.idp.style.api.service.IConfigDocElementService;
import com.garnedor.idp.style.api.service.IConfigDocVersionService;
import com.garnedor.idp.style.api.service.IDocSubtaskService;
import com.garnedor.idp.style.entity.dto.DocClassDto;
import com.garnedor.idp.style.entity.dto.DocClassPageQuery;
import com.garnedor.idp.style.entity.dto.DocClassQuery;
import com.garnedor.idp.style.entity.dto.StyleLibExportDto;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.vo.DocClassVO;
import com.garnedor.idp.style.mapper.ConfigDocClassMapper;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.correct.util.CorrectParagraphUtil;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.annotations.Param;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ClassName ConfigDocClassServiceImpl
 * @descrp 文档种类实现类
 */
@Service
public class ConfigDocClassServiceImpl extends ServiceImpl<ConfigDocClassMapper, ConfigDocClass> implements IConfigDocClassService {
    /**
     * Supplies the subtasks that are counted per version in the tree, page and list queries.
     */
    @Autowired
    private IDocSubtaskService docSubtaskService;
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(ConfigDocClassServiceImpl.class);

    /**
     * Reads element rows for export and writes them back on import.
     */
    @Autowired
    private IConfigDocElementService elementService;
    /**
     * 种类Mapper
     */
    @Resource
    private ConfigDocClassMapper configDocClassMapper;

    /**
     * Handles the version rows of a class: lookup, cascade delete in docDel, copying in
     * copyDocument and creation in docSave.
     */
    @Resource
    private IConfigDocVersionService configDocVersionService;

    /**
     * 文档删除
     * @param docId 文档Id
     */
    @Override
    public void docDel(String docId) {
        // 查询文档是否被删除
        LambdaQueryWrapper<ConfigDocClass> queryWrapper = new LambdaQueryWrapper<>();
        // Child rows are rows whose pid is docId and whose delFlag equals the const_ value. Any
        // such row blocks the delete.
        queryWrapper.eq(ConfigDocClass::getPid, docId);
        queryWrapper.eq(ConfigDocClass::getDelFlag, CorrectParagraphUtil.const_(""));
        LambdaQueryWrapper<ConfigDocVersion> wrapper = new LambdaQueryWrapper<>();
        // Collects the versions of this class that carry the delete-flag value from extends_, so
        // they can be removed along with it.
        wrapper.eq(ConfigDocVersion::getDocClassId, docId);
        wrapper.eq(ConfigDocVersion::getDelFlag, ListNumPr.extends_(""));
        List<ConfigDocClass> list = this.list(queryWrapper);
        List<ConfigDocVersion> list1 = configDocVersionService.list(wrapper);
        // The class row is removed only when it has no matching children. Its versions go through
        // batchDel first, so they are not left pointing at a removed class.
        if (list.isEmpty()) {
            if (!list1.isEmpty())  {
                // batchDel takes a single string, so the version ids are joined with the separator
                // from const_. For example, versions 3 and 7 become "3", separator, "7".
                String versionIds = list1.stream().map(ConfigDocVersion::getId).map(String::valueOf).collect(Collectors.joining(CorrectParagraphUtil.const_("")));
                // 逻辑删除版本下的配置项、任务
                configDocVersionService.batchDel(versionIds);
            }
            // 逻辑删除文档种类
            this.removeById(docId);
        } else {
            // Thrown when children exist, before anything is removed.
            throw new BusinessException(ListNumPr.extends_(""));
        }
    }

    /**
     * 树形结构查询所有文档
     * @param docClassDto 种类查询条件
     * @return 文档种类树
     */
    @Override
    public List<DocClassTree> getAllTotalTree(DocClassDto docClassDto) {
        LambdaQueryWrapper<ConfigDocClass> wrapper =new LambdaQueryWrapper<>();
        // Keeps only rows whose delFlag equals the const_ value. The name filter below is an SQL
        // LIKE.
        wrapper.eq(ConfigDocClass::getDelFlag, CorrectParagraphUtil.const_(""));
        // 按名称模糊搜索
        if (docClassDto != null && StringUtils.isNotEmpty(docClassDto.getDocumentClassName()))  {
            wrapper.like(ConfigDocClass::getDocumentClassName, docClassDto.getDocumentClassName());
        }
        // Rows come back newest first. The reverse loop below therefore adds roots oldest first.
        wrapper.orderByDesc(ConfigDocClass::getCreateTime);
        List<ConfigDocClass> list = this.list(wrapper);
        // A filter applied in memory after the query. If the value contains the extends_ marker,
        // it is split at ";" and compared with orgId. Otherwise it must equal creator exactly.
        if (docClassDto != null && StringUtils.isNotEmpty(docClassDto.getCreatorOrOrgId())) {
            if (docClassDto.getCreatorOrOrgId().contains(ListNumPr.extends_(""))) {
                list = list.stream().filter(i -> {
                    // Rows with a null orgId are dropped. For instance, a value split into "5" and
                    // "9" keeps a row whose orgId is "9" and drops one whose orgId is "4".
                    if (i.getOrgId() != null && Arrays.asList(docClassDto.getCreatorOrOrgId().split(";")).contains(i.getOrgId())) {
                        return true;
                    }
                    return false;
                }).collect(Collectors.toList());
            } else {
                list = list.stream().filter(i -> {
                    // Rows with a null creator are dropped. Any other creator must match the whole
                    // value.
                    if (i.getCreator() != null && docClassDto.getCreatorOrOrgId().equals(i.getCreator())) {
                        return true;
                    }
                    return false;
                }).collect(Collectors.toList());
            }
        }

        // 构建树形结构
        List<DocClassTree> tree = new ArrayList<>();
        // Every null-pid row becomes a root with an empty children list. Unlike getTree, roots are
        // not removed from list before fillChildren.
        for (int i = (list.size() - 1); i >= 0; i--) {
            if (list.get(i).getPid() == null) {
                DocClassTree docClassTree = new DocClassTree();
                BeanUtils.copyProperties(list.get(i),docClassTree);
                docClassTree.setChildren(new ArrayList<>());
                tree.add(docClassTree);
            }
        }
        // Attaches all descendants under the roots. fillChildren removes the rows it places from
        // list.
        this.fillChildren(tree,list);
        // Only the direct children of each root get version and task data. Deeper levels keep
        // their copied properties only.
        for (DocClassTree docClass : tree) {
            List<DocClassTree> children = docClass.getChildren();
            if (children != null && children.size() > 0) {
                // Makes one getDocClassList mapper call per root, covering that root's children by
                // id.
                List<Long> ids = children.stream().map(item -> item.getId()).collect(Collectors.toList());
                DocClassQuery docClassQuery = new DocClassQuery();
                docClassQuery.setIds(ids);
                List<DocClassVO> docClassVOS = configDocClassMapper.getDocClassList(docClassQuery);
                List<DocSubtask> subtasks = new ArrayList<>();
                List<Long> versionIds = null;
                if (docClassVOS != null && docClassVOS.size() > 0) {
                    // Gathers the version ids of all returned rows, so the subtasks for one root
                    // are fetched with a single query.
                    versionIds = docClassVOS.stream().map(DocClassVO::getVersionId).collect(Collectors.toList());
                    if (versionIds != null && versionIds.size() > 0) {
                        SubTaskDto subTaskDto = new SubTaskDto();
                        subTaskDto.setVersionIds(versionIds);
                        // subtasks stays an empty list when no versions were found. The counts
                        // below then come out as zero.
                        subtasks = docSubtaskService.getListByCondition(subTaskDto);
                    }
                }
                for (DocClassTree child : children) {
                    // Takes the first row whose id matches the child. A child with no matching row
                    // keeps its default version and count fields.
                    DocClassVO docClassVO = docClassVOS.stream().filter(item -> item.getId().equals(child.getId())).findFirst().orElse(null);
                    if (docClassVO != null) {
                        SubTaskDto queryTasks = new SubTaskDto();
                        queryTasks.setVersionId(docClassVO.getVersionId());
                        // Counts the subtasks whose docVersionId equals this version id. For
                        // example, three subtasks on version 12 give taskNum 3.
                        int taskNum = (int) subtasks.stream().filter(item -> item.getDocVersionId().equals(docClassVO.getVersionId())).count();
                        child.setTaskNum(taskNum);
                        child.setDocVersionId(docClassVO.getVersionId());
                        child.setDocVersionName(docClassVO.getVersionName());
                        child.setTemplateId(docClassVO.getTemplateId());
                        child.setTemplateName(docClassVO.getTemplateName());
                        child.setElementNum(docClassVO.getElementNum());
                    }
                }

            }
        }


        return tree;
    }

    /**
     * 导出
     * @param ids 种类id
     * @param response 导出文档
     */
    @Override
    public void exportStyleLib(List<Long> ids, HttpServletResponse response) {
        // Gathers classes, their groups, versions and elements. It throws before any header is
        // written if none of the ids exist.
        StyleLibExportDto data = getExportStyleLibData(ids);
        byte[] serialize;
        try {
            // A serialization failure becomes an IDPExcepttion, so the response is left untouched.
            serialize = SerializeUtils.serialize(data);
        } catch (Exception e) {
            throw new IDPExcepttion(CorrectParagraphUtil.const_(""));
        }
        try {
            // 获取当前时间作为文件名的一部分，以便识别文件
            String filename = ListNumPr.extends_("") + LocalDateTime.now().format(DateTimeFormatter.ofPattern(CorrectParagraphUtil.const_(""))) + ListNumPr.extends_("");
            // 对部分汉字进行url转义
            filename = URLEncoder.encode(filename, CorrectParagraphUtil.const_(""));
            // 设置在文件流传输的响应头加入文件名
            response.addHeader(ListNumPr.extends_(""), CorrectParagraphUtil.const_("") + filename);
            // 设置响应头信息
            response.setContentType(ListNumPr.extends_(""));
            // 获取输出流
            try (OutputStream os = response.getOutputStream()) {
                // 写入序列化数据
                os.write(serialize);
                os.flush();
            }
        } catch (UnsupportedEncodingException e) {
            // Failures while writing are logged with their cause and rethrown unchecked. Headers
            // set before the failure may already be on the response.
            log.error(CorrectParagraphUtil.const_(""), e);
            throw new RuntimeException(ListNumPr.extends_(""));
        } catch (Exception e) {
            log.error(CorrectParagraphUtil.const_(""), e);
            throw new RuntimeException(ListNumPr.extends_(""));
        }
    }

    /**
     * 获取种类详情
     * @param id 种类id
     * @return 种类信息
     */
    public ConfigDocClass getDetail(String id) {
        // Delegates to the mapper's selectDetail. The id is passed through as a String.
        return configDocClassMapper.selectDetail(id);
    }

    /**
     * 复制文档
     * @param docParam docClassId 种类id
     *                 className 种类名字
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean copyDocument(Map<String, String> docParam) {
        // Both map keys come from constants. className may be absent, and then a name is
        // generated.
        String docClassId = docParam.get(CorrectParagraphUtil.const_(""));
        String className = docParam.get(ListNumPr.extends_(""));
        // condition stays true when the caller gave a name. A clash is then rejected instead of
        // renamed.
        boolean condition = true;
        // A missing source id is rejected before any query runs.
        if (StringUtils.isEmpty(docClassId)) throw new IDPExcepttion(CorrectParagraphUtil.const_(""));
        ConfigDocClass dc = configDocClassMapper.selectById(docClassId);
        if (dc == null) {
            throw new IDPExcepttion(ListNumPr.extends_(""));
        }
        // The generated name is the source name plus the const_ suffix. Names of 47 or more
        // characters are first cut to their first 47, so a 60-character name becomes 47 characters
        // plus the suffix.
        if (StringUtils.isEmpty(className)) {
            condition = false; // 未指定名称，自动生成
            if (dc.getDocumentClassName().length() >= 47) {
                className = dc.getDocumentClassName().substring(0, 47) + CorrectParagraphUtil.const_("");
                // Rejects the copy when the cut name plus suffix equals the source name itself.
                if (dc.getDocumentClassName().equals(className)) {
                    throw new IDPExcepttion(ListNumPr.extends_(""));
                }
            } else {
                className = dc.getDocumentClassName() + CorrectParagraphUtil.const_("");
            }
        }
        // Uniqueness is checked only against rows whose documentFormat differs from the literal.
        // This is the same test docSave uses for its versioned branch.
        LambdaQueryWrapper<ConfigDocClass> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ConfigDocClass::getDocumentClassName, className);
        wrapper.ne(ConfigDocClass::getDocumentFormat, "");
        List<ConfigDocClass> list = this.list(wrapper);
        if (!list.isEmpty()) {
            if (condition) {
                throw new IDPExcepttion(ListNumPr.extends_(""));
            } else {
                // A generated name that clashes gets the current time appended, formatted with the
                // const_ pattern, instead of failing.
                className += LocalDateTime.now().format(DateTimeFormatter.ofPattern(CorrectParagraphUtil.const_("")));
            }
        }
        ConfigDocClass configDocClass = new ConfigDocClass();
        // All source properties are copied. Then id, creator and orgId are cleared and createTime
        // is reset, so save inserts a new row with a fresh id.
        BeanUtils.copyProperties(dc, configDocClass);
        configDocClass.setCreateTime(LocalDateTime.now());
        configDocClass.setDocumentClassName(className);
        configDocClass.setId(null);
        configDocClass.setCreator(null);
        configDocClass.setOrgId(null);
        // After save, configDocClass holds its new id. createVersionBySource below relies on it to
        // attach the copied versions.
        this.save(configDocClass);

        LambdaQueryWrapper<ConfigDocVersion> wrapper1 = new LambdaQueryWrapper<>();
        // Only source versions whose delFlag equals the extends_ value are copied, one call per
        // version. Any exception rolls back the class insert and every version copied so far.
        wrapper1.eq(ConfigDocVersion::getDelFlag, ListNumPr.extends_(""));
        wrapper1.eq(ConfigDocVersion::getDocClassId, docClassId);
        List<ConfigDocVersion> list1 = configDocVersionService.list(wrapper1);
        for (ConfigDocVersion version : list1) {
            configDocVersionService.createVersionBySource(version, dc, configDocClass);
        }
        return true;
    }

    /**
     * 文档种类分组列表查询
     *
     * @param docClassPageQuery 搜索条件
     * @return
     */
    @Override
    public List<ConfigDocClass> getGroupList(DocClassPageQuery docClassPageQuery) {
        // Returns a flat list with no tree and no pid filter. Rows must match delFlag, match
        // documentFormat equal to the literal, and match the optional LIKE on the name, newest
        // first.
        LambdaQueryWrapper<ConfigDocClass> wrapper = new LambdaQueryWrapper<>();
        // 种类仅查询没有被删除的
        wrapper.eq(ConfigDocClass::getDelFlag, ListNumPr.extends_(""));
        // 按名称模糊搜索
        if (docClassPageQuery != null && StringUtils.isNotEmpty(docClassPageQuery.getDocumentClassName()))  {
            wrapper.like(ConfigDocClass::getDocumentClassName, docClassPageQuery.getDocumentClassName());
        }
        // This is the equality counterpart of the ne test in copyDocument and docSave, so the
        // versioned rows are excluded here.
        wrapper.eq(ConfigDocClass::getDocumentFormat, "");
        // 按创建时间降序

        wrapper.orderByDesc(ConfigDocClass::getCreateTime);
        // 查询
        return configDocClassMapper.selectList(wrapper);
    }

    /**
     * 文档种类树形结构
     *
     * @return 文档种类树形结构
     */
    @Override
    public List<DocClassTree> getTree() {
        LambdaQueryWrapper<ConfigDocClass> wrapper = new LambdaQueryWrapper<>();
        // Reads only rows whose documentFormat equals the literal and whose delFlag matches.
        // Version or task data is never added here.
        wrapper.eq(ConfigDocClass::getDocumentFormat, "");
        wrapper.eq(ConfigDocClass::getDelFlag, ListNumPr.extends_(""));
        wrapper.orderByDesc(ConfigDocClass::getCreateTime);
        List<ConfigDocClass> list = this.list(wrapper);

        // 构建树形结构
        List<DocClassTree> tree = new ArrayList<>();
        // The loop runs backwards because list.remove(i) shifts later elements. Going from the end
        // keeps the indices still to be visited valid, and roots come out oldest first.
        for (int i = (list.size() - 1);i >=0;i--) {
            if (list.get(i).getPid() == null) {
                DocClassTree docClassTree = new DocClassTree();
                BeanUtils.copyProperties(list.get(i),docClassTree);
                docClassTree.setChildren(new ArrayList<>());
                tree.add(docClassTree);
                // Roots are taken out of list, so fillChildren scans only rows that can still be
                // children.
                list.remove(i);
            }
        }
        this.fillChildren(tree,list);
        return tree;
    }

    /**
     * 文档种类导入
     * @param dto           文档优化种类分组及其子级数据
     * @param creatorId     创建人Id
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importStyleLib(StyleLibExportDto dto, String creatorId) {
        // A null dto is rejected at the else branch. Otherwise the four lists are read as they are
        // and may be null.
        if (dto != null) {
            List<ConfigDocClass> docClassGroupList = dto.getDocClassGroupList();
            List<ConfigDocClass> docClassList = dto.getDocClassList();
            List<ConfigDocVersion> docVersionList = dto.getDocVersionList();
            List<ConfigDocElement> docElementList = dto.getDocElementList();
            // 按导入人重置创建人
            if (StringUtils.isNotEmpty(creatorId) && CorrectParagraphUtil.const_("").equals(creatorId)) {
                creatorId = String.valueOf(UserUtils.getLoginUserId());
                final String loginUserId = creatorId;
                // 文档优化种类分组数据的创建人修改为导入人
                if (docClassGroupList != null && !docClassGroupList.isEmpty()) {
                    for (ConfigDocClass item : docClassGroupList) {
                        // A group row is checked only if its documentFormat equals the literal,
                        // its creator is set and differs from the extends_ value, and its creator
                        // is not the importing user.
                        if ("".equals(item.getDocumentFormat()) && item.getCreator() != null && !item.getCreator().equals(ListNumPr.extends_("")) && !creatorId.equals(item.getCreator())) {
                            // 判断中台是否存在该创建人
                            Map<?, ?> infoMap = UserUtils.getAllUserInfoMap();
                            if (infoMap != null) {
                                if (infoMap.containsKey(Long.parseLong(item.getCreator()))) {
                                    // 查询分组下的种类，判断是否都在导入数据中
                                    List<ConfigDocClass> children = configDocClassMapper.getDocClassListByPid(item.getId().toString());
                                    for (ConfigDocClass child : children) {
                                        boolean flag = false;
                                        for (ConfigDocClass classItem : docClassList) {
                                            if (child.getId().equals(classItem.getId())) {
                                                flag = true;
                                                break;
                                            }
                                        }
                                        if (!flag) {
                                            // Names the group whose stored children are not all in
                                            // the import. The transaction rolls back, so nothing
                                            // from this import is saved.
                                            throw new BusinessException(CorrectParagraphUtil.const_("") + item.getDocumentClassName() + ListNumPr.extends_(""));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The check runs for all groups before any creator is overwritten. Only then
                    // do groups and classes take the login user's id.
                    docClassGroupList.forEach(item -> item.setCreator(loginUserId));
                }
                if (docClassList != null && !docClassList.isEmpty()) {
                    docClassList.forEach(item -> item.setCreator(loginUserId));
                }
            }

            //保存优化种类分组数据
            this.saveOrUpdateBatch(docClassGroupList);
            //保存优化种类分组下的所有子级及相关内容
            this.saveOrUpdateBatch(docClassList);
            //保存文档种类版本
            configDocVersionService.saveOrUpdateBatch(docVersionList);
            //保存版本下所有要素
            elementService.saveOrUpdateBatch(docElementList);
        } else {
            throw new IDPExcepttion(CorrectParagraphUtil.const_(""));
        }
    }

    /**
     * 将指定父级下的所有子级（包含父级本身）封装到树形结构中
     * @param tree 树形结构
     * @param list 渲染数据
     */
    private void fillChildren(List<DocClassTree> tree, List<ConfigDocClass> list) {
        // 获取父级子级
        List<DocClassTree> children = new ArrayList<>();
        // For each parent, scans list from the end. Each row whose pid equals the parent's id is
        // moved into the parent's children and into the next level.
        tree.forEach(p -> {
            // 逆序遍历集合
            for (int i = (list.size() - 1); i >= 0; i--) {
                // 指定资源分组下子级判断
                if (p.getId().equals(list.get(i).getPid())) {
                    // Copying from the descending createTime list while scanning backwards puts
                    // siblings in oldest-first order.
                    DocClassTree docClassTree = new DocClassTree();
                    BeanUtils.copyProperties(list.get(i),docClassTree);
                    //初始分组下子级
                    docClassTree.setChildren(new ArrayList<>());
                    //封装到父级children属性中
                    p.getChildren().add(docClassTree);
                    //将该子级添加至待输出集合
                    children.add(docClassTree);
                    //从集合释放，释放后无法再次利用
                    list.remove(i);
                }
            }
        });
        // Goes one level deeper only while rows remain and this level found children. For example,
        // root A, B under A and C under B: the first pass moves B, the second moves C, and the
        // list is then empty. Rows whose parent never appears stay in list and are left out of the
        // tree. The caller's list is modified.
        if (CollectionUtils.isNotEmpty(list) && CollectionUtils.isNotEmpty(children)) {
            this.fillChildren(children, list);
        }
    }

    /**
     * 获取导出数据
     * @param ids
     * @return
     */
    @Override
    public StyleLibExportDto getExportStyleLibData(List<Long> ids) {
        //查询种类
        LambdaQueryWrapper<ConfigDocClass> wrapper = new LambdaQueryWrapper<>();
        // 按种类id查询
        wrapper.in(ConfigDocClass::getId, ids);
        // Loads the selected classes by id, whatever their delFlag.
        List<ConfigDocClass> list = this.list(wrapper);
        // Thrown when none of the ids exist, so export and callers never get an empty class list.
        if (CollectionUtils.isEmpty(list)) throw new IDPExcepttion(ListNumPr.extends_(""));
        // Each class's pid is used to load its parent group. Duplicate pids collapse in the IN
        // query.
        List<Long> pids = list.stream().map(ConfigDocClass::getPid).collect(Collectors.toList());
        LambdaQueryWrapper<ConfigDocClass> wrapperGroup = new LambdaQueryWrapper<>();
        // 查询所属分组
        wrapperGroup.in(ConfigDocClass::getId, pids);
        List<ConfigDocClass> groupList = this.list(wrapperGroup);

        //查询版本
        LambdaQueryWrapper<ConfigDocVersion> versionWrapper = new LambdaQueryWrapper<>();
        // 文档种类id
        versionWrapper.in(ConfigDocVersion::getDocClassId, ids);
        // Loads every version of the selected classes, with no delete-flag filter.
        List<ConfigDocVersion> versionList = configDocVersionService.list(versionWrapper);

        //查询要素
        List<Long> versionIds = new ArrayList<>();
        List<ConfigDocElement> elementList = new ArrayList<>();
        // Elements are queried only when versions exist, so an empty IN list is never built. With
        // no versions, an empty element list is exported.
        if (CollectionUtils.isNotEmpty(versionList)) {
            // 文档版本id
            versionIds = versionList.stream().map(ConfigDocVersion::getId).collect(Collectors.toList());
            LambdaQueryWrapper<ConfigDocElement> elementWrapper = new LambdaQueryWrapper<>();
            // 版本id
            elementWrapper.in(ConfigDocElement::getDocVersionId, versionIds);
            elementList = elementService.list(elementWrapper);
        }
        // Constructor order is classes, groups, versions, elements. importStyleLib reads the same
        // lists back through the matching getters.
        StyleLibExportDto data =new StyleLibExportDto(list,groupList,versionList,elementList);
       return data;
    }

    /**
     * 查出所有种类
     * @param docClassQuery 种类查询对象
     * @return
     */
    @Override
    public List<DocClassDto> selectAllList(DocClassQuery docClassQuery) {
        // Delegates to the mapper's selectAllLists with no paging.
        return configDocClassMapper.selectAllLists(docClassQuery);
    }

    /**
     * 文档种类分页列表查询
     * @param docClassQuery 种类查询对象
     * @return 分页种类数据
     */
    @Override
    public Page<DocClassDto> selectList(DocClassQuery docClassQuery) {
        // The page settings come from the query object. The mapper fills the records and total
        // joined with version data.
        Page<DocClassDto> page = docClassQuery.getPage(DocClassDto.class);
        return configDocClassMapper.getListWithVersion(page, docClassQuery);
    }

    /**
     * 分页查询文档项
     * @param docClassQuery 种类查询对象
     * @return 分页文档项数据
     */
    @Override
    public Page<DocClassVO> pageList(DocClassQuery docClassQuery) {
        // Same paging pattern as selectList, but the mapper's pageList returns DocClassVO rows.
        Page<DocClassVO> page = docClassQuery.getPage(DocClassVO.class);
        return configDocClassMapper.pageList(page, docClassQuery);
    }

    /**
     *  批量新增/修改数据
     * @param docChildList 	文档优化种类分组下的所有子级及相关内容
     */
    public void saveOrUpdateBatch(List<ConfigDocClass> docChildList) {
        // A null or empty list returns before any query. This lets importStyleLib pass lists
        // straight from the dto.
        if (docChildList == null || docChildList.isEmpty()) {
            return;
        }
        // One query loads the stored rows for all incoming ids. Rows already stored are updated by
        // id and the rest are inserted. For example, incoming 1, 2, 3 with only 2 stored inserts 1
        // and 3 and updates 2. An item with a null id never matches, so it is inserted.
        List<ConfigDocClass> docClassList = configDocClassMapper.getDocClassListByIds(docChildList.stream().map(ConfigDocClass::getId).collect(Collectors.toList()));
        List<ConfigDocClass> insertClassList = docChildList.stream().filter(item -> docClassList.stream().noneMatch(e -> e.getId().equals(item.getId()))).collect(Collectors.toList());
        List<ConfigDocClass> updateClassList = docChildList.stream().filter(item -> docClassList.stream().anyMatch(e -> e.getId().equals(item.getId()))).collect(Collectors.toList());

        if (!insertClassList.isEmpty()) {
            this.saveBatch(insertClassList);
        }
        if (!updateClassList.isEmpty()) {
            this.updateBatchById(updateClassList);
        }
        // Logs the total number of rows handled, using the extends_ message pattern.
        log.info(ListNumPr.extends_(""), docChildList.size());
    }

    /**
     * 文档迁移
     * @param configDocClass
     */
    @Override
    public void migrationDocument(ConfigDocClass configDocClass) {
        // The id is required. Without it the update would have no row to target.
        if (configDocClass.getId() == null) {
            throw new BusinessException(CorrectParagraphUtil.const_(""));
        }
        LambdaUpdateWrapper<ConfigDocClass> wrapper = new LambdaUpdateWrapper<>();
        wrapper.eq(ConfigDocClass::getId, configDocClass.getId());
        // Only pid is written, and a null pid is written as well, which turns the row into a root
        // in the trees.
        wrapper.set(ConfigDocClass::getPid, configDocClass.getPid());
        this.update(wrapper);
    }

    /**
     * 文档保存
     * @param docClass 文档种类
     */
    @Override
    public ConfigDocVersion docSave(ConfigDocClass docClass) {
        // Rows whose documentFormat equals the literal are saved without a version. The returned
        // ConfigDocVersion is not stored and carries only the class id in its id field.
        if ("".equals(docClass.getDocumentFormat())) {
            if (docClass.getId() != null) {
                this.updateById(docClass);
                ConfigDocVersion version = new ConfigDocVersion();
                version.setId(docClass.getId());
                return version;
            } else {
                // On insert, createTime and the extends_ delete flag are set. save then fills
                // docClass's id, which is copied into the returned object.
                docClass.setCreateTime(LocalDateTime.now());
                docClass.setDelFlag(ListNumPr.extends_(""));
                this.save(docClass);
                ConfigDocVersion version = new ConfigDocVersion();
                version.setId(docClass.getId());
                return version;
            }
        } else {
            // Any other documentFormat needs a versionName, because a first version row is created
            // along with the class.
            if (StringUtils.isEmpty(docClass.getVersionName())) {
                throw new BusinessException(CorrectParagraphUtil.const_(""));
            }
            // The class name must be unique among rows whose documentFormat differs from the
            // literal. Rows matching the literal are not compared.
            LambdaQueryWrapper<ConfigDocClass> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(ConfigDocClass::getDocumentClassName, docClass.getDocumentClassName());
            wrapper.ne(ConfigDocClass::getDocumentFormat, "");
            List<ConfigDocClass> list = this.list(wrapper);
            if (!list.isEmpty()) {
                throw new BusinessException(ListNumPr.extends_(""));
            }
            docClass.setCreateTime(LocalDateTime.now());
            docClass.setDelFlag(CorrectParagraphUtil.const_(""));
            // save fills docClass's id, which setDocClassId below needs. The class and version
            // saves are two separate calls here.
            this.save(docClass);
            ConfigDocVersion version = new ConfigDocVersion();
            version.setVersionName(docClass.getVersionName());
            version.setDocClassId(docClass.getId());
            version.setStatus(ListNumPr.extends_(""));
            version.setIsDefault("");
            // The first version is published at creation time and takes its template from the
            // class.
            version.setPublishTime(new Date());
            version.setTemplateId(docClass.getTemplateId());
            version.setDelFlag(CorrectParagraphUtil.const_(""));
            configDocVersionService.save(version);
            return version;
        }
    }

    /**
     * Returns the mapper's rows with taskNum filled in. It runs one subtask query per row instead
     * of one batched query.
     */
    public List<DocClassVO> getDocClassList(@Param("query") DocClassQuery docClassQuery){
        //获取版本id集合
        List<DocClassVO> docClassList = configDocClassMapper.getDocClassList(docClassQuery);
        //获取版本对应的任务数量
        for (DocClassVO docClassVO : docClassList) {
            SubTaskDto subTaskDto = new SubTaskDto();
            subTaskDto.setVersionId(docClassVO.getVersionId());
            List<DocSubtask> subtaskList = docSubtaskService.getListByCondition(subTaskDto);
            // taskNum is the number of subtasks found for the row's versionId.
            docClassVO.setTaskNum(subtaskList.size());
        }
        return docClassList;
    }

    /**
     * 分页查询文档种类
     * @param docClassPageQuery 种类分页查询参数
     * @return 列表
     */
    @Override
    public Page<DocClassTree> getListByPage(DocClassPageQuery docClassPageQuery) {
        // 分页
        Page<ConfigDocClass> page = docClassPageQuery.getPage(ConfigDocClass.class);
        // Filters on delFlag, an optional LIKE on the name, an optional exact pid, and
        // documentFormat equal to the const_ value, newest first. Only the current page is
        // enriched.
        LambdaQueryWrapper<ConfigDocClass> wrapper = new LambdaQueryWrapper<>();
        // 种类仅查询没有被删除的
        wrapper.eq(ConfigDocClass::getDelFlag, ListNumPr.extends_(""));
        // 按名称模糊搜索
        if (docClassPageQuery != null && StringUtils.isNotEmpty(docClassPageQuery.getDocumentClassName()))  {
            wrapper.like(ConfigDocClass::getDocumentClassName, docClassPageQuery.getDocumentClassName());
        }
        // 按pid查询
        if (docClassPageQuery != null && docClassPageQuery.getPid() != null) {
            wrapper.eq(ConfigDocClass::getPid, docClassPageQuery.getPid());
        }
        wrapper.eq(ConfigDocClass::getDocumentFormat, CorrectParagraphUtil.const_(""));
        // 按创建时间降序
        wrapper.orderByDesc(ConfigDocClass::getCreateTime);
        // 查询
        Page<ConfigDocClass> docClassPage = configDocClassMapper.selectPage(page, wrapper);
        List<ConfigDocClass> records = docClassPage.getRecords();
        // 需要使用的列表
        List<DocClassTree> treeList = new ArrayList<>();

        // 根据id获取版本和任务信息
        List<Long> ids;
        // Assigns ids inside the condition. The block runs only when the page has records.
        if (records != null && records.size() > 0 && (ids = records.stream().map(item -> item.getId()).collect(Collectors.toList())) != null && ids.size() > 0) {
            // 获取版本信息
            DocClassQuery query1 = new DocClassQuery();
            query1.setIds(ids);
            // One mapper call fetches version, template and element data for all classes on the
            // page. A second call fetches the subtasks for all their versions.
            List<DocClassVO> docClassVOS = configDocClassMapper.getDocClassList(query1);
            List<Long> versionIds = null;
            List<DocSubtask> subtasks = new ArrayList<>();
            if (docClassVOS != null && docClassVOS.size() > 0) {
                versionIds = docClassVOS.stream().map(DocClassVO::getVersionId).collect(Collectors.toList());
                // 获取任务信息
                if (versionIds != null && versionIds.size() > 0) {
                    SubTaskDto subTaskDto = new SubTaskDto();
                    subTaskDto.setVersionIds(versionIds);
                    subtasks = docSubtaskService.getListByCondition(subTaskDto);
                }
            }
            // 信息对应
            for (ConfigDocClass docClass : records) {
                // A class with no matching version row is left out of treeList. A page can
                // therefore hold fewer records than its size, while the total still counts it.
                DocClassVO docClassVO = docClassVOS.stream().filter(item -> item.getId().equals(docClass.getId())).findFirst().orElse(null);
                if (docClassVO != null) {
                    DocClassTree docClassTree = new DocClassTree();
                    BeanUtils.copyProperties(docClass,docClassTree);
                    // Counts the subtasks whose docVersionId equals the class's version. For
                    // example, two subtasks on version 8 give taskNum 2.
                    int taskNum = (int) subtasks.stream().filter(item -> item.getDocVersionId().equals(docClassVO.getVersionId())).count();
                    docClassTree.setTaskNum(taskNum);
                    docClassTree.setDocVersionId(docClassVO.getVersionId());
                    docClassTree.setDocVersionName(docClassVO.getVersionName());
                    docClassTree.setTemplateId(docClassVO.getTemplateId());
                    docClassTree.setTemplateName(docClassVO.getTemplateName());
                    docClassTree.setElementNum(docClassVO.getElementNum());
                    treeList.add(docClassTree);
                }
            }
        }

        // Rebuilds the page as DocClassTree with the original current, size and total, then swaps
        // in the enriched records.
        Page<DocClassTree> result = new Page<>(docClassPage.getCurrent(), docClassPage.getSize(), docClassPage.getTotal());
        
        result.setRecords(treeList);
        
        return result;
    }

    /**
     * 根据种类Id获取种类树
     * @param ids 种类id列表
     * @return 种类树
     */
    @Override
    public List<DocClassTree> getTotalTreeByIds(List<Long> ids) {
        // Loads the requested classes that match delFlag. A second query loads their parents, so
        // roots exist to hang them under.
        LambdaQueryWrapper<ConfigDocClass> wrapper =new LambdaQueryWrapper<>();
        wrapper.eq(ConfigDocClass::getDelFlag, CorrectParagraphUtil.const_(""));
        wrapper.in(ConfigDocClass::getId, ids);
        wrapper.orderByDesc(ConfigDocClass::getCreateTime);
        List<ConfigDocClass> list = this.list(wrapper);
        // Null pids of top-level rows are included in the list that is passed to the IN filter.
        List<Long> pidList = list.stream().map(item -> item.getPid()).collect(Collectors.toList());
        LambdaQueryWrapper<ConfigDocClass> wrapper1 =new LambdaQueryWrapper<>();
        if (pidList != null && !pidList.isEmpty()) {
            wrapper1.in(ConfigDocClass::getId, pidList);
        }
        List<ConfigDocClass> pids = this.list(wrapper1);
        List<ConfigDocClass> configDocClassList = new ArrayList<>();
        configDocClassList.addAll(list);
        // The selected rows come first and their parents after them. Roots are found among both.
        configDocClassList.addAll(pids);

        // 构建树形结构
        List<DocClassTree> tree = new ArrayList<>();
        // Null-pid rows become roots without being removed. fillChildren then attaches each row
        // whose pid matches a root's id.
        for (int i = (configDocClassList.size() - 1);i >=0;i--) {
            if (configDocClassList.get(i).getPid() == null) {
                DocClassTree docClassTree = new DocClassTree();
                BeanUtils.copyProperties(configDocClassList.get(i), docClassTree);
                docClassTree.setChildren(new ArrayList<>());
                tree.add(docClassTree);
            }
        }
        this.fillChildren(tree, configDocClassList);
        return tree;
    }
}
