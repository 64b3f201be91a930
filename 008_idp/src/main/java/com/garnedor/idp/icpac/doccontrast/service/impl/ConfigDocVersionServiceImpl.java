/*
 * Exposes document version rows through the generic CRUD and query methods inherited from
 * MyBatis-Plus ServiceImpl, and adds no methods of its own.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import com.garnedor.idp.icpac.doccontrast.mapper.ConfigDocVersionMapper;
import com.garnedor.idp.icpac.doccontrast.service.IConfigDocVersionService;

import org.springframework.stereotype.Service;

@Service
public class ConfigDocVersionServiceImpl extends ServiceImpl<ConfigDocVersionMapper, ConfigDocVersion> implements IConfigDocVersionService {



}
