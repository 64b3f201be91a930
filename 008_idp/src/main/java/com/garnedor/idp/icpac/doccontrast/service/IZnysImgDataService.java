package com.garnedor.idp.icpac.doccontrast.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.doccontrast.entity.po.ZnysImgData;

/**
 * 中间数据服务
 *
 */
public interface IZnysImgDataService extends IService<ZnysImgData> {

}
