/*
 * Builds the request XML for processing one payment against a cart. Callers fill in credentials,
 * cart id, transaction type and amount, plus any optional currency, card, gratuity, payment option
 * or location data, through the setters, then call generateXMLMessage. That method writes the
 * credentials first, then the method name and cart id, then the transaction details. Each optional
 * block is added only when its field is non-null, so unset optional parts are left out of the
 * request rather than sent empty. The freeCartIdOnComplete flag is stored here but
 * generateXMLMessage does not read it.
 */
package androidNetworking.Messages;

import android.location.Location;

import androidNetworking.XMLDocument;
import androidNetworking.ZauiTypes.ZauiCalculatedGratuity;
import androidNetworking.ZauiTypes.ZauiCreditCardInfo;
import androidNetworking.ZauiTypes.ZauiPaymentMethodOptionInfo;

/// <summary>
/// The NetworkMessageProcessSingleTransaction class handles sending the information related to a transaction.
/// </summary>
public class NetworkMessageProcessSingleTransaction extends NetworkMessageCart
{
    private String zapiUserId;
    public String getZapiUserId()
    {
        return zapiUserId;
    }
    public void setZapiUserId(String zapiUserId)
    {
        this.zapiUserId = zapiUserId;
    }

    private String zapiApiToken;
    public String getZapiApiToken()
    {
        return zapiApiToken;
    }
    public void setZapiApiToken(String apiToken)
    {
        this.zapiApiToken = apiToken;
    }

    private String zapiAccountId;
    public String getZapiAccountId()
    {
        return zapiAccountId;
    }
    public void setZapiAccountId(String accountId)
    {
        this.zapiAccountId = accountId;
    }

