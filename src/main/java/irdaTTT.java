/*
 * Runs a two-player tic tac toe game on a KJava Spotlet, in three modes chosen by radio buttons:
 * two people on one device, a person against the device, and a person against another device over
 * infrared beaming. Pen taps arrive in penDown and beamed packets arrive in beamReceive. Both
 * update shared state (whose turn it is in spielPlayer, the game phase in gameMode, the scores and
 * the player names) and the board in theField, then call paint, which redraws the whole screen
 * from that state. In IR mode each local move is beamed as a six-byte packet, each received packet
 * is applied through irReceived, and whichever side moves first becomes player 1. After a human
 * move against the device, think lets the device reply within the same tap.
 */
import com.sun.kjava.Bitmap;
import com.sun.kjava.Button;
import com.sun.kjava.Dialog;
import com.sun.kjava.DialogOwner;
import com.sun.kjava.Graphics;
import com.sun.kjava.RadioButton;
import com.sun.kjava.Spotlet;

/**
 * Acts as its own dialog owner, so closing the info dialog calls dialogDismissed, which registers
 * for events again.
 */
public class irdaTTT extends Spotlet implements com.sun.kjava.DialogOwner
{
    /**
     * Single board shared by every mode and by both input paths; its xPos, yPos, xOffset and
     * yOffset map pen pixels to cell indices and back.
     */
    static field theField = new field(70,25);
    /**
     * Packet size: four header bytes followed by the column and the row of a move.
     */
    static final int BEAMPACKETLENGTH = 6;
    /**
     * In IR mode PLAYER1 is whichever side, local or remote, made the first move of the match.
     */
    static final int PLAYER1 = 1;
    static final int PLAYER2 = 2;
    /**
     * MODESTART shows the mode choice, MODERUN accepts moves, and MODEWIN shows the result with
     * the new and continue buttons.
     */
    static final int MODESTART = 1;
    static final int MODEWIN = 2;
    static final int MODERUN = 3;


    /**
     * Names shown next to the scores; each mode change and the first IR move relabel them.
     */
    String player1String = new String("Player 1");
    String player2String = new String("Player 2");
    
    int score1=0,score2=0;

    /**
     * Whose turn it is; the value 0 is used only in IR mode before the first move, while either
     * side may still start.
     */
    int spielPlayer = PLAYER1;
    int gameMode = MODESTART;    
    /**
     * True while the info dialog is up; paint then draws only the small bitmap and penDown ignores
     * taps.
     */
    boolean infoOn = false;
    /**
     * Whether the remote device made the first IR move and so holds PLAYER1; together with
     * spielPlayer it decides whether the current turn is local.
     */
    boolean firstIsRemote = false;
    /**
     * Set when a game ended by giving up, so paint can show who gave up; continue and new clear
     * it.
     */
    boolean giveUp = false;

    /**
     * dialogDismissed also compares against this title to recognise the info dialog.
     */
    protected static String  DIALOGTITLE="IrDA Tic Tac Toe Info";
    /**
     * Body text of the dialog opened by the info button.
     */
    String dialogText = "                IrDA Tic Tac Toe V1.0\n\n"+
    "                      Thank You for \n                          registering\n                      the Software !\n\n" +
    "E-Mail:\n    author@mail.example\n"+
    "Homepage:\n    http://www.game-\n             home.example/~author";
    String registerText = "                IrDA Tic Tac Toe V1.0\n\n"+    
    "       Please register the software\n          at www.palmgear.com for  \n                          only 5$!\n\n" +
    "E-Mail:\n    author@mail.example\n"+
    "Homepage:\n    http://www.game-\n             home.example/~author";

    /**
     * Face of the exit button.
     */
    Bitmap exitBitmap = new Bitmap((short)2,new byte[] {
        (byte)0xbf,(byte)0xfc,(byte)0xb3,(byte)0xcc,(byte)0xb9,(byte)0x9c,(byte)0xbc,(byte)0x3c,
        (byte)0xbe,(byte)0x7c,(byte)0xbc,(byte)0x3c,(byte)0xb9,(byte)0x9c,(byte)0xb3,(byte)0xcc,
        (byte)0xbf,(byte)0xfc,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff
    });

