// Stand-in for the handheld's KJava Bitmap: a picture kept as its rows of pixels, one bit a pixel.
package com.sun.kjava;

public class Bitmap
{
    final int rowBytes;
    final byte[] data;

    public Bitmap(short rowBytes, byte[] data)
    {
        this.rowBytes = rowBytes;
        this.data = data;
    }

    int width()
    {
        return rowBytes * 8;
    }

    int height()
    {
        return data.length / rowBytes;
    }
}
