/*
 * Two unrelated jobs share this class. The instance part pairs each string of
 * R.array.default_smiley_texts with the drawable at the same index of SMILEY_RES_IDS and compiles
 * one alternation regex over those strings. addSmileySpans then lays an ImageSpan over every
 * match. The constructor builds the map before the pattern, so a length mismatch fails first. The
 * static buildDisplayName turns a rule string, a nick, a remark and a real name into the name
 * shown to the user, with "您" as the last fallback.
 */
package com.qt.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import com.qt.R;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基于表情工具
 */
public final class SmileyParser {

	//从drawable文件夹中获取表情图片的资源ID数组
	public static final int[] SMILEY_RES_IDS = {
        R.drawable.sign, R.drawable.newt,
        R.drawable.message_sendfail
        };

	//上下文
    private Context context;
    //获取在XML中定义的文字表情(文字内容和图片一一对应)
    private String[] smileyTexts;

    //表情名和资源图片ID数组的Pattern类便于正则表达式匹配
    private Pattern smileyPattern;
    /**
     * Raw map from smiley text to Integer resource ID, kept in array order. Duplicate texts keep
     * the last ID.
     */
    private LinkedHashMap smileyMap;

    /**
     * 构造方法
     * @param appContext 上下文
     */
    public SmileyParser(Context appContext) {
        this.context = appContext;
        // Entry i of this array must correspond to SMILEY_RES_IDS[i].
        smileyTexts = this.context.getResources().getStringArray(
                R.array.default_smiley_texts);
        // Built before the pattern, so a text/ID count mismatch throws IllegalStateException
        // before buildSmileyPattern ever runs.
        smileyMap = buildSmileyMap();
        smileyPattern = buildSmileyPattern();
    }

