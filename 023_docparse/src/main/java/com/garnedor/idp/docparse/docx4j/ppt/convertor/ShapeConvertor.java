package com.garnedor.idp.docparse.docx4j.ppt.convertor;

import com.garnedor.idp.docparse.model.configuration.ppt.PptParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.ppt.PptShape;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.dml.CTTextBody;
import org.docx4j.dml.CTTextParagraph;
import org.pptx4j.pml.Shape;

/**
 * PPT 单一形状 (Shape) 内容转换器。
 *
 * <p>
 * 该类负责从 docx4j 的 {@link Shape} 对象中提取文本段落内容，
 * 并将其封装为项目统一的 {@link com.garnedor.idp.docparse.model.element.ppt.PptShape} 实体。
 * </p>
 *
 * <p>
 * <b>逻辑要点：</b><br>
 * 1. <b>过滤逻辑</b>：仅当形状的 {@code CTTextBody} 存在且包含段落时才进行转换，忽略纯图形或装饰性形状。<br>
 * 2. <b>内容下沉</b>：遍历形状文本框中的所有段落，并调用 {@link CTTextParagraphConvertor} 进行委托转换。<br>
 * 3. <b>结构保持</b>：最终返回的实体会将解析出的所有内部元素存储在 elements 列表中。
 * </p>
 *
 */
public class ShapeConvertor {
    private ShapeConvertor() {
    }

    /**
     * 将 PPTX 形状转换为 {@link PptShape} 实体对象。
     *
     * @param configuration PPT 解析配置项。
     * @param shape         待解析的原始形状对象。
     * @return 转换后的 {@link PptShape} 实体对象；如果形状不包含文本段落则返回 null。
     */
    public static PptShape convert(PptParserConfiguration configuration, Shape shape) {
        // 提取 Shape 中的 <p:txBody> 元素，该元素负责存储形状内的所有文本文档结构
        CTTextBody txBody = shape.getTxBody();

        PptShape pptShape = new PptShape();
        if (txBody != null && txBody.getP() != null) {
            List<AbstractDocumentElement> elements = new ArrayList<>();
            for (CTTextParagraph textParagraph : txBody.getP()) {
                // 遍历形状中的每一个段落，进行段落级解析
                elements.add(CTTextParagraphConvertor.convert(configuration, textParagraph));
            }
            pptShape.setElements(elements);
            return pptShape;
        }

        // 如果形状不包含文本，目前返回空。
        return null;
    }
}
