/*
 * Draws strings one glyph at a time from a single image that holds every character side by side.
 * The constructor loads the image, the character list and the width table, then sums the widths to
 * get each glyph's starting x in the image. drawString clips to one glyph cell at a time and draws
 * the whole image shifted, so that only that glyph shows through the clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from a bitmap font image.
 */
public final class BitmapFont {
    private Image image;
    private int[] charWidths;
    private int[] charOffsets;
    private String chars;
    private int lineHeight;
    private int length;

    public BitmapFont() {
        if (load()) {
            lineHeight = 12;
            length = chars.length();
            charOffsets = new int[length];
            int offset = 0;
            // Running sum of widths: the first three glyphs, widths 4, 6 and 8, start at 0, 4 and
            // 10.
            for (int i = 0; i < length; ++i) {
                int charWidth = charWidths[i];
                charOffsets[i] = offset;
                offset += charWidth;
            }
        } else {
            System.out.println(" not initialize ");
        }
    }

    private boolean load() {
        try {
            image = Image.createImage("/font_image.png");
            chars = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^` abcdefghijklmnopqrstuvwxyz{:}~";
            // One width per character of chars, in the same order; charOffsets is built from it,
            // so both must have the same length.
            charWidths = new int[] { 4, 6, 8, 8, 6, 7, 4, 5, 5, 8, 8, 5, 8, 4, 8, 8, 6, 8, 8, 8, 8, 8, 7, 8, 8, 4, 5, 6, 8, 6, 8, 8, 8, 8, 7, 8,
                    8, 8, 8, 8, 4, 6, 8, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 5, 8, 5, 6, 8, 5, 8, 8, 7, 8, 8, 8, 8, 8, 4, 6, 8, 7, 8, 8,
                    8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 6, 4, 6, 6 };
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void drawString(String s, int x, int y, Graphics g, int anchor) {
        length = s.length();
        int pixelWidth = 0;
        for (int i = length - 1; i >= 0; --i) {
            char c = s.charAt(i);
            int j = this.chars.indexOf(c);
            if (j == -1) {
                j = this.chars.indexOf("?");
            }
            pixelWidth += this.charWidths[j];
        }

        int[] charIndices = new int[s.length()];
        // A character missing from chars keeps dw 0 below, so it takes no space and draws nothing.
        for (int i = s.length() - 1; i >= 0; --i) {
            char c = s.charAt(i);
            charIndices[i] = this.chars.indexOf(c);
        }

        int[] dx = new int[charIndices.length];
        int[] dw = new int[charIndices.length];
        for (int i = 0; i < charIndices.length; ++i) {
            int charIndex = charIndices[i];
            if (charIndex != -1) {
                dx[i] = this.charOffsets[charIndex];
                dw[i] = this.charWidths[charIndex];
            }
        }

        // The caller's clip is saved and restored after each glyph, because clipRect can only
        // shrink the current clip.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        for (int i = 0; i < dw.length; ++i) {
            int width = dw[i];
            g.clipRect(x, y, width, this.lineHeight);
            // Shifts the whole font image left so the glyph's column lands at x.
            int gx = x - dx[i];
            g.drawImage(this.image, gx, y, Graphics.TOP | Graphics.LEFT);
            x += width;
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }
}
