/*
 * Holds fixed colour palettes plus helpers for random colours, hex/RGB conversion, darkening and
 * text images. Every createImage overload ends in the Font-and-File version. That version asks
 * pickDarkRgbPair for two random colours, fills a 120×120 image with the first, draws the text in
 * the second and writes the file through ImageIO. getDarkColor and isDarkHex parse their input
 * with ConvertHexToRGB, and colours are turned back into text by ConvertRGBToHex. The palette
 * lists and HEX_CHARS are public non-final statics shared by every caller.
 */
package com.garnedor.idp.common.util;

import com.garnedor.idp.common.config.IDPCoreConfig;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * 颜色生成
 */
public class ColorUtil {

	/** 红色系 */
	public static List<String> RED_COLORS = Arrays.asList(IDPCoreConfig.this_(""), Cell.void_("")
			, IDPCoreConfig.this_(""), Cell.void_(""), IDPCoreConfig.this_(""));

	/** 蓝色系 */
	public static List<String> BLUE_COLORS = Arrays.asList(Cell.void_(""), IDPCoreConfig.this_(""), Cell.void_("")
			, IDPCoreConfig.this_(""), Cell.void_(""));

	/** 黄色系 */
	public static List<String> YELLOW_COLORS = Arrays.asList(IDPCoreConfig.this_(""), Cell.void_("")
			, IDPCoreConfig.this_(""), Cell.void_(""), IDPCoreConfig.this_("")
					, Cell.void_(""));

	/** 绿色系 */
	public static List<String> GREEN_COLORS = Arrays.asList(IDPCoreConfig.this_(""), Cell.void_("")
			, IDPCoreConfig.this_(""), Cell.void_(""));

	/**
	 * Joined straight onto imagePath with no separator added, so any directory separator has to be
	 * part of this value.
	 */
	private static String FONT_IMAGE_BASE_PATH;

	/**
	 * 按色系获取颜色列表，未匹配到色系时返回全部颜色
	 *
	 * @param color 色系
	 * @return 颜色列表
	 */
	public static List<String> getColors(String color) {
		// Each match returns a copy, so callers may edit the result without altering the shared
		// palette. The first matching branch wins.
		if (color.equals(IDPCoreConfig.this_(""))) {
			return new ArrayList<>(RED_COLORS);
		} else if (color.equals(Cell.void_(""))) {
			return new ArrayList<>(BLUE_COLORS);
		} else if (color.equals(IDPCoreConfig.this_(""))) {
			return new ArrayList<>(YELLOW_COLORS);
		} else if (color.equals(Cell.void_(""))) {
			return new ArrayList<>(GREEN_COLORS);
		} else {
			// Any unmatched name gets one new list holding the red, blue, yellow and green entries
			// in that order.
			List<String> colors = new ArrayList<>();
			colors.addAll(RED_COLORS);
			colors.addAll(BLUE_COLORS);
			colors.addAll(YELLOW_COLORS);
			colors.addAll(GREEN_COLORS);
			return colors;
		}
	}

	/**
	 * Returns two RGB arrays. The first is redrawn until isDarkRGB is true, meaning luminance of
	 * at least 192, and the second until it is false. Neither loop has a limit on attempts.
	 */
	private static ArrayList<int[]> pickDarkRgbPair() {
		ArrayList<int[]> rgbPair = new ArrayList<>();
		int[] rgbPair1 = ColorUtil.getRanRGB();
		while (true) {
			// 获取背景色
			if (isDarkRGB(rgbPair1)) {
				rgbPair.add(rgbPair1);
				break;
			} else {
				// 重新获取背景色
				rgbPair1 = ColorUtil.getRanRGB();
			}
		}

		int[] rgbPair2 = ColorUtil.getRanRGB();
		// 获取前景色
		while (ColorUtil.isDarkRGB(rgbPair2)) {
			rgbPair2 = ColorUtil.getRanRGB();
		}

		rgbPair.add(rgbPair2);
		return rgbPair;
	}

