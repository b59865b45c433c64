/*
 * Models a tic-tac-toe board as nine bytes indexed x+y*3, holding 0 for empty and 1 or 2 for the
 * two players. A tap is tested with pressed. Marks are placed with set, or by guess, which picks
 * player 2's move. finished reports a win, a draw or an open game, and on a win stores the winning
 * line's endpoints in the static x1, y1, x2, y2. draw paints the grid and marks at the static
 * xPos, yPos, which every instance shares and each constructor call overwrites.
 */
import com.sun.kjava.Bitmap;
import com.sun.kjava.Graphics;

public class field {
    /**
     * Stores the origin in the static fields, so creating a second board also moves where the
     * first one is drawn and hit-tested.
     */
    public field (int nxPos, int nyPos)
    {
        xPos=nxPos;
        yPos=nyPos;
    }

    /**
     * The hit area is the 3x3 grid, 72 by 66 pixels from xPos/yPos: the right and bottom bounds are
     * exclusive, so every tap on it maps to a cell.
     */
    public boolean pressed (int x, int y)
    {
        if (x>=xPos && x<xPos+3*xOffset &&
            y>=yPos && y<yPos+3*yOffset)
            return true;
        return false;
    }

    public void reset ()
    {
        // Clears all nine cells to 0, the value that means empty.
        for (int gg=0; gg<=8; gg++)
            cells[gg]=0;
    }

    public int at (int x, int y)
    {
        // Column x plus three per row y, so (2,1) is index 5.
        int where=x+y*3;
        return (cells[where]);
    }

    public boolean isSet (int x, int y)
    {
        int where=x+y*3;
        if (cells [where]==0)
            return false;
        return true;
    }

    /**
     * Returns false when the cell was empty and now holds whom. Returns true when the cell was
     * already taken, in which case it is left unchanged.
     */
    public boolean set (int x, int y, int whom)
    {
        int where=x+y*3;
        if (!isSet (x, y))
        {
            cells[where]=(byte) whom;
            return false;
        }
        return true;
    }

    public void remove (int x, int y)
    {
        int where=x+y*3;
        cells[where]=0;
    }

