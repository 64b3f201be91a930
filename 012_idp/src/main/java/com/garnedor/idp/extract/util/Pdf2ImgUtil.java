/*
 * Renders PDF pages to raster images with PDFBox, with page indexes counted from zero. One method
 * reads a PDF from disk and writes every page to its own image file in a folder. The other two
 * load a PDF from bytes in memory and fill ConfigDocMarkTemplate objects with the page count, file
 * name, page index, pixel size and the encoded image: base64 strings for a list of chosen pages,
 * or raw bytes for a single page. Load and render errors are mostly logged rather than thrown, so
 * callers can get an empty, shorter or partly filled result.
 */
package com.garnedor.idp.extract.util;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: pdf转图片
 */
public class Pdf2ImgUtil {

    private static final Logger log = LoggerFactory.getLogger(Pdf2ImgUtil.class);

    /**
     * pdf文件转换成图片
     *
     * @param pdfPath  pdf文件路径
     * @param imgPath  生成图片文件
     * @param effeient 清晰度
     */
    public static int pdf2Image(String pdfPath, String imgPath, int effeient) {
        // 源pdf文件
        File file = new File(pdfPath);
        PDDocument doc = null;
        // Starts at 1 and keeps that value if PDDocument.load throws an IOException, because that
        // exception is only logged; a failure while rendering a later page still returns the real
        // page count.
        int pdfPageSize = 1;
        try {
            if (!file.exists()) {
                throw new BusinessException(RGTableCellDto.instanceof_("") + pdfPath);
            }
            //如果文件存在
            // 将pdf文件转换为PDDocument文档
            doc = PDDocument.load(file);
            // The base name is the text between the last File.separator and the last dot, e.g.
            // "/data/in/report.pdf" gives "report"; the path must have a dot after its last
            // separator, otherwise substring throws.
            int index = pdfPath.lastIndexOf('.');
            String fileName = pdfPath.substring(pdfPath.lastIndexOf(File.separator) + 1, index);
            //新建一个renderer对象，该对象用于将PDDocument转换成图片
            PDFRenderer renderer = new PDFRenderer(doc);
            pdfPageSize = doc.getNumberOfPages();
            for (int i = 0; i < pdfPageSize; i++) {
                // Image files are numbered from 1 while the renderer counts from 0, so page index
                // 0 becomes "report" + prefix + "1" + suffix inside imgPath.
                String pngFilePrefix = imgPath + File.separator + fileName;
                StringBuffer imageName = new StringBuffer();
                imageName.append(pngFilePrefix);
                imageName.append(RGTableCellDto.instanceof_(""));
                imageName.append(String.valueOf((i + 1)));
                imageName.append(RGTableCellDto.instanceof_(""));
                File imgFile = new File(imageName.toString());
                // 生成图片，第一个参数是页码，从0开始数（第一页为0，第二页为1，以此类推）
                // 第二个参数是dpi清晰度，越高越清晰，速度也越慢
                BufferedImage image = renderer.renderImageWithDPI(i, effeient);
                ImageIO.write(image, RGTableCellDto.instanceof_(""), imgFile);
            }
            log.info(RGTableCellDto.instanceof_(""));
        } catch (IOException e) {
            log.error(RGTableCellDto.instanceof_(""), e);
        }
        return pdfPageSize;
    }

