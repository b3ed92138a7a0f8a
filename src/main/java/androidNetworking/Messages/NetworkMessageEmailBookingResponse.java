package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

/**
 * Result of the booking email request. Only the error code and error message are read.
 */
public class NetworkMessageEmailBookingResponse extends NetworkMessage
{
    
    /**
     * Following gets the XML data that was passed in on init.
     * iterates of the data and places the value inside the member
     * variables.
     */
    public boolean parseXMLData()
    {
        if (this.xmlDoc != null)
        {
            /*Get the response node*/
            List<XMLNode> responses = this.xmlDoc.getNodesForXPath("//response/methodResponse");
            // A repeated tag overwrites the earlier value.
            for (XMLNode node : responses)
            {
                /*Switch case to retrieve data*/
                //noinspection SwitchStatementWithoutDefaultBranch
                switch (node.getMe().getTagName())
                {
                    case "methodErrorCode":
                        this.errorCode = node.getElementValue();
                        Log.d("Error code", this.errorCode);
                        break;
                    case "methodErrorMessage":
                        this.errorMessage = node.getElementValue();
                        break;
                }
            }
        }
        return true;
    }
    
    /**
     * Notifies delegates whether the booking email was sent,
     * based on the returned error code
     */
    public void processMessage()
    {
        Log.d("processMessage", "emailBooking");
        
        NetworkManager networkManager = NetworkManager.getInstance();
        // Integer.parseInt throws if errorCode is null or not an integer, for example when no
        // methodErrorCode tag came back. Both "0" and "00" count as success, and "12" takes the
        // failure path.
        if(Integer.parseInt(this.errorCode) == 0)
        {
            networkManager.notifyDelegatesEmailBookingSuccess();
        }
        else
        {
            networkManager.notifyDelegatesEmailBookingFailure(this.errorCode, this.errorMessage);
        }
    }
}
