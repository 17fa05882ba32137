/*
 * Turns an exception into text in one of three ways. It can print to standard error, or render the
 * full stack trace into a string and hand it to WriteLog under a log name, optionally behind
 * bracketed extra information. It can also build a one-line summary from the message and the top
 * stack frame.
 */
package com.miviren.util.exception;

import com.miviren.util.common.CommonUtil;
import com.miviren.util.log.WriteLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 异常工具类
 */
public class ExceptionUtil {

	public static void print(Exception e) {
		e.printStackTrace();
	}

	/**
	 * Any failure while logging is swallowed, so these methods never throw to the caller.
	 */
	public static void writelogByException(String logname, Exception e) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			e.printStackTrace(ps);
			WriteLog.write(logname, baos.toString());
		} catch (Exception e1) {
		}
	}
	
	/**
	 * The flag is written in decimal, e.g. 42 gives the prefix "[42]".
	 */
	public static void writelogByException(String logname, Exception e,long errorFlag) {
		writelogByException(logname, e,String.valueOf(errorFlag));
	}
	
	public static void writelogByException(String logname, Exception e,String errorInfo) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			e.printStackTrace(ps);
			WriteLog.write(logname,"["+errorInfo+"]"+baos.toString());
		} catch (Exception e1) {
		}
	}

	public static String exceptionInfo(Exception e) {
		String msg = e.getMessage();
		String ret = "出错了，错误信息为：" + (CommonUtil.StringIsEmpty(msg) ? "空" : msg.trim());
		// Only frame 0, where the exception was thrown, is reported; an empty message shows as
		// "空".
		if (!CommonUtil.ObjectIsNull(e.getStackTrace()) && e.getStackTrace().length > 0) {
			StackTraceElement stack = e.getStackTrace()[0];
			ret += "；异常类：" + stack.getFileName() + " ；方法： " + stack.getMethodName() + " ；行数： "
					+ stack.getLineNumber();
		}
		return ret;
	}
}
