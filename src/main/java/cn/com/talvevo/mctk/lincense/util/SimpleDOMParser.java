/*
 * Parses XML with the JDK DOM parser and copies the document element recursively into a
 * SimpleElement tree. Only element, attribute, text and CDATA nodes are kept; comments and
 * processing instructions are dropped.
 */
package cn.com.talvevo.mctk.lincense.util;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 把XML读成 SimpleElement 树（元素、属性与文本）。
 */
public class SimpleDOMParser {

    public SimpleElement parse(Reader reader) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Entity references are left unexpanded, so the DOM keeps them as reference nodes instead
        // of splicing in their text.
        f.setExpandEntityReferences(false);
        DocumentBuilder b = f.newDocumentBuilder();
        return convert(b.parse(new InputSource(reader)).getDocumentElement());
    }

    private static SimpleElement convert(Element e) {
        // Recursion depth follows the XML nesting depth.
        SimpleElement s = new SimpleElement(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            s.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList children = e.getChildNodes();
        // Child elements are added in document order, and their text stays with them.
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                s.addChildElement(convert((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                // Only this element's direct text is gathered. For <a>x<b/>y</a>, a gets the text
                // "xy" and b gets "".
                text.append(n.getNodeValue());
            }
        }
        // Surrounding whitespace is trimmed, so indentation-only text becomes "".
        s.setText(text.toString().trim());
        return s;
    }
}
