// Stand-in for the Zebra Link-OS printer SDK (not served by Maven Central): the printer speaks no
// language this SDK knows.
package com.zebra.sdk.printer;

public class ZebraPrinterLanguageUnknownException extends Exception {
}
