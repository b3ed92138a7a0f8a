/*
 * Turns a check-in reply into fields and hands them to the network manager's delegates.
 * parseXMLData walks the children of //response/methodResponse. It reads the group check-in
 * status, the booking balance group, a list of messages and the inherited error code and message.
 * processMessage then reports the status, messages and balance through
 * notifyDelegatesCheckInSuccess. parseXMLData has to run first, because processMessage only reads
 * what it stored, and it needs the inherited xmlDoc to be set beforehand.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiMessage;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageCheckInResponse extends NetworkMessage
{
    /*Variable to store Items*/
    private Double balance;
    /**
     * Kept as the raw element text rather than parsed to a boolean, so getHasOutstandingBalance
     * returns whatever string the server sent.
     */
    private String hasOutstandingBalance;
    /**
     * Filled from the element spelled balanceFormated in the reply; a reply with any other tag
     * name leaves this null.
     */
    private String balanceFormatted;
    private Integer checkInStatus;
    /**
     * Starts empty and parseXMLData only appends to it, so parsing the same instance twice adds
     * the messages again. An empty list makes processMessage fall back to the error message.
     */
    private List<ZauiMessage> messages = new ArrayList<>();
    
    public NetworkMessageCheckInResponse(){}
    
    /**
     * Following gets the XML data that was passed in on init.
     * iterates of the data and places the value inside the member
     * variables.
     */
    public boolean parseXMLData()
    {
        /*If XML Document is valid*/
        if (this.xmlDoc != null)
        {
            /*Get the response node*/
            List<XMLNode> responses = this.xmlDoc.getNodesForXPath("//response/methodResponse");
            // Each match is dispatched on its tag name and unlisted tags are skipped. A null
            // xmlDoc skips parsing entirely, yet the method still returns true.
            for (XMLNode node : responses)
            {
                /*Switch case to retireve data*/
                //noinspection SwitchStatementWithoutDefaultBranch
                switch (node.getMe().getTagName())
                {
                    case "groupCheckInStatus":
                        // Integer.parseInt throws NumberFormatException on text that is not a
                        // whole number, and that exception escapes parseXMLData. If the tag is
                        // absent, the field stays null.
                        this.checkInStatus = Integer.parseInt(node.getElementValue());
                        break;
                    
                    case "bookingBalance":
                        // The balance node's children are read through this node-level query; a
                        // null result leaves all three balance fields untouched.
                        List<XMLNode> balances = node.getNodesForXPath("");
                        if (balances == null)
                        {
                            break;
                        }
                        for (XMLNode balanceNodes : balances)
                        {
                            //noinspection SwitchStatementWithoutDefaultBranch
                            switch (balanceNodes.getMe().getTagName())
                            {
                                case "hasOutstandingBalance":
                                    this.hasOutstandingBalance = balanceNodes.getElementValue();
                                    break;
                                
                                case "balance":
                                    // Double.parseDouble turns text such as 12.50 into 12.5;
                                    // non-numeric text throws NumberFormatException out of the
                                    // parse.
                                    this.balance = Double.parseDouble(balanceNodes.getElementValue());
                                    break;
                                
                                case "balanceFormated":
                                    this.balanceFormatted = balanceNodes.getElementValue();
                                    break;
                            }
                        }
                        break;
                    
                    case "methodErrorMessage":
                        /*Get the data from the node*/
                        this.errorMessage = node.getElementValue();
                        break;
                    
                    case "messages":
                        List<XMLNode> messageArray = node.getNodesForXPath("messages");
                        if (messageArray == null)
                        {
                            break;
                        }
                        for (XMLNode messageNode : messageArray)
                        {
                            // One ZauiMessage is created per element in messageArray. Only its
                            // content, title and priorityLevel children set fields, and any other
                            // tags are ignored.
                            List<XMLNode> messageDetails = messageNode.getNodesForXPath("message");
                            ZauiMessage message = new ZauiMessage();
                            
                            for (XMLNode messageDetail : messageDetails)
                            {
                                //noinspection SwitchStatementWithoutDefaultBranch
                                switch (messageDetail.getMe().getTagName())
                                {
                                    case "content":
                                        message.setContent(messageDetail.getElementValue());
                                        break;
                                    
                                    case "title":
                                        message.setTitle(messageDetail.getElementValue());
                                        break;
                                    
                                    case "priorityLevel":
                                        // Priority must be integer text: a value such as 2 is
                                        // stored as 2, while text like high throws
                                        // NumberFormatException.
                                        message.setPriority(Integer.parseInt(messageDetail.getElementValue()));
                                        break;
                                }
                            }
                            
                            // Added even when no recognised detail tag was found, so an empty
                            // message element still becomes a list entry.
                            this.messages.add(message);
                        }
                        break;
                    
                    case "methodErrorCode":
                        this.errorCode = node.getElementValue();
                        // errorCode is inherited from NetworkMessage and is only logged here;
                        // processMessage does not check it.
                        Log.d("Error code", this.errorCode);
                        break;
                }
            }
        }
        return true;
    }
    
    /**
     * Notifies delegates of the check in result, using the error message
     * as the only message when the response held no messages.
     */
    public void processMessage()
    {
        //Get instance of network manager
        NetworkManager networkManager = NetworkManager.getInstance();
        
        /*Check to see if there are any messages*/
        if(this.messages.size() == 0)
        {
            // With no parsed messages, the inherited errorMessage is wrapped in a single
            // ZauiMessage, so delegates always receive at least one message. If no
            // methodErrorMessage tag came back, that message is built from a null errorMessage.
            ZauiMessage message = new ZauiMessage(0, "Check In Message", this.errorMessage);
            List<ZauiMessage> message_array = new ArrayList<ZauiMessage>();
            message_array.add(message);
            
            // Both branches send the same notification, with checkInStatus and balance passed as
            // parsed, so either may be null if its tag was missing.
            networkManager.notifyDelegatesCheckInSuccess(this.checkInStatus, message_array, this.balance);
        }
        else
        {
            networkManager.notifyDelegatesCheckInSuccess(this.checkInStatus, this.messages, this.balance);
        }
    }
    
    public String getHasOutstandingBalance()
    {
        return this.hasOutstandingBalance;
    }
    
    public void setHasOutstandingBalance(String hasOutstandingBalance)
    {
        this.hasOutstandingBalance = hasOutstandingBalance;
    }
    
    public Double getBalance()
    {
        return this.balance;
    }
    
    public void setBalance(Double balance)
    {
        this.balance = balance;
    }
    
    public String getBalanceFormatted()
    {
        return this.balanceFormatted;
    }
    
    public void setBalanceFormatted(String balanceFormatted)
    {
        this.balanceFormatted = balanceFormatted;
    }
    
    public Integer getCheckInStatus()
    {
        return this.checkInStatus;
    }
    
    public void setCheckInStatus(Integer checkInStatus)
    {
        this.checkInStatus = checkInStatus;
    }
    
    public List<ZauiMessage> getMessages()
    {
        // Returns the list held by this object rather than a copy, so a caller's changes to it are
        // what processMessage later sends.
        return this.messages;
    }
    
    public void setMessages(List<ZauiMessage> messages)
    {
        this.messages = messages;
    }
}