    /*根据称呼配置(以"#_#"分隔)、昵称、备注和姓名生成显示名称，没有匹配的规则时返回备注*/
    public static String buildDisplayName(String nick, String tmpNikeChoice, String remark, String realName)
    {
        // Spaces are stripped from realName before any rule uses it, so "A B" counts as "AB" with
        // length 2. Every argument must be non-null, since each one is dereferenced without a
        // check.
        realName = realName.replaceAll(" ", "");
        // remark is the default result. It survives whenever no branch below assigns, e.g. for a
        // rule whose first character is not 0-3, or for a non-empty nick together with a non-empty
        // remark.
        String displayname = remark;
        // An empty rule means: remark, else realName, else "您".
        if(tmpNikeChoice.equals(""))
        {
            if(remark.equals("")){
                displayname = realName;
            }
            if(displayname.equals("")){
                displayname = "您";
            }
        }
        else
        {
            Log.i("===========","tmpNikeChoice=="+tmpNikeChoice);
            // nick is only tested for emptiness and never appears in the result. With an empty
            // nick, rules 0-3 replace even a non-empty remark.
            if(nick.equals(""))
            {
                // The rule string is split on "#_#", and its first character is the mode. For
                // modes 0-2, fields 1 and 2 are a prefix and suffix, each skipped when it is the
                // literal text "null". Fewer than three fields throws
                // ArrayIndexOutOfBoundsException.
                if(tmpNikeChoice.substring(0, 1).equals("0"))
                {
                    // An empty realName (after stripping spaces) gives "您" in every mode.
                    if(realName.equals(""))
                    {
                        displayname = "您";
                    }
                    else
                    {
                        String[] getConfigDetail = tmpNikeChoice.split("#_#");
                        StringBuffer nikeBuffer = new StringBuffer("");
                        if(!getConfigDetail[1].equals("null"))
                            nikeBuffer.append(getConfigDetail[1]);
                        // Mode 0 uses the whole name: "0#_#Dear #_#null" with realName "AB" gives
                        // "Dear AB".
                        nikeBuffer.append(realName);
                        if(!getConfigDetail[2].equals("null"))
                            nikeBuffer.append(getConfigDetail[2]);
                        displayname = nikeBuffer.toString();
                    }
                }
                else if(tmpNikeChoice.substring(0, 1).equals("1"))
                {
                    if(realName.equals(""))
                    {
                        displayname = "您";
                    }
                    else
                    {
                        String[] getConfigDetail = tmpNikeChoice.split("#_#");
                        StringBuffer nikeBuffer = new StringBuffer("");
                        if(!getConfigDetail[1].equals("null"))
                            nikeBuffer.append(getConfigDetail[1]);
                        // Mode 1 keeps only the first character: "1#_#x#_#y" with "ABC" gives
                        // "xAy".
                        nikeBuffer.append(realName.substring(0, 1));
                        if(!getConfigDetail[2].equals("null"))
                            nikeBuffer.append(getConfigDetail[2]);
                        displayname = nikeBuffer.toString();
                    }
                }
                else if(tmpNikeChoice.substring(0, 1).equals("2"))
                {
                    if(realName.equals(""))
                    {
                        displayname = "您";
                    }
                    else
                    {
                        String[] getConfigDetail = tmpNikeChoice.split("#_#");
                        StringBuffer nikeBuffer = new StringBuffer("");
                        if(!getConfigDetail[1].equals("null"))
                            nikeBuffer.append(getConfigDetail[1]);
                        // Mode 2 drops the first character: "2#_#x#_#y" with "ABC" gives "xBCy". A
                        // one-character name leaves only the prefix and suffix.
                        nikeBuffer.append(realName.substring(1, realName.length()));
                        if(!getConfigDetail[2].equals("null"))
                            nikeBuffer.append(getConfigDetail[2]);
                        displayname = nikeBuffer.toString();
                    }
                }
                else if(tmpNikeChoice.substring(0, 1).equals("3"))
                {
                    if(realName.equals(""))
                    {
                        displayname = "您";
                    }
                    else
                    {
                        String[] getConfigDetail = tmpNikeChoice.split("#_#");
                        StringBuffer nikeBuffer = new StringBuffer("");
                        // Mode 3 reads fields 1 and 2 as a 1-based, inclusive start and end
                        // position in realName, where a start of 0 also means the first character.
                        // Fields 3 and 4 are the prefix and suffix. Non-numeric positions throw
                        // NumberFormatException.
                        int start = Integer.parseInt(getConfigDetail[1]);
                        int end = Integer.parseInt(getConfigDetail[2]);
                        int realNameLength=realName.length();
                        // A start past the end yields just "您". Since realName is non-empty, start
                        // is then at least 2, so neither the 0/0 case nor the two range cases
                        // below add anything.
                        if(start>realNameLength)
                        {
                            nikeBuffer.append("您");
                        }
                        // 0/0 keeps no part of the name, only the prefix and suffix.
                        if(start==0&&end==0)
                        {
                            if(!getConfigDetail[3].equals("null"))
                                nikeBuffer.append(getConfigDetail[3]);
                            if(!getConfigDetail[4].equals("null"))
                                nikeBuffer.append(getConfigDetail[4]);
                        }
                        else
                        {
                            // An end past the name is clamped to its last character: with "ABCD",
                            // start 2 and end 9 give "BCD".
                            if(start<=realNameLength&&end>realNameLength)
                            {
                                if(!getConfigDetail[3].equals("null"))
                                    nikeBuffer.append(getConfigDetail[3]);
                                if(start==0)
                                {
                                    nikeBuffer.append(realName.substring(0, realNameLength));
                                }
                                else
                                {
                                    nikeBuffer.append(realName.substring(start-1, realNameLength));
                                }
                                if(!getConfigDetail[4].equals("null"))
                                    nikeBuffer.append(getConfigDetail[4]);
                            }
                            // Both positions in range: "3#_#2#_#3#_#x#_#y" with "ABCD" takes
                            // substring(1, 3) and gives "xBCy". This check and the one above
                            // exclude each other, so at most one of them appends.
                            if(start<=realNameLength&&end<=realNameLength)
                            {
                                if(!getConfigDetail[3].equals("null"))
                                    nikeBuffer.append(getConfigDetail[3]);
                                if(start==0)
                                {
                                    nikeBuffer.append(realName.substring(0, end));
                                }
                                else
                                {
                                    nikeBuffer.append(realName.substring(start-1,end));
                                }
                                if(!getConfigDetail[4].equals("null"))
                                    nikeBuffer.append(getConfigDetail[4]);
                            }
                        }
                        displayname = nikeBuffer.toString();
                    }
                }
            }
            else
            {
                // With a non-empty nick, a non-empty remark always wins. Otherwise the modes apply
                // as in the empty-nick branch, except that mode 0 returns realName bare, with no
                // prefix or suffix.
                if(remark.equals(""))
                {
                    if(tmpNikeChoice.substring(0, 1).equals("0"))
                    {
                        if(realName.equals(""))
                        {
                            displayname = "您";
                        }
                        else
                        {
                            displayname = realName;
                        }
                    }
                    else if(tmpNikeChoice.substring(0, 1).equals("1"))
                    {
                        if(realName.equals(""))
                        {
                            displayname = "您";
                        }
                        else
                        {
                            String[] getConfigDetail = tmpNikeChoice.split("#_#");
                            StringBuffer nikeBuffer = new StringBuffer("");
                            if(!getConfigDetail[1].equals("null"))
                                nikeBuffer.append(getConfigDetail[1]);
                            nikeBuffer.append(realName.substring(0, 1));
                            if(!getConfigDetail[2].equals("null"))
                                nikeBuffer.append(getConfigDetail[2]);
                            displayname = nikeBuffer.toString();
                        }
                    }
                    else if(tmpNikeChoice.substring(0, 1).equals("2"))
                    {
                        if(realName.equals(""))
                        {
                            displayname = "您";
                        }
                        else
                        {
                            String[] getConfigDetail = tmpNikeChoice.split("#_#");
                            StringBuffer nikeBuffer = new StringBuffer("");
                            if(!getConfigDetail[1].equals("null"))
                                nikeBuffer.append(getConfigDetail[1]);
                            nikeBuffer.append(realName.substring(1, realName.length()));
                            if(!getConfigDetail[2].equals("null"))
                                nikeBuffer.append(getConfigDetail[2]);
                            displayname = nikeBuffer.toString();
                        }
                    }
                    else if(tmpNikeChoice.substring(0, 1).equals("3"))
                    {
                        if(realName.equals(""))
                        {
                            displayname = "您";
                        }
                        else
                        {
                            // Mode 3 here follows exactly the same rules as in the empty-nick
                            // branch.
                            String[] getConfigDetail = tmpNikeChoice.split("#_#");
                            StringBuffer nikeBuffer = new StringBuffer("");
                            int start = Integer.parseInt(getConfigDetail[1]);
                            int end = Integer.parseInt(getConfigDetail[2]);
                            int realNameLength=realName.length();
                            if(start>realNameLength)
                            {
                                nikeBuffer.append("您");
                            }
                            if(start==0&&end==0)
                            {
                                if(!getConfigDetail[3].equals("null"))
                                    nikeBuffer.append(getConfigDetail[3]);
                                if(!getConfigDetail[4].equals("null"))
                                    nikeBuffer.append(getConfigDetail[4]);
                            }
                            else
                            {
                                if(start<=realNameLength&&end>realNameLength)
                                {
                                    if(!getConfigDetail[3].equals("null"))
                                        nikeBuffer.append(getConfigDetail[3]);
                                    if(start==0)
                                    {
                                        nikeBuffer.append(realName.substring(0, realNameLength));
                                    }
                                    else
                                    {
                                        nikeBuffer.append(realName.substring(start-1, realNameLength));
                                    }
                                    if(!getConfigDetail[4].equals("null"))
                                        nikeBuffer.append(getConfigDetail[4]);
                                }
                                if(start<=realNameLength&&end<=realNameLength)
                                {
                                    if(!getConfigDetail[3].equals("null"))
                                        nikeBuffer.append(getConfigDetail[3]);
                                    if(start==0)
                                    {
                                        nikeBuffer.append(realName.substring(0, end));
                                    }
                                    else
                                    {
                                        nikeBuffer.append(realName.substring(start-1,end));
                                    }
                                    if(!getConfigDetail[4].equals("null"))
                                        nikeBuffer.append(getConfigDetail[4]);
                                }
                            }
                            displayname = nikeBuffer.toString();
                        }
                    }
                }
            }
        }
        return displayname;

    }

