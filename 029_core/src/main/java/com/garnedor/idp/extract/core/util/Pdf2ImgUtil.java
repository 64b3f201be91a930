/*
 * Renders PDF pages to images with PDFBox. Two overloads take the PDF as bytes from a
 * FileBytesInfo and return ConfigDocMarkTemplate objects carrying page number, total pages, pixel
 * size, and either Base64 text or raw image bytes. The third reads a PDF from disk and writes one
 * image file per page. Empty bytes or a missing file raise BusinessException, while load and
 * render failures are logged and yield partial or empty results.
 */
package com.garnedor.idp.extract.core.util;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;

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
 * pdf文件转图文件的工具类
 */
public class Pdf2ImgUtil {

    private static final Logger log = LoggerFactory.getLogger(Pdf2ImgUtil.class);

    /**
     * 打印pdf转图片，生成imgBase64字符数组，并返回
     * @param fileBytesInfo
     * @param size
     * @param indexes
     * @param type
     */
    public static List<ConfigDocMarkTemplate> pdf2ImageBase64(FileBytesInfo fileBytesInfo, int size, List<Integer> indexes, boolean type){
        // indexes are zero-based page numbers rendered in list order, and size is the DPI.
        List<ConfigDocMarkTemplate> list = new ArrayList<>();
        // pdf文件名
        String fileName = fileBytesInfo.getFileName();
        byte[] fileBytes = fileBytesInfo.getFileBytes();
        // Null or empty bytes are rejected before PDFBox is called, so the caller gets a
        // BusinessException rather than an empty list.
        if (fileBytes == null || fileBytes.length == 0) {
            throw new BusinessException(JsonInfo.abstract_(""));
        }
        // 加载pdf文件,处理无效的pdf文件
        PDDocument doc = null;
        try {
            doc = PDDocument.load(fileBytes);
        } catch (IOException e) {
            log.error(RGTableCellDto.public_(""),e);
            // An unreadable PDF yields an empty list, not an exception.
            return list;
        }
        PDFRenderer renderer = new PDFRenderer(doc);
        int pageCount = doc.getNumberOfPages();

        //添加获取指定页码的图片  特殊逻辑，获取指定页码的图片验证超出pdf范围的情况
        for (Integer i : indexes) {
            // The first index at or beyond the page count stops the whole loop, so valid indexes
            // after it are dropped. With 4 pages and indexes [0, 5, 1], only page 0 is returned.
            if(i >= pageCount){
                return list;
            }
            try (ByteArrayOutputStream output = new ByteArrayOutputStream()){
                ConfigDocMarkTemplate configDocMarkTemplate =  new ConfigDocMarkTemplate();
                configDocMarkTemplate.setTotalPage(pageCount);
                configDocMarkTemplate.setFileName(fileName);
                configDocMarkTemplate.setCurrentPage(i);
                // Because size is the DPI, the rendered dimensions scale with it; width and height
                // are taken from the image itself.
                BufferedImage image = renderer.renderImageWithDPI(i, size);
                configDocMarkTemplate.setWidth(image.getWidth());
                configDocMarkTemplate.setHeight(image.getHeight());
                ImageIO.write(image, JsonInfo.abstract_(""), output);
                output.flush();
                byte[] buffer = output.toByteArray();
                String s = Base64.getEncoder().encodeToString(buffer);
                // When type is true, the Base64 text is prefixed with the RGTableCellDto.public_
                // value; otherwise the bare Base64 is stored.
                if(type) {
                    configDocMarkTemplate.setImgBase64(RGTableCellDto.public_("") + s);
                    list.add(configDocMarkTemplate);
                }else {
                    configDocMarkTemplate.setImgBase64(s);
                    list.add(configDocMarkTemplate);
                }
                log.info(JsonInfo.abstract_(""));
            } catch (IOException | IndexOutOfBoundsException e) {
                // A failing page is logged and left out, and the loop continues with the next
                // index.
                log.error(RGTableCellDto.public_(""),e);
            }
        }
        return list;
    }

