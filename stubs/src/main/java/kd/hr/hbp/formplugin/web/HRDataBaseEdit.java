/*
 * Stand-in for the host platform's edit-form plug-in base: the form's model, view and page cache,
 * and the form events a plug-in overrides, doing nothing here. The host joins the plug-in to the
 * form it opens with bindForm.
 */
package kd.hr.hbp.formplugin.web;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.AfterMoveEntryEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;

public class HRDataBaseEdit {

    private DataModel model;
    private FormView view;
    private final Map<String, String> pageCache = new HashMap<>();

    public void bindForm(DynamicObject dataEntity) {
        model = new DataModel(dataEntity, this);
        view = new FormView();
    }

    public DataModel getModel() {
        return model;
    }

    public FormView getView() {
        return view;
    }

    public Map<String, String> getPageCache() {
        return pageCache;
    }

    public void beforeBindData(EventObject eventObject) {
    }

    public void afterBindData(EventObject eventObject) {
    }

    public void propertyChanged(PropertyChangedArgs evt) {
    }

    public void afterMoveEntryUp(AfterMoveEntryEventArgs eventArgs) {
    }

    public void afterMoveEntryDown(AfterMoveEntryEventArgs eventArgs) {
    }

    public void afterAddRow(AfterAddRowEventArgs eventArgs) {
    }

    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
    }

    public void afterDoOperation(AfterDoOperationEventArgs args) {
    }
}
