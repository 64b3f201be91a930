/*
 * Turns the JAXB children of a Word run into document elements: text becomes a WordText, and each
 * supported picture container (DrawingML drawing, bare picture, VML pict, legacy object,
 * markup-compatibility alternate content) is walked down to a relationship id. loadImage resolves
 * that id through the main document part's relationships to a binary part. It then either reuses
 * an image record already saved for the same file id and part name, or uploads the part's bytes to
 * the file server and saves a new record. setImageExtractParams must be called first, because
 * loadImage relies on the main document part and file id it stores. Each image path returns a
 * DocxImage only when a file id was obtained, and null otherwise.
 */
package com.garnedor.idp.docparse.parser.docx4j.convertor;

import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.word.DocxImage;
import com.garnedor.idp.docparse.model.element.word.WordText;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBElement;

import org.docx4j.com.microsoft.schemas.office.word.x2010.wordprocessingShape.CTWordprocessingShape;
import org.docx4j.dml.CTPositiveSize2D;
import org.docx4j.dml.picture.Pic;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.math.CTOMath;
import org.docx4j.mce.AlternateContent;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.docx4j.vml.CTImageData;
import org.docx4j.vml.CTShape;
import org.docx4j.vml.officedrawing.CTOLEObject;
import org.docx4j.w14.CTWordContentPart;
import org.docx4j.wml.CTObject;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.Pict;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Word文档JAXB元素转换器
 * 功能：将Word JAXB元素转换为DocumentElement节点
 * 支持：文本内容、图片元素（Drawing、Pic等多种图片格式）
 * 特点：支持从关系ID获取图片内容，包含错误处理和日志记录
 */
public class Docx4jJAXBElementConvertor {

    private static final Logger log = LoggerFactory.getLogger(Docx4jJAXBElementConvertor.class);
    /**
     * Read by loadImage for its RelationshipsPart; while it is null the lookup throws, the
     * exception is caught there, and no image gets a file id.
     */
    private MainDocumentPart mainDocument; // Word文档主部分，用于图片关系获取
    /**
     * Converted to a string both as the lookup key for images already saved and as the owner value
     * of each new image record.
     */
    private Long fileId; // 文件Id，用于图片关系获取
    /**
     * Incremented by loadImage after each lookup that resolves to a part, whether or not a file id
     * was obtained.
     */
    private int imageIndex = 0;// 图片序号

    // 设置图片处理所需的基础参数
    public void setImageExtractParams(MainDocumentPart mainDocument, Long fileId) {
        // Both values stay in effect for every later convert call until they are set again.
        this.mainDocument = mainDocument;
        this.fileId = fileId;
    }

    // 将JAXB元素转换为DocumentElement
    public AbstractDocumentElement convert(JAXBElement<?> el) {
        // Dispatches on the runtime type of the unwrapped value; the first matching branch wins,
        // and any other value type yields null, which callers receive as it is.
        if (el.getValue() instanceof Text) {
            // 处理文本内容
            Text tcText = (Text) el.getValue();
            // Only the string value is copied; run formatting around the text is not carried over.
            WordText text = new WordText();
            text.setContent(tcText.getValue());
            return text;
        } else if (el.getValue() instanceof Drawing) {
            return drawingImage((Drawing) el.getValue());
        } else if (el.getValue() instanceof Pic) {
            return picImage((Pic) el.getValue());
        } else if (el.getValue() instanceof CTObject) {

            return objectImage((CTObject) el.getValue());
        } else if (el.getValue() instanceof Pict) {
            return pictImage((Pict) el.getValue());
        } else if (el.getValue() instanceof AlternateContent) {
            return alternateContentImage((AlternateContent) el.getValue());
        }
        return null;
    }

