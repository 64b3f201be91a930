package com.garnedor.idp.docparse.docx4j.ppt.convertor;

import com.garnedor.idp.docparse.model.configuration.ppt.PptParserConfiguration;
import com.garnedor.idp.docparse.model.element.ppt.PptShape;

import java.util.ArrayList;
import java.util.List;

import org.pptx4j.pml.GroupShape;
import org.pptx4j.pml.Shape;

/**
 * 形状组 (Group Shape) 转换器。
 *
 * <p>
 * 该类负责将 PPTX 中的 {@link GroupShape} 对象转换为扁平的 {@link PptShape} 列表。
 * 在 PPTX 规范中，形状组允许将多个独立的形状（如文本框、线条、图形）组合在一起作为一个整体处理。
 * 在数据抽取场景下，业务逻辑通常需要穿透这层分组，直接获取其中的具体内容。
 * </p>
 *
 * <p>
 * <b>设计思想：</b><br>
 * 1. <b>递归解析（Recursion）</b>：通过递归调用自身，处理可能存在的多层嵌套组（Nested Groups）。<br>
 * 2. <b>结构扁平化（Flattening）</b>：将嵌套的树形结构内容提取并平铺放入一个列表中，简化后续处理逻辑。<br>
 * 3. <b>类型自适应（Type Dispatching）</b>：利用 {@code instanceof} 识别组内元素的类型，将具体的形状转交给 {@link ShapeConvertor} 处理，
 * 将下级组转交给当前类处理。
 * </p>
 *
 */
public class GroupShapeConvertor {
    private GroupShapeConvertor() {
    }

    /**
     * 将 PPTX 形状组转换为 {@link PptShape} 列表。
     *
     * @param configuration PPT 解析配置项。
     * @param groupShape    待解析的原始形状组对象。
     * @return 解析出的所有形状实体。如果形状组为空则返回空列表。
     */
    public static List<PptShape> convert(PptParserConfiguration configuration, GroupShape groupShape) {
        // 从组中获取所有子元素（支持直接子形状和嵌套组）
        List<Object> shapes = groupShape.getSpOrGrpSpOrGraphicFrame();
        List<PptShape> pptShapes = new ArrayList<>();

        if (shapes != null) {
            for (Object shapeObj : shapes) {
                // 情况 1：分支处理普通形状（Shape），调用 ShapeConvertor 解析形状内的文本内容
                if (shapeObj instanceof Shape) {
                    PptShape converted = ShapeConvertor.convert(configuration, (Shape) shapeObj);
                    if (converted != null) {
                        pptShapes.add(converted);
                    }
                }
                // 情况 2：处理内嵌的形状组（GroupShape），通过递归将子组中的内容合入当前列表
                else if (shapeObj instanceof GroupShape) {
                    pptShapes.addAll(convert(configuration, (GroupShape) shapeObj));
                }
                // 注意：当前实现会忽略该组中嵌套的表格、图片等元素。
            }
        }
        return pptShapes;
    }
}
