// Stand-in for the Zebra scanner SDK (com.zebra.scannercontrol, not served by Maven Central): its
// modes, results, events and pairing-barcode choices.
package com.zebra.scannercontrol;

/**
 * Holds the scanner SDK's mode, result, event and Bluetooth pairing constants as plain enums.
 */
public class DCSSDKDefs {

    public enum DCSSDK_MODE {
        DCSSDK_OPMODE_DISABLED,
        DCSSDK_OPMODE_BT_NORMAL,
        DCSSDK_OPMODE_BT_LE,
        DCSSDK_OPMODE_SNAPI,
        DCSSDK_OPMODE_USB_CDC
    }

    public enum DCSSDK_RESULT {
        DCSSDK_RESULT_SUCCESS,
        DCSSDK_RESULT_FAILURE,
        DCSSDK_RESULT_SCANNER_NOT_AVAILABLE,
        DCSSDK_RESULT_SCANNER_NOT_ACTIVE,
        DCSSDK_RESULT_INVALID_PARAMS,
        DCSSDK_RESULT_RESPONSE_TIMEOUT,
        DCSSDK_RESULT_OPCODE_NOT_SUPPORTED,
        DCSSDK_RESULT_SCANNER_ALREADY_ACTIVE,
        DCSSDK_RESULT_FIRMWARE_UPDATE_IN_PROGRESS,
        DCSSDK_RESULT_FIRMWARE_UPDATE_ABORTED,
        DCSSDK_RESULT_SCALE_NOT_PRESENT,
        DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOW_BATTERY_LEVEL,
        DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_COMMANDS_ARE_OUT_OF_SYNC,
        DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_HAS_OVERLAPPING_ADDRESS,
        DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOAD_COUNT_ERROR
    }

    /** Each event is one bit of a subscription mask. */
    public enum DCSSDK_EVENT {
        DCSSDK_EVENT_BARCODE(1),
        DCSSDK_EVENT_SCANNER_APPEARANCE(2),
        DCSSDK_EVENT_SCANNER_DISAPPEARANCE(4),
        DCSSDK_EVENT_SESSION_ESTABLISHMENT(8),
        DCSSDK_EVENT_SESSION_TERMINATION(16);

        public final int value;

        DCSSDK_EVENT(int value) {
            this.value = value;
        }
    }

    public enum DCSSDK_BT_PROTOCOL {
        SSI_BT_CRADLE_HOST
    }

    public enum DCSSDK_BT_SCANNER_CONFIG {
        KEEP_CURRENT
    }
}
