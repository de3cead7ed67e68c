package com.sun.management.viperimpl.console.xml;

import com.sun.xml.tree.ElementNode;

/**
 * XML Element tree node representing a field with text contents only.
 */
class TaggedTextNode extends ElementNode {

    /**
     * The tag is fixed here; the only content is appended text.
     */
    public TaggedTextNode(String tag) {
        setTag(tag);
    }

}
