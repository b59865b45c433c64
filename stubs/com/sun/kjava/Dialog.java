// Stand-in for the handheld's KJava Dialog: a spotlet that shows a title, a text and one button at
// (BUTTONX, BUTTONY); a tap on the button closes it and tells its owner.
package com.sun.kjava;

public class Dialog extends Spotlet
{
    static final int BUTTONX = 70;
    static final int BUTTONY = 145;

    private final DialogOwner owner;
    private final String title;
    private final String text;
    private final Button button;

    public Dialog(DialogOwner owner, String title, String text, String buttonLabel)
    {
        this.owner = owner;
        this.title = title;
        this.text = text;
        button = new Button(buttonLabel, BUTTONX, BUTTONY);
    }

    public void showDialog()
    {
        register(0);
        Graphics.clearScreen();
        Graphics.drawString(title, 0, 0);
        int y = 15;
        for (String line : text.split("\n"))
        {
            Graphics.drawString(line, 0, y);
            y += Button.LINEHEIGHT;
        }
        button.paint();
    }

    public void penDown(int x, int y)
    {
        if (button.pressed(x, y))
        {
            unregister();
            owner.dialogDismissed(title);
        }
    }
}
