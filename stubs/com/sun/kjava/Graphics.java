// Stand-in for the handheld's KJava Graphics: the screen and the speaker. Each call writes one line
// to standard output naming the call and its arguments, text in quotes.
package com.sun.kjava;

public class Graphics
{
    private static final Graphics screen = new Graphics();

    public static Graphics getGraphics()
    {
        return screen;
    }

    public static void clearScreen()
    {
        System.out.println("clearScreen");
    }

    public static void drawLine(int x1, int y1, int x2, int y2, int mode)
    {
        System.out.println("drawLine " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + mode);
    }

    public static void drawRectangle(int x, int y, int width, int height, int mode, int corner)
    {
        System.out.println("drawRectangle " + x + " " + y + " " + width + " " + height + " " + mode + " " + corner);
    }

    public static void drawString(String text, int x, int y)
    {
        System.out.println("drawString \"" + text + "\" " + x + " " + y);
    }

    public static void drawString(String text, int x, int y, int mode)
    {
        System.out.println("drawString \"" + text + "\" " + x + " " + y + " " + mode);
    }

    /** Writes the bitmap's rows in hex, so that an X and an O can be told apart. */
    public static void drawBitmap(int x, int y, Bitmap bitmap)
    {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < bitmap.data.length; i++)
            rows.append(i % bitmap.rowBytes == 0 ? " " : "").append(String.format("%02x", bitmap.data[i] & 0xff));
        System.out.println("drawBitmap " + x + " " + y + rows);
    }

    public static void playSound(int sound)
    {
        System.out.println("playSound " + sound);
    }
}
