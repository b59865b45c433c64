// Stand-in for the handheld's KJava Spotlet: the one registered spotlet gets the pen taps and the
// beamed packets that the Launcher hands on. Its IR port is a loopback connection to the port that
// the system property ir.peer names, where another game's Launcher listens.
package com.sun.kjava;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class Spotlet
{
    static Spotlet registered;

    public void register(int eventOptions)
    {
        registered = this;
    }

    public void unregister()
    {
        if (registered == this)
            registered = null;
    }

    public void penDown(int x, int y)
    {
    }

    public void beamReceive(byte[] data)
    {
    }

    /** Answers false, as with no device in range, when ir.peer is not set or nothing listens there. */
    public static boolean beamSend(byte[] data)
    {
        Integer peer = Integer.getInteger("ir.peer");
        if (peer == null)
            return false;
        try (Socket beam = new Socket(InetAddress.getLoopbackAddress(), peer))
        {
            beam.getOutputStream().write(data);
            return true;
        }
        catch (IOException noDeviceInRange)
        {
            return false;
        }
    }
}
