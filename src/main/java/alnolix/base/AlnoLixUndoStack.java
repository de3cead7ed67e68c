/*
 * Holds undo records: save adds one, undo takes one back out.
 */
package alnolix.base;

public interface AlnoLixUndoStack {
	public void save(AlnoLixUndo undo);
	public AlnoLixUndo undo(); 
	public boolean isEmpty();
}
