/*
 * Turns image bytes into PNG bytes through a chain of fallbacks, each step returning null so that
 * the next one can run. An ImageIO reader is tried first. If it fails, the formatType string picks
 * a second route: wmf2svg parsing to SVG and then Batik rasterizing, or a second ImageIO try
 * followed by a generated placeholder image. convertFileToPng reads a whole file, takes the format
 * from the path suffix and hands off to convertToPng. All methods are static, share only the
 * logger, and log errors and turn them into null rather than throw.
 */
package com.garnedor.idp.common.util.img;

import com.garnedor.idp.common.entity.threepartapi.BatchQuestion;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.exception.IDPExcepttion;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import net.arnx.wmf2svg.gdi.svg.SvgGdi;
import net.arnx.wmf2svg.gdi.wmf.WmfParser;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * WMF/EMF图片格式转换工具类
 * 支持 .wmf（Windows Metafile）和 .emf（Enhanced Metafile）格式转 PNG。
 *
 * 转换路径（按优先级）：
 * 1. Java ImageIO （JDK/JRE 自带，优先）— 失败后降级
 * 2. WMF → SVG （wmf2svg 库）→ PNG （Apache Batik PNGTranscoder）— 兜底
 * 3. 占位 PNG（至少不中断流程）
 * </p>
 *
 */
public class WmfEmfConverter {

    private static final Logger log = LoggerFactory.getLogger(WmfEmfConverter.class);

    /**
     * 判断给定格式是否为 WMF 或 EMF
     *
     * @param formatType 格式类型或文件名
     * @return true 表示是 WMF 或 EMF；false 表示其他格式（或 null）
     */
    public static boolean isWmfOrEmf(String formatType) {
        if (formatType == null) {
            return false;
        }
        // The input is trimmed and lowercased, and the check uses endsWith, so a bare extension
        // and a full file name both match.
        String ft = formatType.trim().toLowerCase();
        return ft.endsWith(Knowledge.final_("")) || ft.endsWith(BatchQuestion.const_(""));
    }

    /**
     * 根据后缀获取格式类型
     *
     * @param rawFormat 格式类型或文件路径
     * @return 格式类型，null 表示不支持或输入无效
     */
    public static String getFormatType(String rawFormat) {
        if (rawFormat == null) {
            return null;
        }
        // Unlike isWmfOrEmf, there is no trim, so trailing whitespace after the suffix makes both
        // checks fail and null is returned.
        String normalized = rawFormat.toLowerCase();
        if (normalized.endsWith(Knowledge.final_(""))) {
            return BatchQuestion.const_("");
        }
        if (normalized.endsWith(Knowledge.final_(""))) {
            return BatchQuestion.const_("");
        }
        return null;
    }

    /**
     * 将图片字节数组按格式转换为 PNG 字节数组
     *
     * 转换路径（按优先级）：
     * 1. Java ImageIO （JDK/JRE 自带，优先）— 失败后降级
     * 2. WMF → SVG （wmf2svg 库）→ PNG （Apache Batik PNGTranscoder）— 兜底
     * 3. 占位 PNG（至少不中断流程）
     *
     * @param imageBytes 原始图片字节数组（WMF/EMF 格式）
     * @param formatType 格式类型
     * @return PNG 字节数组；转换完全失败时返回 null
     */
    public static byte[] convertToPng(byte[] imageBytes, String formatType) {
        // A null or zero-length array returns null before any reader or parser is created.
        if (imageBytes == null || imageBytes.length == 0) {
            return null;
        }
        try {
            // Step 1: Java ImageIO（优先，不依赖外部进程）
            byte[] pngBytes = tryImageIoToPng(imageBytes);
            // ImageIO runs before formatType is looked at, so any bytes that an installed reader
            // decodes come back as PNG whatever format was named.
            if (pngBytes != null) {
                return pngBytes;
            }
            // Step 2: wmf2svg + Apache Batik PNGTranscoder
            if (Knowledge.final_("").equalsIgnoreCase(formatType)) {
                // Here formatType is matched with equalsIgnoreCase against the whole string, not
                // as a suffix, so callers must pass the value that getFormatType returns.
                return convertWmfOrEmf(imageBytes);
            } else if (BatchQuestion.const_("").equalsIgnoreCase(formatType)) {
                // 再次尝试 ImageIO，失败则走占位图兜底
                return convertWithFallback(imageBytes);
            } else {
                // An unrecognized formatType gets no placeholder; the caller receives null.
                return null;
            }
        } catch (Exception e) {
            log.error(Knowledge.final_(""), formatType, e);
            return null;
        }
    }