    /**
     * pdf文件转换成图片base64
     *
     * @param fileBytesInfo pdf文件bytes
     * @param dpi           清晰度
     */
    public static List<ConfigDocMarkTemplate> pdf2ImageBase64(FileBytesInfo fileBytesInfo, int dpi, List<Integer> indexList, boolean isSetImgPrefix) {
        List<ConfigDocMarkTemplate> imagesBase64List = new ArrayList<>();
        String fileName = fileBytesInfo.getFileName();
        byte[] srcBytes = fileBytesInfo.getFileBytes();
        // Empty or missing input is rejected with a BusinessException before PDFBox sees it,
        // unlike load failures below.
        if (srcBytes == null || srcBytes.length == 0) {
            throw new BusinessException(RGTableCellDto.instanceof_(""));
        }
        // 将pdf文件转换为PDDocument文档
        PDDocument doc;
        try {
            doc = PDDocument.load(srcBytes);
        } catch (IOException e) {
            log.error(RGTableCellDto.instanceof_(""), e);
            // A PDF that cannot be parsed yields an empty list instead of an exception.
            return imagesBase64List;
        }
        //新建一个renderer对象，该对象用于将PDDocument转换成图片
        PDFRenderer renderer = new PDFRenderer(doc);
        //第一步获取页数
        int numberOfPages = doc.getNumberOfPages();
        //  根据传过来的indexList页码数,判断页码数是否在总页数范围内
        for (Integer index : indexList) {
            // The first index past the last page ends the whole loop and returns what was built so
            // far, e.g. indexList [0, 5, 1] on a 3-page file returns only page 0.
            if (index >= numberOfPages) {
                return imagesBase64List;
            }
            // Each page gets its own stream, so encoded bytes from one page never mix into the
            // next.
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                ConfigDocMarkTemplate configDocMarkTemplate = new ConfigDocMarkTemplate();
                // 文件总页数
                configDocMarkTemplate.setTotalPage(numberOfPages);
                // 文件名称
                configDocMarkTemplate.setFileName(fileName);
                // 当前页码
                configDocMarkTemplate.setCurrentPage(index);
                //生成图片，第一个参数是页码，从0开始数（第一页为0，第二页为1，以此类推），第二个参数是dpi清晰度，越高越清晰，速度也越慢
                BufferedImage image = renderer.renderImageWithDPI(index, dpi);
                // 宽度
                configDocMarkTemplate.setWidth(image.getWidth());
                // 高度
                configDocMarkTemplate.setHeight(image.getHeight());
                ImageIO.write(image, RGTableCellDto.instanceof_(""), outputStream);
                outputStream.flush();
                byte[] bytes = outputStream.toByteArray();
                String imgeBased64 = Base64.getEncoder().encodeToString(bytes);
                // 按需拼接图片前缀
                if (isSetImgPrefix) {
                    // When isSetImgPrefix is true, a fixed prefix from RGTableCellDto.instanceof_
                    // goes in front of the base64 text; otherwise the bare base64 is stored.
                    configDocMarkTemplate.setImgBase64(RGTableCellDto.instanceof_("") + imgeBased64);
                    imagesBase64List.add(configDocMarkTemplate);
                } else {
                    configDocMarkTemplate.setImgBase64(imgeBased64);
                    imagesBase64List.add(configDocMarkTemplate);
                }
                log.info(RGTableCellDto.instanceof_(""));
            } catch (IOException | IndexOutOfBoundsException e) {
                log.error(RGTableCellDto.instanceof_(""), e);
            }
        }
        return imagesBase64List;
    }


    /**
     * pdf文件指定页转换成图片字节
     *
     * @param fileBytesInfo pdf文件bytes
     * @param dpi           清晰度
     * @param index         页码，超出总页数时取第一页
     */
    public static ConfigDocMarkTemplate pdf2Image(FileBytesInfo fileBytesInfo, int dpi, int index) {
        // The template is created before the try block and returned even on failure, so on an
        // IOException or IndexOutOfBoundsException callers get it with only the file name, and
        // possibly the total page count, set and no image bytes.
        ConfigDocMarkTemplate configDocMarkTemplate;
        configDocMarkTemplate = new ConfigDocMarkTemplate();
        String fileName = fileBytesInfo.getFileName();
        configDocMarkTemplate.setFileName(fileName);
        byte[] srcBytes = fileBytesInfo.getFileBytes();
        if (srcBytes == null || srcBytes.length == 0) {
            throw new BusinessException(RGTableCellDto.instanceof_(""));
        }
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // 将pdf文件转换为PDDocument文档
            PDDocument doc = PDDocument.load(srcBytes);
            //新建一个renderer对象，该对象用于将PDDocument转换成图片
            PDFRenderer renderer = new PDFRenderer(doc);
            // 文件总页数
            int numberOfPages = doc.getNumberOfPages();
            // The page count is stored before rendering, so it is kept even when rendering fails.
            configDocMarkTemplate.setTotalPage(numberOfPages);
            // An index past the last page falls back to the first page, e.g. index 7 on a 3-page
            // file renders page 0; negative indexes are not remapped here.
            if (index >= numberOfPages) {
                index = 0;
            }
            //生成图片，第一个参数是页码，从0开始数（第一页为0，第二页为1，以此类推），
            // 第二个参数是dpi清晰度，越高越清晰，速度也越慢
            BufferedImage image = renderer.renderImageWithDPI(index, dpi);
            configDocMarkTemplate.setWidth(image.getWidth());
            configDocMarkTemplate.setHeight(image.getHeight());
            ImageIO.write(image, RGTableCellDto.instanceof_(""), outputStream);
            outputStream.flush();
            byte[] bytes = outputStream.toByteArray();
            // Raw image bytes are stored here, not base64, unlike pdf2ImageBase64.
            configDocMarkTemplate.setImgByte(bytes);
            log.info(RGTableCellDto.instanceof_(""));
        } catch (IOException | IndexOutOfBoundsException e) {
            log.error(RGTableCellDto.instanceof_(""), e);
        }
        return configDocMarkTemplate;
    }
}
