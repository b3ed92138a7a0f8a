// Stand-in for the Zebra scanner SDK (com.zebra.scannercontrol, not served by Maven Central): a
// scanner firmware update's progress.
package com.zebra.scannercontrol;

public class FirmwareUpdateEvent {
}
