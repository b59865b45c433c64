// Stand-in for the handheld's KVM: starts the spotlet class named by the first argument through its
// main(), then hands each pen tap typed on standard input, one "x y" a line, to the registered
// spotlet, until the end of input. A line that is not two numbers is skipped. When the system
// property ir.port names a port, it listens there on loopback and hands each packet beamed to it to
// the registered spotlet's beamReceive. Taps and packets reach the spotlet one at a time.
package com.sun.kjava;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Launcher
{
    public static void main(String[] args) throws Exception
    {
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        Integer port = Integer.getInteger("ir.port");
        if (port != null)
        {
            ServerSocket irPort = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            Thread receiver = new Thread(() -> receive(irPort));
            receiver.setDaemon(true);
            receiver.start();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            String[] tap = line.trim().split("\\s+");
            if (tap.length != 2)
                continue;
            try
            {
                penDown(Integer.parseInt(tap[0]), Integer.parseInt(tap[1]));
            }
            catch (NumberFormatException notTwoNumbers)
            {
            }
        }
    }

    /** Hands a pen tap to the registered spotlet, as the handheld does. */
    public static synchronized void penDown(int x, int y)
    {
        if (Spotlet.registered != null)
            Spotlet.registered.penDown(x, y);
    }

    private static void receive(ServerSocket irPort)
    {
        while (true)
        {
            try (Socket beam = irPort.accept())
            {
                beamReceive(beam.getInputStream().readAllBytes());
            }
            catch (IOException lostBeam)
            {
            }
        }
    }

    private static synchronized void beamReceive(byte[] packet)
    {
        if (Spotlet.registered != null)
            Spotlet.registered.beamReceive(packet);
    }
}
