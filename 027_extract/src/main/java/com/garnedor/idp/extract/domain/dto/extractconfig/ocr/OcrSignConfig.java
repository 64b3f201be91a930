package com.garnedor.idp.extract.domain.dto.extractconfig.ocr;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * @description 印章OCR切图组合图片配置类
 */
@Data
@AllArgsConstructor
public class OcrSignConfig extends ExtractConfig {

    /**
     * 目标页码
     */
    private List<Integer> targetPages;

    /**
     * 关键词
     */
    private String keyword;

    /**
     * 目标区域比关键词外接矩形上移的距离占关键词外接矩形高度的比例 (0.6 表示目标区域比关键词上移关键词高度 * 0.6)
     */
    private double yOffset;

    /**
     * 目标区域比关键词外接矩形左移的距离占关键词外接矩形宽度的比例 (0.2 表示目标区域在关键词左移关键词宽度 * 0.2)
     */
    private double xOffset;

    /**
     * 目标区域宽度替换为指定的目标宽度: 关键词getBoundedBox宽度 * 目标宽度 (1.5 表示目标区域宽度为关键词外接矩形宽度 *1.5)
     */
    private double areaWidth;

    /**
     * 目标区域高度替换为指定的目标高度: 关键词getBoundedBox高度 * 目标高度 (1.5 表示目标区域高度为关键词外接矩形高度 *1.5)
     */
    private double areaHeight;

    /**
     * 目标区域章高度和宽度乘积 / 原印章高度和宽度乘积 大于 iouThresh 替换 (该值为空默认替换)
     */
    private Double iouThresh;

    /**
     * 锚点
     */
    private Map<String, String> anchorRect;

    /**
     * 替换区域
     */
    private Map<String, String> areaRect;

}
