package oracle.ide.db.model;

import java.net.URL;

import oracle.ide.model.TextNode;

/** Host stand-in: a SQL script file; the editor area opens it in a text editor. */
public class SqlNode extends TextNode {
    public SqlNode() {
    }

    public SqlNode(URL url) {
        super(url);
    }
}
