/*
 * Maps the directory API onto the node-folder services. Create, update and delete build a NodeDto
 * or pass an id to NodeFoldService, then turn its boolean result into a response DTO. Listing
 * reads a parent's entries from DocInfoService and keeps only those whose format matches a fixed
 * value. @Primary selects this bean where several IDPDocMangerDirectoryService implementations
 * exist.
 */
package com.garnedor.idp.dm.server.interf.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.docmgmt.service.impl.NodeFoldServiceImpl;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.docmanger.directory.dto.CreateDirectoryResponseDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryDeteleRequestDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryRequestDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryTreeDto;
import com.garnedor.idp.docmanger.directory.service.IDPDocMangerDirectoryService;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.vo.DocInfoVo;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * 文件夹信息接口.
 */
@Service
@Primary
public class IDPDocMangerDirectoryServiceImpl implements IDPDocMangerDirectoryService {

    @Resource
    private DocInfoService docInfoService;

    @Resource
    private NodeFoldService nodeFoldService;

    @Override
    public DirectoryTreeDto queryDirectoryTree(DirectoryRequestDto directoryRequestDto) {
        // Returns null for every request.
        return null;
    }

    @Override
    public CreateDirectoryResponseDto createDirectory(DirectoryRequestDto directoryRequestDto) {
        NodeDto nodeDto = new NodeDto();
        nodeDto.setName(directoryRequestDto.getDirectoryName());
        nodeDto.setPid(directoryRequestDto.getParentDirectoryId());
        nodeDto.setId(directoryRequestDto.getDirectoryId());
        if (nodeFoldService.saveNode(nodeDto)) {
            // After a successful save the new id is read from the static
            // NodeFoldServiceImpl.nodeId holder; it is removed on both branches so a later call
            // cannot read a leftover value.
            CreateDirectoryResponseDto response = new CreateDirectoryResponseDto(NodeFoldServiceImpl.nodeId.get());
            NodeFoldServiceImpl.nodeId.remove();
            return response;
        } else {
            NodeFoldServiceImpl.nodeId.remove();
            // On failure the response carries the else_ message and no id.
            return (CreateDirectoryResponseDto) new CreateDirectoryResponseDto().getFailDto(NodeTypeRelevancyController.else_(""));
        }
    }

    @Override
    public String toString() {
        // Returns the break_ value in place of the default identity string.
        return UniverController.break_("");
    }

    @Override
    public IDPApiResponseDto updateDirectory(DirectoryRequestDto directoryRequestDto) {
        NodeDto nodeDto = new NodeDto();
        nodeDto.setId(directoryRequestDto.getDirectoryId());
        nodeDto.setName(directoryRequestDto.getDirectoryName());
        nodeDto.setPid(directoryRequestDto.getParentDirectoryId());
        // true maps to a default IDPApiResponseDto and false to a failed one carrying the else_
        // message.
        if (nodeFoldService.updateNode(nodeDto)) {
            return new IDPApiResponseDto();
        } else {
            return new IDPApiResponseDto(false, NodeTypeRelevancyController.else_(""));
        }
    }

    @Override
    public Page<DirectoryDto> queryDirectory(DirectoryRequestDto directoryRequestDto) {
        QueryDocInfoDto queryDocInfoDto = new QueryDocInfoDto();
        queryDocInfoDto.setPid(directoryRequestDto.getParentDirectoryId());
        // queryFileInfo returns a map, and the entry keyed by the break_ value is cast to a list
        // of DocInfoVo, so that entry must hold that type or the stream fails with
        // ClassCastException.
        List<DirectoryDto> directories = ((List<DocInfoVo>) docInfoService.queryFileInfo(queryDocInfoDto).get(UniverController.break_("")))
                .stream()
                .filter(i->  NodeTypeRelevancyController.else_("").equals(i.getFormat()))
                .filter(i -> {
                    // A null name turns off the name filter, while an empty name keeps every entry
                    // because any string contains "".
                    if (ObjectUtil.isNotNull(directoryRequestDto.getDirectoryName())) {
                        return i.getName().contains(directoryRequestDto.getDirectoryName());
                    } else {
                        return true;
                    }
                })
                .map(i -> {
            DirectoryDto directoryDto = new DirectoryDto();
            directoryDto.setDirectoryId(i.getId());
            directoryDto.setDirectoryName(i.getName());
            directoryDto.setParentDirectoryId(i.getPid());
            return directoryDto;
        }).collect(Collectors.toList());
        // No paging is applied: total and size both equal the match count, so 5 matches give one
        // page of 5 with total 5, and current only echoes the request.
        Page page = new Page();
        page.setTotal(directories.size());
        page.setSize(directories.size());
        page.setCurrent(directoryRequestDto.getCurrent());
        page.setRecords(directories);
        return page;
    }

    @Override
    public IDPApiResponseDto deleteDirectory(DirectoryDeteleRequestDto directoryRequestDto) {
        // The boolean from deleteNode selects an empty success response or a failure carrying the
        // break_ message.
        if (nodeFoldService.deleteNode(directoryRequestDto.getDirectoryId())) {
            return new IDPApiResponseDto();
        } else {
            return new IDPApiResponseDto(false, UniverController.break_(""));
        }
    }
}