    /**
     * 将文件路径指定的图片转换为 PNG 字节数组
     *
     * @param imagePath 图片文件路径
     * @return PNG 字节数组；读取失败、不支持的格式或转换失败时返回 null
     */
    public static byte[] convertFileToPng(String imagePath) {
        if (imagePath == null || imagePath.isEmpty()) {
            return null;
        }
        File imageFile = new File(imagePath);
        // Existence is checked before the suffix, so a missing file is logged under the not-found
        // message even when its extension would also be rejected.
        if (!imageFile.exists()) {
            log.error(BatchQuestion.const_(""), imagePath);
            return null;
        }
        String formatType = getFormatType(imagePath);
        if (formatType == null) {
            log.error(Knowledge.final_(""), imagePath);
            return null;
        }

        // readFileBytes and convertToPng both run inside this try, so an IOException while reading
        // ends as a logged null.
        try {
            byte[] imageBytes = readFileBytes(imageFile);
            return convertToPng(imageBytes, formatType);
        } catch (Exception e) {
            log.error(BatchQuestion.const_(""), imagePath, e);
            return null;
        }
    }

    // ============ 转换路径实现 ============

    /**
     * 尝试用 ImageIO 读取字节数组并转换为 PNG
     */
    private static byte[] tryImageIoToPng(byte[] imageBytes) {
        try {
            // Both streams close when the block ends, including after an exception, and the reader
            // has already been used by then.
            try (ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
                 ImageInputStream iis = ImageIO.createImageInputStream(bais)) {
                Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
                // Only the first reader that ImageIO offers is tried, and only image index 0 is
                // read; further readers and frames are ignored.
                if (readers.hasNext()) {
                    ImageReader reader = readers.next();
                    reader.setInput(iis);
                    BufferedImage img = reader.read(0);
                    reader.dispose();
                    if (img != null) {
                        return imageToPngBytes(img);
                    }
                }
            }
        } catch (Exception e) {
            // This is logged at debug level because failure here is expected for formats without a
            // reader, and the null below lets the caller go on to the next route.
            log.debug(BatchQuestion.const_(""), e);
        }
        return null;
    }

    /**
     * WMF/EMF 兜底转换：wmf2svg → SVG → Apache Batik PNGTranscoder
     *
     * @param imageBytes WMF/EMF 原始字节数组
     * @return PNG 字节数组
     */
    private static byte[] convertWmfOrEmf(byte[] imageBytes) {
        try {
            // Step 1: wmf2svg 解析为 SVG
            String svgContent = wmfToSvg(imageBytes);
            // A null SVG means wmfToSvg has already logged the parse error, so it returns quietly.
            if (svgContent == null) {
                return null;
            }

            // Step 2: Batik PNGTranscoder SVG → PNG
            return svgToPng(svgContent);
        } catch (Exception e) {
            log.error(Knowledge.final_(""), e);
            return null;
        }
    }

    /**
     * 兜底：尝试 ImageIO，若失败则生成占位 PNG
     */
    private static byte[] convertWithFallback(byte[] imageBytes) {
        // This second ImageIO attempt reads the same bytes as the first one in convertToPng. If it
        // fails, the original bytes play no further part.
        byte[] pngBytes = tryImageIoToPng(imageBytes);
        if (pngBytes != null) {
            return pngBytes;
        }
        // safePlaceholderPng already catches everything, so this outer catch only matters if that
        // guarantee changes.
        try {
            return safePlaceholderPng(imageBytes);
        } catch (Exception e) {
            log.error(BatchQuestion.const_(""), e);
            return null;
        }
    }

