package com.garnedor.idp.icpac.doccontrast.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.icpac.doccontrast.entity.po.ZnysAbilityExtractElementNotUseOcr;

/**
 *
 * 不使用ocr抽取 服务类
 *
 */
public interface IZnysAbilityExtractElementNotUseOcrService extends IService<ZnysAbilityExtractElementNotUseOcr> {

}
