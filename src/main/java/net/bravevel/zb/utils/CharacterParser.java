/*
 * Turns each char of a string into lowercase, toneless pinyin through pinyin4j, keeping any char
 * without a reading as it is. getSelling joins the full syllables, while getFirstSpell keeps only
 * each syllable's first letter. Both share one static output format and the toPinyin lookup, and a
 * null string fails at toCharArray.
 */
package net.bravevel.zb.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，其他字符原样保留
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    /**
     * Shared by all calls and configured once in the static block below. Lowercase with no tone
     * means a reading comes out as plain letters, with no tone mark or number.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * 全拼，如 "张三" 为 "zhangsan"
     */
    public String getSelling(String chs) {
        StringBuilder builder = new StringBuilder();
        // A char with a reading adds its whole first syllable, and any other char adds itself; for
        // example, "张a" gives "zhanga".
        for (char c : chs.toCharArray()) {
            String pinyin = toPinyin(c);
            builder.append(pinyin == null ? String.valueOf(c) : pinyin);
        }
        return builder.toString();
    }

    /**
     * 拼音首字母，如 "张三" 为 "zs"
     */
    public static String getFirstSpell(String chs) {
        StringBuilder builder = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String pinyin = toPinyin(c);
            // Appends exactly one char for each input char: either the char itself or the first
            // letter of its syllable. For example, "A张" gives "Az".
            builder.append(pinyin == null ? c : pinyin.charAt(0));
        }
        return builder.toString();
    }

    private static String toPinyin(char c) {
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // A char with several readings uses the first one returned. A null or empty array
            // means there is no reading, as for a Latin letter or a digit.
            return pinyins == null || pinyins.length == 0 ? null : pinyins[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
