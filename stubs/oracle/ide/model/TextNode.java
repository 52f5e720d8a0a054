package oracle.ide.model;

import java.net.URL;

/** Host stand-in: a node whose content is text; the editor area opens it in a text editor. */
public class TextNode extends Node {
    public TextNode() {
    }

    public TextNode(URL url) {
        super(url);
    }
}
