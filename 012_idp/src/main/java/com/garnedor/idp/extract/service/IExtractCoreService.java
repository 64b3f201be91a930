/*
 * Declares the core extraction service. It maintains extract items, groups and their trees,
 * handles import and export, and runs test and production extraction on uploaded files or items.
 * Several names are overloaded by parameter type, so the static type of the argument chooses the
 * implementation.
 */
package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.extract.domain.dto.ExtractDelDto;
import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.domain.dto.ExtractGroupDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.ExtractNode;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 抽取核心 服务类：抽取项、抽取分组的维护与抽取执行
 * </p>
 *
 */
public interface IExtractCoreService {

    void exportExtract(List<Long> groupIds, HttpServletResponse response);

    /**
     * Declares IOException, so callers must handle failures when reading the uploaded file.
     */
    List<ExtractRecord> test(Long groupId, MultipartFile file) throws IOException;

    ExtractRecord extractForAllType(ExtractItemDto originItem);

    /**
     * This overload returns ExtractNode lists. The no-argument getTree returns ExtractGroupDto
     * lists instead.
     */
    List<ExtractNode> getTree(ExtractGroupQuery query);

    /**
     * The overload of update taking ExtractItem is a separate method. Passing a bare null literal
     * to update does not compile, because the call is ambiguous.
     */
    void update(ExtractItemDto item);

    Long itemStatistics();

    ExtractRecord extractTest(ExtractItemDto testItem);

    String recognitionMarked(MultipartFile file);

    List<ExtractGroupDto> getTree();

    Long insert(ExtractItem extractItem);

    List<GroupLevel> getGroupLevelTree();

    void update(ExtractItem item);

    ExtractGroup insertGroup(ExtractGroupDto group);

    List<Map<String, String>> getReturnTypes();

    void batchUpdate(List<ExtractItem> items);

    List<Map<String, Object>> getAfterHandlerList();

    /**
     * Takes a file id and a page number and returns a ConfigDocMarkTemplate.
     */
    ConfigDocMarkTemplate pdfTransToImg(String fileId, int page);

    ExtractExportDto getExportDataByItemIds(List<String> itemIds);

    ExtractItemDto getItemDto(Long id);

    Page<ExtractGroup> getExtractList(ExtractGroupQuery query);

    void batchDelete(ExtractDelDto delDto);

    List<ExtractNode> reBuildTreeData(ExtractGroupQuery query);

    /**
     * Takes the export payload together with an MD5 value of a file password.
     */
    void importExtract(ExtractExportDto exportDto, String filePasswordMD5);

    void batchUpdateGroup(List<ExtractGroupDto> list);

    List<ExtractItemDto> getItemList(ExtractItemQuery query);

    List<ExtractGroupDto> getTreeUnControl();

    /**
     * Sits beside extractForAllType. Both take an ExtractItemDto and return an ExtractRecord.
     */
    ExtractRecord extractForOneType(ExtractItemDto originItem);

    void insertExtractItem(ExtractItemDto extractItemDto);

    void updateGroup(ExtractGroupDto group);

    void deleteGroup(Long id);
}
