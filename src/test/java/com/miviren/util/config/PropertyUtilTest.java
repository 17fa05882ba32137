/*
 * Checks that PropertyUtil reads string, int, double and long values from test.properties and
 * gives null for an absent key; 12345678901 lies beyond int range, so getLongValue must parse it
 * as a long.
 */
package com.miviren.util.config;

import static org.junit.Assert.*;

import org.junit.Test;

public class PropertyUtilTest {

	@Test
	public void readsTypedValuesUnderConfig() {
		assertEquals("miviren", PropertyUtil.getValue("name", "test.properties"));
		assertEquals(3, PropertyUtil.getIntValue("count", "test.properties"));
		assertEquals(1.5, PropertyUtil.getDoubleValue("rate", "test.properties"), 0);
		assertEquals(12345678901L, PropertyUtil.getLongValue("total", "test.properties"));
		assertNull(PropertyUtil.getValue("missing", "test.properties"));
	}
}
