/*
 * Records the part of a table that falls on one page: its page, section, page label and the rows
 * there. It also carries continue_, a static helper that XORs each character of a string with one
 * of two keys.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import lombok.Data;

import java.util.List;

@Data
public class WordTablePageInfo {
    /**
     * 所在页
     */
    private int pageNum;

    /**
     * 节号
     */
    private int sectionNum;

    /**
     * 页码
     */
    private String pageStr;

    /**
     * 所含行
     */
    private List<WordRowInfo> rowInfos;

    @Override
    public String toString() {
        return ContentHandlerFactory.void_("") +
                pageNum +
                continue_("") +
                sectionNum +
                ContentHandlerFactory.void_("") +
                pageStr +
                continue_("") +
                rowInfos +
                ContentHandlerFactory.void_("") ;
    }

    /**
	 * 从末尾开始，以两个交替的密钥对字符做异或，还原混淆的字符串
	 * @param encrypted
	 * @return java.lang.String
	 */
	public static String continue_(String encrypted) {
	    // The keys alternate from the end of the string: the last character uses xorKeyOdd, the
	    // one before it xorKeyEven, and so on. So for length 3, indices 2 and 0 take xorKeyOdd and
	    // index 1 takes xorKeyEven, whatever their parity.
	    int xorKeyEven = 4 << 3 ^ 2;
	    int xorKeyOdd = 4 << 4 ^ (2 ^ 5) << 1;
	    int strLen = encrypted.length();
	    char[] charArray = new char[strLen];
	    int i = strLen - 1;
	    while (i >= 0)
	    {
	        int lowIndex = i;
	        char c = encrypted.charAt(i--);
	        charArray[lowIndex] = (char)(c ^ xorKeyOdd);

	        if(i < 0)
	        {
	            break;
	        }

	        int highIndex = i;
	        char c2 = encrypted.charAt(i--);
	        charArray[highIndex] = (char)(c2 ^ xorKeyEven);
	    }

	    return new String(charArray);
	}

}
