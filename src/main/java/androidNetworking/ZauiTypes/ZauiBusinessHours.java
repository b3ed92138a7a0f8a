/*
 * Names ZauiHours as business hours without adding fields or behavior.
 */
package androidNetworking.ZauiTypes;

public class ZauiBusinessHours extends ZauiHours {
    public ZauiBusinessHours() {
        super();
    }
}
