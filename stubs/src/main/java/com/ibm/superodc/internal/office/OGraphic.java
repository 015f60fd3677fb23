/* Stand-in for the office (a host program): a graphic anchored as one character. */
package com.ibm.superodc.internal.office;

import com.sun.star.awt.Size;
import com.sun.star.container.XNamed;
import com.sun.star.text.TextContentAnchorType;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextRange;

/** A named graphic with GraphicURL, AnchorType and Size; it stands in its text as one character. */
public class OGraphic extends Props implements XTextContent, XNamed {

    final ODocument doc;

    String name;

    OGraphic(ODocument doc) {
        super(new String[] {"com.sun.star.text.TextGraphicObject"}, "GraphicURL", "", "AnchorType",
                TextContentAnchorType.AS_CHARACTER, "Size", new Size(1000, 1000));
        this.doc = doc;
        this.name = "Graphic" + (++doc.graphics);
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The character the graphic stands as, in whichever text holds it. */
    public XTextRange getAnchor() {
        return doc.anchorOf(this, OText.GRAPHIC);
    }
}
