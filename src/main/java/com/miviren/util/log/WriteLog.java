/*
 * Appends one timestamped entry to logs/<logname>.log under the working directory, creating the
 * folder when needed. The method is static synchronized, so writers in one JVM never interleave
 * their entries.
 */
package com.miviren.util.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志写入工具类
 *
 */
public class WriteLog {

	/**
	 * 追加写入日志，文件为工作目录下 logs/日志名.log
	 * 
	 * @param logname
	 *            日志名
	 * @param text
	 *            日志内容，写在时间行之后
	 * @throws IOException
	 */
	public static synchronized void write(String logname, String text) throws IOException {
		File dir = new File("logs");
		// Returns false when the folder already exists; the result is ignored and the open below
		// fails if the folder really could not be made.
		dir.mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, logname + ".log"), true), "UTF-8");
		try {
			// Each entry is a millisecond timestamp line, then the text, each ended with CRLF.
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + "\r\n" + text + "\r\n");
		} finally {
			writer.close();
		}
	}
}
