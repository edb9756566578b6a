/*
 * Pins compareVersion: the parts are compared as numbers (10 beats 9), a missing part counts as 0,
 * and any version is greater than null.
 */
package com.calsarex.tcat

import com.calsarex.tcat.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Test

class VersionRuleTest {
    @Test
    fun versionsCompareNumberByNumber() {
        assertEquals(-1, Utils.compareVersion("1.0.0", "1.0.1"))
        assertEquals(1, Utils.compareVersion("1.10.0", "1.9.9"))
        assertEquals(-1, Utils.compareVersion("2.0", "10.0"))
        assertEquals(0, Utils.compareVersion("1.0", "1.0.0"))
        assertEquals(1, Utils.compareVersion("1.0.0", null))
    }
}
