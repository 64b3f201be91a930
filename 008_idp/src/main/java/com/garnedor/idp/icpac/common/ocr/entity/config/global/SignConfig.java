/*
 * Holds seal-detection settings as a Lombok @Data bean with getters, setters, equals, hashCode and
 * toString, plus a no-argument and an all-field constructor; the snake_case field names carry into
 * the accessor names.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.global;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
  * @ClassName SignConfig
  **/
@NoArgsConstructor // 生成一个无参数的构造方法
@Data
@AllArgsConstructor // 这个类中的所有参数构造
public class SignConfig {
    /**
     * Starts false only through the no-argument constructor; the all-field constructor sets it
     * from its first argument.
     */
    private boolean detect = false;              // 是否开关印章检测
    private String positionTransverse;    // 定位横向
    private String positionDirection;     // 定位方向
    private List<Integer> detect_page;           // 所检测的页码
    private double detect_thresh;               // 检测阈值
    private String match_method;          // 匹配模式
    private boolean merge_items;                 // 合并重叠邻近印章
    private double match_thresh;                // 匹配阈值
    private double extend_rate;                 // 合法区域扩展阈值
    private double ios_thresh;                  // 合并重叠两印章的重合阈值
    private List<List<Integer>> index;
    /**
     * Elements typed as Object here and below are unchecked, so readers must cast each one.
     */
    private List<Object> match_items;
    private List<List<Object>> position;
    private Map<String, List<Object>> result;
    private List<List<Object>> keyword_position;
}
