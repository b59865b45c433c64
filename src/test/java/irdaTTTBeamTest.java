/*
 * Tests the IrDA mode against a loopback ServerSocket that plays the remote device. Before each
 * test the system property ir.peer is pointed at that socket's free port, so that Spotlet.beamSend
 * connects there. The shared static board is then reset, a game is built and the IrDA radio button
 * is tapped. Outgoing moves are read by accepting one connection and reading it to its end.
 * Incoming moves bypass the network and go straight to beamReceive. Clearing ir.peer makes
 * beamSend answer false, as with no device in range.
 */
import static org.junit.Assert.*;

import com.sun.kjava.Launcher;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The IrDA mode, against a peer that is this test's own listener on a loopback port. */
public class irdaTTTBeamTest
{
    irdaTTT game;
    ServerSocket peer;

    @Before
    public void start() throws IOException
    {
        // Port 0 takes any free port, and binding to loopback keeps the beams on this machine.
        peer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Makes beamed() throw SocketTimeoutException after five seconds instead of hanging when
        // the game sends nothing.
        peer.setSoTimeout(5000);
        System.setProperty("ir.peer", Integer.toString(peer.getLocalPort()));
        // theField is static and outlives each game, so it must be emptied before the new game
        // starts.
        irdaTTT.theField.reset();
        game = new irdaTTT();
        irdaTTTTest.tapPlayerVsIrda();
    }

    @After
    public void stop() throws IOException
    {
        // The property is JVM-wide; clearing it keeps this class's port from leaking into later
        // test classes.
        System.clearProperty("ir.peer");
        peer.close();
    }

    /**
     * Six bytes: the four-byte header, then column and row; the tests use (-1,-1) as the give-up
     * packet.
     */
    static byte[] packet(int x, int y)
    {
        return new byte[] {'i','T','T','T',(byte)x,(byte)y};
    }

    byte[] beamed() throws IOException
    {
        // beamSend opens one connection per packet and closes it after writing, so readAllBytes
        // ends at exactly one move.
        try (Socket beam = peer.accept())
        {
            return beam.getInputStream().readAllBytes();
        }
    }

    @Test
    public void movesAlternateBetweenLocalTapsAndBeamedPackets() throws IOException
    {
        irdaTTTTest.play(1,1);
        assertArrayEquals(packet(1,1), beamed());
        assertEquals(irdaTTT.PLAYER1, irdaTTT.theField.at(1,1));
        assertEquals(irdaTTT.PLAYER2, game.spielPlayer);

        // stdout is swapped so the Graphics output of this one tap can be inspected; the finally
        // block restores it even if the tap throws.
        PrintStream screen = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setOut(new PrintStream(shown));
        try
        {
            irdaTTTTest.play(0,0);
        }
        finally
        {
            System.setOut(screen);
        }
        // A tap made while the remote side is due places nothing and plays sound 7 instead.
        assertTrue(shown.toString().startsWith("playSound 7"));
        assertEquals(0, irdaTTT.theField.at(0,0));

        game.beamReceive(packet(0,0));
        assertEquals(irdaTTT.PLAYER2, irdaTTT.theField.at(0,0));
        assertEquals(irdaTTT.PLAYER1, game.spielPlayer);
    }

    @Test
    public void aRemoteFirstMoveMakesThisDeviceTheSecondPlayer()
    {
        game.beamReceive(packet(1,1));
        assertTrue(game.firstIsRemote);
        assertEquals("local", game.player2String);
        assertEquals(irdaTTT.PLAYER1, irdaTTT.theField.at(1,1));
        assertEquals(irdaTTT.PLAYER2, game.spielPlayer);
    }

    @Test
    public void aBeamThatNobodyReceivesTakesTheStoneBack()
    {
        // With no peer named, beamSend returns false, so the move is taken back and the mode
        // choice is restored.
        System.clearProperty("ir.peer");
        irdaTTTTest.play(1,1);
        assertEquals(0, irdaTTT.theField.at(1,1));
        assertEquals(0, game.spielPlayer);
        assertEquals(irdaTTT.MODESTART, game.gameMode);
        assertEquals("first", game.player1String);
    }

    @Test
    public void aWinningMoveThatNobodyReceivesIsTakenBackWithItsPoint() throws IOException
    {
        irdaTTTTest.play(0,0);
        // Each beam must be accepted and drained so that the next beamed() reads the next move and
        // not an earlier one.
        beamed();
        game.beamReceive(packet(0,1));
        irdaTTTTest.play(1,0);
        beamed();
        game.beamReceive(packet(1,1));
        // Player 1 owns (0,0) and (1,0), so the tap on (2,0) would complete row 0; because the
        // beam fails, the stone, the point and the turn are all kept as before.
        System.clearProperty("ir.peer");
        irdaTTTTest.play(2,0);
        assertEquals(0, irdaTTT.theField.at(2,0));
        assertEquals(irdaTTT.MODERUN, game.gameMode);
        assertEquals(0, game.score1);
        assertEquals(irdaTTT.PLAYER1, game.spielPlayer);
    }

    @Test
    public void givingUpIsBeamedAndTheOtherSideScores() throws IOException
    {
        irdaTTTTest.play(1,1);
        beamed();
        game.beamReceive(packet(0,0));
        irdaTTTTest.tapGiveUp();
        assertArrayEquals(packet(-1,-1), beamed());
        assertEquals(1, game.score2);
        assertEquals(irdaTTT.MODEWIN, game.gameMode);
    }

    @Test
    public void aReceivedGiveUpScoresForThisSide() throws IOException
    {
        irdaTTTTest.play(1,1);
        beamed();
        game.beamReceive(packet(-1,-1));
        assertEquals(1, game.score1);
        assertEquals(0, game.score2);
        assertEquals(irdaTTT.MODEWIN, game.gameMode);
    }

    @Test
    public void aPacketWithAnotherHeaderOrACellOffTheBoardIsIgnored()
    {
        // The first packet fails on its header, column 3 is past the last column, and row -2 is
        // neither a row nor the give-up value.
        game.beamReceive(new byte[] {'x','T','T','T',1,1});
        game.beamReceive(packet(3,0));
        game.beamReceive(packet(0,-2));
        assertEquals(irdaTTT.MODESTART, game.gameMode);
        assertEquals(0, game.spielPlayer);
        assertTrue(irdaTTTTest.boardEmpty());
    }
}
