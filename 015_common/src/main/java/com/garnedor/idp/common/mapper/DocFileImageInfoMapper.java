package com.garnedor.idp.common.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;

/**
 * 文档文件图片信息Mapper接口
 */
public interface DocFileImageInfoMapper extends BaseMapper<DocFileImageInfoPo> {
}