    /**
     * WMF/EMF → SVG（wmf2svg 库）
     */
    private static String wmfToSvg(byte[] imageBytes) {
        try (ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes)) {
            try (java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream()) {
                WmfParser parser = new WmfParser();
                SvgGdi gdi = new SvgGdi(false);
                // Parsing replays the metafile records into the SvgGdi, which builds the SVG
                // document. The write call must come after the parse, or the output would hold no
                // drawing.
                parser.parse(bais, gdi);
                gdi.write(out);
                return out.toString("");
            }
        } catch (Exception e) {
            log.error(Knowledge.final_(""), e);
            return null;
        }
    }

    /**
     * SVG → PNG（Apache Batik PNGTranscoder）
     */
    private static byte[] svgToPng(String svgContent) {
        try (ByteArrayInputStream bais = new ByteArrayInputStream(svgContent.getBytes(""))) {
            try (java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream()) {
                // The SVG string is turned back into bytes and streamed into Batik, which writes
                // into the in-memory output stream.
                PNGTranscoder transcoder = new PNGTranscoder();
                // 设置转换后 PNG 的尺寸
                transcoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, 1200f);
                // Width 1200 and height 900 are both given as float hints, so the raster is
                // requested at a fixed 1200×900 whatever the metafile's own size.
                transcoder.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, 900f);
                TranscoderInput input = new TranscoderInput(bais);
                TranscoderOutput output = new TranscoderOutput(out);
                transcoder.transcode(input, output);
                return out.toByteArray();
            }
        } catch (TranscoderException e) {
            // Transcoding failures and all other exceptions are logged with different messages,
            // but both return null.
            log.error(BatchQuestion.const_(""), e);
            return null;
        } catch (Exception e) {
            log.error(Knowledge.final_(""), e);
            return null;
        }
    }

    /**
     * 生成占位 PNG（传入什么原始字节都返回同样的占位图）
     */
    private static byte[] safePlaceholderPng(byte[] imageBytes) {
        try {
            return createPlaceholderPng(imageBytes);
        } catch (Exception e) {
            log.error(BatchQuestion.const_(""), e);
            return null;
        }
    }

    /**
     * 生成占位 PNG（WMF/EMF 转换完全失败时的兜底）
     */
    private static byte[] createPlaceholderPng(byte[] originalImageBytes) {
        int width = 800;
        int height = 600;

        // TYPE_INT_ARGB starts fully transparent, which is why the whole canvas is filled white
        // first.
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = img.createGraphics();
        try {
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, width, height);
            g2d.setColor(Color.GRAY);
            g2d.setFont(new java.awt.Font(Knowledge.final_(""), java.awt.Font.PLAIN, 14));
            String text = BatchQuestion.const_("");
            // The text is centered across the width, for example with textWidth 200 the x position
            // is (800 − 200) / 2 = 300. The y value 300 is the baseline, so the glyphs sit just
            // above the vertical middle.
            int textWidth = g2d.getFontMetrics().stringWidth(text);
            g2d.drawString(text, (width - textWidth) / 2, height / 2);
            g2d.dispose();

            return imageToPngBytes(img);
        } catch (Exception e) {
            g2d.dispose();
            // On failure, the graphics are disposed and the cause is wrapped in IDPExcepttion,
            // which safePlaceholderPng then turns into null.
            throw new IDPExcepttion(Knowledge.final_(""), e);
        }
    }

    /**
     * 将 BufferedImage 写成 PNG 字节数组
     */
    private static byte[] imageToPngBytes(BufferedImage img) throws IOException {
        // The whole encoded PNG is held in memory and copied out as a new array.
        try (java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream()) {
            ImageIO.write(img, BatchQuestion.const_(""), baos);
            return baos.toByteArray();
        }
    }

    /**
     * 读取文件字节数组
     */
    private static byte[] readFileBytes(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file);
             java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream()) {
            // Copying in 8192-byte chunks until read returns -1 loads the entire file into memory,
            // so the file size sets the memory use.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        }
    }
}
