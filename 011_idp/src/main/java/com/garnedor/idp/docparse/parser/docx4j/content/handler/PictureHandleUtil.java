/*
 * Resolves pictures in docx4j WordprocessingML elements to stored image records, and fills the
 * caller's WordPictureInfo in place with an image id, size, wrap mode, alignment and drawing name.
 * handlePictureForElement dispatches on the element's value. A Drawing goes through
 * getInlineGraphic and then handlePicture and findPictureEmbedId, a CTObject that is not a formula
 * goes through setPicIdFromShape, and a Pict goes through handlePictForVisio. Each of these paths
 * ends in setPicId, which turns a relationship id into a package part and looks its part name up
 * under the file id.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.service.impl.DocFileImageInfoServiceImpl;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.content.formulahandler.FormulaHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBElement;

import org.docx4j.dml.CTPositiveSize2D;
import org.docx4j.dml.CTTransform2D;
import org.docx4j.dml.picture.Pic;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.vml.CTImageData;
import org.docx4j.vml.CTShape;
import org.docx4j.w14.CTWordContentPart;
import org.docx4j.wml.CTObject;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.Pict;

public class PictureHandleUtil {

    /**
     * 设置图片ID到WordPictureInfo对象中
     */
    public boolean setPicId(WordPictureInfo inlinePictureInfo, String localRelationshipId, FileBytesInfo fileBytesInfo, DocxConfiguration docxConfiguration) {
        // A null or empty relationship id returns false without touching the picture; this is what
        // callers get when their scans found no image data.
        if (StringUtils.isNotEmpty(localRelationshipId)) {
            RelationshipsPart rp = docxConfiguration.getRelationshipsPart(); // 关联
            org.docx4j.relationships.Relationship r = rp.getRelationshipByID(localRelationshipId); // 关联关系
            // A relationship id that resolves to no part returns false, so the picture gets no id.
            Part part = rp.getPart(r);
            if (part == null) {
                return false;
            }
            String partName = part.getPartName().getName();
            // When the part name starts with this prefix, its first character is dropped, so the
            // lookup key is the name without that leading character.
            if (partName.startsWith(WordTableBorderFormatInfo.final_(""))) {
                // 去掉第一个字符
                partName = partName.substring(1);
            }
            // The image service is fetched from the Spring context on every call. Records are
            // keyed by the file id as a string plus the adjusted part name, and a missing record
            // returns false.
            DocFileImageInfoServiceImpl imageInfoDao = SpringUtils.getBean(DocFileImageInfoServiceImpl.class);
            DocFileImageInfoPo imageInfoPo = imageInfoDao.getImage(String.valueOf(fileBytesInfo.getFileId()), partName);
            if (imageInfoPo == null) {
                return false;
            }
            // The id is set before the extension is examined, so a picture found here always gets
            // its id.
            inlinePictureInfo.setPicId(imageInfoPo.getId());
            // The extension is the text after the last separator, lower-cased with Locale.ROOT so
            // the result does not depend on the default locale. Without a separator, lastIndexOf
            // gives -1, plus 1 gives 0, and the whole trimmed name is used.
            String imageType = partName.trim().substring(partName.trim().lastIndexOf(WordTablePageInfo.continue_("")) + 1).toLowerCase(Locale.ROOT);
            if (!imageType.equals(WordTableBorderFormatInfo.final_(""))
                    && !imageType.equals(WordTablePageInfo.continue_(""))
                    && !imageType.equals(WordTableBorderFormatInfo.final_(""))
                    && !imageType.equals(WordTablePageInfo.continue_(""))
                    && !imageType.equals(WordTableBorderFormatInfo.final_(""))
                    && !imageType.equals(WordTablePageInfo.continue_(""))
                    && !imageType.equals(WordTableBorderFormatInfo.final_(""))
                    && !imageType.equals(WordTablePageInfo.continue_(""))) {
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false when no Pic or content part in the list supplied an embed id; otherwise
     * returns setPicId's result. The list must not be null, because findPictureEmbedId iterates it
     * directly.
     */
    public boolean handlePicture(List<Object> allObj, WordPictureInfo Picture, FileBytesInfo fileBytesInfo, DocxConfiguration docxConfiguration) {
        String localRelationshipId = findPictureEmbedId(allObj, Picture);
        boolean result = false;
        if (localRelationshipId == null) {
            return result;
        }
        result = setPicId(Picture, localRelationshipId, fileBytesInfo, docxConfiguration);
        return result;
    }

    private void setPicIdFromShape(CTObject ctObject, WordPictureInfo picture, FileBytesInfo fileBytesInfo, DocxConfiguration docxConfiguration) {
        // The width comes from getDxaOrig and the height from getDyaOrig, both in twentieths of a
        // point. Dividing by 20 to two places with HALF_UP gives points, for example 1445 becomes
        // 72.25.
        BigInteger dyaOrig = ctObject.getDxaOrig();
        BigInteger dxaOrig = ctObject.getDyaOrig();
        // 获取图片宽高，不需要缩放
        if (null != dyaOrig && null != dxaOrig) {
            picture.setWidth((float) new BigDecimal(dyaOrig)
                    .divide(BigDecimal.valueOf(20L), 2, RoundingMode.HALF_UP)
                    .doubleValue());
            picture.setHeight((float) new BigDecimal(dxaOrig)
                    .divide(BigDecimal.valueOf(20L), 2, RoundingMode.HALF_UP)
                    .doubleValue());
        }
        // The break leaves only the inner loop, so each later CTShape with image data overwrites
        // the id found in an earlier one.
        List<Object> shapes = ctObject.getAnyAndAny();
        String localRelationshipId = null;
        for (Object shape : shapes) {
            if (shape instanceof javax.xml.bind.JAXBElement && ((JAXBElement) shape).getValue() instanceof CTShape) {
                List<JAXBElement<?>> pathOrFormulasOrHandles = ((CTShape) ((JAXBElement) shape).getValue()).getPathOrFormulasOrHandles();
                if (pathOrFormulasOrHandles != null && pathOrFormulasOrHandles.size() > 0) {
                    for (JAXBElement<?> pathOrFormulasOrHandle : pathOrFormulasOrHandles) {
                        if (pathOrFormulasOrHandle.getValue() instanceof CTImageData) {
                            localRelationshipId = ((CTImageData) pathOrFormulasOrHandle.getValue()).getId();
                            if (StringUtils.isNotEmpty(localRelationshipId)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The boolean from setPicId is dropped here, so a missing id only shows as a picture
        // without a picId.
        setPicId(picture, localRelationshipId, fileBytesInfo, docxConfiguration);
    }

    /**
     * Collects the graphicData children of every anchor and inline, in order, for
     * findPictureEmbedId to scan. Returns null for a null drawing and an empty list when there are
     * no anchors or inlines. With a null Picture it only collects.
     */
    public List<Object> getInlineGraphic(Drawing drawing, WordPictureInfo Picture) {
        if (drawing == null) {
            return null;
        }
        java.util.List<java.lang.Object> anchorOrInline = drawing.getAnchorOrInline();
        List<Object> list = new ArrayList<>();
        for (java.lang.Object object : anchorOrInline) {
            if (object instanceof Anchor) {
                Anchor anchor = ((Anchor) object);
                // Anchors are floating, so they get one text-around value and inlines the other.
                // Only named alignments are copied; offset positions are ignored. With several
                // anchors or inlines, the last one's values win.
                if (Picture != null) {
                    Picture.setTextAround(WordTableBorderFormatInfo.final_(""));
                    if (anchor.getPositionH() != null && anchor.getPositionH().getAlign() != null) {
                        Picture.setHorizontalAlignment(anchor.getPositionH().getAlign().toString());
                    }
                    if (anchor.getPositionV() != null && anchor.getPositionV().getAlign() != null) {
                        Picture.setVerticalAlignment(anchor.getPositionV().getAlign().toString());
                    }
                    if (anchor.getDocPr() != null) {
                        Picture.setDocPrName(anchor.getDocPr().getName());
                    }
                }
                list.addAll(anchor.getGraphic().getGraphicData().getAny());
            } else if (object instanceof Inline) {
                if (Picture != null) {
                    Picture.setTextAround(WordTablePageInfo.continue_(""));
                }
                Inline inline = (Inline) object;
                if (Picture != null && inline.getDocPr() != null) {
                    Picture.setDocPrName(inline.getDocPr().getName());
                }
                list.addAll(inline.getGraphic().getGraphicData().getAny());
            }
        }
        return list;
    }

    /**
     * Runs the same CTShape and CTImageData scan as setPicIdFromShape, but takes no size from the
     * Pict, so any size set earlier is kept.
     */
    public void handlePictForVisio(Pict pict, WordPictureInfo Picture, FileBytesInfo fileBytesInfo, DocxConfiguration docxConfiguration){
        if (pict == null) {
            return;
        }
        List<Object> shapes = pict.getAnyAndAny();
        String localRelationshipId = null;
        for (Object shape : shapes) {
            if (shape instanceof javax.xml.bind.JAXBElement && ((JAXBElement) shape).getValue() instanceof CTShape) {
                List<JAXBElement<?>> pathOrFormulasOrHandles = ((CTShape) ((JAXBElement) shape).getValue()).getPathOrFormulasOrHandles();
                if (pathOrFormulasOrHandles != null && pathOrFormulasOrHandles.size() > 0) {
                    for (JAXBElement<?> pathOrFormulasOrHandle : pathOrFormulasOrHandles) {
                        if (pathOrFormulasOrHandle.getValue() instanceof CTImageData) {
                            localRelationshipId = ((CTImageData) pathOrFormulasOrHandle.getValue()).getId();
                            if (StringUtils.isNotEmpty(localRelationshipId)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        setPicId(Picture, localRelationshipId, fileBytesInfo, docxConfiguration);
    }

    /**
     * Returns the first non-empty embed id from a Pic or a content part, or null if there is none.
     * Extents are in EMUs, 12700 per point, so a cx of 914400 gives a width of 72. Zero or missing
     * extents leave the size unchanged. An element with an empty id can still set the size before
     * the scan moves on.
     */
    private String findPictureEmbedId(List<Object> inObject, WordPictureInfo imagePicture) {
        String embedId = null;
        for (Object allOb : inObject) {
            if (allOb instanceof JAXBElement) {
                if (((JAXBElement) allOb).getValue() instanceof Pic) {
                    Pic picture = (Pic) ((JAXBElement) allOb).getValue();
                    embedId = picture.getBlipFill().getBlip().getEmbed();
                    // 图片大小
                    CTPositiveSize2D ext = picture.getSpPr().getXfrm() == null ? null : picture.getSpPr().getXfrm().getExt();
                    if (ext != null && ext.getCx() > 0 && ext.getCy() > 0) {
                        imagePicture.setWidth(ext.getCx() / 12700F);
                        imagePicture.setHeight(ext.getCy() / 12700F);
                    }
                    if (StringUtils.isNotEmpty(embedId)) {
                        break;
                    }
                } else if (((JAXBElement) allOb).getValue() instanceof CTWordContentPart) {
                    CTWordContentPart picture = (CTWordContentPart) ((JAXBElement) allOb).getValue();
                    // A content part carries its relationship id directly, not through a blip as a
                    // Pic does.
                    embedId = picture.getId();
                    CTTransform2D xfrm = picture.getXfrm();
                    if(null != xfrm && null != xfrm.getExt()) {
                        CTPositiveSize2D ext = xfrm.getExt();
                        if (ext != null && ext.getCx() > 0 && ext.getCy() > 0) {
                            imagePicture.setWidth(ext.getCx() / 12700F);
                            imagePicture.setHeight(ext.getCy() / 12700F);
                        }
                    }
                    if (StringUtils.isNotEmpty(embedId)) {
                        break;
                    }
                }
            }
        }
        return embedId;
    }

    /**
     * Returns false only for a CTObject that FormulaHandler recognizes as a formula. It returns
     * true in every other case, including when no image id was found or the value matched no
     * branch. The return value therefore means the element is not a formula, not that an image was
     * stored.
     */
    public boolean handlePictureForElement(JAXBElement element, WordPictureInfo Picture, FileBytesInfo fileBytesInfo, DocxConfiguration docxConfiguration) {
        boolean existsImageFlag = true;
        if (element.getValue() instanceof Drawing || element.getValue() instanceof Pic) {
            if (element.getValue() instanceof Drawing) {
                Drawing drawing = (Drawing) element.getValue();
                List<Object> inlineGraphic = getInlineGraphic(drawing, Picture);
                handlePicture(inlineGraphic, Picture, fileBytesInfo, docxConfiguration);
            }
        } else if (element.getValue() instanceof CTObject) {
            // 判断公式
            CTObject ctObject = (CTObject) element.getValue();
            // A new FormulaHandler is built from the configuration for each CTObject.
            FormulaHandler formulaHandler = new FormulaHandler(docxConfiguration);
            if ((formulaHandler).isFormulaObject(ctObject)) {
                // 公式
                existsImageFlag = false;
            } else {
                // 图片
                setPicIdFromShape(ctObject, Picture, fileBytesInfo, docxConfiguration);
            }
        } else if (element.getValue() instanceof Pict) {
            // 处理visio等
            Pict pict = (Pict) element.getValue();
            handlePictForVisio(pict, Picture, fileBytesInfo, docxConfiguration);
        }
        return existsImageFlag;
    }

    /**
     * XORs the characters from the end backwards, alternating between two keys.
     */
    public static String xorChars(String data) {
        int length = data.length();
        char[] data2 = new char[length];
        // The two keys are fixed constants. Characters are XORed with lastKey, then prevKey,
        // alternating from the last index down.
        int lastKey = 4 << 3;
        int prevKey = (2 ^ 5) << 4 ^ 1 << 1;
        // Each pass writes up to two characters while moving backwards. For length 3, index 2 uses
        // lastKey, index 1 uses prevKey and index 0 uses lastKey, then the check after the first
        // write ends the loop.
        for (int i = length - 1; i >= 0; ) {
            data2[i] = (char) (data.charAt(i) ^ lastKey);
            i--;
            if (i < 0) {
                break;
            }
            data2[i] = (char) (data.charAt(i) ^ prevKey);
            i--;
        }
        // The output has the input's length. XOR with the same key undoes itself, so applying
        // xorChars twice returns the original string.
        return new String(data2);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String instanceof_(String s) {
        return s;
    }
}
