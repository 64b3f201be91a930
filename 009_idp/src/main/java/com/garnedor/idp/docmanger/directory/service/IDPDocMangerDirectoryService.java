/*
 * Declares the directory operations of the document manager as one service contract. Reading the
 * tree, creating, listing and updating all take a DirectoryRequestDto, while deletion takes its
 * own request type.
 */
package com.garnedor.idp.docmanger.directory.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.docmanger.directory.dto.CreateDirectoryResponseDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryDeteleRequestDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryRequestDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryTreeDto;

public interface IDPDocMangerDirectoryService {
    DirectoryTreeDto queryDirectoryTree(DirectoryRequestDto directoryRequestDto);

    CreateDirectoryResponseDto createDirectory(DirectoryRequestDto directoryRequestDto);

    /**
     * Returns a MyBatis-Plus Page, so results carry paging data rather than being a bare list.
     */
    Page<DirectoryDto> queryDirectory(DirectoryRequestDto directoryRequestDto);
    IDPApiResponseDto deleteDirectory(DirectoryDeteleRequestDto directoryDeteleRequestDto);

    IDPApiResponseDto updateDirectory(DirectoryRequestDto directoryRequestDto);
}
