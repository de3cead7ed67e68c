/*
 * Holds the info components of one layer of a VInfoPane. The layer starts with a single VInfoComp
 * shown directly. When a second panel is added, the container switches to a bottom-tabbed pane
 * that holds both, and later panels become extra tabs. When removals leave one tab, the container
 * unwraps back to showing that component directly. Removing the only panel asks the VInfoPane to
 * remove this layer's content by index, which setLayer keeps current.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VInfoContainer extends JPanel{
	protected VInfoComp currComp = null;
	protected JTabbedPane tabPane = null;
	/**
	 * Index of this container's layer in vInfoPane, passed to removeContentPane when the last
	 * panel goes away.
	 */
	protected int layer = 0;
	protected VInfoPane vInfoPane = null;

	public VInfoContainer(String title, Icon icon, Component component, int layer, VInfoPane vInfoPane){
		super();

		this.layer = layer;
		this.vInfoPane = vInfoPane;
		this.setBorder(new EmptyBorder(0,0,0,0));
		this.setLayout(new BorderLayout());
		currComp = new VInfoComp(title, icon, component, 0, this);
		this.add(currComp, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}

	/**
	 * Panels with a null component or title are ignored, although the container is still
	 * re-validated. Each wrapper is given its tab index, which is the tab count before it is
	 * added.
	 */
	public void addInfoPanel(String title, Icon icon, Component component){
		if(component != null && title != null){
			if(tabPane == null){
				this.remove(currComp);
				tabPane = new JTabbedPane(){
					// Hit testing descends into each tab's component, converting the point into
					// that component's coordinates. It returns the first visible hit, returns the
					// tab pane itself when nothing is hit, and returns null when the point lies
					// outside.
					public Component findComponentAt(int x, int y){
						if(!contains(x, y)) return null;

						int ncomponents = this.getComponentCount();
						for(int i = 0; i < ncomponents; i++){
							Component comp = getComponentAt(i);
							if(comp != null){
								if(comp instanceof Container){
									if(comp.isVisible()){
										comp = ((Container)comp).findComponentAt(x - comp.getX(), y - comp.getY());
									}
								}else{
									comp = comp.getComponentAt(x - comp.getX(), y - comp.getY());
								}
								if((comp != null) && (comp.isVisible())){
									return comp;
								}
							}
						}
						return this;
					}
				};
				tabPane.setFont(ResourceManager.menuFont);
				tabPane.setOpaque(true);
				tabPane.setBackground(ResourceManager.sunBlue);
				tabPane.setTabPlacement(JTabbedPane.BOTTOM);
				tabPane.setBorder(new EmptyBorder(0,0,0,0));
				tabPane.addTab(currComp.getTitle(), currComp.getIcon(), currComp);
				tabPane.addTab(title, icon, new VInfoComp(title, icon, component, 1, this));
				tabPane.setBackgroundAt(0, Color.gray);
				tabPane.setBackgroundAt(1, Color.gray);
				// Re-lays out both the selected tab and this container on every tab switch, so the
				// newly shown panel is sized correctly.
				tabPane.addChangeListener(new ChangeListener(){
					public void stateChanged(ChangeEvent ce){
						VInfoContainer.this.invalidate();
						Component comp = VInfoContainer.this.tabPane.getSelectedComponent();
						comp.invalidate();
						comp.doLayout();
						comp.validate();
						comp.repaint();
						VInfoContainer.this.doLayout();
						VInfoContainer.this.validate();
						VInfoContainer.this.repaint();
					}
				});
				this.add(tabPane, BorderLayout.CENTER);
			}else{
				int nPanels = tabPane.getTabCount();
				tabPane.addTab(title, icon, new VInfoComp(title, icon, component, nPanels, this));
				tabPane.setBackgroundAt(nPanels, Color.gray);
			}
		}
		this.validate();
		this.repaint();
	}

	/**
	 * A container without tabs always counts its single direct panel as 1.
	 */
	public int getInfoPanelCount(){
		int retVal = 1;

		if(tabPane != null) retVal = tabPane.getTabCount();

		return retVal;
	}

	/**
	 * A zero minimum width lets layouts shrink the container horizontally while keeping 32 pixels
	 * of height.
	 */
	public Dimension getMinimumSize(){
		return new Dimension(0, 32);
	}

	/**
	 * With tabs, removes the tab at index; going from 2 tabs to 1 unwraps the survivor as the
	 * direct panel. Without tabs, the whole layer is removed from vInfoPane.
	 */
	public void removeInfoPanel(int index){
		if(index < 0 || index > getInfoPanelCount()) return;

		if(tabPane != null){
			tabPane.removeTabAt(index);

			if(tabPane.getTabCount() == 1){
				currComp = (VInfoComp)tabPane.getComponentAt(0);
				this.remove(tabPane);
				this.add(currComp, BorderLayout.CENTER);
				this.setBorder(new EmptyBorder(0,0,0,0));
				tabPane = null;
			}
		}else{
			vInfoPane.removeContentPane(layer);
		}
	}

	/**
	 * Finds the tab whose wrapper holds comp, by identity, and removes only the first match; when
	 * nothing matches, no tab is removed, but the collapse check still runs. Exceptions are
	 * swallowed.
	 */
	public void removeInfoPanel(Component comp){
		if(comp == null) return;

		try{
			if(tabPane != null){
				for(int i = 0; i < tabPane.getTabCount(); i++){
					if(((VInfoComp)tabPane.getComponentAt(i)).getComponent() == comp){
						tabPane.removeTabAt(i);
						break;
					}
				}

				if(tabPane.getTabCount() == 1){
					currComp = (VInfoComp)tabPane.getComponentAt(0);
					this.remove(tabPane);
					this.add(currComp, BorderLayout.CENTER);
					this.setBorder(new EmptyBorder(0,0,0,0));
					tabPane = null;
				}
			}else{
				if(currComp.getComponent() == comp)vInfoPane.removeContentPane(layer);
			}
		} catch(Exception ex){}
	}

	public void setLayer(int layer){
		this.layer = layer;
	}
}
