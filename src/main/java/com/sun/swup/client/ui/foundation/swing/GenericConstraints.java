/*
 * GridBagConstraints with default insets of 4 top and bottom and 2 left and right, plus fluent
 * setters that return the same instance for chaining.
 */
package com.sun.swup.client.ui.foundation.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GenericConstraints extends GridBagConstraints {
    public GenericConstraints() {
	insets = new Insets(4, 2, 4, 2);
	gridy = 0;
    }
    
    /**
     * Setters mutate this object, so reusing it across add calls carries earlier values forward:
     * xy(1,0).weightX(1.0) followed by xy(2,0) keeps weightx at 1.0.
     */
    public GenericConstraints xy(final int x, final int y) {
	gridx = x;
	gridy = y;
	return this;
    }
    
    public GenericConstraints insets(final Insets insets) {
	this.insets = insets;
	return this;
    }
    
    public GenericConstraints anchor(final int anchor) {
	this.anchor = anchor;
	return this;
    }
    
    public GenericConstraints fill(final int fill) {
	this.fill = fill;
	return this;
    }

    public GenericConstraints weightX(final double weightx) {
	this.weightx = weightx;
	return this;
    }
    
    public GenericConstraints weightY(final double weighty) {
	this.weighty = weighty;
	return this;
    }
    
    public GenericConstraints gridWidth(final int gridwidth) {
	this.gridwidth = gridwidth;
	return this;
    }
    
    public GenericConstraints gridHeight(final int gridheight) {
	this.gridheight = gridheight;
	return this;
    }
}