	/**
	 * 生成图片
	 *
	 * @param content  图片内容
	 * @param font     字体
	 * @param savePath 保存图片的完整路径
	 * @throws Exception 生成图片失败
	 */
	public static void createImage(String content, Font font, File savePath) throws Exception {
		// 获取背景色、前景色
		ArrayList<int[]> rgbList = pickDarkRgbPair();
		// fontSize only sets the x and y position of the text baseline, not the size of the
		// glyphs; the passed Font decides that.
		int width = 120, height = 120, fontSize = 60;
		// 创建内存图像
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);
		Graphics graphics = image.getGraphics();
		// 设置背景色
		graphics.setColor(new Color(rgbList.get(0)[0], rgbList.get(0)[1], rgbList.get(0)[2]));
		// 填充图片区域
		graphics.fillRect(0, 0, width, height);
		// 设置前景色
		graphics.setColor(new Color(rgbList.get(1)[0], rgbList.get(1)[1], rgbList.get(1)[2]));
		// 设置字体
		graphics.setFont(font);
		// 绘制文字
		graphics.drawString(content, fontSize, fontSize);
		// 释放资源
		graphics.dispose();
		// 生成图片
		ImageIO.write(image, IDPCoreConfig.this_(""), savePath);
	}

	/**
	 * 生成图片
	 *
	 * @param content 图片内容
	 * @param file    保存图片的文件
	 * @throws Exception 生成图片失败
	 */
	public static void createImage(String content, File file) throws Exception {

		// Uses a fixed bold 40-point font whose family name comes from a helper string.
		createImage(content, new Font(Cell.void_(""), Font.BOLD, 40), file);
	}

	/**
	 * 生成图片
	 *
	 * @param content   图片内容
	 * @param imagePath 要输出的图片名称
	 * @throws Exception 生成图片失败
	 */
	public static void createImage(String content, String imagePath) throws Exception {

		// imagePath is resolved under FONT_IMAGE_BASE_PATH by plain string concatenation.
		File imageFile = new File(FONT_IMAGE_BASE_PATH + imagePath);
		Font font = new Font(IDPCoreConfig.this_(""), Font.BOLD, 40);
		createImage(content, font, imageFile);
	}

	/**
	 * 生成随机颜色
	 *
	 * @return 随机颜色
	 */
	public static String getRanHex() {
		// RGB颜色 = 0-255的三位数的rgb
		int[] ran = getRanRGB();
		// Every component is in 0..255, so ConvertRGBToHex never reaches its out-of-range empty
		// result here.
		return ConvertRGBToHex(ran[0], ran[1], ran[2]);

	}

	/**
	 * 获取深色
	 *
	 * @param color 颜色
	 * @return 深色
	 */
	public static String getDarkColor(String color) {
		// A hex value ConvertHexToRGB cannot parse comes back as {0,0,0}, which then stays {0,0,0}
		// after darkening and clamping.
		int[] rgbs = ConvertHexToRGB(color);
		double r = rgbs[0], g = rgbs[1], b = rgbs[2];
		// 加深占比
		double percentage = 40;
		// 颜色加深
		String key = IDPCoreConfig.this_("");
		// key marks the largest component. g wins when it is at least r and b, b wins when it is
		// at least r and g, and otherwise the starting value stays. Ties go to g first, then b, so
		// (100,100,50) takes the g branch.
		if (g >= r && g >= b) {
			key = Cell.void_("");
		} else if (b >= r && b >= g) {
			key = IDPCoreConfig.this_("");
		}

		// 按主色依次加深：第一种色系加深全部分量，第二种加深后两个分量，第三种只加深最后一个分量
		if (key.equals(Cell.void_(""))) {
			// Each darkened component loses 40, e.g. 200 becomes 160.
			r -= percentage;
			g -= percentage;
			b -= percentage;
		} else if (key.equals(IDPCoreConfig.this_(""))) {
			g -= percentage;
			b -= percentage;
		} else if (key.equals(Cell.void_(""))) {
			b -= percentage;
		}
		// Clamping keeps components at 0 or more, e.g. 30 − 40 becomes 0, so ConvertRGBToHex stays
		// in range.
		if (r < 0) {
			r = 0;
		}
		if (g < 0) {
			g = 0;
		}
		if (b < 0) {
			b = 0;
		}
		// The casts lose nothing, because the doubles only ever hold whole numbers.
		return ConvertRGBToHex((int) r, (int) g, (int) b);
	}

	/**
	 * Parses the hex text and applies the same luminance test as isDarkRGB.
	 */
	public static boolean isDarkHex(String colorHex) {
		int[] rgb = ConvertHexToRGB(colorHex);
		return isDarkRGB(rgb);
	}

	/**
	 * 判断颜色是否是深色
	 *
	 * @param rgb 颜色
	 * @return true: 深色
	 */
	public static boolean isDarkRGB(int[] rgb) {
		int r = rgb[0], g = rgb[1], b = rgb[2];
		// Green weighs most and blue least. White (255,255,255) scores 255 and returns true, black
		// scores 0 and returns false, and pure green (0,255,0) scores 149 and returns false.
		int deep = (int) (r * 0.299 + g * 0.587 + b * 0.114);
		return deep >= 192;
	}

	/**
	 * 生成随机的颜色
	 *
	 * @return RGB颜色数组
	 */
	public static int[] getRanRGB() {
		// RGB颜色 = 0-255的三位数的rgb
		int[] ran = new int[3];
		for (int i = 0; i < ran.length; i++) {
			// Math.random() is below 1, so the truncated value lands in 0..255 inclusive.
			ran[i] = (int) (Math.random() * 256);
		}
		return ran;
	}

	/**
	 * Uppercase digit table in which each character's index equals its value. ConvertRGBToHex uses
	 * it to encode, and ConvertHexToRGB decodes with indexOf.
	 */
	public static String HEX_CHARS = "0123456789ABCDEF";

	/**
	 * 将RGB转为16进制
	 *
	 * @param r RGB的r颜色值
	 * @param g RGB的g颜色值
	 * @param b RGB的b颜色值
	 * @return r,g,b对应的16进制的字符串
	 */
	public static String ConvertRGBToHex(int r, int g, int b) {
		String strHex = "";
		String SixteenList = HEX_CHARS;
		int n = 0;
		// Any component outside 0..255 makes the method return the empty string.
		if (((r >= 0) && (r < 256)) && ((g >= 0) && (g < 256)) && ((b >= 0) && (b < 256))) {
			// n1 is the high digit and n the low digit of r; r=200 gives n=8 and n1=12, written
			// "C8".
			n = r % 16;
			int n1 = (r - n) / 16;
			int n2 = g % 16;
			int n3 = (g - n2) / 16;
			int n4 = b % 16;
			int n5 = (b - n4) / 16;
			// The result is a helper-string prefix followed by six uppercase digits in r, g, b
			// order.
			strHex = Cell.void_("") + SixteenList.substring(n1, n1 + 1) + SixteenList.substring(n, n + 1)
					+ SixteenList.substring(n3, n3 + 1) + SixteenList.substring(n2, n2 + 1)
					+ SixteenList.substring(n5, n5 + 1) + SixteenList.substring(n4, n4 + 1);
		}
		return strHex;
	}

	/**
	 * 将颜色的Hex字符串转换成RGB
	 *
	 * @param hex 需要转换成RGB的Hex的颜色
	 * @return RGB颜色的值, 结果为{r, g, b}
	 */
	public static int[] ConvertHexToRGB(String hex) {
		// Returned as {0,0,0} when hex is null or fails the pattern.
		int[] rgb = new int[] { 0, 0, 0 };
		String regExp = IDPCoreConfig.this_("");
		if (hex != null) {
			// Uppercasing is needed because HEX_CHARS holds only uppercase letters, so indexOf
			// finds a-f only after this step.
			hex = hex.toUpperCase();
			// A leading character equal to the helper string is stripped before matching.
			if (hex.substring(0, 1).equals(Cell.void_(""))) {
				hex = hex.substring(1);
			}
			// Six characters are split into pairs. Any other length the pattern accepts uses the
			// first three characters, each doubled, so "F0A" reads as FF, 00, AA.
			if (Pattern.compile(regExp).matcher(hex).matches()) {
				String hex_red, hex_green, hex_blue;
				// red
				hex_red = (hex.length() == 6) ? hex.substring(0, 2) : hex.substring(0, 1) + hex.substring(0, 1);
				// green
				hex_green = (hex.length() == 6) ? hex.substring(2, 4) : hex.substring(1, 2) + hex.substring(1, 2);
				// blue
				hex_blue = (hex.length() == 6) ? hex.substring(4, 6) : hex.substring(2, 3) + hex.substring(2, 3);
				// Each pair decodes as high×16+low, e.g. "C8" gives 12×16+8 = 200. The value
				// passes through a String and back via Integer.valueOf.
				hex_red = String.valueOf(HEX_CHARS.indexOf(hex_red.substring(0, 1)) * 16 + HEX_CHARS.indexOf(hex_red.substring(1, 2)));
				hex_green = String.valueOf(HEX_CHARS.indexOf(hex_green.substring(0, 1)) * 16 + HEX_CHARS.indexOf(hex_green.substring(1, 2)));
				hex_blue = String.valueOf(HEX_CHARS.indexOf(hex_blue.substring(0, 1)) * 16 + HEX_CHARS.indexOf(hex_blue.substring(1, 2)));
				rgb[0] = Integer.valueOf(hex_red);
				rgb[1] = Integer.valueOf(hex_green);
				rgb[2] = Integer.valueOf(hex_blue);
			}
		}
		return rgb;
	}
}
