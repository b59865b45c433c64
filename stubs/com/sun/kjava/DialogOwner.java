// Stand-in for the handheld's KJava DialogOwner: told when the dialog it opened is dismissed.
package com.sun.kjava;

public interface DialogOwner
{
    void dialogDismissed(String title);
}
