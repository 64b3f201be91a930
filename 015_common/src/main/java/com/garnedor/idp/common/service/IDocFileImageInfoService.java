/*
 * Extracts images embedded in a file and stores each one as a DocFileImageInfoPo record, keyed by
 * owning file id and image name, on top of MyBatis-Plus IService.
 */
package com.garnedor.idp.common.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;

public interface IDocFileImageInfoService extends IService<DocFileImageInfoPo> {

    /**
     * 获取内嵌图片
     */
    void handlerMedia(FileBytesInfo fileBytesInfo);

    DocFileImageInfoPo saveImage(String fileId, String tmpPath, String imageName, byte[] image_data);

    DocFileImageInfoPo getImage(String fileId, String imageName);
}
