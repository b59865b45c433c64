// Stand-in for the handheld's KJava RadioButton: a label button drawn as "(*) label" when selected
// and "( ) label" when not.
package com.sun.kjava;

public class RadioButton extends Button
{
    private final String label;
    private boolean selected;

    public RadioButton(int x, int y, String label)
    {
        super("( ) " + label, x, y);
        this.label = label;
    }

    public void setState(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void paint()
    {
        Graphics.drawString((selected ? "(*) " : "( ) ") + label, x, y);
    }
}
