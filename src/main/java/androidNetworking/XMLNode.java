/*
 * Wraps one DOM element, me, together with the document used to create new elements, and links it
 * to the nodes around it so XMLDocument can move a build cursor up and down. Only nodes built with
 * a document can create elements. Nodes wrapped from query results hold just an element and are
 * meant for reading. The value getters read only the element's first child node, and two of them
 * rebuild the text by taking its characters as ISO-8859-1 bytes and decoding those bytes as UTF-8.
 */
package androidNetworking;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XMLNode {

    /**
     * Used to create new elements; null for nodes built from an element alone.
     */
    private Document document;
    private Element me;
    /**
     * Set by addChildNode and null at the root, so xmlCloseCurrentNode knows where to stop
     * climbing.
     */
    public XMLNode parent;
    /**
     * Holds only the most recent child added; each addChildNode call replaces it.
     */
    public XMLNode child;

    public XMLNode(Document document, Element me) {
        this.document = document;
        this.me = me;
    }

    public XMLNode(Document document) {
        this.document = document;
    }

    public XMLNode() {
    }

    public XMLNode(Element ele) {
        this.me = ele;
    }

    /**
     * With a document, creates the element and appends it as the document's root. Without one,
     * setTextContent replaces all children of the wrapped element with a single text node. In both
     * cases the node is returned with its links cleared.
     */
    public Object initWithNodeName(String nodeName) {
        if (document == null) {
            me.setTextContent(nodeName);
        } else {
            this.me = document.createElement(nodeName);
            document.appendChild(me);
        }
        this.parent = null;
        this.child = null;
        return this;

    }

    public void xmlAddElement(String key, String value) {
        if (this.me == null)
            return;
        // A null or empty key or value adds nothing, and no error is raised; for example, key "id"
        // with value "7" appends <id>7</id>.
        if (!(key == null || key.length() == 0 || value == null || value
                .length() == 0)) {
            Element valEle = document.createElement(key);
            Text valText = document.createTextNode(value);
            valEle.appendChild(valText);
            this.me.appendChild(valEle);
        }

    }

    /**
     * The child shares this node's document, so it can go on to create its own children.
     */
    public XMLNode addChildNode(String nodeName) {
        XMLNode child = new XMLNode(document);
        child.parent = this;
        this.child = child;
        child.setMe(child.getDocument().createElement(nodeName));
        this.me.appendChild(child.getMe());
        return child;
    }

    /**
     * getNodeValue gives the text of a text or CDATA first child and null for an element first
     * child.
     */
    public String getElementValue(String element) {
        if (this.me != null) {
            NodeList list = this.me.getChildNodes();
            if (list.getLength() > 0) {
                return list.item(0).getNodeValue();
            }
        }
        return null;
    }

    public String getElementValue() {
        if (this.me != null) {
            NodeList list = this.me.getChildNodes();
            if (list.getLength() > 0) {
                String nodeValue = list.item(0).getNodeValue();
                try {
                    // Characters outside ISO-8859-1 become '?' here; for example, the pair U+00C3
                    // U+00A9 becomes bytes C3 A9, which decode as UTF-8 to a single "é".
                    byte[] bytearray = nodeValue.getBytes("ISO-8859-1");
                    return new String(bytearray, "UTF8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return nodeValue;
                }

            }
        }
        return null;
    }

    public String getElementCDATAValue(String element) {
        return null;
    }

    public String getElementCDATAValue() {
        if (this.me != null) {
            NodeList list = this.me.getChildNodes();
            if (list.getLength() > 0) {
                Node nd = list.item(0);
                // CharacterData covers text, CDATA and comment nodes, so any of these is rebuilt
                // from ISO-8859-1 bytes as UTF-8. Any other first child returns its text content
                // unchanged.
                if (nd instanceof CharacterData) {
                    CharacterData cd = (CharacterData) nd;
                    try {
                        byte[] bytearray = (cd.getData())
                                .getBytes("ISO-8859-1");
                        return new String(bytearray, "UTF8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return cd.getData();
                    }
                } else {
                    return nd.getTextContent();
                }
            }
        }
        return null;
    }

    public List<XMLNode> getNodesForXPath(String expression) {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();
        List<XMLNode> elementList = new ArrayList<XMLNode>();

        // Returns null when the element has no child nodes at all, but an empty list when it has
        // children that are not elements.
        if (this.me != null && this.me.hasChildNodes()) {
            NodeList children = this.me.getChildNodes();

            for (int i = 0; i < children.getLength(); i++) {
                if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element ele = (Element) children.item(i);
                    elementList.add(new XMLNode(ele));
                }
            }
        } else {
            return null;
        }

        return elementList;
    }

    public List<XMLNode> getNodesByTagName(String tagName) {
        List<XMLNode> elementList = new ArrayList<XMLNode>();

        if (this.me != null && this.me.hasChildNodes()) {
            // getElementsByTagName searches all descendants, not only direct children, and returns
            // them in document order; "*" matches every element.
            NodeList list = this.me.getElementsByTagName(tagName);
            for (int i = 0; i < list.getLength(); i++) {
                Element ele = (Element) list.item(i);
                elementList.add(new XMLNode(ele));
            }
        } else {
            return null;
        }
        return elementList;
    }

    /**
     * The first child must be an element, or absent, which gives a wrapper whose element is null;
     * a text first child makes the cast throw ClassCastException.
     */
    public XMLNode getFirstChild() {
        return new XMLNode((Element) me.getFirstChild());
    }

    public XMLNode getLastChild() {
        return new XMLNode((Element) me.getLastChild());
    }

    public Document getDocument() {
        return document;
    }

    public Element getMe() {
        return me;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setMe(Element me) {
        this.me = me;
    }

}