    /**
     * Face of the info button.
     */
    Bitmap infoBitmap = new Bitmap((short)2,new byte[] {
        (byte)0x78,(byte)0x7c,(byte)0x67,(byte)0x9c,(byte)0x6C,(byte)0xDC,(byte)0x5F,(byte)0xEC,
        (byte)0x5C,(byte)0xEC,(byte)0x5C,(byte)0xEC,(byte)0x6C,(byte)0xDC,(byte)0x67,(byte)0x9C,
        (byte)0x78,(byte)0x7c,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff
    });

    /**
     * Drawn on its own while the info dialog is open.
     */
    Bitmap jtBitmap = new Bitmap((short)2,new byte[] {
(byte)0x80,(byte)0x3E,(byte)0x94,(byte)0x22,(byte)0xCB,(byte)0xF4,(byte)0xD2,(byte)0x14,
(byte)0x03,(byte)0xD4,(byte)0x00,(byte)0x54,(byte)0x03,(byte)0xDC,(byte)0x02,
(byte)0x30,(byte)0x03,(byte)0xE0
    });

    /**
     * Mode icons that paint draws beside the radio buttons at the same y: plir at 140 for IR, plpl
     * at 110 and plpa at 125.
     */
    Bitmap plirBitmap = new Bitmap((short)2,new byte[] {
(byte)0x00,(byte)0x00,(byte)0x20,(byte)0x08,(byte)0x70,(byte)0x1C,(byte)0x75,(byte)0x5C,
(byte)0x20,(byte)0x08,(byte)0x75,(byte)0x9C,(byte)0x25,(byte)0x48,(byte)0x55,(byte)0x94,
(byte)0x05,(byte)0x40
    });

    Bitmap plplBitmap = new Bitmap((short)2,new byte[] {
(byte)0x00,(byte)0x00,(byte)0x40,(byte)0x04,(byte)0xe0,(byte)0x0E,(byte)0xae,(byte)0xee,
(byte)0x4a,(byte)0x84,(byte)0xea,(byte)0xee,(byte)0x4a,(byte)0x24,(byte)0xa4,(byte)0xea,
(byte)0x00,(byte)0x00
    });

    Bitmap plpaBitmap = new Bitmap((short)2,new byte[] {
(byte)0x00,(byte)0x00,(byte)0x40,(byte)0x1e,(byte)0xe0,(byte)0x12,(byte)0xea,(byte)0xd2,
(byte)0x4a,(byte)0x92,(byte)0xea,(byte)0xd2,(byte)0x4a,(byte)0x5e,(byte)0xa4,(byte)0xbe,
(byte)0x80,(byte)0x00
    });

    /**
     * Created in the constructor; paint draws these same objects and penDown hit-tests them, so
     * their drawn positions are also their tap areas.
     */
    public static Button exitButton;
    public static Button infoButton;
    public static Button newButton;
    public static Button giveUpButton;
    public static Button continueButton;

    /**
     * The three mode choices behave as one group only because penDown clears all three before it
     * sets the one that was tapped.
     */
    public static RadioButton plplRadioButton;
    public static RadioButton plpaRadioButton;
    public static RadioButton plirRadioButton;

    public static Graphics g = Graphics.getGraphics();

    private final boolean register = true;

    /**
     * Registers for events, builds the controls and then paints; paint has to come last because it
     * draws buttons that are null until they are created here.
     */
    public irdaTTT()
    {
        register(0);
        Graphics.clearScreen();

        exitButton = new Button(exitBitmap,143,0);
        infoButton = new Button(infoBitmap,127,0);
        newButton = new Button("new",90,140);
        giveUpButton = new Button("give up!",                        65,130);
        continueButton = new Button("continue",                40,140);

        plplRadioButton = new RadioButton(5,110,"");
        plpaRadioButton = new RadioButton(5,125,"");
        plirRadioButton = new RadioButton(5,140,"");

        // Two-player is the default mode.
        plplRadioButton.setState(true);

        paint();
    }

