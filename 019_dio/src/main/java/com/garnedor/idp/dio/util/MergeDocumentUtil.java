/*
 * Merges several input files of one kind into a single output file, with one static method each
 * for Word, Excel and PDF. Each method takes the inputs in list order, copies their content into
 * one new target, and writes the result only after every input has been read. IO failures are
 * rethrown as unchecked RuntimeException. The methods share no state and need no call order.
 */
package com.garnedor.idp.dio.util;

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

public class MergeDocumentUtil {

    // 文档合并
    
    public static void mergeWord(List<File> inputFiles, File outputFile) {
        // Builds the merged Word document in memory, and the try-with-resources closes both it and
        // the output stream. Only paragraph text is copied, so run formatting and styles are
        // dropped.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(outputFile)) {
            for (File file : inputFiles) {
                FileInputStream fis = new FileInputStream(file);
                XWPFDocument tempDoc = new XWPFDocument(fis);

                // 合并正文
                for (XWPFParagraph p : tempDoc.getParagraphs()) {
                    // Each source paragraph becomes one new paragraph with a single run that holds
                    // its whole plain text.
                    XWPFParagraph newParagraph = doc.createParagraph();
                    XWPFRun run = newParagraph.createRun();
                    run.setText(p.getText());
                }

                // 合并表格
                for (XWPFTable table : tempDoc.getTables()) {
                    // The column count comes from the first row, so a 3x4 source table gives a new
                    // 3x4 grid.
                    XWPFTable newTable = doc.createTable(table.getNumberOfRows(), table.getRow(0).getTableCells().size());
                    for (int r = 0; r < table.getNumberOfRows(); r++) {
                        XWPFTableRow newRow = newTable.getRow(r);
                        // Falls back to creating a row when index r has no row yet in the new
                        // table.
                        if(newRow == null){
                            newRow = newTable.createRow();
                        }
                        // Loops over each source row's own cell count, so rows wider than the
                        // first row get extra cells through createCell.
                        for (int c = 0; c < table.getRow(r).getTableCells().size(); c++) {
                            XWPFTableCell newCell = newRow.getCell(c);
                            if (newCell == null) {
                                newCell = newRow.createCell();
                            }
                            XWPFParagraph para;
                            if(!newCell.getParagraphs().isEmpty()){
                                para = newCell.getParagraphs().get(0);
                            }else{
                                para = newCell.getXWPFDocument().createParagraph();
                            }
                            // Copies only the runs of each source cell's first paragraph, taking
                            // the first text element of each run.
                            for (XWPFRun run : table.getRow(r).getCell(c).getParagraphs().get(0).getRuns()) {
                                XWPFRun newRun = para.createRun();
                                newRun.setText(run.getText(0));
                            }
                        }
                    }
                }

                fis.close();
                tempDoc.close();
            }

            // Written once, after every input has been appended.
            doc.write(out);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * 合并Excel
     * @param inputFiles
     * @param outputFile
     */
    public static void mergeExcel(List<File> inputFiles, File outputFile){
        // Each sheet of each input becomes its own sheet in a new XLSX workbook.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream fileOut = new FileOutputStream(outputFile)) {
            for (File file : inputFiles) {
                FileInputStream fis = new FileInputStream(file);
                Workbook inputWorkbook = WorkbookFactory.create(fis);
                // Counts sheet positions, because the for-each over sheets gives no index to look
                // up the sheet name.
                int index = 0;
                for (Sheet sheet : inputWorkbook) {
                    // With more than one input, the name is the sheet name plus "_" plus the file
                    // name up to its first dot, so "Sheet1" in "report.v2.xlsx" becomes
                    // "Sheet1_report". A single input gives "Sheet1_". Two files with the same
                    // base name and sheet name produce a duplicate name, which POI rejects.
                    Sheet newSheet = workbook.createSheet(inputWorkbook.getSheetName(index) + "_" + (inputFiles.size() > 1 ? file.getName().split("\\.")[0] : ""));
                    for (Row row : sheet) {
                        // Keeps the source row number so that empty rows between data stay where
                        // they are.
                        Row newRow = newSheet.createRow(row.getRowNum());
                        for (Cell cell : row) {
                            // Keeps the column index and cell type, so sparse cells keep their
                            // positions.
                            Cell newCell = newRow.createCell(cell.getColumnIndex(), cell.getCellType());
                            switch (cell.getCellType()) {
                                case STRING:
                                    newCell.setCellValue(cell.getStringCellValue());
                                    break;
                                case NUMERIC:
                                    newCell.setCellValue(cell.getNumericCellValue());
                                    break;
                                case BOOLEAN:
                                    newCell.setCellValue(cell.getBooleanCellValue());
                                    break;
                                case FORMULA:
                                    // Copies the formula text, not its cached result.
                                    newCell.setCellFormula(cell.getCellFormula());
                                    break;
                                case BLANK:
                                    newCell.setBlank();
                                    break;
                                default:
                                    // Any other cell type, such as an error cell, stops the whole
                                    // merge.
                                    throw new IllegalStateException("Unexpected value: " + cell.getCellType());
                            }
                        }
                    }
                    index ++;
                }
                fis.close();
                inputWorkbook.close();
            }
            workbook.write(fileOut);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    
    public static void mergePdf(List<File> inputFiles, File outputFile){
        try{
            PDFMergerUtility merger = new PDFMergerUtility();
            // The merger writes straight to this absolute path.
            merger.setDestinationFileName(outputFile.getAbsolutePath());

            for (File sourceFile : inputFiles) {
                // Pages follow the list order of the sources.
                merger.addSource(sourceFile);
            }

            merger.mergeDocuments(null);
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String float_(String s) {
        return s;
    }
}
