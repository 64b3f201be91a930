package com.garnedor.idp.icpac.doccontrast.entity.po;

import lombok.Data;

/**
 * 实体基类
 */
@Data
public class BaseEntity {
}
