/*
 * Stand-in for the host platform's form data model over a data entity with one entry,
 * entryentity. A setValue outside beginInit/endInit is a user's edit: it focuses the row, marks
 * the data changed and fires the plug-in's propertyChanged; inside, it only writes.
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

public class DataModel {

    private static final String ENTRY = "entryentity";

    private final DynamicObject dataEntity;
    private final HRDataBaseEdit plugin;
    private boolean initializing;
    private boolean dataChanged;
    private int focusRow;

    public DataModel(DynamicObject dataEntity, HRDataBaseEdit plugin) {
        this.dataEntity = dataEntity;
        this.plugin = plugin;
    }

    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return dataEntity.getDynamicObjectCollection(entryKey);
    }

    public DynamicObject getDataEntity(boolean includeEntry) {
        return dataEntity;
    }

    public void deleteEntryRow(String entryKey, int row) {
        getEntryEntity(entryKey).remove(row);
    }

    public Object getValue(String field, int row) {
        return getEntryEntity(ENTRY).get(row).get(field);
    }

    /** The entry field at the focused row, the row last edited. */
    public Object getValue(String field) {
        return getValue(field, focusRow);
    }

    public void setValue(String field, Object value, int row) {
        DynamicObject entryRow = getEntryEntity(ENTRY).get(row);
        // A cleared integer cell holds 0, as the plug-ins' int reads of a code expect.
        entryRow.set(field, value == null && entryRow.get(field) instanceof Integer ? Integer.valueOf(0) : value);
        if (!initializing) {
            focusRow = row;
            dataChanged = true;
            plugin.propertyChanged(new PropertyChangedArgs(field, new ChangeData(row, entryRow, value)));
        }
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    public void beginInit() {
        initializing = true;
    }

    public void endInit() {
        initializing = false;
    }
}
