/*
 * Tests that ReadExcelFileDemo turns an Excel library into tab-separated lines in result.txt. Each
 * test writes input.xlsx with a Library sheet of folder, scenario and process rows, plus one sheet
 * of steps for each numeric process id. It then runs main and reads the output back. The second
 * library row's id is a parameter, so one test points it at an existing sheet and the other at a
 * missing one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

// Runs the program in the surefire working directory (target/), where C://Technology_Works is a relative folder.
public class ReadExcelFileDemoTest {

    /**
     * Each prefix ends in a tab so the name or code follows as the next column; a transaction line
     * adds another tab and SOLMAN after its code.
     */
    static final String SUBFOLDER = "\tCreate a subfolder\t2\tFOLDER\t";
    static final String SCENARIO = "\tCreate a scenario\t3\tSCN\t";
    static final String PROCESS = "\tCreate a process\t4\tPROC\t";
    static final String STEP = "\tCreate a reference process step with it's corresponding process step original in the library\t5\tREF_PROCSTEP\t";
    static final String TRANSACTION = "\tCreate\t6\tREF_EXECTRANLOGCOMP\t\tTRANID\t";

    /**
     * Each argument goes to the column at its own position: Integer values become numeric cells
     * and String values become text cells.
     */
    static void row(XSSFSheet sheet, int index, Object... values) {
        XSSFRow row = sheet.createRow(index);
        for (int c = 0; c < values.length; c++) {
            if (values[c] instanceof Integer) {
                row.createCell(c).setCellValue((Integer) values[c]);
            } else if (values[c] != null) {
                row.createCell(c).setCellValue((String) values[c]);
            } else {
                // A null still creates an empty cell, unlike a row given fewer values, which has
                // no cell past its end; the step sheets use both cases.
                row.createCell(c);
            }
        }
    }

    static List<String> run(int secondSheet) throws Exception {
        new File("C://Technology_Works").mkdirs();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            XSSFSheet library = workbook.createSheet("Library");
            row(library, 4, 10, null, "Finance", "Payables", "Enter invoice");
            // This row shares Finance and Payables with the row before, so only a new process line
            // is expected; index 6 is left empty, yet the Logistics row after it is still
            // expected.
            row(library, 5, secondSheet, null, "Finance", "Payables", "Post invoice");
            row(library, 7, 30, null, "Logistics", "Shipping", "Ship goods");
            XSSFSheet enter = workbook.createSheet("10");
            // Only the text before the semicolon is expected as the step, and each
            // semicolon-separated code is trimmed, giving FB60 and MIRO.
            row(enter, 8, null, "Enter invoice;with details", null, "FB60; MIRO");
            // Only the first line of each cell counts, and the empty code between the two
            // semicolons yields no line.
            row(enter, 9, null, "Check invoice\nsecond line", null, "MIR4;;MIR6\nnot read");
            // With no transaction cell this step gives no line, and neither does the empty index
            // 10, yet Approve invoice after them is expected.
            row(enter, 11, null, "Without transaction cell");
            row(enter, 12, null, "Approve invoice", null, "MRBR");
            // The transaction cell exists but is blank, and the expected output has ZYOK for it.
            row(workbook.createSheet("20"), 8, null, "Post invoice", null, null);
            row(workbook.createSheet("30"), 8, null, "Ship goods", null, "VL01N");
            try (FileOutputStream out = new FileOutputStream("C://Technology_Works/input.xlsx")) {
                workbook.write(out);
            }
        }
        // main gets no arguments, so it must find the workbook at the path written above.
        ReadExcelFileDemo.main(new String[0]);
        return result();
    }

    static List<String> result() throws Exception {
        return Files.readAllLines(new File("C://Technology_Works/result.txt").toPath());
    }

    // the lines written before the sheet of the second library row is read
    static final List<String> BEFORE_SECOND_SHEET = Arrays.asList(
            SUBFOLDER + "Finance", SCENARIO + "Payables",
            PROCESS + "Enter invoice",
            STEP + "Enter invoice", TRANSACTION + "FB60\tSOLMAN", TRANSACTION + "MIRO\tSOLMAN",
            STEP + "Check invoice", TRANSACTION + "MIR4\tSOLMAN", TRANSACTION + "MIR6\tSOLMAN",
            STEP + "Approve invoice", TRANSACTION + "MRBR\tSOLMAN",
            PROCESS + "Post invoice");

    @Test
    public void writesEveryProcessAndStepOfTheLibrary() throws Exception {
        List<String> expected = new ArrayList<>(BEFORE_SECOND_SHEET);
        expected.addAll(Arrays.asList(
                STEP + "Post invoice", TRANSACTION + "ZYOK\tSOLMAN",
                SUBFOLDER + "Logistics", SCENARIO + "Shipping",
                PROCESS + "Ship goods",
                STEP + "Ship goods", TRANSACTION + "VL01N\tSOLMAN"));
        assertEquals(expected, run(20));
    }

    @Test
    public void aProcessWithoutItsSheetEndsTheRunWithItsError() throws Exception {
        try {
            // No sheet is named 99, so the second process has no steps to read.
            run(99);
            fail("the missing sheet was not reported");
        } catch (NullPointerException e) {
            assertEquals(BEFORE_SECOND_SHEET, result());
        }
    }
}
