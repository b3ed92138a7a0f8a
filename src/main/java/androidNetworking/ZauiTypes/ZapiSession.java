/*
 * Holds one API session as a mutable bean: login name and password, user and account ids, an API
 * token, and the server address. Setters store values as given, with no checks, and getters return
 * them unchanged.
 */
package androidNetworking.ZauiTypes;

import java.io.Serializable;

/**
 * Because it is Serializable, serializing an instance writes all six String fields, including the
 * password and token.
 */
public class ZapiSession implements Serializable {
    private String zapiUsername;
    private String zapiPassword;
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    /**
     * Stored exactly as given; nothing here checks the address format or adds a trailing slash.
     */
    private String serverURL;

    public String getZapiUsername() {
        return zapiUsername;
    }

    public void setZapiUsername(String zapiUsername) {
        this.zapiUsername = zapiUsername;
    }

    public String getZapiPassword() {
        return zapiPassword;
    }

    public void setZapiPassword(String zapiPassword) {
        this.zapiPassword = zapiPassword;
    }

    public String getZapiUserId() {
        return zapiUserId;
    }

    public void setZapiUserId(String zapiUserId) {
        this.zapiUserId = zapiUserId;
    }

    public String getZapiApiToken() {
        return zapiApiToken;
    }

    public void setZapiApiToken(String zapiApiToken) {
        this.zapiApiToken = zapiApiToken;
    }

    public String getZapiAccountId() {
        return zapiAccountId;
    }

    public void setZapiAccountId(String zapiAccountId) {
        this.zapiAccountId = zapiAccountId;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }
}
