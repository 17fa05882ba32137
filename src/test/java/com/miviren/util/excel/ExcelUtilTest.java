/*
 * Checks that ExcelUtil.export writes a header row and data rows into a named sheet of an .xls
 * file, and that a blank path yields the workbook without writing a file.
 */
package com.miviren.util.excel;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class ExcelUtilTest {

	@Test
	public void exportsHeaderAndRowsToFile() throws Exception {
		File file = File.createTempFile("export", ".xls");
		file.deleteOnExit();
		// Rows map column index to text; column 1 is left out on purpose.
		Map<Integer, String> row = new HashMap<Integer, String>();
		row.put(0, "张三");
		row.put(2, "90");
		ExcelUtil.export("成绩", Arrays.asList("姓名", "班级", "分数"), file.getPath(), Collections.singletonList(row));
		FileInputStream in = new FileInputStream(file);
		HSSFSheet sheet = new HSSFWorkbook(in).getSheet("成绩");
		in.close();
		assertEquals("分数", sheet.getRow(0).getCell(2).getStringCellValue());
		assertEquals("张三", sheet.getRow(1).getCell(0).getStringCellValue());
		// An absent key must create no cell at all, so getCell gives null.
		assertNull(sheet.getRow(1).getCell(1));
		assertEquals("90", sheet.getRow(1).getCell(2).getStringCellValue());
		// getLastRowNum counts from 0, so header row 0 plus one data row gives 1.
		assertEquals(1, sheet.getLastRowNum());
	}

	@Test
	public void blankPathWritesNoFileButReturnsWorkbook() throws Exception {
		HSSFWorkbook wb = ExcelUtil.export("s", Arrays.asList("a"), " ", Collections.<Map<Integer, String>> emptyList());
		assertEquals("a", wb.getSheet("s").getRow(0).getCell(0).getStringCellValue());
		// A path of one space must not produce a file by that name in the working directory.
		assertFalse(new File(" ").exists());
	}
}