    /**
     * Places player 2's mark by scanning lines in this order: rows, columns, main diagonal,
     * anti-diagonal. The first line holding two marks of one player and one empty cell supplies
     * the move, whether that completes player 2's line or blocks player 1's.
     */
    public void guess ()
    {
        // -1 means no move has been chosen yet. Each later scan's loop condition tests it, so a
        // line found earlier is kept.
        int whereX=-1, whereY=-1;

        // versuche Sack zu halten/eins zu kriegen;
        // Spalten/Reihen auf 2 prüfen!
        // Reihen 1-3
        for (int feld=0; feld<=2 && whereX==-1; feld++)
        {
            // Two marks of either player with one empty cell means the empty cell completes the line.
            int player1Marks=0, player2Marks=0;
            for (int counter=0; counter<=2; counter++)
            {
                if (at (counter, feld)==1)
                    player1Marks++;
                if (at (counter, feld)==2)
                    player2Marks++;
            }
            // A line such as 1,1,2 also counts two, but it has no empty cell, so whereX stays -1
            // and the scan goes on.
            if (player1Marks==2)
                for (int counter=0; counter<=2; counter++)
                    if (at (counter, feld)==0)
                    {
                        whereX=counter;
                        whereY=feld;
                    }
            // This runs after the player 1 check, so when both would fire on the same line the player 2
            // result is the one kept.
            if (player2Marks==2)
                for (int counter=0; counter<=2; counter++)
                    if (at (counter, feld)==0)
                    {
                        whereX=counter;
                        whereY=feld;
                    }
        }
        // Spalten 1-3
        for (int feld=0; feld<=2 && whereX==-1; feld++)
        {
            int player1Marks=0, player2Marks=0;
            for (int counter=0; counter<=2; counter++)
            {
                if (at (feld, counter)==1)
                    player1Marks++;
                if (at (feld,counter)==2)
                    player2Marks++;
            }
            if (player1Marks==2)
                for (int counter=0; counter<=2; counter++)
                    if (at (feld,counter)==0)
                    {
                        whereX=feld;
                        whereY=counter;
                    }
            if (player2Marks==2)
                for (int counter=0; counter<=2; counter++)
                    if (at (feld, counter)==0)
                    {
                        whereX=feld;
                        whereY=counter;
                    }
        }
        // Diagonale 1
        int player1Marks=0, player2Marks=0, counter=0;
        // Walks the diagonal from (0,0) to (2,2), with counter stepping x alongside row feld. If a
        // row or column was already chosen, this loop runs zero times, the counts stay 0, and both
        // fill-in blocks below are skipped.
        for (int feld=0; feld<=2 && whereX==-1; feld++)
        {
            if (at (counter, feld)==1)
                player1Marks++;
            if (at (counter, feld)==2)
                player2Marks++;
            counter++;
        }
        if (player1Marks==2)
        {
            counter=0;
            for (int feld=0; feld<=2; feld++)
            {
                if (at (counter, feld)==0)
                {
                    whereX=counter;
                    whereY=feld;
                }
                counter++;
            }
        }
        if (player2Marks==2)
        {
            counter=0;
            for (int feld=0; feld<=2; feld++)
            {
                if (at (counter, feld)==0)
                {
                    whereX=counter;
                    whereY=feld;
                }
                counter++;
            }
        }
    // Diagonale 2
        player1Marks=0; player2Marks=0; counter=2;
        // Walks the anti-diagonal from (2,0) to (0,2), with counter counting x down from 2.
        for (int feld=0; feld<=2 && whereX==-1; feld++)
        {
            if (at (counter, feld)==1)
                player1Marks++;
            if (at (counter, feld)==2)
                player2Marks++;
            counter--;
        }
        if (player1Marks==2)
        {
            counter=2;
            for (int feld=0; feld<=2; feld++)
            {
                if (at (counter, feld)==0)
                {
                    whereX=counter;
                    whereY=feld;
                }
                counter--;
            }
        }
        if (player2Marks==2)
        {
            counter=2;
            for (int feld=0; feld<=2; feld++)
            {
                if (at (counter, feld)==0)
                {
                    whereX=counter;
                    whereY=feld;
                }
                counter--;
            }
        }
        // keine Bedrohung =)
        if (whereX==-1)
        {
            // Visits the cells in the order 2 to 8, then 0 and 1, keeping the last empty one. On
            // an empty board that is cell 1, giving x=1, y=0.
            int actpos=2;
            for (int gg=0; gg<=8; gg++)
            {
                if (cells [actpos]==0)
                {
                    whereY=actpos/3;
                    // Row is actpos/3 and column the remainder; actpos 7 gives y=2, x=1.
                    whereX=actpos-(3*whereY);
                }
                actpos++;
                if (actpos==9) actpos=0;
            }
        }
        // WINNER2 doubles as player 2's cell mark.
        set (whereX, whereY, WINNER2);
    }