    /**
     * 建立Pattern类来匹配
     */
    private Pattern buildSmileyPattern() {
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        // Alternatives are tried in array order, so when one text is a prefix of another at the
        // same position, whichever comes first in the array wins.
        for (String s : smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        // Texts ["a", "b"] compile to (\Qa\E|\Qb\E), so group() of any match is exactly one of the
        // map's keys.
        return Pattern.compile(patternString.toString());
    }

    /**
     * 将表情的文本和资源图片ID数组关联，并做检查
     * @return LinkedHashMap
     */
    private LinkedHashMap buildSmileyMap() {
        // The three IDs are paired with the texts by index, so the string array must hold exactly
        // three entries or construction fails.
        if (SMILEY_RES_IDS.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        LinkedHashMap map = new LinkedHashMap(smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            map.put(smileyTexts[i], SMILEY_RES_IDS[i]);
        }
        return map;
    }

    /**
     * 添加表情效果到CharSequence
     *
     * @param text The CharSequence on which to substitute smileys
     * @return 添加表情之后的CharSequence
     */
    public final CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // Matches are found in text, while spans go onto the builder's copy at the same offsets,
        // so the caller's text gains no spans.
        Matcher matcher = smileyPattern.matcher(text);
        while (matcher.find()) {
            // The lookup cannot miss, because the pattern only matches map keys, so the unboxing
            // never meets null.
            int resId = (Integer) smileyMap.get(matcher.group());
            // Exclusive-exclusive spans do not grow when text is inserted at either edge of the
            // smiley.
            builder.setSpan(new ImageSpan(context, resId),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

}