    public void beamReceive(byte[] packet)
    {
        // A packet is handled only in IR mode and only at exact length; after that the header must
        // match and the pair must be a board cell or -1,-1, which means give up.
        if (packet.length == BEAMPACKETLENGTH && plirRadioButton.isSelected())
        {
            if (packet[0] != 'i'  || packet[1] != 'T' || packet[2] != 'T' || packet[3] != 'T')
                return;
            // Java bytes are signed, so a beamed -1 is read back as -1.
            int x = packet[4];
            int y = packet[5];
            if (!(x == -1 && y == -1) && !isFieldCell(x,y))
                return;
            irReceived(x,y);
        }
    }


    /**
     * Checks a cell index by turning it into the centre pixel of that cell and hit-testing the
     * board, so a tap and a packet share the same bounds; for example cell (1,2) tests
     * xPos+xOffset+xOffset/2, yPos+2*yOffset+yOffset/2.
     */
    private boolean isFieldCell(int x,int y)
    {
        if (x < 0 || y < 0)
            return false;
        return theField.pressed(theField.xPos + x*field.xOffset + field.xOffset/2, theField.yPos + y*field.yOffset + field.yOffset/2);
    }

    /**
     * Called whenever a dialog closes; for the info dialog it undoes the unregister done in
     * penDown and clears infoOn so paint draws the game again.
     */
    public void dialogDismissed(String title) 
    {
        if (title.equals(DIALOGTITLE)) 
        {
            Graphics.playSound(7);
            register(0);        
            infoOn = false;
        }
        paint();
    }

    /**
     * Applies a remote move only on the remote side's turn, or when spielPlayer is 0 and the
     * remote side thereby takes the first move; otherwise the packet is dropped.
     */
    private void irReceived(int x,int y)
    {
        if ((firstIsRemote && spielPlayer==PLAYER1) ||
        (!firstIsRemote && spielPlayer==PLAYER2) || spielPlayer == 0)
        {
            gameMode =MODERUN;
            if (x == -1 && y == -1) // remote player has given up
            {
                Graphics.playSound(7);
                gameMode = MODEWIN;
                // The turn moves to the local side so that score credits it and paint names the
                // remote side as giving up, then moves back; with spielPlayer 0, nextPlayer yields
                // PLAYER1 here.
                spielPlayer = nextPlayer(spielPlayer); 
                score();
                theField.reset();
                giveUp = true;
                paint(); 
                spielPlayer = nextPlayer(spielPlayer);
            }
            else
            {
                // The remote side made the first move of the match, so it becomes PLAYER1.
                if (spielPlayer == 0)
                {
                    spielPlayer = PLAYER1;
                    player1String = "remote";
                    player2String = "local";
                    firstIsRemote = true;
                }
                // The result of set is not checked here; beamReceive has already confirmed the
                // cell lies on the board.
                theField.set(x,y,spielPlayer);
                // spielPlayer is still the side that moved, and score credits that side before the
                // turn passes.
                if (theField.finished() != field.NOWINNER)
                {
                    gameMode =MODEWIN;
                    paint();
                    if (theField.finished() == field.BOTHWINS)
                        Graphics.playSound(7);
                    else
                        Graphics.playSound(5);
                    score();
                    spielPlayer = nextPlayer(spielPlayer);
                    paint();
                }
                else
                {
                    spielPlayer = nextPlayer(spielPlayer);
                    paint();
                }
                // Sound for the side whose turn it now is.
                playPlayersound(spielPlayer);
            }
        }
    }
    public static void main(String[] args)
    {
        new irdaTTT();
    }

    /**
     * Any value other than PLAYER1, including the 0 of an undecided IR match, yields PLAYER1.
     */
    private int nextPlayer(int player)
    {
        if (player == PLAYER1)
            return PLAYER2;
        else
            return PLAYER1;
    }

