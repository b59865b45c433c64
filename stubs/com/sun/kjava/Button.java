// Stand-in for the handheld's KJava Button. A bitmap button is as big as its bitmap; a label button
// is as wide as its label at CHARWIDTH pixels a character, and one line (LINEHEIGHT) high.
package com.sun.kjava;

public class Button
{
    static final int CHARWIDTH = 6;
    static final int LINEHEIGHT = 10;

    final int x, y, width, height;
    private final String label;
    private final Bitmap bitmap;

    public Button(String label, int x, int y)
    {
        this.label = label;
        this.bitmap = null;
        this.x = x;
        this.y = y;
        width = label.length() * CHARWIDTH;
        height = LINEHEIGHT;
    }

    public Button(Bitmap bitmap, int x, int y)
    {
        this.label = null;
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        width = bitmap.width();
        height = bitmap.height();
    }

    public void paint()
    {
        if (bitmap != null)
            Graphics.drawBitmap(x, y, bitmap);
        else
            Graphics.drawString(label, x, y);
    }

    public boolean pressed(int x, int y)
    {
        return x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
    }
}
