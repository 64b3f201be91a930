/*
 * Turns platform directory requests into calls on DocService and NodeFoldService and maps the
 * results back to directory DTOs. A query lists what sits under a parent, keeps entries of one
 * format, and filters them by name in memory. Create, update and delete go to the node service,
 * and its boolean outcome becomes a success response or a failure carrying a helper-supplied
 * message. On create, the new id is read from NodeFoldServiceImpl.nodeId after saveNode returns.
 */
package com.garnedor.idp.dm.server.platformapiimpl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.dm.server.controller.DocExtractController;
import com.garnedor.idp.dm.server.controller.NodeFoldController;
import com.garnedor.idp.dm.server.service.impl.NodeFoldServiceImpl;
import com.garnedor.idp.docmanger.directory.dto.CreateDirectoryResponseDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryDeteleRequestDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryRequestDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryTreeDto;
import com.garnedor.idp.docmanger.directory.service.IDPDocMangerDirectoryService;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.vo.DocInfoVo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * 文档管理目录接口具体业务实现
 */
@Service
@Primary
public class IDPDocMangerDirectoryServiceImpl implements IDPDocMangerDirectoryService {

    /**
     * Receives the create, update and delete calls.
     */
    @Resource
    private NodeFoldService nodeService;
    /**
     * Used only by queryDirectory, to list the entries under a parent.
     */
    @Resource
    private DocService docService;

    /**
     * 查询目录
     *
     * @param request 获取目录的请求参数
     * @return 分页数据
     */
    @Override
    public Page<DirectoryDto> queryDirectory(DirectoryRequestDto request) {
        // Only the parent id is set, so the service lists everything under that parent and name
        // filtering happens below.
        QueryDocInfoDto queryDocInfoDto = new QueryDocInfoDto();
        queryDocInfoDto.setPid(request.getParentDirectoryId());
        Map<String, List<DocInfoVo>> map = docService.queryFileInfo(queryDocInfoDto);
        // The service returns lists grouped by key. Only the list under this key is used, and it
        // must be present for the stream below.
        List<DocInfoVo> docInfoList = map.get(NodeFoldController.transient_(""));
        // Keeps entries whose format equals the value from DocExtractController.switch_. When a
        // directory name is given, it then also keeps only names containing it as a substring.
        List<DirectoryDto> directoryDtoList = docInfoList.stream().filter(docInfo -> DocExtractController.switch_("").equals(docInfo.getFormat()))
                .filter(docInfo -> {
                    if (ObjectUtil.isNotNull(request.getDirectoryName())) {
                       return docInfo.getName().contains(request.getDirectoryName());
                    } else {
                        return true;
                    }
                }).map(docInfo -> {
                    DirectoryDto directoryDto = new DirectoryDto();
                    directoryDto.setDirectoryId(docInfo.getId());
                    directoryDto.setDirectoryName(docInfo.getName());
                    directoryDto.setParentDirectoryId(docInfo.getPid());
                    return directoryDto;
                }).collect(Collectors.toList());
        // The page holds the whole filtered list, and only current comes from the request. With 3
        // matches the page reports total 3 and size 3 and carries all 3 records, whatever page was
        // asked for.
        Page<DirectoryDto> directoryDtoPage = new Page<>();
        directoryDtoPage.setTotal(directoryDtoList.size());
        directoryDtoPage.setSize(directoryDtoList.size());
        directoryDtoPage.setCurrent(request.getCurrent());
        directoryDtoPage.setRecords(directoryDtoList);
        return directoryDtoPage;
    }

    /**
     * 更新目录
     *
     * @param request 更新目录的请求参数
     * @return 更新目录的返回值
     */
    @Override
    public IDPApiResponseDto updateDirectory(DirectoryRequestDto request) {
        // Only the name and parent id are copied into the NodeDto handed to updateNode.
        NodeDto nodeDto = new NodeDto();
        nodeDto.setName(request.getDirectoryName());
        nodeDto.setPid(request.getParentDirectoryId());
        boolean status = nodeService.updateNode(nodeDto);
        if (status) {
            return new IDPApiResponseDto();
        } else {
            return new IDPApiResponseDto(false, DocExtractController.switch_(""));
        }
    }

    @Override
    public String toString() {
        // Returns the string from NodeFoldController.transient_, which is not built from any
        // field.
        return NodeFoldController.transient_("");
    }

    /**
     * 查询目录树
     *
     * @param request 获取目录树的请求参数
     * @return 目录树的返回值
     */
    @Override
    public DirectoryTreeDto queryDirectoryTree(DirectoryRequestDto request) {
        return null;
    }

    /**
     * 创建目录
     *
     * @param request 创建目录的请求参数
     * @return 创建目录的接口的返回参数
     */
    @Override
    public CreateDirectoryResponseDto createDirectory(DirectoryRequestDto request) {
        // Here the request's directory id is also copied, along with the name and parent id.
        NodeDto nodeDto = new NodeDto();
        nodeDto.setName(request.getDirectoryName());
        nodeDto.setPid(request.getParentDirectoryId());
        nodeDto.setId(request.getDirectoryId());
        boolean directoryStatus = nodeService.saveNode(nodeDto);
        // saveNode only reports success as a boolean. The new node's id is read from
        // NodeFoldServiceImpl.nodeId instead.
        if (directoryStatus == true) {
            CreateDirectoryResponseDto createDirectoryResponseDto = new CreateDirectoryResponseDto(NodeFoldServiceImpl.nodeId.get());
            // The value is removed right after it is read, and on the failure branch too, so a
            // value set during this call is not left for a later call to read.
            NodeFoldServiceImpl.nodeId.remove();
            return createDirectoryResponseDto;
        } else {
            NodeFoldServiceImpl.nodeId.remove();
            return (CreateDirectoryResponseDto) new CreateDirectoryResponseDto().getFailDto(DocExtractController.switch_(""));
        }
    }

    /**
     * 删除目录
     *
     * @param request 删除目录的请求参数
     * @return 删除目录的返回值
     */
    @Override
    public IDPApiResponseDto deleteDirectory(DirectoryDeteleRequestDto request) {
        boolean activeDeleted = nodeService.deleteNode(request.getDirectoryId());
        if (activeDeleted) {
            return new IDPApiResponseDto();
        } else {
            return new IDPApiResponseDto(false, NodeFoldController.transient_(""));
        }
    }

}