    /**
     * Redraws the whole screen from the current state on each call; while infoOn is set it draws
     * only the small bitmap, so the dialog is not painted over.
     */
    public void paint()
    {
        if (!infoOn)
        {
            Graphics.clearScreen();
            Graphics.drawRectangle(0,0,127,11,4,0);    
            Graphics.drawString(" IrDA Tic Tac Toe (V1.0)",0,0,4);
            theField.draw(g);
            infoButton.paint();
            exitButton.paint();
            if (gameMode == MODEWIN)
            {
                // The winning line is drawn only when exactly one side wins, using the end points
                // that theField keeps in x1,y1,x2,y2.
                if (theField.finished() == field.WINNER1 || theField.finished() == field.WINNER2)
                    Graphics.drawLine(theField.x1,theField.y1,theField.x2,theField.y2,0);
                newButton.paint();
                continueButton.paint();
                if (theField.finished() == field.WINNER1)
                    Graphics.drawString("Winner is: "+player1String,45, 120);
                if (theField.finished() == field.WINNER2)
                    Graphics.drawString("Winner is: "+player2String,45, 120);
                if (theField.finished() == field.BOTHWINS)
                    Graphics.drawString("    no one wins !!",45, 120);
                // Drawn at the same spot as the result text; spielPlayer holds the winner at this
                // point, so the other name is the one that gave up.
                if (giveUp)
                {
                    if (spielPlayer == PLAYER1)
                        Graphics.drawString(player2String+" gives UP !!",45, 120);
                    if (spielPlayer == PLAYER2)
                        Graphics.drawString(player1String+" gives UP !!",45, 120);
                }
            }
            // The give-up button shows only during play and, in IR mode, only on the local side's
            // turn; penDown guards the tap with the same test.
            if (gameMode == MODERUN && 
                (plirRadioButton.isSelected() && ((spielPlayer == PLAYER1 && !firstIsRemote) || (spielPlayer == PLAYER2 && firstIsRemote)) || // local player
                plplRadioButton.isSelected() || plpaRadioButton.isSelected()))
                giveUpButton.paint();
            if (gameMode == MODESTART)
            {
                plplRadioButton.paint();
                plpaRadioButton.paint();
                plirRadioButton.paint();
                Graphics.drawBitmap(20,110,plplBitmap); 
                Graphics.drawBitmap(20,125,plpaBitmap);
                Graphics.drawBitmap(20,140,plirBitmap);
                Graphics.drawString("Selected mode:",60, 108,4);
                if (plplRadioButton.isSelected())
                            Graphics.drawString("Player vs Player     ",60, 125);
                if (plpaRadioButton.isSelected())
                            Graphics.drawString("Player vs Palm       ",60, 125);
                if (plirRadioButton.isSelected())
                            Graphics.drawString("Player vs Palm (IrDA)",60, 125);
            }
            Graphics.drawLine(0,100,159,100,1);
            theField.drawX(g,10,40);
            theField.drawO(g,10,75);
            // The current player's name and score are drawn in mode 4, like the title bar, and the
            // other in mode 1; with spielPlayer 0 neither is marked.
            if (spielPlayer == PLAYER1)
            {
                Graphics.drawString(player1String+"("+Integer.toString(score1)+")",7,25,4);
                Graphics.drawString(player2String+"("+Integer.toString(score2)+")",7,60,1);
            }
            if (spielPlayer == PLAYER2)
            {
                Graphics.drawString(player1String+"("+Integer.toString(score1)+")",7,25,1);
                Graphics.drawString(player2String+"("+Integer.toString(score2)+")",7,60,4);
            }
            if (spielPlayer == 0)
            {
                Graphics.drawString(player1String+"("+Integer.toString(score1)+")",7,25,1);
                Graphics.drawString(player2String+"("+Integer.toString(score2)+")",7,60,1);
            }
        }
        else
            Graphics.drawBitmap(72,22,jtBitmap);
    }

