package com.ixbedor.zauimobile.data;

/**
 * One booking server entered in ServerActivity. Kept in UserProfile's server list, which Gson
 * stores, so the field names are the saved JSON keys.
 */
public class ServerInfo {

    private String domain;
    private String location;
    private String nickname;

    /**
     * Null values are stored as empty strings, so the list can test them with isEmpty.
     */
    public ServerInfo(String domain, String location, String nickname) {
        this.domain = domain != null ? domain : "";
        this.location = location != null ? location : "";
        this.nickname = nickname != null ? nickname : "";
    }

    public String getDomain() {
        return domain;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The server's API address, the same one the server list shows for a server with a location.
     */
    public String serverFQDN() {
        return "https://" + domain + ".bookings.example/" + location + "/zapi/";
    }
}
