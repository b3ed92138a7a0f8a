/*
 * Parses the server's list of allowed payment methods into ZauiPaymentMethod objects and hands
 * them to ZauiInventoryCache. parseXMLData descends from the paymentMethods node into each
 * method's label and system values, options, surcharge details and required sale inputs. Each sale
 * input may in turn hold required cart item types. Nested data is attached through the method's
 * and sale input's own list getters, so those lists must already exist on a newly built object.
 * processMessage stores the finished list in the cache without checking errorCode and without
 * notifying delegates.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiPaymentMethod;
import androidNetworking.ZauiTypes.ZauiPaymentMethodCartItemRequired;
import androidNetworking.ZauiTypes.ZauiPaymentMethodOption;
import androidNetworking.ZauiTypes.ZauiPaymentMethodSaleInput;
import androidNetworking.ZauiTypes.ZauiPaymentMethodSurcharge;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetAllowedPaymentTransactionsResponse extends NetworkMessage
{
    /**
     * Filled only by parseXMLData, which appends to it. processMessage hands this list to the
     * cache.
     */
    private List<ZauiPaymentMethod> zauiPaymentMethods = new ArrayList();

    /**
     * Returns true in every case, even with no xmlDoc. Only the methodErrorCode and paymentMethods
     * tags are read at the top level.
     */
    @Override
    public boolean parseXMLData()
    {
        if(xmlDoc != null)
        {
            List<XMLNode> nodesForXPathString = xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode theXMLNode : nodesForXPathString)
            {
                switch (theXMLNode.getMe().getTagName())
                {
                    case "methodErrorCode":
                        errorCode = theXMLNode.getElementValue();
                        Log.d("Error code", errorCode);
                        break;
                    case "paymentMethods":
                        // Each child of paymentMethods becomes exactly one ZauiPaymentMethod,
                        // whether or not any of its fields are present.
                        List<XMLNode> paymentNodes = theXMLNode.getNodesForXPath("");
                        if(paymentNodes == null)
                        {
                            break;
                        }

                        for(XMLNode paymentNode: paymentNodes)
                        {
                            // Unlike the other lookups here, this one passes the relative path
                            // paymentMethod rather than an empty one. The nodes it returns are
                            // matched by tag name below.
                            List<XMLNode> paymentMethodArrays = paymentNode.getNodesForXPath("paymentMethod");

                            ZauiPaymentMethod newPaymentMethod = new ZauiPaymentMethod();

                            // Tags not listed in this switch are ignored, so a new server field
                            // needs a case here to be kept.
                            for(XMLNode paymentMethodNode : paymentMethodArrays)
                            {
                                switch(paymentMethodNode.getMe().getTagName())
                                {
                                    case "labelValue":
                                        newPaymentMethod.setLabelValue(paymentMethodNode.getElementValue());
                                        break;
                                    case "systemValue":
                                        newPaymentMethod.setSystemValue(paymentMethodNode.getElementValue());
                                        break;
                                    case "paymentOptions":
                                        // A paymentOptions node with no children leaves the
                                        // method's option list as it was.
                                        List<XMLNode> optionArrays = paymentMethodNode.getNodesForXPath("");
                                        if(optionArrays == null)
                                        {
                                            break;
                                        }

                                        for(XMLNode optionArrayNode : optionArrays)
                                        {
                                            // Each child of paymentOptions yields one option,
                                            // added even when none of id, name, type or rate is
                                            // present. For example, an option node with only a
                                            // name child gives an option whose id, type and rate
                                            // stay unset.
                                            List<XMLNode> theOptionNodes = optionArrayNode.getNodesForXPath("");

                                            ZauiPaymentMethodOption newOption = new ZauiPaymentMethodOption();
                                            for (XMLNode optionNode : theOptionNodes)
                                            {
                                                switch (optionNode.getMe().getTagName())
                                                {
                                                    case "id":
                                                        newOption.setOptionId(optionNode.getElementValue());
                                                        break;
                                                    case "name":
                                                        newOption.setOptionName(optionNode.getElementValue());
                                                        break;
                                                    case "type":
                                                        newOption.setOptionType(optionNode.getElementValue());
                                                        break;
                                                    case "rate":
                                                        newOption.setOptionRate(optionNode.getElementValue());
                                                        break;
                                                }
                                            }
                                            newPaymentMethod.getOptionArray().add(newOption);
                                        }
                                        break;
                                    case "overrideLabelValue":
                                        // This is the only field in the file read through
                                        // getElementCDATAValue; all others use getElementValue.
                                        newPaymentMethod.setOverrideLabelValue(paymentMethodNode.getElementCDATAValue());
                                        // this node is not read as surcharge details
                                        break;
                                    case "surchargeDetails":
                                        // Surcharge children are read directly under
                                        // surchargeDetails, with no second level of nesting as
                                        // options and sale inputs have.
                                        List<XMLNode> surChargeNodeArray = paymentMethodNode.getNodesForXPath("");

                                        // When surchargeDetails has no children, the method's
                                        // surcharge is left as it was.
                                        if(surChargeNodeArray == null)
                                        {
                                            break;
                                        }

                                        // Each pass builds a fresh surcharge and replaces the
                                        // method's previous one. When surchargeDetails appears more
                                        // than once, the one later in the document
                                        // wins.
                                        ZauiPaymentMethodSurcharge newSurchargeDetail = new ZauiPaymentMethodSurcharge();

                                        for(XMLNode surChargeNode : surChargeNodeArray)
                                        {
                                            switch(surChargeNode.getMe().getTagName())
                                            {
                                                case "surchargeId":
                                                    newSurchargeDetail.setSurchargeId(surChargeNode.getElementValue());
                                                    break;
                                                case "name":
                                                    newSurchargeDetail.setName(surChargeNode.getElementValue());
                                                    break;
                                                case "type":
                                                    newSurchargeDetail.setType(surChargeNode.getElementValue());
                                                    break;
                                                case "rate":
                                                    newSurchargeDetail.setRate(surChargeNode.getElementValue());
                                                    break;
                                                case "amountString":
                                                    newSurchargeDetail.setAmountString(surChargeNode.getElementValue());
                                                    break;
                                            }
                                        }
                                        newPaymentMethod.setSurchargeDetails(newSurchargeDetail);
                                        break;
                                    case "requireInput_sale":
                                        // Each child of requireInput_sale becomes one
                                        // ZauiPaymentMethodSaleInput appended to the method.
                                        List<XMLNode> saleInputArrays = paymentMethodNode.getNodesForXPath("");
                                        if(saleInputArrays == null)
                                        {
                                            break;
                                        }

                                        for(XMLNode saleInputArray : saleInputArrays)
                                        {
                                            List<XMLNode> theSaleInputNodes = saleInputArray.getNodesForXPath("");

                                            ZauiPaymentMethodSaleInput newSaleInput = new ZauiPaymentMethodSaleInput();
                                            for(XMLNode theSaleInputNode: theSaleInputNodes)
                                            {
                                                // A sale input takes its labelValue and any number
                                                // of cartItemRequired entries. Other tags are
                                                // skipped.
                                                switch(theSaleInputNode.getMe().getTagName())
                                                {
                                                    case "labelValue":
                                                        newSaleInput.setLabelValue(theSaleInputNode.getElementValue());
                                                        break;

                                                    case "cartItemRequired":
                                                        // Each cartItemRequired node adds at most one
                                                        // required item.
                                                        List<XMLNode> cartItemRequiredNodes = theSaleInputNode.getNodesForXPath("");

                                                        if(cartItemRequiredNodes == null)
                                                        {
                                                            break;
                                                        }

                                                        ZauiPaymentMethodCartItemRequired newItem = new ZauiPaymentMethodCartItemRequired();

                                                        // The break below leaves this for loop, not the
                                                        // switch, so the loop stops at the first type child.
                                                        // For example, children type=X then type=Y add only
                                                        // an item of type X. A first type with no text adds
                                                        // nothing and still ends the loop, so Y is never
                                                        // tried.
                                                        for(XMLNode cartItemReqNode : cartItemRequiredNodes)
                                                        {
                                                            if(cartItemReqNode.getMe().getTagName().equals("type"))
                                                            {
                                                                newItem.setItemType(cartItemReqNode.getElementValue());
                                                                // Null or empty types are not recorded, so every
                                                                // item in getRequiredCartItems has a non-empty type.
                                                                if((newItem.getItemType() != null)
                                                                        && (newItem.getItemType().length() > 0))
                                                                {
                                                                    newSaleInput.getRequiredCartItems().add(newItem);
                                                                }

                                                                //as soon as we've got the type then we need to move on
                                                                break;
                                                            }
                                                        }
                                                        // This break ends the cartItemRequired case. The
                                                        // sale input is later added whether or not an item
                                                        // was recorded.
                                                        break;
                                                }
                                            }
                                            // Added even with no label and no required items.
                                            newPaymentMethod.getSaleInputArray().add(newSaleInput);
                                        }
                                        break;
                                }
                            }
                            // Added after all its child tags are read, so a method with none of
                            // the expected tags still appears, holding only what its constructor
                            // sets.
                            zauiPaymentMethods.add(newPaymentMethod);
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
        ZauiInventoryCache cache = ZauiInventoryCache.getInstance();
        // Hands the cache this reply's methods whatever errorCode holds, even an empty list. No
        // delegate notification follows.
        cache.setSupportedPaymentTypes(zauiPaymentMethods);
    }

    public List<ZauiPaymentMethod> getZauiPaymentMethods() {
        return zauiPaymentMethods;
    }

    public void setZauiPaymentMethods(List<ZauiPaymentMethod> zauiPaymentMethods) {
        this.zauiPaymentMethods = zauiPaymentMethods;
    }
}
