/*
 * Converts embedded picture bytes into image files on disk and reports the name of the written
 * file. transToPic picks a converter by picture type. EMF data is rendered through POI's
 * HemfPicture onto an ARGB buffer, shrunk when either side exceeds 1500 pixels, and saved as PNG.
 * Each converter builds its output path by replacing the source extension text in outPath and
 * creates missing parent directories. Caught failures are logged, and an empty string is returned
 * when no file name can be reported. All members are static and no mutable state is kept between
 * calls.
 */
package com.garnedor.idp.compare.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hemf.usermodel.HemfPicture;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.util.Units;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * @description 图片转化工具类
 */
public class ImgTransUtil {

    private static final Logger log = LoggerFactory.getLogger(ImgTransUtil.class);

    /**
     * Throwing here stops instantiation even through reflection, so callers can only use the
     * static methods.
     */
    private ImgTransUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Only the file name is returned, not the full path, so the caller must keep outPath's
     * directory to find the file. Types other than EMF, WMF and UNKNOWN fall to the default branch
     * and give an empty string, as do caught conversion failures.
     */
    public static String transToPic(byte[] bytes, String outPath, PictureType pictureType) {
        String lastPicName = "";
        switch (pictureType) {
            case EMF:
                lastPicName = emfToPng(bytes, outPath);
                break;
            case WMF:
                lastPicName = wmfToSvg(bytes, outPath);
                break;
            case UNKNOWN:
                lastPicName = unKnowType(bytes, outPath);
                break;
            default:
                break;
        }
        return lastPicName;
    }

    private static String wmfToSvg(byte[] bytes, String outPath) {
        // String.replace swaps every occurrence, so directory names are changed too: /wmf/a.wmf
        // becomes /svg/a.svg.
        outPath = outPath.replace("wmf", "svg");

        try {
            File imgFile = new File(outPath);
            // getParentFile is null for a bare file name; the resulting exception is caught and
            // logged, and the method carries on.
            if (!imgFile.getParentFile().exists()) {
                imgFile.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            log.error("创建父目录失败" + e);
        }
        File file = new File(outPath);

        try (InputStream in = new ByteArrayInputStream(bytes);
             OutputStream out = Files.newOutputStream(file.toPath())) {
            return file.getName();
        } catch (Exception e) {
            log.error("wmf转化svg失败", e);
        }
        return "";
    }

    private static void output(Document doc, OutputStream out) throws Exception {
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer;

        transformer = factory.newTransformer();

        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD SVG 1.0//EN");
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd");

        transformer.transform(new DOMSource(doc), new StreamResult(out));

        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            transformer.transform(new DOMSource(doc), new StreamResult(bos));
            out.flush();
        }
    }

    private static String emfToPng(byte[] bytes, String outPath) {
        // This replace also swaps every "emf" substring and is case-sensitive: "a.emf" becomes
        // "a.PNG", while "a.EMF" keeps its extension.
        outPath = outPath.replace("emf", "PNG");
        try {
            File imgFile = new File(outPath);
            if (!imgFile.getParentFile().exists()) {
                imgFile.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            log.error("创建父目录失败" + e);
        }

        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            HemfPicture emf = new HemfPicture(byteIn);
            java.awt.geom.Dimension2D dim = emf.getSize();

            // The size is given in points; pointsToPixel converts it to pixels, and the int cast
            // drops any fraction.
            int width = (int) Units.pointsToPixel(dim.getWidth());
            int height = (int) Units.pointsToPixel(dim.getHeight());

            // 在绘制之前先判断 当任意一边>1500时，按比例缩小原有的尺寸
            double max = Math.max(width, height);
            BigDecimal maxDecimal = BigDecimal.valueOf(max);
            BigDecimal baseDecimal = new BigDecimal(1500);
            // The scale is 1500/max rounded HALF_UP to two decimals. For 2000x1000 the scale is
            // 0.75, giving 1500x750. For max 1600 the exact 0.9375 rounds to 0.94, so the long
            // side becomes 1504, slightly over 1500. Math.max(1, ...) stops a very thin side from
            // truncating to 0, which BufferedImage would reject.
            if (max > 1500) {
                double scale = baseDecimal.divide(maxDecimal, 2, RoundingMode.HALF_UP).doubleValue();
                width = Math.max(1, (int) (width * scale));
                height = Math.max(1, (int) (height * scale));
            }

            // TYPE_INT_ARGB keeps an alpha channel, so areas the EMF does not paint stay
            // transparent in the PNG.
            BufferedImage bufImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = bufImg.createGraphics();


            // 下面是提高生成图片质量的属性
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

            // Drawing into the full target rectangle stretches the picture to the possibly scaled
            // width and height; dispose then releases the graphics context.
            emf.draw(g, new Rectangle2D.Double(0, 0, width, height));
            g.dispose();

            File file = new File(outPath);
            // ImageIO.write creates or overwrites the file. Only IOException is caught below, so
            // other runtime errors from parsing or drawing reach the caller.
            ImageIO.write(bufImg, "PNG", file);
            byteIn.close();
            return file.getName();
        } catch (IOException e) {
            log.info("emf转png出现异常！", e);
        }
        return "";
    }


    private static String unKnowType(byte[] data, String outPath) {
        String lastPicName;
        lastPicName = "";
        return lastPicName;
    }

}
