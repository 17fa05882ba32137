/*
 * Builds a one-sheet .xls workbook in memory from a list of header names and a list of row maps,
 * and writes it to filePath only when that path is not empty. Row 0 holds the headers in a bold
 * red centred style. Each map in datas becomes the next row, with every cell placed in the column
 * its key names. Both styles are created once and shared by all cells, so the number of styles in
 * the workbook stays fixed however many rows there are. The workbook is returned whether or not a
 * file was written.
 */
package com.miviren.util.excel;

import com.miviren.util.common.CommonUtil;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * excel文件工具类
 *
 */
public class ExcelUtil {

	/**
	 * 导出EXCEL
	 * 
	 * @param sheetName EXCEL表名称
	 * @param headerNames 表头名称集合
	 * @param filePath EXCEL文件路径，空值的话不生成文件
	 * @param datas 行数据，<列索引,值>
	 * @return HSSFWorkbook 工作簿对象；失败时抛出异常
	 */
	public static HSSFWorkbook export(String sheetName,List<String> headerNames,String filePath,List<Map<Integer,String>> datas) throws Exception {
		//创建工作簿
		HSSFWorkbook wb = new HSSFWorkbook();
		//创建表
        HSSFSheet sheet = wb.createSheet(sheetName);
        // POI measures this width in characters, not pixels.
        sheet.setDefaultColumnWidth(15);
        //设置首行置顶
        sheet.createFreezePane(0, 1, 0, 1);
        //第一行样式
    	HSSFCellStyle headerStyle = wb.createCellStyle();
    	headerStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);// 水平居中
    	HSSFFont headerFont = wb.createFont();
    	headerFont.setColor(HSSFFont.COLOR_RED);
    	headerFont.setFontHeightInPoints((short) 10);
    	headerFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        headerStyle.setFont(headerFont);
        //其它行样式
    	HSSFCellStyle rowStyle = wb.createCellStyle();
    	rowStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);// 水平居中
    	HSSFFont rowFont = wb.createFont();
    	rowFont.setFontHeightInPoints((short) 10);
    	rowStyle.setFont(rowFont);
        //创建行，并填充头行数据
    	HSSFRow row = sheet.createRow(0);
    	// Header i goes into column i, so the header order fixes the column order.
    	for (int i = 0; i < headerNames.size(); i++) {
    	    HSSFCell cell = row.createCell(i);
    	    cell.setCellStyle(headerStyle);
    	    cell.setCellValue(headerNames.get(i));
    	}
    	//填充行数据
    	for (int i = 0; i < datas.size(); i++) {
    		// Data rows are shifted down by one because row 0 holds the headers, e.g. datas.get(0)
    		// lands in row 1.
    		row = sheet.createRow(i+1);
    		Map<Integer,String> data = datas.get(i);
    		for (Map.Entry<Integer, String> entry : data.entrySet()) {
    			int index = entry.getKey();
    			// The key is the column, so {0:"a", 3:"b"} fills columns 0 and 3 and leaves 1 and
    			// 2 blank, in any map iteration order.
    			HSSFCell cell = row.createCell(index);
    			cell.setCellStyle(rowStyle);
    			cell.setCellValue(entry.getValue());
    		}
		}
    	//创建文件
    	if(!CommonUtil.StringIsEmpty(filePath)) {
	        //将Excel工作簿写入到文件中
	        FileOutputStream out = new FileOutputStream(filePath);
	        // Closing in finally releases the file handle even when write fails, and that
	        // exception still reaches the caller.
	        try {
	        	wb.write(out);
	        } finally {
	        	//释放资源
	        	out.close();
	        }
    	}
        return wb;
	}
}
