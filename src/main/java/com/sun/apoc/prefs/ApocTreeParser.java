package com.sun.apoc.prefs;

import java.io.StringReader;
import java.util.HexFormat;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Builds the settings tree of one component from its policy layers, the most general layer
 * first. A later layer replaces the values of an earlier one, except where an earlier layer
 * finalised the property or a node above it. A layer reads:
 * <pre>
 * &lt;layer&gt;
 *   &lt;prop name="server" finalized="true"&gt;&lt;value&gt;mail.example.org&lt;/value&gt;&lt;/prop&gt;
 *   &lt;node name="ui" finalized="true"&gt;
 *     &lt;prop name="size" type="int"&gt;&lt;value&gt;12&lt;/value&gt;&lt;/prop&gt;
 *     &lt;prop name="title" localized="true"&gt;&lt;value lang="de"&gt;Post&lt;/value&gt;&lt;value&gt;Mail&lt;/value&gt;&lt;/prop&gt;
 *     &lt;prop name="fonts" list="true"&gt;&lt;value separator=","&gt;serif,sans&lt;/value&gt;&lt;/prop&gt;
 *   &lt;/node&gt;
 * &lt;/layer&gt;
 * </pre>
 * Types: boolean, short, int, long, double, string (the default) and hexBinary (hex text, kept
 * as the Base64 text that getByteArray reads).
 */
class ApocTreeParser {
    private final static String[] TYPES =
        { "boolean", "short", "int", "long", "double", "string", "hexBinary" };

    ApocContainer createTree(String[] layers) throws ApocParsingException {
        ApocContainer root = new ApocContainer("", null);
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            for (int idx = 0; idx < layers.length; idx++) {
                InputSource in = new InputSource(new StringReader(layers[idx]));
                merge(builder.parse(in).getDocumentElement(), root);
            }
        } catch (Exception e) {
            throw new ApocParsingException(e.toString());
        }
        return root;
    }

    /**
     * A node's finalized flag is set after its content, so that the layer which finalises it
     * still fills it.
     */
    private void merge(Element elem, ApocContainer container) {
        if (container.isFinalised()) {
            return;
        }
        for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element child = (Element)n;
            String name = child.getAttribute("name");
            if (child.getTagName().equals("node")) {
                ApocContainer c = container.findChild(name);
                merge(child, (c != null) ? c : new ApocContainer(name, container));
            } else if (child.getTagName().equals("prop")) {
                ApocProperty p = container.findProperty(name);
                int type = getType(child);
                if (p == null) {
                    p = new ApocProperty(name, container, type,
                                         child.getAttribute("localized").equals("true"));
                }
                if (!p.isFinalised()) {
                    for (Node v = child.getFirstChild(); v != null; v = v.getNextSibling()) {
                        if (v instanceof Element) {
                            Element value = (Element)v;
                            String text = value.getTextContent();
                            if (type == ApocProperty.VAL_HEXBINARY) {
                                text = Base64.byteArrayToBase64(HexFormat.of().parseHex(text.trim()));
                            }
                            p.addValue(text, value.getAttribute("lang"),
                                       value.getAttribute("separator"));
                        }
                    }
                    p.setFinalised(child.getAttribute("finalized").equals("true"));
                }
            }
        }
        if (elem.getAttribute("finalized").equals("true")) {
            container.setFinalised(true);
        }
    }

    private static int getType(Element prop) {
        int type = ApocProperty.VAL_STRING;
        for (int idx = 0; idx < TYPES.length; idx++) {
            if (TYPES[idx].equals(prop.getAttribute("type"))) {
                type = idx + 1;
            }
        }
        return prop.getAttribute("list").equals("true") ? (type | ApocProperty.VAL_LISTMASK) : type;
    }
}