    /**
     * Returns 1 or 2 for a completed line, NOWINNER (0) while any cell is empty, and BOTHWINS (3)
     * for a full board with no line. On a win it stores the line endpoints, inset 2 pixels from
     * the grid edges.
     */
    public int finished ()
    {
        // ersatzweise horizontal
        for (int f=0; f<=2; f++)
        {
            for (int b=1; b<=2; b++)
            {
                if (cells[0+(3*f)]==b &&
                    cells[1+(3*f)]==b &&
                    cells[2+(3*f)]==b)
                {
                    x1=(xPos+2);
                    x2=(xPos+3*xOffset-2);
                    // Draws a horizontal line through the middle of the row: row f=1 gives
                    // y=yPos+22+11=yPos+33, running from xPos+2 to xPos+70.
                    y1=(y2=f*yOffset+yPos+yOffset/2);
                    return b;
                }
            }
        }
        // senkrecht
        for (int f=0; f<=2; f++)
        {
            for (int b=1; b<=2; b++)
            {
                if (cells[f+(0*3)]==b &&
                    cells[f+(1*3)]==b &&
                    cells[f+(2*3)]==b)
                {
                    // Draws a vertical line through the middle of the column: column 2 gives
                    // x=xPos+48+12=xPos+60.
                    x1=(x2=(xPos+(f*xOffset)+xOffset/2));
                    y1=(yPos+2);
                    y2=(yPos+3*yOffset-2);
                    return b;
                }
            }
        }
        // diagonal a)
        for (int b=1; b<=2; b++)
        {
            if (cells[0]==b &&
                cells[4]==b &&
                cells[8]==b)
            {
                // Runs from the top-left to the bottom-right corner of the 72 by 66 grid, inset by
                // 2.
                x1=(xPos+2);
                x2=(xPos+(3*xOffset-2));
                y1=(yPos+2);
                y2=(yPos+(3*yOffset-2));
                return b;
            }
            // diagonal b)
            else
            {
                if (cells[2]==b &&
                    cells[4]==b &&
                    cells[6]==b)
                {
                    // Starts at the top-right corner, so x runs backwards from xPos+70 to xPos+2.
                    x1=(xPos+(3*xOffset-2));
                    x2=(xPos+2);
                    y1=(yPos+2);
                    y2=(yPos+(3*yOffset-2));
                    return b;
                }
            }
        }
        // nicht gewonnen? keine leeren felder mehr?
        for (int b=0; b<=8; b++)
        {
            // Runs only after every line test, so a full board that holds a line reports its
            // winner, not a draw.
            if (cells[b]==NOWINNER)
                return NOWINNER;
        }
        // dann unentschieden meinerseits
        return BOTHWINS;
    }

    /**
     * Cell values are 0 for empty and 1 or 2 for the players, at index x+y*3.
     */
    byte [] cells=new byte[9];
    public void draw (Graphics g)
    {
        // t from 0 to 3 gives four lines each way, including the outer border, spaced 24 pixels
        // across and 22 down.
        for (int t=0; t<=3; t++)
        {
            Graphics.drawLine ((0+xPos), (t*yOffset+yPos), (3*xOffset+xPos), (t*yOffset+yPos), 1);
            Graphics.drawLine ((t*xOffset+xPos), (yPos), (t*xOffset+xPos), (3*yOffset+yPos), 1);
        }
        for (int f=0; f<=2; f++)
        {
            for (int b=0; b<=2; b++)
            {
                // Marks sit 5 pixels right of and 6 below the cell's top-left corner.
                if (cells[b+(3*f)]==1)
                    drawX (g, (b*xOffset+5+xPos), (f*yOffset+6+yPos));
                if (cells[b+(3*f)]==2)
                    drawO (g, (b*xOffset+5+xPos), (f*yOffset+6+yPos));
            }
        }
    }

    public void drawX (Graphics g, int x, int y)
    {
        Graphics.drawBitmap (x, y, xBitmap);
        return;
    }

    public void drawO (Graphics g, int x, int y)
    {
        Graphics.drawBitmap (x, y, oBitmap);
        return;
    }

    /**
     * Image drawn by drawX for cells holding 1.
     */
    Bitmap xBitmap=new Bitmap ((short) 2, new byte []
       {0x00, 0x00, 0x08, 0x20, 0x04, 0x40, 0x02,
        (byte) 0x80, 0x01, 0x00, 0x02, (byte) 0x80,
        0x04, 0x40, 0x08, 0x20, 0x00, 0x00});

    /**
     * Image drawn by drawO for cells holding 2.
     */
    Bitmap oBitmap=new Bitmap ((short) 2, new byte []
       {0x03, (byte) 0x80, 0x0F, (byte) 0xE0, 0x0F,
        (byte) 0xE0, 0x1F, (byte) 0xF0, 0x1F, (byte) 0xF0,
        0x1F, (byte) 0xF0, 0x0F, (byte) 0xE0, 0x0F,
        (byte) 0xE0, 0x02, (byte) 0x80});

    /**
     * Static, so every instance shares them. x1, y1, x2, y2 only hold a line after finished has
     * returned 1 or 2.
     */
    public static int xPos, yPos, x1, y1, x2, y2;

    /**
     * Holds the cell size in pixels and the result codes. NOWINNER also serves as the empty-cell
     * value, and WINNER1 and WINNER2 as the players' marks.
     */
    final static int xOffset=24, yOffset=22, NOWINNER=0, WINNER1=1, WINNER2=2, BOTHWINS=3;

}
