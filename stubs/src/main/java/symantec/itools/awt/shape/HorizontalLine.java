// Stand-in for the GUI builder's HorizontalLine shape: a Swing separator that keeps its bevel
// style.
package symantec.itools.awt.shape;

import java.beans.PropertyVetoException;

import javax.swing.JSeparator;

public class HorizontalLine extends JSeparator {

    int bevelStyle;

    public void setBevelStyle(int style) throws PropertyVetoException {
        bevelStyle = style;
    }
}
