/*
 * Lets handlers decide which extract items they accept and what file info each item is pushed as.
 */
package com.garnedor.idp.usehub.service.handler;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;

public interface UseHubExtractHandlerInter {

    FileBytesInfo dealFileBytesInfo(ExtractItemDto extractItemDto, FileBytesInfo fileBytesInfo);

    boolean isFilter(ExtractItemDto extractItemDto);

}
