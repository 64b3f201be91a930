/*
 * Merges a list of Excel, Word or PDF files into one output file, taking inputs in list order.
 * mergeExcel copies each sheet of each input, cell by cell, into a new XSSF workbook. mergeWord
 * appends each input's paragraph text and then its table text to a new document. mergePdf passes
 * the files to PDFBox's PDFMergerUtility. I/O failures are rethrown as RuntimeException.
 */
package com.garnedor.idp.dm.server.util;

import com.garnedor.idp.dm.server.controller.UniverController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * 合并文档工具类(excel|word|pdf)
 */
public class MergeDocumentUtil {



    /**
     * 将一个包含多个Excel文件的列表合并成一个指定文件.
     * @param inputFiles 要合并的Excel文件列表
     * @param outputFile 合并后的文件
     *
     */
    public static void mergeExcel(List<File> inputFiles, File outputFile) {
        // Opening the output stream creates or truncates outputFile before any input is read. The
        // workbook is written to it only after every input has been copied.
        try (Workbook outWorkbook = new XSSFWorkbook();
             FileOutputStream outputStream = new FileOutputStream(outputFile)) {

            // 逐个遍历输入文件
            for (File inputFile : inputFiles) {
                // 打开输入文件
                FileInputStream inputStream = new FileInputStream(inputFile);
                // WorkbookFactory detects the input format, so both xls and xlsx inputs are read,
                // while the output is always xlsx.
                Workbook inWorkbook = WorkbookFactory.create(inputStream);
                // 遍历工作簿中的每一个sheet
                int sheetIndex = 0;
                // Each new sheet is named from the source sheet name, the string from
                // TimeConverterUtil.abstract_, and, only when more than one file is merged, the
                // first piece of the input file name after splitting on UniverController.break_.
                // If two inputs yield the same name, createSheet rejects the second one. Rows and
                // cells keep their original indices, so gaps in the source remain.
                for (Sheet inputSheet : inWorkbook) {
                    // 创建输出工作簿中的新sheet
                    Sheet outputSheet = outWorkbook.createSheet(inWorkbook.getSheetName(sheetIndex) + TimeConverterUtil.abstract_("") +
                            (inputFiles.size() > 1 ? (inputFile.getName().split(UniverController.break_(""))[0]) : "" ));
                    // 遍历工作簿中的每一行
                    for (Row inputRow : inputSheet) {
                        // 在输出sheet中创建新行
                        Row outputRow = outputSheet.createRow(inputRow.getRowNum());

                        // 遍历行中的每一个单元格
                        for (Cell inputCell : inputRow) {
                            // 在输出行中创建单元格
                            Cell outputCell = outputRow.createCell(inputCell.getColumnIndex(), inputCell.getCellType());

                            // 拷贝单元格样式/值
                            switch (inputCell.getCellType()) {
                                // Only values are copied, chosen by cell type; cell styles are not
                                // carried over.
                                case STRING:
                                    outputCell.setCellValue(inputCell.getStringCellValue());
                                    break;
                                case NUMERIC:
                                    outputCell.setCellValue(inputCell.getNumericCellValue());
                                    break;
                                case BOOLEAN:
                                    outputCell.setCellValue(inputCell.getBooleanCellValue());
                                    break;
                                // The formula text is copied, not its cached result, so the
                                // formula is evaluated again within the output workbook.
                                case FORMULA:
                                    outputCell.setCellFormula(inputCell.getCellFormula());
                                    break;
                                case BLANK:
                                    outputCell.setBlank();
                                    break;
                                // Any other type, such as ERROR, stops the whole merge.
                                // IllegalStateException is not one of the caught types, so it
                                // passes through unwrapped.
                                default:
                                    throw new IllegalStateException(TimeConverterUtil.abstract_("") + inputCell.getCellType());
                            }
                        }
                    }
                    // 下一个 sheet
                    sheetIndex++;
                }
                inputStream.close();
                inWorkbook.close();
            }

            // 写入输出文件
            outWorkbook.write(outputStream);
        } catch (FileNotFoundException e) {
            // 处理文件未找到异常
            throw new RuntimeException(e);
        } catch (IOException e) {
            // 处理IO异常
            throw new RuntimeException(e);
        }
    }

