/*
 * Converts one slide into a PptPage whose element list holds text shapes, images and tables in the
 * order they appear in the slide's shape tree, with groups flattened into the same list. convert
 * walks the tree, and processShapeTreeElement dispatches each node, recursing through
 * processGroupShape for nested groups, so pictures and tables inside groups are kept too. Picture
 * handling follows the embed id through the slide's relationships to an image part. It then either
 * reuses a stored image found for fileId and the part path, or reads the part's bytes and, when
 * fileId is set, saves them through the image info service. One instance serves one slide, and
 * imageCounter numbers that slide's images from 0 in traversal order.
 */
package com.garnedor.idp.docparse.docx4j.ppt.convertor;

import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.docparse.model.configuration.ppt.PptParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentImage;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.ppt.PptPage;
import com.garnedor.idp.docparse.model.element.ppt.PptShape;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PresentationML.SlidePart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.pptx4j.pml.CTGraphicalObjectFrame;
import org.pptx4j.pml.CommonSlideData;
import org.pptx4j.pml.GroupShape;
import org.pptx4j.pml.Pic;
import org.pptx4j.pml.Shape;
import org.pptx4j.pml.Sld;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SlidePartConvertor {
    private static final Logger log = LoggerFactory.getLogger(SlidePartConvertor.class);
    private PptParserConfiguration configuration;
    private SlidePart slidePart;
    /**
     * Zero-based slide position; the page number and saved image names use index + 1.
     */
    private int index;
    /**
     * Owning document id; when it is null, no stored image is looked up or saved, and images carry
     * only their bytes.
     */
    private Long fileId;
    /**
     * Incremented only after a picture resolves to an image content type, so pictures rejected
     * earlier do not use up a number.
     */
    private int imageCounter = 0;

    /**
     * With fileId null, this converter never reads from or writes to the image store.
     */
    public SlidePartConvertor(PptParserConfiguration configuration, SlidePart slidePart, int index) {
        this(configuration, slidePart, index, null);
    }

    public SlidePartConvertor(PptParserConfiguration configuration, SlidePart slidePart, int index, Long fileId) {
        this.configuration = configuration;
        this.slidePart = slidePart;
        this.index = index;
        this.fileId = fileId;
    }

    public PptPage convert() {
        // The page number is set before parsing, so even a slide with no contents still yields a
        // numbered page.
        PptPage page = new PptPage();
        page.setPageNumber(index + 1);
        List<AbstractDocumentElement> pageElements = new ArrayList<AbstractDocumentElement>();
        try {
            Sld sld = (Sld) slidePart.getContents();
            // These early returns come before setElements, so the page's element list is left as
            // PptPage initialises it.
            if (sld == null || sld.getCSld() == null) {
                return page;
            }

            CommonSlideData cSld = sld.getCSld();
            // 获取形状树 (ShapeTree)
            GroupShape spTree = cSld.getSpTree();
            if (spTree == null) {
                return page;
            }

            // 遍历形状树中的所有元素
            List<Object> shapes = spTree.getSpOrGrpSpOrGraphicFrame();
            if (shapes != null) {
                for (Object shapeObj : shapes) {
                    processShapeTreeElement(shapeObj, pageElements);
                }
            }
        } catch (Exception e) {
            // 捕获单页转换异常，防止中断整个文档的转换
            log.warn("解析第{}页幻灯片失败", index + 1, e);
        }

        // Placed after the catch so that a failure partway through keeps the elements collected
        // before it.
        page.setElements(pageElements);
        return page;
    }

    /**
     * 处理形状树中的元素，根据类型分发给不同的处理器
     */
    private void processShapeTreeElement(Object element, List<AbstractDocumentElement> pageElements) {
        // Nodes of any type other than these four fall through every branch and add nothing.
        if (element instanceof Shape) {
            // 处理普通形状（文本框、自选图形等）
            PptShape converted = ShapeConvertor.convert(configuration, (Shape) element);
            // A shape without a text body comes back null and is not added.
            if (converted != null) {
                pageElements.add(converted);
            }
        } else if (element instanceof GroupShape) {
            // 处理组合形状（递归处理）
            processGroupShape((GroupShape) element, pageElements);
        } else if (element instanceof Pic) {
            // 处理图片形状
            if (configuration.isExtractImages()) {
                DocumentImage image = extractImageFromPic((Pic) element);
                if (image != null) {
                    pageElements.add(image);
                }
            }
        } else if (element instanceof CTGraphicalObjectFrame) {
            // 处理图形对象框（主要用于表格）
            DocumentTable table = GraphicFrameConvertor.convert(configuration, (CTGraphicalObjectFrame) element);
            if (table != null) {
                pageElements.add(table);
            }
        }
    }

    /**
     * Recurses through processShapeTreeElement, so groups nested at any depth are flattened into
     * the same page list in document order.
     */
    private void processGroupShape(GroupShape groupShape, List<AbstractDocumentElement> pageElements) {
        if (groupShape == null) {
            return;
        }
        List<Object> shapes = groupShape.getSpOrGrpSpOrGraphicFrame();
        if (shapes != null) {
            for (Object shapeObj : shapes) {
                processShapeTreeElement(shapeObj, pageElements);
            }
        }
    }

    /**
     * 从Pic提取图片
     *
     * @param pic Pic对象
     * @return DocumentImage对象
     */
    private DocumentImage extractImageFromPic(Pic pic) {
        try {
            // 检查图片是否有效
            if (pic.getBlipFill() == null || pic.getBlipFill().getBlip() == null) {
                return null;
            }

            // 获取图片关系ID，从slidePart的rels中获取
            String rid = pic.getBlipFill().getBlip().getEmbed();
            if (rid == null || rid.isEmpty()) {
                return null;
            }
            // Each missing link (no relationships part, an unknown id, an unresolved part) yields
            // null rather than an error.
            RelationshipsPart relationshipsPart = slidePart.getRelationshipsPart();
            if (relationshipsPart == null) {
                return null;
            }
            Relationship rel = relationshipsPart.getRelationshipByID(rid);
            if (rel == null) {
                return null;
            }

            // 通过partRelationship获取图片part
            Part part = relationshipsPart.getPart(rel);
            if (part == null) {
                return null;
            }

            // 检查是否为图片类型
            if (!isImageContentType(part.getContentType())) {
                return null;
            }

            // The post-increment gives the first extracted image on this slide index 0.
            return extractImageFromPart(part, imageCounter++);
        } catch (Exception e) {
            // Any failure here is logged, and the picture is left off the page.
            log.warn("从Pic提取图片失败", e);
            return null;
        }
    }

    /**
     * 从Part中提取图片，并保存，返回DocumentImage对象
     *
     * @param part       包含图片的Part
     * @param imageIndex 图片索引
     * @return DocumentImage对象
     */
    private DocumentImage extractImageFromPart(Part part, int imageIndex) {
        try {
            // 获取Part的名称
            String url = part.getPartName().getName();
            // 移除前导斜杠，统一url格式
            if (url.startsWith("/")) {
                // Example: part name "/x/y.png" becomes "x/y.png"; this form is the key used to
                // look up an existing image.
                url = url.substring(1);
            }

            // 检查图片是否已存在
            // 获取图片信息服务
            IDocFileImageInfoService imageInfoService = SpringUtils.getBean(IDocFileImageInfoService.class);
            DocFileImageInfoPo existingImage = null;

            // The lookup is by fileId and part path; a hit skips reading bytes, so the returned
            // image carries only the stored id.
            if (fileId != null) {
                existingImage = imageInfoService.getImage(String.valueOf(fileId), url);
            }

            // 创建图片对象
            DocumentImage documentImage = new DocumentImage();
            if (existingImage != null) {
                // 如果图片已存在，直接使用已有图片ID
                documentImage.setFileId(existingImage.getId());
            } else {
                byte[] imageBytes = readPartBytes(part);
                // When the part yields no bytes, the image is still returned, with neither bytes
                // nor id set.
                if (imageBytes != null && imageBytes.length > 0) {
                    documentImage.setBytes(imageBytes);
                    // 保存新图片
                    if (fileId != null) {
                        try {
                            // 构建图片名称，使用一致的命名规范
                            String imageName = "slide" + (index + 1) + "_image" + imageIndex + "." + extractFormatFromUrl(url);
                            DocFileImageInfoPo imageInfo = imageInfoService.saveImage(
                                    String.valueOf(fileId), imageName, imageName, imageBytes
                            );
                            if (imageInfo != null) {
                                // 设置图片ID到DocumentImage对象
                                documentImage.setFileId(imageInfo.getId());
                            }
                        } catch (Exception e) {
                            // A save failure is logged, and the image is kept with its bytes but
                            // without an id.
                            log.error("PPTX图片保存失败: {}", url, e);
                        }
                    }
                }
            }

            return documentImage;
        } catch (Exception e) {
            // Any other failure drops the image by returning null.
            log.error("从Part提取图片失败: {}", e.getMessage(), e);
            return null;
        }
    }

    /**
     * 读取Part的二进制数据，支持不同类型的Part
     * 通过反射调用getBuffer方法
     */
    private byte[] readPartBytes(Part part) {
        try {
            // getBuffer is looked up reflectively on the runtime class, so any part type that
            // exposes a public no-argument getBuffer returning a ByteBuffer can be read.
            Method getBufferMethod = part.getClass().getMethod("getBuffer");
            ByteBuffer buffer = (ByteBuffer) getBufferMethod.invoke(part);

            if (buffer == null) {
                return null;
            }

            // 读取ByteBuffer
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return bytes;
        } catch (NoSuchMethodException e) {
            // 该Part类型不支持getBuffer方法
            log.debug("Part类型不支持getBuffer方法: {}", part.getClass().getName());
            return null;
        } catch (Exception e) {
            log.warn("读取Part数据失败: {}", part.getClass().getName(), e);
            return null;
        }
    }

    /**
     * 判断内容类型是否为图片类型
     *
     * @param contentType 内容类型
     * @return 是否为图片类型
     */
    private boolean isImageContentType(String contentType) {
        if (contentType == null) {
            return false;
        }

        String lowerContentType = contentType.toLowerCase();
        return lowerContentType.startsWith("image/");
    }

    /**
     * 从图片URL中提取图片格式
     *
     * @param url 图片URL
     * @return 图片格式
     */
    private String extractFormatFromUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "png";
        }

        // lastIndexOf gives -1 when there is no dot, so substring(0) returns the whole trimmed
        // url; "x/y.JPEG" gives "jpeg", and a trailing dot leaves an empty string, which falls
        // back to "png".
        int lastDotIndex = url.trim().lastIndexOf(".");
        String format = url.trim().substring(lastDotIndex + 1).toLowerCase(Locale.ROOT);
        return format.isEmpty() ? "png" : format;
    }
}