    /**
     * pdf转图片pdf文件转换为图片
     *
     * @param pdfPath pdf文件全路径
     * @param type    图片输出目录
     * @param size    每页转换图片分辨率
     * @return int           生成图片的个数
     */
    public static int pdf2Image(String pdfPath, String type, int size){
        // pageCount starts at 1 and is returned unchanged if loading throws, so an IOException
        // yields 1 rather than 0. A missing file throws BusinessException instead.
        File file = new File(pdfPath);
        PDDocument doc;
        int pageCount = 1;
        if (file.exists()) {
            try {
                doc = PDDocument.load(file);
                /*生成图片格式命名 :
                *pdf文件名+分隔符+序号
                */
                int index = pdfPath.lastIndexOf('.');
                // The base name is the text between the last separator and the last dot, so
                // /data/in/report.pdf gives report. With no separator, lastIndexOf returns -1 and
                // the name starts at index 0.
                int secondIndex = pdfPath.lastIndexOf(File.separator);
                String imgPDFPath = pdfPath.substring(secondIndex + 1, index);
                PDFRenderer renderer = new PDFRenderer(doc);
                pageCount = doc.getNumberOfPages();
                BufferedImage image = null;
                for (int i = 0; i < pageCount; i++) {
                    // 图片输出的文件路径
                    String imgFilePath = type + File.separator + imgPDFPath;
                    // The path is the directory passed as type, then the base name, the
                    // RGTableCellDto.public_ value, the 1-based page number, and the
                    // JsonInfo.abstract_ value. Page index 0 is therefore written with number 1.
                    StringBuffer sbImgFilePath = new StringBuffer();
                    sbImgFilePath.append(imgFilePath);
                    sbImgFilePath.append(RGTableCellDto.public_(""));
                    sbImgFilePath.append(String.valueOf(i+1));
                    sbImgFilePath.append(JsonInfo.abstract_(""));
                    File imgPath = new File(sbImgFilePath.toString());
                    // Each page is rendered at size DPI and written straight to disk before the
                    // next page is rendered, so only one page image is held at a time.
                    image = renderer.renderImageWithDPI(i, size);
                    ImageIO.write(image, RGTableCellDto.public_(""), imgPath);
                }
                log.info(JsonInfo.abstract_(""));
            } catch (IOException e) {
                log.error(RGTableCellDto.public_(""),e);
            }
        } else {
            throw new BusinessException(new StringBuilder().insert(0, JsonInfo.abstract_("")).append(pdfPath).toString());
        }
        return pageCount;
    }

    /**
     * Renders one zero-based page at size DPI into raw image bytes. The file name is set before
     * anything can fail, so it is present on every returned template.
     */
    public static ConfigDocMarkTemplate pdf2Image(FileBytesInfo fileBytesInfo, int size, int pageNum) {
        ConfigDocMarkTemplate configDocMarkTemplate = new ConfigDocMarkTemplate();
        // pdf文件名
        String fileName = fileBytesInfo.getFileName();
        configDocMarkTemplate.setFileName(fileName);
        byte[] fileBytes = fileBytesInfo.getFileBytes();
        if (fileBytes == null || fileBytes.length == 0) {
            throw new BusinessException(JsonInfo.abstract_(""));
        }

        try(ByteArrayOutputStream output = new ByteArrayOutputStream()){
            PDDocument doc = PDDocument.load(fileBytes);
            PDFRenderer renderer = new PDFRenderer(doc);
            int pageCount = doc.getNumberOfPages();
            configDocMarkTemplate.setTotalPage(pageCount);
            // Page numbers at or past the end fall back to the first page. With 3 pages, pageNum 3
            // or 7 renders page 0.
            if (pageNum >= pageCount) {
                pageNum = 0;
            }
            BufferedImage image = renderer.renderImageWithDPI(pageNum, size);
            configDocMarkTemplate.setWidth(image.getWidth());
            configDocMarkTemplate.setHeight(image.getHeight());
            ImageIO.write(image, RGTableCellDto.public_(""), output);
            output.flush();
            byte[] buffer = output.toByteArray();
            configDocMarkTemplate.setImgByte(buffer);
            log.info(JsonInfo.abstract_(""));
        } catch (IOException | IndexOutOfBoundsException e) {
            // After a caught failure the template is still returned, with imgByte unset and
            // totalPage set only if loading succeeded.
            log.error(RGTableCellDto.public_(""),e);
        }
        return configDocMarkTemplate;
    }

}