    /**
     * 将一个包含多个Word文档的列表合并成一个指定文档.
     * @param inputFiles 要合并的Word文档列表
     * @param outputFile 合并后的文件
     *
     */
    public static void mergeWord(List<File> inputFiles, File outputFile) {
        try (XWPFDocument outDocument = new XWPFDocument();
             FileOutputStream outputStream = new FileOutputStream(outputFile)) {

            // 逐个遍历输入文件
            for (File inputFile : inputFiles) {
                // 打开输入文档
                FileInputStream inputStream = new FileInputStream(inputFile);
                // For each file, all paragraphs are copied before all tables, so a document with
                // tables between its paragraphs loses that order.
                XWPFDocument inDocument = new XWPFDocument(inputStream);

                // 拷贝文档段落
                for (XWPFParagraph inParagraph : inDocument.getParagraphs()) {
                    XWPFParagraph outParagraph = outDocument.createParagraph();
                    // Each paragraph becomes a single run holding its plain text, so run
                    // formatting is dropped.
                    outParagraph.createRun().setText(inParagraph.getText());
                }

                // 拷贝文档表格
                for (XWPFTable inTable : inDocument.getTables()) {
                    // The new table is sized by the source row count and the cell count of the
                    // source's first row.
                    XWPFTable outTable = outDocument.createTable(inTable.getNumberOfRows(), inTable.getRow(0).getTableCells().size());
                    for (int rowIndex = 0; rowIndex < inTable.getNumberOfRows(); rowIndex++) {
                        XWPFTableRow outRow = outTable.getRow(rowIndex);
                        // Fallback for the case where the prebuilt table has fewer rows than the
                        // source.
                        if (outRow == null) {
                            outRow = outTable.createRow();
                        }
                        for (int cellIndex = 0; cellIndex < inTable.getRow(rowIndex).getTableCells().size(); cellIndex++) {
                            XWPFTableCell outCell = outRow.getCell(cellIndex);
                            // Adds cells for source rows wider than the first row. For example, if
                            // the first row has 2 cells and row 3 has 4, cells 2 and 3 are created
                            // here.
                            if (outCell == null) {
                                outCell = outRow.createCell();
                            }
                            XWPFParagraph outParagraph = outCell.getParagraphs().isEmpty() ? outCell.getXWPFDocument().createParagraph() : outCell.getParagraphs().get(0);
                            // Only the first paragraph of each source cell is read, and getText(0)
                            // takes the first text segment of each run.
                            for (XWPFRun inRun : inTable.getRow(rowIndex).getCell(cellIndex).getParagraphs().get(0).getRuns()) {
                                outParagraph.createRun().setText(inRun.getText(0));
                            }
                        }
                    }
                }
                inputStream.close();
                inDocument.close();
            }

            // 写入输出文件
            outDocument.write(outputStream);
        } catch (FileNotFoundException e) {
            // 处理文件未找到异常
            throw new RuntimeException(e);
        } catch (IOException e) {
            // 处理IO异常
            throw new RuntimeException(e);
        }
    }


    /**
     * 将一个包含多个Pdf文档的列表合并成一个指定文档.
     * @param inputFiles 要合并的Pdf文档列表
     * @param outputFile 合并后的文件
     *
     */
    public static void mergePdf(List<File> inputFiles, File outputFile) {
        try {
            PDFMergerUtility PDFmerger = new PDFMergerUtility();

            // PDFBox writes the merged file to this absolute path.
            PDFmerger.setDestinationFileName(outputFile.getAbsolutePath());
            for (File file : inputFiles) {
                // Sources are appended in list order, and that order becomes the page order of the
                // result.
                PDFmerger.addSource(file);
            }
            // Passing null gives no memory-usage setting, so the library's default handling is
            // used.
            PDFmerger.mergeDocuments(null);
        } catch (Exception e) {
            // Any failure, including a missing or unreadable source, is wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }


}
