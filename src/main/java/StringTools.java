import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class StringTools {
    
    /**
     * Breaks only at spaces. A single word wider than maxWidth stays on one line, and null text
     * gives an empty vector.
     */
    public static final Vector wrapText(String text, Font font, int maxWidth) {
        int i = 0;
        // Tạo vector
        Vector vector = new Vector();
        //nếu không có chuỗi
        if (text == null) return vector;

        if (font.stringWidth(text) <= maxWidth) {
            //thêm cả chuỗi vào vector
            vector.addElement(text);
        }
        else {
            while (font.stringWidth(text.substring(i)) > maxWidth && text.indexOf(' ', i) != -1) {
                int k = i;
                String line = "";

                // Grows the line one word at a time until it passes maxWidth or no space is left.
                while (font.stringWidth(line) <= maxWidth && (k = text.indexOf(' ', k + 1)) != -1) {
                    line = text.substring(i, k);
                }

                // Drops the last word only when it made the line too wide.
                int lastSpace = line.lastIndexOf(' ');
                if (lastSpace >= 0 && font.stringWidth(line) > maxWidth) line = line.substring(0, lastSpace);
                //Thêm các chuỗi con vào vector
                vector.addElement(line);
                // Skips past the line and the space that ended it.
                i += line.length() + 1;
            }
            //thêm nốt phần sau
            vector.addElement(text.substring(i));
        }
        return vector;
    }


    public static final void drawVector(Vector lines, Graphics graphics) {
        int lineHeight = graphics.getFont().getHeight();

        for (int j = 0; j < lines.size(); j++) {
            String line = (String)lines.elementAt(j);
            // Red outline, white text; rows are spaced by the font height.
            drawBorderedString(line, graphics, 0, j * lineHeight, 0xFF0000, 0xFFFFFF);
        }
    }

    public static final void drawBorderedString(String text, Graphics graphics, int x, int y, int borderColor, int textColor) {
        graphics.setColor(borderColor);
        // i%3-1 and i/3-1 give offsets -1 to 1 on both axes. This draws a one-pixel outline behind
        // the text.
        for (int i = 0; i <= 8; i++) {
            graphics.drawString(text, x - 1 + i % 3, y - 1 + i / 3, 0);
        }
        //đặt màu vẽ chuỗi chính
        graphics.setColor(textColor);
        //vẽ chuỗi đè lên
        graphics.drawString(text, x, y, 0);
    }

    /**
     * Uses the current colour for the text.
     */
    public static void drawBorderedString(String text, Graphics graphics, int x, int y, int borderColor) {
        drawBorderedString(text, graphics, x, y, borderColor, graphics.getColor());
    }
}
