/*
 * Plays the game through Launcher.penDown with screen coordinates, the same way taps arrive
 * through the Launcher. It then checks the static board theField and the game's mode, turn and
 * score fields. Static helpers turn cells into tap points and name the fixed buttons;
 * irdaTTTBeamTest reuses them. One test runs the Launcher in a separate JVM to check the start-up
 * screen and the exit.
 */
import static org.junit.Assert.*;

import com.sun.kjava.Launcher;
import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;

/** The game's jobs, played by pen taps handed on as the KVM stand-in hands them. */
public class irdaTTTTest
{
    irdaTTT game;

    @Before
    public void start()
    {
        // The board is static and shared between games, so it is cleared before each new one.
        irdaTTT.theField.reset();
        game = new irdaTTT();
    }

    /** Taps the centres of the board's cells, given as column, row pairs. */
    static void play(int... cells)
    {
        // Cell (c,r) maps to the point (82+24c, 36+22r); for example, cell (2,1) becomes (130,58).
        // An odd number of arguments throws on cells[i+1].
        for (int i = 0; i < cells.length; i += 2)
            Launcher.penDown(82 + 24*cells[i], 36 + 22*cells[i+1]);
    }

    /**
     * The three mode radio buttons sit 15 pixels apart at x 8.
     */
    static void tapPlayerVsPlayer() { Launcher.penDown(8,113); }
    static void tapPlayerVsPalm() { Launcher.penDown(8,128); }
    static void tapPlayerVsIrda() { Launcher.penDown(8,143); }
    static void tapGiveUp() { Launcher.penDown(70,133); }
    static void tapContinue() { Launcher.penDown(45,143); }
    static void tapNew() { Launcher.penDown(95,143); }

