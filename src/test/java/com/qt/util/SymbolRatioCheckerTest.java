package com.qt.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SymbolRatioCheckerTest {

    @Test
    public void moreThanHalfNonLetterNonDigitIsSymbols() {
        assertTrue(SymbolRatioChecker.isMostlySymbols("a:-)"));
        assertTrue(SymbolRatioChecker.isMostlySymbols("\u0001\u0002\u0003"));
        // exactly half is not most; Chinese characters and digits count as text
        assertFalse(SymbolRatioChecker.isMostlySymbols("ab!?"));
        assertFalse(SymbolRatioChecker.isMostlySymbols("你好，1！"));
    }
}
