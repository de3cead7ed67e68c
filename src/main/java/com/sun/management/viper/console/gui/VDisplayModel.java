/*
 * Declares how a view of scope nodes reports and changes its selection, by node, by index interval
 * or all at once, with queries for selected indexes, selected nodes, the navigation node,
 * selection mode and node count.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VScopeNode;

import java.util.Vector;

public interface VDisplayModel {
	public void addSelectedNode(VScopeNode node);

	public void addSelectionInterval(int i1, int i2);

	public void clearSelection();

	public int getNodeCount();

	public int[] getSelectedIndexes();

	public VScopeNode getSelectedNavigationNode();

	public Vector getSelectedNodes();

	public int getSelectionMode();

	public boolean isSelectedIndex(int i);

	public boolean isSelectionEmpty();

	public void removeSelectedNode(VScopeNode node);

	public void removeSelectionInterval(int i1, int i2);

	public void selectAll();

	public void setSelectedNodes(Vector selectedNodes);

	public void setSelectionInterval(int i1, int i2);
}
