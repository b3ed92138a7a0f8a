/*
 * Reads a reply listing cart sessions and registers each one in the shared ZauiCartCache.
 * parseXMLData collects one ZauiCartSession per session node into zauiCartSessions.
 * processMessage, which must run afterwards, creates a cache entry for each collected session. It
 * then tells NetworkManager's delegates that the cart cache changed. The cache is updated and
 * delegates are notified whatever methodErrorCode holds.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiCartCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiCartSession;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetAllCartSessionsResponse extends NetworkMessage
{
    /**
     * Only grows during parsing. Sessions from an earlier parse stay in the list and would be
     * pushed to the cache again.
     */
    private List<ZauiCartSession> zauiCartSessions = new ArrayList();

    @Override
    public boolean parseXMLData()
    {
        if(xmlDoc != null)
        {
            List<XMLNode> nodesForXPathString = xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode theXMLNode : nodesForXPathString)
            {
                // Only methodErrorCode and sessions are read. methodErrorMessage is not, so
                // errorMessage keeps whatever the inherited field already holds.
                switch (theXMLNode.getMe().getTagName())
                {
                    case "methodErrorCode":
                        errorCode = theXMLNode.getElementValue();
                        Log.d("Error code", errorCode);
                        break;

                    case "sessions":
                        List<XMLNode> sessionsNodes = theXMLNode.getNodesForXPath("");
                        if(sessionsNodes == null)
                        {
                            break;
                        }

                        for (XMLNode sessionNode : sessionsNodes)
                        {
                            List<XMLNode> cartSessionListNodes = sessionNode.getNodesForXPath("");

                            // A cart is added for every session node, even one missing cartId, so
                            // fields absent from the reply stay unset on the ZauiCartSession.
                            ZauiCartSession newCart = new ZauiCartSession();
                            for (XMLNode theCartSessNode : cartSessionListNodes)
                            {
                                switch (theCartSessNode.getMe().getTagName())
                                {
                                    case "cartId":
                                        newCart.setCartId(theCartSessNode.getElementValue());
                                        break;
                                    case "createdTimeStamp":
                                        newCart.setCreatedTimeStamp(theCartSessNode.getElementValue());
                                        break;
                                    case "lastModifiedTimeStamp":
                                        newCart.setLastModifiedTimeStamp(theCartSessNode.getElementValue());
                                        break;
                                    case "modifyBookingNumber":
                                        newCart.setModifyBookingNumber(theCartSessNode.getElementValue());
                                        break;

                                }
                            }
                            zauiCartSessions.add(newCart);
                        }
                        break;
                }

            }
        }
        return true;
    }

    @Override
    public void processMessage()
    {
        Log.d("processMessage", "zapiGetCartContents");

        ZauiCartCache cache = ZauiCartCache.getInstance();
        for(ZauiCartSession cartSession: zauiCartSessions)
        {
            // Called once per session, in list order. An empty list still leads to the
            // notification below.
            cache.createNewCartIdCache(cartSession.getCartId(), cartSession.getCreatedTimeStamp(), cartSession.getLastModifiedTimeStamp(), cartSession.getModifyBookingNumber());
        }

        //notify delegates that the cart cache has been updated
        NetworkManager.getInstance().notifyDelegatesCartCacheUpdated();
    }

    public List<ZauiCartSession> getZauiCartSessions() {
        return zauiCartSessions;
    }

    public void setZauiCartSessions(List<ZauiCartSession> zauiCartSessions) {
        this.zauiCartSessions = zauiCartSessions;
    }
}
