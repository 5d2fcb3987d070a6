import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the first sheet from row index 4 onward and writes a tab-separated folder, scenario,
 * process, step and transaction tree to result.txt, logging and printing each line too.
 */
public class ReadExcelFileDemo {
    public static void main(String[] args) throws IOException {

        boolean append = true;
        // With append set, each run adds to the existing log file instead of replacing it.
        FileHandler handler = new FileHandler("C://Technology_Works/default.log", append);
        SimpleFormatter formatter = new SimpleFormatter();

        handler.setFormatter(formatter);

        Logger logger = Logger.getLogger("ReadExcelFileDemo");

        logger.addHandler(handler);

        String subfolderLevel = "2";
        String scenarioLevel = "3";
        String processLevel = "4";
        String stepLevel = "5";
        String transactionLevel = "6";
        String createASubfolder = "\tCreate a subfolder";
        String createAScenario = "\tCreate a scenario";
        String createAProcess = "\tCreate a process";
        String createAReferenceProcessStep = "\tCreate a reference process step with it's corresponding process step original in the library";
        String createATransaction = "\tCreate";

        String folder = "FOLDER";
        String scn = "SCN";
        String proc = "PROC";
        String REF_EXECTRANLOGCOMP = "REF_EXECTRANLOGCOMP";
        String TRANID = "TRANID";
        String REF_PROCSTEP = "REF_PROCSTEP";
        String solman = "SOLMAN";

        //create a file connected to input
        File myFile = new File("C://Technology_Works/input.xlsx");
        FileInputStream fis = new FileInputStream(myFile);
        // read the XLSX file
        XSSFWorkbook myWorkBook = new XSSFWorkbook(fis);
        // get the sheet 0
        XSSFSheet mySheet = myWorkBook.getSheetAt(0);
        int start = mySheet.getFirstRowNum();
        int end = mySheet.getLastRowNum();
        int sheetNumber;

        // get the output
        PrintWriter writer = new PrintWriter("C://Technology_Works/result.txt", "UTF-8");

        try {
            String tempSubFolder = "";
            String tempScenario = "";
            //For each row in the library excel file
            for (int i = 4; i <= end; i++) {
                //DEBUG section
                if (i == 57) {
                    System.out.println("1");
                    logger.info("1");
                }
                //DEBUG section

                // a blank row is escaped
                if (myWorkBook.getSheetAt(0).getRow(i) == null) {
                    continue;
                }
                // get the value in the row
                XSSFCell sheetNumberCell = myWorkBook.getSheetAt(0).getRow(i).getCell(0);

                XSSFCell subfolderCell = myWorkBook.getSheetAt(0).getRow(i).getCell(2);
                XSSFCell scenarioCell = myWorkBook.getSheetAt(0).getRow(i).getCell(3);
                XSSFCell processCell = myWorkBook.getSheetAt(0).getRow(i).getCell(4);
                String subfolderLine = "";
                String scenarioLine = "";
                String processLine = createAProcess + '\t'+processLevel+'\t'+proc+'\t'+processCell;
                //if the current subfolder is different than the former subfolder the function will create the corresponding subfolder,
                //if it is the same, it will be escaped
                if (!tempSubFolder.equals(subfolderCell.toString())) {
                    // This is written only when the value differs from the previous non-blank row,
                    // so rows of one subfolder must be contiguous. A name that reappears after
                    // another one is written again.
                    subfolderLine = createASubfolder + '\t'+subfolderLevel+'\t'+folder+'\t'+subfolderCell;
                    tempSubFolder = subfolderCell.toString();
                    writer.println(subfolderLine);
                    logger.info("info message: "+subfolderLine);
                    System.out.println(subfolderLine);
                }
                //if the current scenario is different than the former scenario the function will create the corresponding scenario,
                //if it is the same, it will be escaped
                if (!tempScenario.equals(scenarioCell.toString())) {
                    scenarioLine = createAScenario + '\t'+scenarioLevel+'\t'+scn+'\t'+scenarioCell;
                    tempScenario = scenarioCell.toString();
                    writer.println(scenarioLine);
                    logger.info("info message: "+scenarioLine);
                    System.out.println(scenarioLine);
                }
                //write the process
                System.out.println( processLine);
                logger.info("info message: "+processLine);
                writer.println(processLine);
                //get the value in the corresponding row
                sheetNumber = (int)sheetNumberCell.getNumericCellValue();

                // The numeric cell selects a sheet by name. For example, 3.0 becomes the name "3".
                // This lookup sits outside the inner try, so its failures reach the outer catch,
                // which closes the writer and rethrows.
                XSSFSheet processSheet = myWorkBook.getSheet(sheetNumber+"");
                int start1 = processSheet.getFirstRowNum();
                int endSheet = processSheet.getLastRowNum();

                // Any exception inside this sheet's loop is swallowed. The rest of that sheet is
                // skipped, and processing continues with the next row of the first sheet.
                try {
                    //for each row in the corresponding sheet
                    for (int j = 8; j <= endSheet; j++) {
                        // a blank row is escaped
                        if (myWorkBook.getSheet(sheetNumber+"").getRow(j) == null) {
                            continue;
                        }
                        // get the value in the row

                        XSSFCell stepCell = myWorkBook.getSheet(sheetNumber + "").getRow(j).getCell(1);
                        XSSFCell transactionCell = myWorkBook.getSheet(sheetNumber + "").getRow(j).getCell(3);
                        // Rows without a step or transaction cell produce no output.
                        if (stepCell == null || transactionCell == null) {
                            continue;
                        }
                        int index = transactionCell.toString().indexOf('/');
                        System.out.println(index);
                        logger.info("info message: index "+index);
                        String[] stepParts = stepCell.toString().split(";");
                        // Only the text before the first ';' and then its first line is kept. For
                        // example, "Post invoice;x\nmore" becomes "Post invoice".
                        stepParts = stepParts[0].split("\\n");
                        // The pattern is an escaped newline, so only the first line is kept before
                        // splitting on ';'. For example, "FB01;FB02\nnote" gives FB01 and FB02.
                        String[] transactions = transactionCell.toString().split("\\\n");
                        transactions = transactions[0].split(";");
                        // Splitting an empty string still yields one empty element, so index 0
                        // always exists. A leading ';' also lands here, and the codes after it are
                        // not written.
                        if (transactions[0].equals("")) {
                            transactions[0] = "ZYOK";
                            String stepLine = createAReferenceProcessStep+'\t'+stepLevel+'\t'+REF_PROCSTEP+'\t'+stepParts[0];
                            // The doubled tab leaves an empty column between the component and
                            // TRANID. All whitespace is stripped from the code, so " FB 01 "
                            // becomes "FB01".
                            String transactionLine = createATransaction+'\t'+transactionLevel+'\t'+REF_EXECTRANLOGCOMP+'\t'+'\t'+TRANID+'\t'+ transactions[0].replaceAll("\\s", "")+'\t'+solman;
                            System.out.println( stepLine);
                            logger.info("info message: index "+stepLine);
                            System.out.println( transactionLine);
                            logger.info("info message: index "+transactionLine);
                            writer.println(stepLine);
                            writer.println(transactionLine);
                        } else {
                            for (int k = 0; k < transactions.length; k++) {
                                // Empty entries between consecutive ';' are skipped.
                                if (!transactions[k].equals("")) {
                                    String stepLine = createAReferenceProcessStep+'\t'+stepLevel+'\t'+REF_PROCSTEP+'\t'+stepParts[0];
                                    String transactionLine = createATransaction+'\t'+transactionLevel+'\t'+REF_EXECTRANLOGCOMP+'\t'+'\t'+TRANID+'\t'+ transactions[k].replaceAll("\\s", "")+'\t'+solman;
                                    System.out.println( transactionLine);
                                    logger.info("info message: index "+transactionLine);
                                    // the reference process step is written only once, before its first transaction
                                    if (k == 0) {
                                        writer.println(stepLine);
                                    }
                                    if (transactions[k].replaceAll("\\s", "").equals("MT940")) {
                                        System.out.println("");
                                    }
                                    writer.println(transactionLine);
                                }
                            }
                        }

                    }
                }
                catch (Exception e){
                }

            }
            // The writer is closed on both the normal and the exception path.
            writer.close();
        }
        catch (Exception e){
            writer.close();
            throw e;
        }

    }

}
