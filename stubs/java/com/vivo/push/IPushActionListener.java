// Stand-in for the vivo push SDK's action listener: 0 means done.
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
