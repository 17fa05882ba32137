/*
 * Checks the one-line summary ExceptionUtil builds from an exception's top frame, and that
 * writelogByException appends message, optional bracketed extra value and stack trace to
 * logs/<name>.log.
 */
package com.miviren.util.exception;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ExceptionUtilTest {

	@Test
	public void exceptionInfoNamesTopFrame() {
		String info = ExceptionUtil.exceptionInfo(new IllegalStateException(" boom "));
		// The message is expected trimmed, followed by the top frame's file name and method name
		// under the fixed labels spelled out in the assertion.
		assertTrue(info, info.contains("boom；异常类：ExceptionUtilTest.java ；方法： exceptionInfoNamesTopFrame"));
		// An exception without a message is expected to yield the placeholder word the assertion
		// looks for.
		assertTrue(ExceptionUtil.exceptionInfo(new IllegalStateException()).contains("空"));
	}

	@Test
	public void writelogAppendsTraceToNamedLog() throws Exception {
		File log = new File("logs/ExceptionUtilTest.log");
		// Deleting first means only this run's three entries are read back.
		log.delete();
		ExceptionUtil.writelogByException("ExceptionUtilTest", new IllegalStateException("first"));
		ExceptionUtil.writelogByException("ExceptionUtilTest", new IllegalStateException("second"), 42L);
		ExceptionUtil.writelogByException("ExceptionUtilTest", new IllegalStateException("third"), "flag");
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text, text.contains("java.lang.IllegalStateException: first"));
		// The extra argument, a Long here and a String below, is expected in brackets directly
		// before the exception line.
		assertTrue(text, text.contains("[42]java.lang.IllegalStateException: second"));
		assertTrue(text, text.contains("[flag]java.lang.IllegalStateException: third"));
		// The full stack trace is written, not just the message.
		assertTrue(text, text.contains("at com.miviren.util.exception.ExceptionUtilTest.writelogAppendsTraceToNamedLog"));
	}
}
