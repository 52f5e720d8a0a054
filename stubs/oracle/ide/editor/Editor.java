package oracle.ide.editor;

import java.awt.Component;
import java.awt.Font;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Node;

/**
 * Host stand-in: an editor on the node of its context. This one is a plain text editor showing the
 * text at the node's URL; its controller runs no actions.
 */
public class Editor {
    private final Context m_context;
    private final JTextComponent m_text = createTextComponent();
    private final Component m_gui = new JScrollPane(m_text);
    private final Controller m_controller = new Controller() {
        public boolean handleEvent(IdeAction action, Context context) {
            return false;
        }

        public boolean update(IdeAction action, Context context) {
            return false;
        }
    };

    public Editor(Context context) {
        m_context = context;
        m_text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        URL url = context.getNode() != null ? context.getNode().getURL() : null;
        if (url != null && "file".equals(url.getProtocol())) { //$NON-NLS-1$
            try (InputStream in = url.openStream()) {
                m_text.setText(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                m_text.setCaretPosition(0);
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
            }
        }
    }

    /** The component showing the text; a plain text area here. */
    protected JTextComponent createTextComponent() {
        return new JTextArea();
    }

    protected JTextComponent getTextComponent() {
        return m_text;
    }

    public Context getContext() {
        return m_context;
    }

    public Controller getController() {
        return m_controller;
    }

    public Component getGUI() {
        return m_gui;
    }

    public String getTitle() {
        Node n = m_context.getNode();
        return n != null ? n.getShortLabel() : ""; //$NON-NLS-1$
    }
}