    /**
     * A cell holding 0 counts as empty.
     */
    static boolean boardEmpty()
    {
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 3; y++)
                if (irdaTTT.theField.at(x,y) != 0)
                    return false;
        return true;
    }

    @Test
    public void eachModeIsChosenByItsRadioButton()
    {
        tapPlayerVsPalm();
        assertTrue(irdaTTT.plpaRadioButton.isSelected());
        assertFalse(irdaTTT.plplRadioButton.isSelected() || irdaTTT.plirRadioButton.isSelected());
        assertEquals("  Palm  ", game.player2String);
        tapPlayerVsIrda();
        assertTrue(irdaTTT.plirRadioButton.isSelected());
        assertFalse(irdaTTT.plplRadioButton.isSelected() || irdaTTT.plpaRadioButton.isSelected());
        // The IrDA mode gives no one the turn until a first move is made or received, while
        // player-against-player starts with PLAYER1.
        assertEquals(0, game.spielPlayer);
        tapPlayerVsPlayer();
        assertTrue(irdaTTT.plplRadioButton.isSelected());
        assertFalse(irdaTTT.plpaRadioButton.isSelected() || irdaTTT.plirRadioButton.isSelected());
        assertEquals(irdaTTT.PLAYER1, game.spielPlayer);
    }

    @Test
    public void aCompletedLineWinsAndScores()
    {
        // Players alternate, so player 1 holds (0,0), (1,0) and (2,0), which completes row 0.
        play(0,0, 0,1, 1,0, 1,1, 2,0);
        assertEquals(irdaTTT.MODEWIN, game.gameMode);
        assertEquals(1, game.score1);
        assertEquals(0, game.score2);
        // Once a game is won, board taps are ignored.
        play(2,2);
        assertEquals(0, irdaTTT.theField.at(2,2));
    }

    @Test
    public void aFullBoardWithoutALineScoresNobody()
    {
        // No row, column or diagonal ends up with one owner, and finished() reports a full, drawn
        // board as 3.
        play(0,0, 1,0, 2,0, 1,1, 0,1, 2,1, 1,2, 0,2, 2,2);
        assertEquals(irdaTTT.MODEWIN, game.gameMode);
        assertEquals(3, irdaTTT.theField.finished());
        assertEquals(0, game.score1 + game.score2);
    }

    @Test
    public void aTapOnATakenCellChangesNothing()
    {
        // The second tap is player 2's turn on a cell player 1 already holds, so the turn is not
        // used up.
        play(1,1, 1,1);
        assertEquals(irdaTTT.PLAYER1, irdaTTT.theField.at(1,1));
        assertEquals(irdaTTT.PLAYER2, game.spielPlayer);
    }

    @Test
    public void aTapOnTheBoardsRightOrBottomEdgePlacesNothing()
    {
        // x 142 and y 91 lie just past the outermost cell centres the play helper uses (130 and
        // 80).
        Launcher.penDown(142,30);
        Launcher.penDown(142,91);
        Launcher.penDown(100,91);
        assertTrue(boardEmpty());
        assertEquals(irdaTTT.PLAYER1, game.spielPlayer);
    }

    @Test
    public void thePalmBlocksYourLineAndCompletesItsOwn()
    {
        tapPlayerVsPalm();
        // Player 1's pair in column 0 is answered by the Palm at (0,2), and the turn comes back to
        // player 1.
        play(0,0, 0,1);
        assertEquals(irdaTTT.PLAYER2, irdaTTT.theField.at(0,2));
        assertEquals(irdaTTT.PLAYER1, game.spielPlayer);
        play(2,2, 1,2);
        assertEquals(irdaTTT.PLAYER2, irdaTTT.theField.finished());
        assertEquals(irdaTTT.MODEWIN, game.gameMode);
        assertEquals(1, game.score2);
    }

    @Test
    public void givingUpScoresForTheOtherSide()
    {
        play(0,0);
        // The tap comes after player 1's move, so player 2 gives up; score1 gains the point and
        // the board is cleared.
        tapGiveUp();
        assertEquals(irdaTTT.MODEWIN, game.gameMode);
        assertTrue(game.giveUp);
        assertEquals(1, game.score1);
        assertEquals(0, game.score2);
        assertTrue(boardEmpty());
    }

    @Test
    public void continueKeepsTheScoresAndThePalmOpensWhenDue()
    {
        tapPlayerVsPalm();
        play(0,0, 1,1, 0,2, 2,0);
        assertEquals(1, game.score1);
        // Continue keeps the scores and lets the Palm open at (1,0); removing that stone shows
        // that nothing else was placed and that player 1 is due.
        tapContinue();
        assertEquals(irdaTTT.MODERUN, game.gameMode);
        assertEquals(1, game.score1);
        assertEquals(irdaTTT.PLAYER2, irdaTTT.theField.at(1,0));
        irdaTTT.theField.remove(1,0);
        assertTrue(boardEmpty());
        assertEquals(irdaTTT.PLAYER1, game.spielPlayer);
    }

    @Test
    public void newResetsTheScoresAndReturnsToTheModeChoice()
    {
        play(0,0);
        tapGiveUp();
        tapNew();
        assertEquals(irdaTTT.MODESTART, game.gameMode);
        assertEquals(0, game.score1 + game.score2);
        assertTrue(boardEmpty());
        tapPlayerVsPalm();
        assertTrue(irdaTTT.plpaRadioButton.isSelected());
    }

    @Test
    public void theInfoDialogsButtonBringsTheGameBack()
    {
        // (130,5) opens the info dialog, and board taps do nothing while it shows. (72,148) lies
        // inside the dialog's button, which starts at (70,145) and is one 10-pixel line high.
        Launcher.penDown(130,5);
        assertTrue(game.infoOn);
        play(1,1);
        assertTrue(boardEmpty());
        Launcher.penDown(72,148);
        assertFalse(game.infoOn);
        play(1,1);
        assertEquals(irdaTTT.PLAYER1, irdaTTT.theField.at(1,1));
    }

    @Test
    public void theLauncherStartsTheGameAndTheExitButtonEndsIt() throws Exception
    {
        // A fresh JVM on the same classpath runs the Launcher with the game class, so main() and
        // the input loop are exercised for real.
        Process kvm = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), "com.sun.kjava.Launcher", "irdaTTT").start();
        try (OutputStream taps = kvm.getOutputStream())
        {
            // The Launcher skips the first line because it is not two numbers; the tap at (150,5)
            // is the exit button. Closing the stream ends the Launcher's input.
            taps.write("not a tap\n150 5\n".getBytes());
        }
        // Reads every Graphics line the game printed until the process closes its output.
        String screen = new String(kvm.getInputStream().readAllBytes());
        assertTrue(kvm.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, kvm.exitValue());
        assertTrue(screen.contains("drawString \" IrDA Tic Tac Toe (V1.0)\" 0 0 4"));
    }
}