    private String cartId;
    public String getCartId()
    {
        return cartId;
    }
    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }


    private String transactionType;
    public String getTransactionType()
    {
        return transactionType;
    }
    public void setTransactionType(String transactionType)
    {
        this.transactionType = transactionType;
    }

    private String isoCode;
    public String getIsoCode()
    {
        return isoCode;
    }
    public void setIsoCode(String isoCode)
    {
        this.isoCode = isoCode;
    }

    private String transactionAmount;
    public String getTransactionAmount()
    {
        return transactionAmount;
    }
    public void setTransactionAmount(String transactionAmount)
    {
        this.transactionAmount = transactionAmount;
    }

    private boolean freeCartIdOnComplete;
    public boolean isFreeCartIdOnComplete()
    {
        return freeCartIdOnComplete;
    }
    public void setFreeCartIdOnComplete(boolean isFreeCartIdOnComplete)
    {
        this.freeCartIdOnComplete = isFreeCartIdOnComplete;
    }

    /**
     * Optional payment-option data. When set, generateXMLMessage writes a details block, plus
     * activities and products lists of cart item ids when those lists are non-empty.
     */
    private ZauiPaymentMethodOptionInfo methodOptionInfo;
    public ZauiPaymentMethodOptionInfo getMethodOptionInfo()
    {
        return methodOptionInfo;
    }
    public void setMethodOptionInfo(ZauiPaymentMethodOptionInfo methodOptionInfo)
    {
        this.methodOptionInfo = methodOptionInfo;
    }

    /**
     * Optional card data. A stored token that is non-empty takes the place of all the raw card
     * fields in the request.
     */
    private ZauiCreditCardInfo creditCardInfo;
    public ZauiCreditCardInfo getCreditCardInfo()
    {
        return creditCardInfo;
    }
    public void setCreditCardInfo(ZauiCreditCardInfo creditCardInfo)
    {
        this.creditCardInfo = creditCardInfo;
    }

    /**
     * Optional gratuity. generateXMLMessage reads its nested gratuity object for the id, type and
     * type amount, so that nested object has to be present whenever this field is set.
     */
    private ZauiCalculatedGratuity gratuityInfo;
    public ZauiCalculatedGratuity getGratuityInfo()
    {
        return gratuityInfo;
    }
    public void setGratuityInfo(ZauiCalculatedGratuity gratuityInfo)
    {
        this.gratuityInfo = gratuityInfo;
    }

    /**
     * Optional device location. When non-null, the inherited buildLocationNode writes it under the
     * root, before the zapiMethod node.
     */
    private Location location;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }


    /// <summary>
    /// Generates the XML data for the NetworkMessageProcessSingleTransaction object.
    /// </summary>
    /// <returns>Returns the XML data for the NetworkMessageProcessSingleTransaction object</returns>
    public String generateXMLMessage()
    {
        // A fresh document is built on every call, so calling this twice gives two independent
        // strings that reflect the fields' values at each call.
        XMLDocument xmlDoc = new XMLDocument();

        //Provide login credentials in the root node
        xmlDoc.xmlStartRootNode("request");
        // The three credentials go directly under the root request node, ahead of zapiMethod, and
        // are written unconditionally, unlike the optional blocks further down.
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);

        //If the location is set, add it to the document
        if (location != null)
            buildLocationNode(xmlDoc, location);

        //Add the method name and the cart id
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        // The method name is a fixed literal. It is what separates this request from the other
        // cart requests that share the same credential header.
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiProcessSingleTransaction");
        xmlDoc.xmlAddChildElementToCurrentNode("cartId", cartId);

        //Transaction details
        xmlDoc.xmlAddSubNodeToCurrentNode("transactionDetails");
        // No close call follows transactionDetails, so it stays the current node. The currency,
        // card, gratuity and details blocks below are therefore all written inside it.
        xmlDoc.xmlAddChildElementToCurrentNode("transactionType", transactionType);
        xmlDoc.xmlAddChildElementToCurrentNode("transactionAmount", transactionAmount);

        //If isoCode is set, add it to the document
        if (isoCode != null)
        {
            // Currency is opened and closed here, so the current node returns to
            // transactionDetails afterwards. With isoCode null the whole currency block is
            // omitted.
            xmlDoc.xmlAddSubNodeToCurrentNode("currency");
            xmlDoc.xmlAddChildElementToCurrentNode("isoCode", isoCode);
            xmlDoc.xmlCloseCurrentNode();
        }

        //If creditCardInfo is set, add it to the document
        if (creditCardInfo != null)
        {
            //Add creditCardDetails node
            xmlDoc.xmlAddSubNodeToCurrentNode("creditCardDetails");

            //If the cardToken property has a value, add it so the stored token can be used
            if ((creditCardInfo.getCardToken() != null) && !creditCardInfo.getCardToken().equals(""))
            {
                // Only the token is sent in this branch, so nameOnCard, number, expMonth, expYear
                // and csv are all left out. A token that is null or "" falls to the else branch
                // and sends those five raw fields instead.
                xmlDoc.xmlAddChildElementToCurrentNode("token", creditCardInfo.getCardToken());
            }
            else
            {
                //Add remaining credit card tags
                xmlDoc.xmlAddChildElementToCurrentNode("nameOnCard", creditCardInfo.getNameOnCard());
                xmlDoc.xmlAddChildElementToCurrentNode("number", creditCardInfo.getCardNumber());
                xmlDoc.xmlAddChildElementToCurrentNode("expMonth", creditCardInfo.getCardExpiryMonth());
                xmlDoc.xmlAddChildElementToCurrentNode("expYear", creditCardInfo.getCardExpiryYear());
                xmlDoc.xmlAddChildElementToCurrentNode("csv", creditCardInfo.getCardCSV());
            }
            // creditCardDetails is closed in both branches, so the blocks that follow become its
            // siblings rather than its children.
            xmlDoc.xmlCloseCurrentNode();
        }

        //If gratuityInfo is set, add it to the document
        if (gratuityInfo != null)
        {
            //Add gratuityDetails node
            xmlDoc.xmlAddSubNodeToCurrentNode("gratuityDetails");

            // The gratuity id and type id are ints and are converted with Integer.toString, for
            // example id 7 becomes "7". The two amounts are already strings and go in unchanged.
            xmlDoc.xmlAddChildElementToCurrentNode("gratuityId", Integer.toString(gratuityInfo.getGratuity().getGratuityId()));
            xmlDoc.xmlAddChildElementToCurrentNode("gratuityAmount", gratuityInfo.getAmount());
            xmlDoc.xmlAddChildElementToCurrentNode("gratuityTypeId", Integer.toString(gratuityInfo.getGratuity().getType()));
            xmlDoc.xmlAddChildElementToCurrentNode("gratuityTypeAmount", gratuityInfo.getGratuity().getTypeAmount());
            xmlDoc.xmlCloseCurrentNode();
        }

        //If methodOptionInfo is set, add the details to the document
        if (methodOptionInfo != null)
        {
            //Add information to the document
            xmlDoc.xmlAddSubNodeToCurrentNode("details");
            // All six option values are written whenever methodOptionInfo is set, using whatever
            // each getter returns, including unset ones.
            xmlDoc.xmlAddChildElementToCurrentNode("voucherNumber", methodOptionInfo.getVoucherNumber());
            xmlDoc.xmlAddChildElementToCurrentNode("companyId", methodOptionInfo.getCompanyId());
            xmlDoc.xmlAddChildElementToCurrentNode("discountId", methodOptionInfo.getDiscountId());
            xmlDoc.xmlAddChildElementToCurrentNode("discountAmount", methodOptionInfo.getDiscountAmount());
            xmlDoc.xmlAddChildElementToCurrentNode("giftCertificateNumber", methodOptionInfo.getGiftCertificateNumber());
            xmlDoc.xmlAddChildElementToCurrentNode("pnrefNum", methodOptionInfo.getPnrefNum());
            // Closing details here means the activities and products lists below are added as
            // siblings of details under transactionDetails, not inside details.
            xmlDoc.xmlCloseCurrentNode();

            //Add activities node
            if ((methodOptionInfo.getCartItemIdActivityArray() != null) && methodOptionInfo.getCartItemIdActivityArray().size() > 0)
            {
                // Written only when the list holds at least one id. A null or empty list produces
                // no activities element at all.
                xmlDoc.xmlAddSubNodeToCurrentNode("activities");

                for (String cartItemId : methodOptionInfo.getCartItemIdActivityArray())
                {
                    // Each id gets its own activity wrapper, opened and closed on every pass so
                    // the wrappers do not nest. Two ids yield two activity elements, each holding
                    // one cartItemId.
                    xmlDoc.xmlAddSubNodeToCurrentNode("activity");
                    xmlDoc.xmlAddChildElementToCurrentNode("cartItemId", cartItemId);
                    xmlDoc.xmlCloseCurrentNode();
                }

                xmlDoc.xmlCloseCurrentNode();
            }

            //Add products node
            if ((methodOptionInfo.getCartItemIdProductArray() != null) && methodOptionInfo.getCartItemIdProductArray().size() > 0)
            {
                xmlDoc.xmlAddSubNodeToCurrentNode("products");

                for (String cartItemId : methodOptionInfo.getCartItemIdProductArray())
                {
                    // Same per-id wrapping as activities: one product element per cart item id,
                    // each closed before the next one opens.
                    xmlDoc.xmlAddSubNodeToCurrentNode("product");
                    xmlDoc.xmlAddChildElementToCurrentNode("cartItemId", cartItemId);
                    xmlDoc.xmlCloseCurrentNode();
                }

                xmlDoc.xmlCloseCurrentNode();
            }
        }

        // The built document is serialized and returned directly. The string is not kept on this
        // object.
        String xmlString = xmlDoc.xmlDataOutput();

        return xmlString;
    }


}
