package com.garnedor.idp.compare.entity.comparator;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 表格内容信息
 */
@Data
@NoArgsConstructor
public class CompareTableInfo extends CompareElementInfo{

}
