package com.garnedor.idp.compare.entity.comparator;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 其他类型的元素信息
 */
@Data
@NoArgsConstructor
public class CompareOtherInfo extends CompareElementInfo{

}
