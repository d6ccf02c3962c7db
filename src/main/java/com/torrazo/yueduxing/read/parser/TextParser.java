/*
 * Splits raw text on CRLF into trimmed TextLine entries, dropping lines made only of spaces and
 * giving each kept line a running start offset.
 */
package com.torrazo.yueduxing.read.parser;

import java.util.ArrayList;
import java.util.List;

public class TextParser {

    public static class TextLine {
        public char type = 't';
        public String text = "";
        public int length;
        public int offset;
    }

    public static List<TextLine> parse(String text) {
        List<TextLine> result = new ArrayList<TextLine>();
        String[] strings = text.split("\r\n");
        TextLine line;
        int offset = 0;
        for (String string : strings) {
            boolean isEmpty = true;
            for (int i = 0; i < string.length(); i++) {
                if (string.charAt(i) != ' ') {
                    isEmpty = false;
                    break;
                }
            }
            if (isEmpty) {
                continue;
            }
            line = new TextLine();
            line.type = 't';
            line.text = string.trim();
            line.length = line.text.length();
            line.offset = offset;
            // Offsets sum trimmed lengths with no separators: "  ab", " ", "cde" become ab at 0
            // and cde at 2.
            offset += line.length;
            result.add(line);

        }
        return result;
    }

}
