// Stand-in for the Leopard A7 Light SDK's connection callback (com.lvrenyang.io.IOCallBack).
package com.lvrenyang.io;

public interface IOCallBack
{
    void OnOpen();

    void OnClose();
}
