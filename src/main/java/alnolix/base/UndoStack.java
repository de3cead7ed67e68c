/*
 * Keeps undo records on a java.util.Stack, so undo returns the most recently saved one.
 */
package alnolix.base;

import java.util.Stack;

public class UndoStack implements AlnoLixUndoStack {
	private Stack m_stUndoStack = new Stack();
	
	public void save(AlnoLixUndo undo) {
		m_stUndoStack.push(undo);
	}
	
	/**
	 * Pop throws EmptyStackException when nothing is saved, so check isEmpty first.
	 */
	public AlnoLixUndo undo() {
		return (AlnoLixUndo) m_stUndoStack.pop();
	}
	
	public boolean isEmpty() {
		return m_stUndoStack.isEmpty();
	}

}