    /**
     * Handles every tap: a board tap is processed first, then each button is tested in turn, and
     * last think gives the device its reply if the game is still running.
     */
    public void penDown(int x,int y)
    {
        int player;
        int nextPlayer;
        // Stays true unless a beam fails, so outside IR mode the turn always passes after a
        // handled move.
        boolean sent=true;

        if (!infoOn)
        {
            if (theField.pressed(x,y) && !(gameMode == MODEWIN)) // pen on the field and game not finished
            {
                gameMode = MODERUN;
                if (spielPlayer == 0) // start of game in IR mode
                {
                    // The local side takes the first move, so it becomes PLAYER1.
                    player = PLAYER1;
                    firstIsRemote = false;
                    player1String = "local";
                    player2String = "remote";

                }
                else
                    player = spielPlayer;

                if (plirRadioButton.isSelected() && ((player == PLAYER2 && !firstIsRemote ) || (player == PLAYER1 && firstIsRemote))) // Irda but wrong player
                    Graphics.playSound(7);
                else
                {
                    // Pixels become cells by integer division, so a tap 1.5 times xOffset to the
                    // right of xPos lands in column 1; the move is handled only when set returns
                    // false.
                    if (!theField.set((x-theField.xPos)/field.xOffset,(y-theField.yPos)/field.yOffset,player))
                    {
                        // score credits spielPlayer, which still holds the side that just moved.
                        if (theField.finished() != field.NOWINNER) 
                        {
                            gameMode =MODEWIN;
                            paint();
                            score();
                        }
                        nextPlayer = nextPlayer(player);
                        playPlayersound(nextPlayer);
                        if (plirRadioButton.isSelected() && ((firstIsRemote && nextPlayer == PLAYER1) || (!firstIsRemote && nextPlayer == PLAYER2))) // Irda and nextPlayer == remote Player
                        {
                            // The move is beamed only when the opponent is remote. If the beam
                            // fails, the stone is taken back and the turn does not pass; a game
                            // that the move ended goes on, without its point. If the
                            // beam failed on the very first move, the mode choice and the names
                            // first/second come back, so either side can still start.
                            sent = send((x-theField.xPos)/field.xOffset,(y-theField.yPos)/field.yOffset);
                            if (!sent) // if it could not be sent
                            {
                                // Takes back the point that score just gave the mover; a draw gave
                                // no point, so nothing is taken back.
                                if (gameMode == MODEWIN && theField.finished() != field.BOTHWINS)
                                {
                                    if (spielPlayer==PLAYER1)
                                        score1--;
                                    else
                                        score2--;
                                }
                                gameMode = MODERUN;
                                theField.remove((x-theField.xPos)/field.xOffset,(y-theField.yPos)/field.yOffset);
                                if (spielPlayer == 0)
                                {
                                    gameMode = MODESTART;
                                    player1String = "first";
                                    player2String = "second";
                                }
                            }
                        }
                        if (sent)
                            spielPlayer=nextPlayer;
                        // The result sound comes after the beam, so a failed beam, which reset
                        // gameMode to MODERUN, plays none.
                        if (gameMode == MODEWIN)
                        {
                            if (theField.finished() == field.BOTHWINS)
                                Graphics.playSound(7);
                            else
                                Graphics.playSound(5);
                        }
                    }
                    paint();
                }
            }

            // Exit works in every phase.
            if (exitButton.pressed(x,y))
                    System.exit(0);

            // Continue keeps the scores and names; if the device is due to open the next game, it
            // moves at once.
            if (continueButton.pressed(x,y) && gameMode == MODEWIN)
            {
                Graphics.playSound(7);
                theField.reset();
                gameMode = MODERUN;
                giveUp = false;
                if (plpaRadioButton.isSelected() && spielPlayer==PLAYER2) 
                    think();
                paint();
            }
            // New returns to the mode choice and clears the scores; in IR mode spielPlayer goes
            // back to 0, so either side may start.
            if (newButton.pressed(x,y)&& gameMode == MODEWIN)
            {
                Graphics.playSound(7);
                gameMode = MODESTART;
                spielPlayer = PLAYER1;
                theField.reset();
                score1=0;
                score2=0;
                giveUp = false;
                if (plirRadioButton.isSelected())
                {
                    player1String=" first";
                    player2String=" second";
                    spielPlayer = 0;
                }
                paint();
            }

            // Same test that paint uses to show the button, so only a visible button reacts.
            if (giveUpButton.pressed(x,y)&& gameMode == MODERUN && 
                (plirRadioButton.isSelected() && ((spielPlayer == PLAYER1 && !firstIsRemote) || (spielPlayer == PLAYER2 && firstIsRemote)) || // local player
                plplRadioButton.isSelected() || plpaRadioButton.isSelected()))
            {
                // The turn passes so that score credits the opponent and paint names the side that
                // gave up, then passes back; in IR mode the -1,-1 packet informs the other device
                // and its send result is not checked.
                spielPlayer = nextPlayer(spielPlayer); 
                score();
                Graphics.playSound(7);
                gameMode =MODEWIN;
                theField.reset();
                giveUp = true;
                paint();
                spielPlayer = nextPlayer(spielPlayer);
                if (plirRadioButton.isSelected())
                    send(-1,-1); // give up message
            }

            // Events stay unregistered while the dialog shows; dialogDismissed registers again.
            if (infoButton.pressed(x,y))
            {
                infoOn = true;
                Graphics.playSound(7);
                Dialog dialog = new Dialog(this,DIALOGTITLE, dialogText, "OK");
                unregister();
                dialog.showDialog();
                paint();
            }

            // The mode can be changed only on the start screen.
            if (gameMode == MODESTART)
            {
                if (plplRadioButton.pressed(x,y) || plpaRadioButton.pressed(x,y) || plirRadioButton.pressed(x,y))
                {
                       plplRadioButton.setState(false);
                       plpaRadioButton.setState(false);
                       plirRadioButton.setState(false);
                       Graphics.playSound(7);
                       // PLAYER1 starts in the two local modes; the IR branch below replaces this
                       // with 0.
                       spielPlayer=PLAYER1;
                }
                if (plplRadioButton.pressed(x,y))
                {
                       plplRadioButton.setState(true);
                       player1String="Player 1";
                       player2String="Player 2";
                       score1=0;
                       score2=0;
                       paint();
                }
                if (plpaRadioButton.pressed(x,y))
                {
                       plpaRadioButton.setState(true);
                       player1String="Player 1";
                       player2String="  Palm  ";
                       score1=0;
                       score2=0;
                       paint();
                }
                if (plirRadioButton.pressed(x,y))
                {
                       plirRadioButton.setState(true);
                       player1String=" first";
                       player2String=" second";
                       spielPlayer=0;
                       score1=0;
                       score2=0;
                       paint();
                }
            }
            // Runs after every tap during play, but think acts only against the device on
            // PLAYER2's turn, so the device answers right after the human move.
            if (gameMode == MODERUN)
                think();
        }
    }

