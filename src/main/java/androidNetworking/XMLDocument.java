/*
 * Builds XML documents through a cursor and reads values back out of parsed ones. To build, call
 * xmlStartRootNode first, since the cursor stays null until then. Then
 * xmlAddChildElementToCurrentNode adds text elements under the cursor, xmlAddSubNodeToCurrentNode
 * creates a child and moves down into it, and xmlCloseCurrentNode climbs back through the XMLNode
 * parent links; xmlDataOutput then serializes the document. To read, loadXMLData swaps in a parsed
 * document, and getNodesForXPath and getElementValue query it.
 */
package androidNetworking;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLDocument {
	/**
	 * This is a wrapper class for the DOM XML manipulation classes.
	 */

	private Document document;
	/**
	 * Cursor where builder calls add content; it starts at the root and moves with sub-node and
	 * close calls.
	 */
	private XMLNode xmlCurrentElement;
	private XMLNode xmlRootElement;
	/**
	 * Kept so loadXMLData parses with the same coalescing and entity settings.
	 */
	private DocumentBuilder docBuilder;

	public XMLDocument() {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// Coalescing merges CDATA sections into the neighbouring text, so parsed documents expose
		// one text node where CDATA and text sat side by side.
		documentBuilderFactory.setCoalescing(true);
		try {
			this.docBuilder = documentBuilderFactory.newDocumentBuilder();
			// external entities resolve to nothing instead of being fetched
			this.docBuilder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId,
						String systemId) throws SAXException, IOException {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		this.document = docBuilder.newDocument();
	}

	/**
	 * A DOM document accepts only one root element, so a second call on the same document makes
	 * appendChild throw DOMException.
	 */
	public void xmlStartRootNode(String rootNode) {
		xmlRootElement = new XMLNode(document);
		xmlRootElement.initWithNodeName(rootNode);
		xmlCurrentElement = xmlRootElement;
	}

	public void xmlAddChildElementToCurrentNode(String key, String value) {
		xmlCurrentElement.xmlAddElement(key, value);
	}

	public void xmlAddSubNodeToCurrentNode(String nodeName) {
		XMLNode newSubNode = xmlCurrentElement.addChildNode(nodeName);
		xmlCurrentElement = newSubNode;
	}

	/**
	 * At the root the parent is null, so extra close calls leave the cursor on the root instead of
	 * making it null.
	 */
	public void xmlCloseCurrentNode() {
		if (xmlCurrentElement.parent != null)
			xmlCurrentElement = xmlCurrentElement.parent;
	}

	/**
	 * Returns null if the transform fails, so callers must check for null before using the text.
	 */
	public String xmlDataOutput() {
		String xmlString = null;

		try {
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			DOMSource source = new DOMSource(document);
			// Only the file name of the doctype system id is written, so "dtd/x.dtd" becomes
			// "x.dtd".
			if (document.getDoctype() != null
					&& document.getDoctype().getSystemId() != null) {
				transformer
						.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, new File(
								document.getDoctype().getSystemId()).getName());
			}
			StringWriter sw = new StringWriter();
			transformer.transform(source, new StreamResult(sw));
			xmlString = sw.getBuffer().toString();

		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return xmlString;
	}

	/**
	 * On failure the assignment never runs and the earlier document stays in place. Loading also
	 * leaves the root and cursor fields pointing at nodes of the earlier document.
	 */
	boolean loadXMLData(String xmlData) {
		try {
			this.document = docBuilder.parse(new InputSource(
					new StringReader(xmlData)));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Returns the first non-null value, in document order, among the element children of the first
	 * match. Returns null when there is no document, no match, a bad expression, or no child with
	 * a value.
	 */
	public String getElementValue(String expression, String element) {
		if (document == null)
			return null;
		List<XMLNode> elementList = getNodesForXPath(expression);
		if (elementList == null)
			return null;
		for (XMLNode elem : elementList) {
			String valueForElement = elem.getElementValue(element);
			if (valueForElement != null)
				return valueForElement;
		}
		return null;
	}

	public List<XMLNode> getNodesForXPath(String expression) {
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		List<XMLNode> elementList = new ArrayList<XMLNode>();
		if (document != null) {
			try {
				// XPathConstants.NODE gives only the first matching node in document order; any
				// later matches are ignored.
				Node node = (Node) xpath.compile(expression).evaluate(
						document, XPathConstants.NODE);

				if (node == null)
					return null;

				NodeList children = node.getChildNodes();

				// Only element children are wrapped, so text, comment and CDATA children are
				// dropped, and a match with no element children yields an empty list rather than
				// null.
				for (int i = 0; i < children.getLength(); i++) {
					if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
						Element ele = (Element) children.item(i);
						elementList.add(new XMLNode(ele));
					}
				}
			} catch (XPathExpressionException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}

		return elementList;
	}

	public Document getDocument() {
		return document;
	}

	public XMLNode getXmlCurrentElement() {
		return xmlCurrentElement;
	}

	public XMLNode getXmlRootElement() {
		return xmlRootElement;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void setXmlCurrentElement(XMLNode xmlCurrentElement) {
		this.xmlCurrentElement = xmlCurrentElement;
	}

	public void setXmlRootElement(XMLNode xmlRootElement) {
		this.xmlRootElement = xmlRootElement;
	}

}