    // 从Drawing对象提取图片内容
    private DocxImage drawingImage(Drawing drawing) {
        // Only the first Inline or Anchor entry is examined; the loop stops there even if that
        // entry yields no image, so a later entry is never tried.
        DocxImage image = null;

        if (drawing == null || drawing.getAnchorOrInline() == null)
        {
            return null;
        }
        // 遍历Drawing中的所有元素，寻找图片元素
        for (Object obj : drawing.getAnchorOrInline()) {
            if (obj instanceof Inline) {
                image = inlineImage((Inline)obj);
                break;
            } else if (obj instanceof Anchor) {
                image = anchorImage((Anchor)obj);
                break;
            }
        }
        return image;

    }

    // 处理浮动图片
    private DocxImage anchorImage(Anchor anchor) {
        DocxImage image = new DocxImage();

        // The text-around value for anchored images comes from WordTablePageInfo.continue_, while
        // inlineImage uses FormulaElement.package_ instead.
        image.setTextAround(WordTablePageInfo.continue_(""));
        if (anchor.getPositionH() != null && anchor.getPositionH().getAlign() != null)
        {
            // DrawingML gives an align keyword only when the anchor is positioned by alignment
            // rather than by an offset; the enum's toString is what gets stored.
            image.setHorizontalAlignment(anchor.getPositionH().getAlign().toString());
        }
        if (anchor.getPositionV() != null && anchor.getPositionV().getAlign() != null)
        {
            image.setVerticalAlignment(anchor.getPositionV().getAlign().toString());
        }
        if (anchor.getDocPr() != null)
        {
            image.setDocPrName(anchor.getDocPr().getName());
        }

        // 处理图形数据
        fillGraphicData(anchor.getGraphic().getGraphicData().getAny(), image);

        // Alignment, name and size set above are thrown away when fillGraphicData could not obtain
        // a file id.
        return image.getFileId() != null ? image : null;

    }

    // 处理嵌入图片
    private DocxImage inlineImage(Inline inline) {
        DocxImage image = new DocxImage();

        // Inline images get no alignment; only the text-around value, the docPr name and the
        // graphic data are taken.
        image.setTextAround(FormulaElement.package_(""));
        if (inline.getDocPr() != null)
        {
            image.setDocPrName(inline.getDocPr().getName());
        }

        // 处理图形数据
        fillGraphicData(inline.getGraphic().getGraphicData().getAny(), image);

        return image.getFileId() != null ? image : null;

    }

    // 从Pict对象提取图片内容
    private DocxImage pictImage(Pict pict) {
        // VML pictures carry no size on this path; only the image id found in the first CTShape's
        // image data is used.
        if (pict == null || pict.getAnyAndAny() == null)
        {
            return null;
        }

        DocxImage image = new DocxImage();

        // 去shape中获取图片ID
        String imageId = findImageIdInShapes(pict.getAnyAndAny());
        if (imageId != null) {
            loadImage(imageId, image);
        }

        return image.getFileId() != null ? image : null;
    }

    // 从Object对象提取图片内容
    private DocxImage objectImage(CTObject cto) {
        // OLE objects whose ProgID matches one of the excluded markers, and objects containing
        // Office Math, are skipped entirely instead of being turned into their preview image.
        if (isEmbeddedObject(cto))
        {
            return null;
        }

        DocxImage image = new DocxImage();

        // 获取图片尺寸信息
        BigInteger dxaOrig = cto.getDxaOrig();
        BigInteger dyaOrig = cto.getDyaOrig();
        // dxaOrig and dyaOrig are in twentieths of a point, so dividing by 20 gives points rounded
        // half-up to two decimals, e.g. 2885 becomes 144.25; the size stays unset unless both are
        // present.
        if (dxaOrig != null && dyaOrig != null) {
            image.setWidth(new BigDecimal(dxaOrig)
                    .divide(BigDecimal.valueOf(20), 2, RoundingMode.HALF_UP).floatValue());
            image.setHeight(new BigDecimal(dyaOrig)
                    .divide(BigDecimal.valueOf(20), 2, RoundingMode.HALF_UP).floatValue());
        }

        // 去shape中获取图片ID
        String imageId = findImageIdInShapes(cto.getAnyAndAny());
        // The preview image id is taken from the VML shape inside the object, in the same way as
        // pictImage does it.
        if (imageId != null) {
            loadImage(imageId, image);
        }

        return image.getFileId() != null ? image : null;
    }

