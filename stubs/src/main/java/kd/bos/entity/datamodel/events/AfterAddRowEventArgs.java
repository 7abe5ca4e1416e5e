/*
 * Stand-in for the host platform's event after a row is inserted into an entry: where it went.
 */
package kd.bos.entity.datamodel.events;

public class AfterAddRowEventArgs {

    private final int insertRow;

    public AfterAddRowEventArgs(int insertRow) {
        this.insertRow = insertRow;
    }

    public int getInsertRow() {
        return insertRow;
    }
}
