package com.sun.swup.client.ui.foundation.swing;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 *  A basic subclass of InsetPanel to which we can
 *  add some GenericConstraints in a convenient way.
 */
public class GridBagPanel extends InsetPanel
{
   public GridBagPanel()
   {
      super();
      setLayout(new GridBagLayout());
   }

   public GridBagPanel(Insets insets)
   {
      super(insets);
      setLayout(new GridBagLayout());
   }

   /**
    *  Makes it easy to add a component using a set of constraints at
    *  the same time it is being added to the panel.
    *
    * @param component the component to add
    * @param gc the constraints to apply to the component
    */
   public void add(Component component, GenericConstraints gc)
   {
      // Constraints apply only while the layout is still a GridBagLayout. After setLayout replaces
      // it, gc is ignored and the component is added without constraints.
      if (getLayout() instanceof GridBagLayout)
      {
         GridBagLayout gridBagLayout = (GridBagLayout)getLayout();
         gridBagLayout.setConstraints(component, gc);
      }
      super.add(component);
   }
}