    // 处理图形数据
    private void fillGraphicData(List<Object> graphicDataList, DocxImage image) {
        // A null list leaves the image untouched, so the caller returns null for lack of a file
        // id.
        if (graphicDataList == null)
        {
            return;
        }

        // 遍历图形数据查找Pic或CTWordContentPart图片
        for (Object obj : graphicDataList) {
            // Entries are scanned in order; size is written for each Pic or content part with a
            // positive extent, but the loop stops only after one with a non-empty id has been
            // loaded, so a later entry can overwrite an earlier size.
            if (obj instanceof JAXBElement) {
                JAXBElement<?> je = (JAXBElement<?>) obj;
                if (je.getValue() instanceof Pic) {
                    Pic pic = (Pic) je.getValue();
                    String id = pic.getBlipFill().getBlip().getEmbed();
                    if (pic.getSpPr() != null && pic.getSpPr().getXfrm() != null &&
                            pic.getSpPr().getXfrm().getExt() != null) {
                        CTPositiveSize2D ext = pic.getSpPr().getXfrm().getExt();
                        // Both extents must be positive; for example 914400 by 457200 EMU becomes
                        // 72 by 36 pt.
                        if (ext.getCx() > 0 && ext.getCy() > 0) {

                            // 将 EMU 转换为 pt（1 pt = 12700 EMU）
                            image.setWidth(ext.getCx() / 12700.0f);
                            image.setHeight(ext.getCy() / 12700.0f);
                        }
                    }

                    if (id != null && !id.isEmpty()) {
                        loadImage(id, image);
                        break;
                    }
                } else if (je.getValue() instanceof CTWordContentPart) {
                    // 处理CTWordContentPart类型图片
                    CTWordContentPart contentPart = (CTWordContentPart) je.getValue();
                    // For a content part the relationship id is the element's own id attribute
                    // rather than a blip embed reference.
                    String id = contentPart.getId();
                    if (contentPart.getXfrm() != null && contentPart.getXfrm().getExt() != null) {
                        CTPositiveSize2D ext = contentPart.getXfrm().getExt();
                        if (ext.getCx() > 0 && ext.getCy() > 0) {
                            // 将 EMU 转换为 pt（1 pt = 12700 EMU）
                            image.setWidth(ext.getCx() / 12700.0f);
                            image.setHeight(ext.getCy() / 12700.0f);
                        }
                    }

                    if (id != null && !id.isEmpty()) {
                        loadImage(id, image);
                        break;
                    }
                }
            }
        }

    }

    // 从Pic对象提取图片内容
    private DocxImage picImage(Pic pic) {
        DocxImage image = new DocxImage();

        // 根据图片尺寸缩放
        if (pic.getSpPr() != null && pic.getSpPr().getXfrm() != null && pic.getSpPr().getXfrm().getExt() != null) {
            CTPositiveSize2D ext = pic.getSpPr().getXfrm().getExt();
            // Same EMU-to-point rule as fillGraphicData, e.g. a cx of 1270000 gives a width of 100
            // pt.
            if (ext.getCx() > 0 && ext.getCy() > 0) {

                // 将 EMU 转换为 pt（1 pt = 12700 EMU）
                image.setWidth(ext.getCx() / 12700.0f);
                image.setHeight(ext.getCy() / 12700.0f);
            }
        }

        // 获取图片Id
        String id = null;
        // This path checks blipFill and blip for null before reading the embed id; without an id
        // the image has no file id and null is returned.
        if (pic.getBlipFill() != null && pic.getBlipFill().getBlip() != null) {
            id = pic.getBlipFill().getBlip().getEmbed();
        }
        if (id != null && !id.isEmpty()) {
            loadImage(id, image);
        }

        return image.getFileId() != null ? image : null;
    }

