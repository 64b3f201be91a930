/*
 * Dispatches extract items to the injected UseHubExtractHandlerInter beans. handlerFileInfo groups
 * items under the file info that their first matching handler builds. isFilter only checks for a
 * match and collects the item.
 */
package com.garnedor.idp.usehub.service.handler;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class UseHubExtractHandlerFactory {

    /**
     * List order decides which handler wins when several match the same item.
     */
    @Resource
    private List<UseHubExtractHandlerInter> useHubExtractHandlerList;

    /**
     *      推送抽取明细处理，按第一个匹配的处理接口生成文件信息并归组抽取项
     */
    public void handlerFileInfo(Map<FileBytesInfo, List<ExtractItemDto>> useHubFileMapByFileByte, FileBytesInfo fileBytesInfo, List<ExtractItemDto> extractItemList) {
        // An item that no handler accepts is skipped and does not go into the map.
        for(ExtractItemDto extractItemDto: extractItemList){
        for(UseHubExtractHandlerInter extractHandlerInter: useHubExtractHandlerList){
                if(extractHandlerInter.isFilter(extractItemDto)){
                    // Items share a list only when the returned FileBytesInfo keys are equal under
                    // its equals and hashCode. A handler that returns a new object each time gives
                    // separate groups unless that class compares by content.
                    useHubFileMapByFileByte.computeIfAbsent(extractHandlerInter.dealFileBytesInfo(extractItemDto, fileBytesInfo),
                            v -> new ArrayList<>()).add(extractItemDto);
                    // Stops at the first match, so one item is never added twice.
                    break;
                }
            }
        }
    }

    /**
     *      是否需要处理，需要时加入待处理列表
     */
    public boolean isFilter(List<ExtractItemDto> handlerExtractItemList, ExtractItemDto extractItemDto) {
        for(UseHubExtractHandlerInter extractHandlerInter: useHubExtractHandlerList){
            if(extractHandlerInter.isFilter(extractItemDto)){
                handlerExtractItemList.add(extractItemDto);
                return true;
            }
        }
       // Also reached when the handler list is empty; the item is then not added.
       return false;
    }
}
