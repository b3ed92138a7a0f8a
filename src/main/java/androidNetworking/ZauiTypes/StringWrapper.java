package androidNetworking.ZauiTypes;

/**
 * Mutable holder for one String, used as an out-parameter (NetworkManager.getLoggedInUserInfo).
 */
public class StringWrapper {

    private String string;

    public StringWrapper() {
    }

    public StringWrapper(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public void setString(String string) { this.string = string; }
}