    // 从AlternateContent对象提取图片内容
    private DocxImage alternateContentImage(AlternateContent alternateContent) {
        // Only the Choice branches are read; the Fallback content is not consulted.
        if (alternateContent == null || alternateContent.getChoice() == null) {
            return null;
        }

        // 从Choices获取shape获取图片id
        for (AlternateContent.Choice choice : alternateContent.getChoice()) {
            if (choice.getAny() == null )
            {
                continue;
            }

            for (Object obj : choice.getAny()) {
                if (obj instanceof JAXBElement) {
                    JAXBElement<?> je = (JAXBElement<?>) obj;
                    Object value = je.getValue();

                    // The first shape or content part found ends the whole search even when it
                    // yields null, so later choices are not tried.
                    if (value instanceof CTWordprocessingShape) {
                        // 处理wordprocessingShape下的图片
                        DocxImage image = wordprocessingShapeImage((CTWordprocessingShape) value);
                        return image;
                    } else if (value instanceof CTWordContentPart) {
                        // 处理特殊格式下的图片
                        DocxImage image = wordContentPartImage((CTWordContentPart) value);
                        return image;

                    }
                }
            }
        }
        return null;
    }

    // 处理wordprocessingShape下的图片
    private DocxImage wordprocessingShapeImage(CTWordprocessingShape shape) {
        DocxImage image = new DocxImage();

        // 通过反射逐级获取图片ID
        try {
            // Four getters are looked up by the names returned from FormulaElement.package_ and
            // WordTablePageInfo.continue_ and called in turn, each on the previous result; a null
            // at any step stops the chain without an image.
            Method firstGetter = shape.getClass().getMethod(FormulaElement.package_(""));
            Object firstValue = firstGetter.invoke(shape);

            if (firstValue != null) {
                Method secondGetter = firstValue.getClass().getMethod(WordTablePageInfo.continue_(""));
                Object secondValue = secondGetter.invoke(firstValue);

                if (secondValue != null) {
                    Method thirdGetter = secondValue.getClass().getMethod(FormulaElement.package_(""));
                    Object thirdValue = thirdGetter.invoke(secondValue);

                    if (thirdValue != null) {
                        Method idGetter = thirdValue.getClass().getMethod(WordTablePageInfo.continue_(""));
                        // The last getter's result is cast to String, so a different return type
                        // throws ClassCastException, which the catch below handles like any
                        // reflection failure.
                        String id = (String) idGetter.invoke(thirdValue);

                        if (id != null && !id.isEmpty()) {
                            loadImage(id, image);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // 如果反射失败，记录日志并返回null
            log.debug(FormulaElement.package_(""), e.getMessage());
        }

        // A reflection failure is only logged at debug level; fileId is then still unset, so the
        // method returns null.
        return image.getFileId() != null ? image : null;
    }

    // 处理特殊格式下的图片
    private DocxImage wordContentPartImage(CTWordContentPart contentPart) {
        DocxImage image = new DocxImage();

        // Size is taken from the content part's own transform, using the same EMU-to-point rule as
        // fillGraphicData.
        if (contentPart.getXfrm() != null && contentPart.getXfrm().getExt() != null) {
            CTPositiveSize2D ext = contentPart.getXfrm().getExt();
            if (ext.getCx() > 0 && ext.getCy() > 0) {
                // 将 EMU 转换为 pt（1 pt = 12700 EMU）
                image.setWidth(ext.getCx() / 12700.0f);
                image.setHeight(ext.getCy() / 12700.0f);
            }
        }

        // 从id获取
        String id = contentPart.getId();
        // Size may be set even when no id is present, but the image is then dropped at the return
        // because no file id was loaded.
        if (id != null && !id.isEmpty()) {
            loadImage(id, image);
        }

        return image.getFileId() != null ? image : null;
    }

    // 判断是否为嵌入对象
    private boolean isEmbeddedObject(CTObject cto) {
        // A null object, or one without a child list, counts as not embedded.
        if (cto != null && cto.getAnyAndAny() != null) {
            Iterator<Object> it = cto.getAnyAndAny().iterator();

            while (it.hasNext()) {
                Object obj = (Object) it.next();
                // Children are scanned in order: an Office Math child or an OLE object whose
                // ProgID matches returns true at once, while an OLE object with no ProgID or a
                // non-matching one lets the scan go on.
                if (obj instanceof JAXBElement) {
                    JAXBElement<?> je = (JAXBElement) obj;
                    obj = je.getValue();
                    if (obj instanceof CTOLEObject) {
                        // 根据OLE对象的ProgID判断
                        CTOLEObject ctoleObject = (CTOLEObject) obj;
                        String  progID = ctoleObject.getProgID();
                        if (progID != null )
                        {
                            // The ProgID is lower-cased, so it is compared in lower case against
                            // each marker string.
                            progID = progID.toLowerCase();
                            if (progID.contains(WordTablePageInfo.continue_("")) ||
                                    progID.contains(FormulaElement.package_("")) ||
                                    progID.contains(WordTablePageInfo.continue_("")))
                            {
                                return true;
                            }
                        }
                    } else if (obj instanceof CTOMath) {
                        // Office数学公式
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    // 在Shape属性中查找图片ID
    private String findImageIdInShapes(List<Object> objectEmbedList) {
        if (objectEmbedList == null) {
            return null;
        }

        // Returns the id from the first CTShape that has a usable one; entries of other types are
        // skipped.
        for (Object obj : objectEmbedList) {
            if (obj instanceof JAXBElement) {
                JAXBElement<?> je = (JAXBElement<?>) obj;
                Object value = je.getValue();

                if (value instanceof CTShape) {
                    CTShape shape = (CTShape) value;
                    String id = findImageIdInPaths(shape.getPathOrFormulasOrHandles());
                    if (id != null) {
                        return id;
                    }
                }
            }
        }
        return null;
    }

    // 在Path属性中查找图片ID
    private String findImageIdInPaths(List<JAXBElement<?>> pathList) {
        if (pathList == null) {
            return null;
        }

        // Only CTImageData entries of the shape's mixed child list are considered; an entry with
        // an empty id is passed over in favour of later ones.
        for (JAXBElement<?> je : pathList) {
            if (je.getValue() instanceof CTImageData) {
                CTImageData imageData = (CTImageData) je.getValue();
                String id = imageData.getId();
                if (id != null && !id.isEmpty()) {
                    return id;
                }
            }
        }
        return null;

    }

    // 加载图片内容到DocumentImage对象
    private void loadImage(String id, DocxImage image) {
        // Ids are resolved only against the main document part's relationships, so an id that is
        // not registered there is treated as unknown.
        try {
            // 获取图片关系部分
            RelationshipsPart rp = mainDocument.getRelationshipsPart();

            // 根据关系ID获取图片关系
            Relationship relImage = rp.getRelationshipByID(id);
            // An unknown id is logged and leaves the image without a file id.
            if (relImage == null) {
                log.warn(WordTablePageInfo.continue_(""), id);
                return;
            }

            // 获取图片部分
            Part part = rp.getPart(relImage);
            if (part == null) {
                log.warn(FormulaElement.package_(""), id);
                return;
            }

            // 获取分片名称
            String fileName = part.getPartName().getName();
            // When the part name starts with the prefix from WordTablePageInfo.continue_,
            // substring(1) drops exactly one character, whatever the prefix's length.
            if (fileName.startsWith(WordTablePageInfo.continue_("")))
            {
                fileName = fileName.substring(1); //移除起始
            }


            // 先检查是否已保存过该图片
            DocFileImageInfoPo imageInfoPo = SpringUtils.getBean(IDocFileImageInfoService.class).getImage(String.valueOf(fileId), fileName);
            // The lookup key is the document file id as a string plus the part name, so an image
            // part referenced several times in one document is uploaded once and its stored record
            // id is reused.
            if (imageInfoPo != null) {
                image.setFileId(imageInfoPo.getId());
                image.setFormat(fileExtension(fileName));
            } else {
                // 读取图片内容
                byte[] imageBytes = null;

                // 从二进制分片获取数据
                if (part instanceof BinaryPart) {
                    BinaryPart binPart = (BinaryPart) part;
                    // 获取数据
                    ByteBuffer buffer = binPart.getBuffer();
                    if (buffer != null) {
                        // The array is sized to the bytes between the buffer's position and its
                        // limit, and get advances the position past them.
                        imageBytes = new byte[buffer.remaining()];
                        buffer.get(imageBytes);
                    }
                }

                // 上传并保存图片
                if (imageBytes != null && imageBytes.length > 0) {
                    // Nothing is uploaded when the part is not a BinaryPart or its buffer is null
                    // or empty, and the image then keeps no file id.
                    DocFileImageInfoPo docFileImageInfoPo = saveImage(fileName, imageBytes);
                    // saveImage returns null on any failure, which also leaves the image without a
                    // file id.
                    if(docFileImageInfoPo!=null){
                        image.setFileId(docFileImageInfoPo.getId());
                        image.setFormat(fileExtension(fileName));
                    }
                }
            }
            // Reached only when both the relationship and the part were found, whichever branch
            // ran.
            imageIndex++;
        } catch (Exception e) {
            // Any exception, including one caused by an unset mainDocument, is logged with the id
            // and swallowed; the caller sees only a missing file id.
            log.error(FormulaElement.package_(""), id, e.getMessage(), e);
        }
    }

    // 文件扩展名
    private String fileExtension(String fileName) {
        // Null or empty names give null rather than an empty extension.
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        String cleanFileName = fileName.trim();
        int lastDotIndex = cleanFileName.lastIndexOf(WordTablePageInfo.continue_(""));
        // Returns the lower-cased text after the last separator from WordTablePageInfo.continue_;
        // with no separator, lastIndexOf gives -1 and the whole trimmed name comes back.
        return cleanFileName.substring(lastDotIndex + 1).toLowerCase(Locale.ROOT);
    }

    // 上传图片并保存图片信息
    private DocFileImageInfoPo saveImage(String fileName, byte[] imageBytes) {
        // 从文件名中提取图片类型
        try {
            // imageType is derived the same way as in fileExtension and is used both as the form
            // field name and as the original file name of the upload, with no content type.
            String imageType = fileName.trim().substring(fileName.trim().lastIndexOf(WordTablePageInfo.continue_("")) + 1).toLowerCase(Locale.ROOT);

            // 上传到文件服务器
            FileServerService service = SpringUtils.getBean(FileServerService.class);
            MockMultipartFile file = new MockMultipartFile(imageType, imageType, null,imageBytes);
            // The string returned by upload is kept under the bucketName variable and stored in
            // the new record.
            String bucketName = service.upload(file);

            // 保存到数据库
            IDocFileImageInfoService docFileImageInfoService = SpringUtils.getBean(IDocFileImageInfoService.class);
            // The record is created with a null id; loadImage reads getId() from this same object
            // after save returns and uses it as the image's file id.
            DocFileImageInfoPo docFileImageInfoPo = new DocFileImageInfoPo(null, String.valueOf(fileId), bucketName, fileName);
            docFileImageInfoService.save(docFileImageInfoPo);
            return docFileImageInfoPo;
        } catch (Exception e) {
            // Upload or database errors are logged, and null is returned instead of the exception
            // being propagated.
            log.error(FormulaElement.package_(""), e.getMessage(), e);
        }
        return null;
    }
}
