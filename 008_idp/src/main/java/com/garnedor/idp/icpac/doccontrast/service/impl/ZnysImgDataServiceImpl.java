package com.garnedor.idp.icpac.doccontrast.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.doccontrast.entity.po.ZnysImgData;
import com.garnedor.idp.icpac.doccontrast.mapper.ZnysImgDataMapper;
import com.garnedor.idp.icpac.doccontrast.service.IZnysImgDataService;

import org.springframework.stereotype.Service;

/**
 * 中间数据服务实现
 *
 */
@Service
public class ZnysImgDataServiceImpl extends ServiceImpl<ZnysImgDataMapper, ZnysImgData> implements IZnysImgDataService {
}