    /**
     * Sound 1 announces PLAYER1's turn and sound 4 any other.
     */
    private void playPlayersound(int player)
    {
        if (player == PLAYER1)
            Graphics.playSound(1);
        else
            Graphics.playSound(4);
    }
 
    /**
     * Gives the point to spielPlayer unless the board is a draw, so callers must set spielPlayer
     * to the winner before calling.
     */
    private void score()
    {
        if (theField.finished() != field.BOTHWINS)
        {
            if (spielPlayer==PLAYER1)
                score1++;
            else
                score2++;
        }
    }

    /**
     * Frames a move as the iTTT header, then the column and the row; the values are cast to bytes,
     * so -1 travels as 0xFF and beamReceive reads it back as -1. Returns the success flag from
     * beamSend, which penDown uses to undo a move.
     */
    private boolean send(int x,int y)
    {
         
        byte[] packet = new byte[BEAMPACKETLENGTH];

        packet[0] = (byte)'i';
        packet[1] = (byte)'T';
        packet[2] = (byte)'T';
        packet[3] = (byte)'T';
        packet[4] = (byte)x;
        packet[5] = (byte)y;
        return beamSend(packet);
    }
    /**
     * Lets the device move as PLAYER2 through theField.guess, then either ends the game or hands
     * the turn back to PLAYER1.
     */
    private void think()
    {
        if (plpaRadioButton.isSelected() && spielPlayer==PLAYER2) 
        {            
            theField.guess();
            if (theField.finished() != field.NOWINNER)
                {
                    gameMode =MODEWIN;
                    paint();
                    if (theField.finished() == field.BOTHWINS)
                        Graphics.playSound(7);
                    else
                        Graphics.playSound(5);
                    score();
                    // As in irReceived, the winner is credited before the turn passes.
                    spielPlayer = nextPlayer(spielPlayer);
                    paint();
                }
                else
                {
                    spielPlayer = PLAYER1;
                    playPlayersound(spielPlayer);
                    paint();
                }
        }
    }
}
