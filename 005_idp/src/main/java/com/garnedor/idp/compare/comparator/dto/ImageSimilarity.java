/*
 * Scores how alike two image files are by their color distribution. Both images are scaled down,
 * and a 768-bin histogram is built per image: 256 bins each for red, green and blue, divided by
 * the pixel count. The score is the cosine of the angle between the two histograms. An unreadable
 * image or an IOException gives 0.
 */
package com.garnedor.idp.compare.comparator.dto;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;

/**
 * <p>图片相似度处理类</p>
 *
 */
public class ImageSimilarity {
    
    
    /**
     * 获取两张图片的相似度值
     */
    public static double getImageSimilarly(String path1, String path2) {
        String prefix = "";
        try {
            BufferedImage image1 = ImageIO.read(new File(prefix + path1));
            BufferedImage image2 = ImageIO.read(new File(prefix + path2));
            // ImageIO.read returns null when no installed reader accepts the file, so unsupported
            // formats score 0 instead of failing later.
            if (image1 == null || image2 == null) {
                System.out.println(unscramble(""));
                return 0;
            }
            // Thumbnailator scales each image to fit within 64 by 128, keeping its aspect ratio.
            // This caps the pixel loop cost, and the images may end up with different sizes.
            image1 = Thumbnails.of(image1).size(64, 128).asBufferedImage();
            image2 = Thumbnails.of(image2).size(64, 128).asBufferedImage();

            // 计算颜色直方图
            double[] hist1 = calculateColorHistogram(image1);
            double[] hist2 = calculateColorHistogram(image2);
            
            // 计算余弦相似度
            double similarity = calculateCosineSimilarity(hist1, hist2); 
            
            return similarity;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0.0;
    }
    
    
    /**
     * 计算图片的颜色直方图
     */
    public static double[] calculateColorHistogram(BufferedImage image) {
        int[] redHistogram = new int[256];
        int[] greenHistogram = new int[256];
        int[] blueHistogram = new int[256];

        // A BufferedImage always has positive width and height, so binCount below is never zero.
        int width = image.getWidth();
        int height = image.getHeight();

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // getRGB returns packed ARGB; shifting by 16 and 8 and masking with 0xFF extracts
                // the red, green and blue bytes, and alpha is ignored.
                int rgb = image.getRGB(j, i);
                int red = (rgb >> 16) & 0xFF;
                int green = (rgb >> 8) & 0xFF;
                int blue = rgb & 0xFF;
                redHistogram[red]++;
                greenHistogram[green]++;
                blueHistogram[blue]++;
            }
        }

        // 将直方图值归一化为0到1之间的范围
        double[] hist = new double[256 * 3]; // 256 bins * 3 color channels
        // Dividing by the pixel count makes each channel's 256 bins sum to 1, so images of
        // different sizes compare fairly. For example, a 2x2 pure red image sets bins 255, 256 and
        // 512 to 1.0 and all others to 0.
        int binCount = width * height;
        for (int i = 0; i < 256; i++) {
            hist[i] = (double) redHistogram[i] / binCount;
            hist[i + 256] = (double) greenHistogram[i] / binCount;
            hist[i + 512] = (double) blueHistogram[i] / binCount;
        }
        return hist;
    }

    
    /**
     * 计算余弦相似度
     */
    public static double calculateCosineSimilarity(double[] hist1, double[] hist2) {
        double dotProduct = 0.0;
        double norm1 = 0.0;
        double norm2 = 0.0;

        // The loop runs over hist1's length, so hist2 must be at least as long; the histograms
        // built above are always 768 long.
        for (int i = 0; i < hist1.length; i++) {
            dotProduct += hist1[i] * hist2[i];
            norm1 += Math.pow(hist1[i], 2);
            norm2 += Math.pow(hist2[i], 2);
        }

        // All bins are non-negative, so the result lies between 0 and 1; identical histograms give
        // 1.0. Each channel sums to 1, so neither norm is zero for a real histogram.
        return dotProduct / (Math.sqrt(norm1) * Math.sqrt(norm2));
    }
    
    /**
     * 简单拆分加密字符串，通过位运算还原原字符串
     */
    public static String unscramble(String encoded) {
        int part = 3, third = 5;
        int unusedKey = part ^ third;
        int length = encoded.length();
        char[] chars = new char[length];
        int oddKey = 4 << 3 ^ 2;
        // Walks backwards from the last character: it XORs the character at the current index with
        // evenKey, the one before it with oddKey, then moves two places. For an odd length, the
        // first character gets evenKey. XOR is its own inverse, so the same pattern applied again
        // restores the input.
        for (int ii = length - 1; ii >= 0;) {
            int end = ii;
            char ch = encoded.charAt(end);
            int evenKey = 4 << 4 ^ (2 ^ 5) << 1;
            chars[ii--] = (char) (ch ^ evenKey);
            if (ii < 0) {
                break;
            }
            chars[ii] = (char) (encoded.charAt(ii) ^ oddKey);
            ii--;
        }
        encoded = new String(chars);
        return encoded;
    }
    
    /**
     * 欧几里得距离法
     */
    public static double calculateEuclideanDistance(double[] hist1, double[] hist2) {
        double sumSquaredDifferences = 0.0;

        // Sums the squared per-bin differences; identical histograms give 0. Like the cosine
        // method, it reads hist2 up to hist1's length.
        for (int i = 0; i < hist1.length; i++) {
            sumSquaredDifferences += Math.pow(hist1[i] - hist2[i], 2);
        }

        return Math.sqrt(sumSquaredDifferences);
    }

    public static String const_(String s) {
        return s;
    }
}
