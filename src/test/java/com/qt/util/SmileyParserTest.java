/*
 * Traces SmileyParser.buildDisplayName through its arguments: a first string, a setting of fields
 * joined by "#_#", a remark and a name. With an empty first string and no setting, the remark
 * wins, then the name with its spaces removed, then 您. The setting's first field picks the whole
 * name, the surname, the given name or a character range, and "null" marks a missing prefix or
 * suffix. A nonempty first string changes how remark and setting are weighed.
 */
package com.qt.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmileyParserTest {

    @Test
    public void noSettingUsesRemarkThenNameThenYou() {
        assertEquals("老王", SmileyParser.buildDisplayName("", "", "老王", "王 大明"));
        // The space in "王 大明" is dropped from the result.
        assertEquals("王大明", SmileyParser.buildDisplayName("", "", "", "王 大明"));
        assertEquals("您", SmileyParser.buildDisplayName("", "", "", ""));
    }

    @Test
    public void wholeNameWithPrefixAndSuffix() {
        // Mode 0 wraps the whole name in the prefix 亲爱的 and the suffix 先生.
        assertEquals("亲爱的王大明先生", SmileyParser.buildDisplayName("", "0#_#亲爱的#_#先生", "", "王大明"));
        assertEquals("王大明", SmileyParser.buildDisplayName("", "0#_#null#_#null", "", "王大明"));
        // With no name, the setting is not applied and 您 is returned.
        assertEquals("您", SmileyParser.buildDisplayName("", "0#_#亲爱的#_#先生", "", ""));
    }

    @Test
    public void surnameAndGivenName() {
        // Mode 1 keeps the surname, the first character: 王 plus 总.
        assertEquals("王总", SmileyParser.buildDisplayName("", "1#_#null#_#总", "", "王大明"));
        // Mode 2 keeps the given name after the first character: 小 plus 大明.
        assertEquals("小大明", SmileyParser.buildDisplayName("", "2#_#小#_#null", "", "王大明"));
    }

    @Test
    public void characterRange() {
        // Mode 3 has start and end fields before prefix and suffix; characters 2 to 3 of 王大明 give
        // 明, but here the result is 老大明, so the start counts from 1: characters 2 to 3 are 大明.
        assertEquals("老大明", SmileyParser.buildDisplayName("", "3#_#2#_#3#_#老#_#null", "", "王大明"));
        // End 9 is past the end of the three characters, and the result keeps 大明 up to the last
        // one.
        assertEquals("大明经理", SmileyParser.buildDisplayName("", "3#_#2#_#9#_#null#_#经理", "", "王大明"));
        // Start 0 to end 2 gives the first two characters, 王大.
        assertEquals("王大", SmileyParser.buildDisplayName("", "3#_#0#_#2#_#null#_#null", "", "王大明"));
        // Start 0 to end 0 selects no characters, so only the suffix is left.
        assertEquals("先生", SmileyParser.buildDisplayName("", "3#_#0#_#0#_#null#_#先生", "", "王大明"));
        // A range starting past the name's end selects nothing and has no prefix or suffix, so the
        // result falls back to 您.
        assertEquals("您", SmileyParser.buildDisplayName("", "3#_#5#_#6#_#null#_#null", "", "王大明"));
    }

    @Test
    public void nicknameKeepsRemarkOrUsesName() {
        // With a nonempty first string, the remark is used even though the setting asks for the
        // surname.
        assertEquals("老王", SmileyParser.buildDisplayName("x", "1#_#null#_#总", "老王", "王大明"));
        // Here mode 0 gives the bare name; the prefix 亲爱的 is not added.
        assertEquals("王大明", SmileyParser.buildDisplayName("x", "0#_#亲爱的#_#null", "", "王大明"));
        // Without a remark, mode 1 still applies, giving 王总.
        assertEquals("王总", SmileyParser.buildDisplayName("x", "1#_#null#_#总", "", "王大明"));
    }
}
