// Stand-in for the Datecs SDK's printer information (com.datecs.api.printer.PrinterInformation).
package com.datecs.api.printer;

public class PrinterInformation
{
    private final String name;

    PrinterInformation(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
