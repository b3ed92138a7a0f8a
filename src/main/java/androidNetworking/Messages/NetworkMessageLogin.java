package androidNetworking.Messages;

import android.location.Location;

import androidNetworking.XMLDocument;

/**
 * Builds the zapiMobileLogin request: no session credentials yet, an optional location at request
 * level, then the user name and password inside the zapiMethod block. The reply is parsed by
 * NetworkMessageLoginResponse.
 */
public class NetworkMessageLogin extends NetworkMessage {
    private String username;
    private String password;

    /**
     * Optional. When it is null, no location data is written.
     */
    private Location location;

    @Override
    public String generateXMLMessage()
    {
        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");
        if (location != null) {
            buildLocationNode(xml, location);
        }
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");
        xml.xmlAddChildElementToCurrentNode("methodName", "zapiMobileLogin");
        xml.xmlAddChildElementToCurrentNode("username", username);
        xml.xmlAddChildElementToCurrentNode("password", password);
        return xml.xmlDataOutput();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
