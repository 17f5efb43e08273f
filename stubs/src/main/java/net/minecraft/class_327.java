// Stand-in for Minecraft's TextRenderer (class_327): a fixed-width font, 6 px per character.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public int method_1727(String text) { return text == null ? 0 : text.length() * 6; }

    /** The longest start of the text that fits in the width. */
    public String method_27523(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / 6))); }

    /** Breaks the text into lines no wider than the width, at spaces where it can. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        int perLine = Math.max(1, width / 6);
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                if (cut <= 0) cut = perLine;
                lines.add(class_5481.of(rest.substring(0, cut)));
                rest = rest.substring(cut).stripLeading();
            }
            lines.add(class_5481.of(rest));
        }
        return lines;
    }
}
