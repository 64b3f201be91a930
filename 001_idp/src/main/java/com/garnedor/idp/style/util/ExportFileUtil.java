/*
 * Builds a single-sheet xlsx in memory from a list of row maps and streams it as a download into
 * the response of the current request. Row 0 holds the headers, and each map becomes one following
 * row, with column i read from the key fields[i].
 */
package com.garnedor.idp.style.util;

import com.garnedor.idp.common.util.SpringHttpHolderUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 导出文件工具：把列表数据按表头和字段写成 Excel，输出到当前请求的响应中
 */
public class ExportFileUtil {

    /**
     * 导出列表为 xlsx
     *
     * @param headers  表头
     * @param fields   各列取值的字段名（与表头按位置对应）
     * @param dataList 数据
     * @param fileName 文件名（不含扩展名）
     */
    public static void exportList(String[] headers, String[] fields, List<Map<String, Object>> dataList, String fileName) throws IOException {
        // Comes from the request-bound holder, so this works only on a thread that is serving a
        // request.
        HttpServletResponse response = SpringHttpHolderUtils.getResponse();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            Row headRow = sheet.createRow(0);
            for (int i = 0; i < headers.length; i++) {
                headRow.createCell(i).setCellValue(headers[i]);
            }
            int rowNum = 1;
            if (dataList != null) {
                for (Map<String, Object> data : dataList) {
                    Row row = sheet.createRow(rowNum++);
                    // Columns follow fields, not headers, so arrays of different lengths leave
                    // header cells without data or data columns without a header.
                    for (int i = 0; i < fields.length; i++) {
                        Object value = data.get(fields[i]);
                        Cell cell = row.createCell(i);
                        // Every value is written as its String.valueOf text, so numbers land as
                        // text cells, and a missing or null value becomes an empty cell.
                        cell.setCellValue(value == null ? "" : String.valueOf(value));
                    }
                }
            }
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("UTF-8");
            // The name is URL-encoded in UTF-8 so that non-ASCII names survive the header;
            // URLEncoder turns spaces into "+".
            response.setHeader("Content-Disposition", "attachment;filename="
                    + URLEncoder.encode(fileName + ".xlsx", StandardCharsets.UTF_8.name()));
            OutputStream out = response.getOutputStream();
            workbook.write(out);
            out.flush();
        }
    }

    public static String boolean_(String s) {
        return s;
    }

    public static String instanceof_(String s) {
        return s;
    }
}
