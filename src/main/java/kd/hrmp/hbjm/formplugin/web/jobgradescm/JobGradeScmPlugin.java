/*
 * An edit-form plugin for a job grade entry table kept in ascending jobgrade_seq order. It sorts
 * rows when binding, hides the row toolbar in view mode and reports invalid numbers and names. It
 * moves a row when its sequence code is edited and keeps codes unique and at most 99999 when rows
 * are added or moved. Messages are notifications only and never undo the edit.
 */
package kd.hrmp.hbjm.formplugin.web.jobgradescm;

import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.AfterMoveEntryEventArgs;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hbjm.formplugin.web.common.JobGradeAndLevelScmUtil;

public class JobGradeScmPlugin extends HRDataBaseEdit {

    @Override
    public void beforeBindData(EventObject eventObject) {
        // The positional logic in checkAndmoveSeq, afterAddRow and moveSeq assumes sorted rows.
        // Resetting the changed flag stops the sort alone from marking the form dirty.
        DynamicObjectCollection entryEntity = getModel().getEntryEntity("entryentity");
        if (entryEntity.size() > 1) {
            entryEntity.sort(new Comparator<DynamicObject>() {
                @Override
                public int compare(DynamicObject o1, DynamicObject o2) {
                    return o1.getInt("jobgrade_seq") - o2.getInt("jobgrade_seq");
                }
            });
        }
        getModel().setDataChanged(false);
    }

    @Override
    public void afterBindData(EventObject eventObject) {
        super.afterBindData(eventObject);
        String pageStatus = getPageCache().get("pageStatus");
        if (HRStringUtils.equals("view", pageStatus)) {
            this.getView().setVisible(Boolean.FALSE, new String[] {"new_entry"});
            this.getView().setVisible(Boolean.FALSE, new String[] {"delete_entry"});
            this.getView().setVisible(Boolean.FALSE, new String[] {"insert_entry"});
            this.getView().setVisible(Boolean.FALSE, new String[] {"moveup_entry"});
            this.getView().setVisible(Boolean.FALSE, new String[] {"movedown_entry"});
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs evt) {
        super.propertyChanged(evt);
        String propertyName = evt.getProperty().getName();
        switch (propertyName) {
            case "jobgrade_number":
                checkJobGradeNumber();
                break;
            case "jobgrade_name":
                checkJobGradeName();
                break;
            case "jobgrade_seq":
                // Only the first change in the change set is handled.
                checkAndmoveSeq(evt.getChangeSet()[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterMoveEntryUp(AfterMoveEntryEventArgs eventArgs) {

        moveSeq();
    }

    @Override
    public void afterMoveEntryDown(AfterMoveEntryEventArgs e) {
        moveSeq();
    }

    /**
     * After a move, the codes travel with the swapped rows. This collects and sorts all codes,
     * then writes them back by position, so the new row order is kept with ascending codes. For
     * example, moving the third of [1,2,3] up gives [1,3,2], which is rewritten to [1,2,3].
     */
    private void moveSeq() {
        DynamicObjectCollection entryEntity =
            getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
        List<Integer> seq = entryEntity.stream().map(entry -> entry.getInt("jobgrade_seq"))
            .collect(Collectors.toList());
        Collections.sort(seq);
        for (int i = 0; i < entryEntity.size(); ++i) {
            entryEntity.get(i).set("jobgrade_seq", seq.get(i));
            getView().updateView("jobgrade_seq", i);
        }
    }

    /**
     * @param changeData
     *            顺序码变更值 先删除分录指定行的数据，再把该行数据插入到顺序码对应的位置
     */
    private void checkAndmoveSeq(ChangeData changeData) {
        // The collection is fetched before the changed row is deleted, so the util sees the
        // remaining sorted rows. changeData still holds the row object, which the util re-adds at
        // its code's position.
        DynamicObjectCollection entryEntity =
            getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
        getModel().deleteEntryRow("entryentity", changeData.getRowIndex());

        String msg = JobGradeAndLevelScmUtil.checkAndmoveSeq(changeData, entryEntity, "jobgrade_seq");
        if (msg != null) {
            getView().showErrorNotification(msg);
        }
        // The whole entry is refreshed because row positions have shifted.
        getView().updateView("entryentity");
    }

    private void checkJobGradeNumber() {
        String jobGradeNumber = (String)getModel().getValue("jobgrade_number");
        DynamicObjectCollection entryEntity = getModel().getEntryEntity("entryentity");
        String checkNumber =
            JobGradeAndLevelScmUtil.checkJobGradeOrLevelNumber(jobGradeNumber, entryEntity, "jobgrade_number");
        if (checkNumber != null) {
            getView().showErrorNotification(checkNumber);
        }
    }

    /**
     * Only rejects a name whose text in some locale is literally "NULL", stopping at the first
     * such locale. No duplicate-name check is made here.
     */
    private void checkJobGradeName() {
        OrmLocaleValue jobGradeName = (OrmLocaleValue)getModel().getValue("jobgrade_name");

        Set<String> lcSet = jobGradeName.keySet();
        Iterator<String> lcIterator = lcSet.iterator();
        while (lcIterator.hasNext()) {
            if ("NULL".equals(jobGradeName.getItem(lcIterator.next()))) {
                getView().showErrorNotification(
                    ResManager.loadKDString("职等名称不能为“NULL”。", "JobGradeScmPlugin_1", "hrmp-hbjm-formplugin"));
                return;
            }
        }
    }

    @Override
    public void afterAddRow(AfterAddRowEventArgs eventArgs) {
        // Only rows inserted after row 0 are handled. The new row takes the previous row's code +
        // 1, and following rows that collide are bumped by one. For example, [1,2,5] with a row
        // inserted at 1 gives a new 2, the old 2 becomes 3, and 5 stops the chain, leaving
        // [1,2,3,5].
        if (eventArgs.getInsertRow() > 0) {
            int seq = (int)getModel().getValue("jobgrade_seq", eventArgs.getInsertRow() - 1) + 1;
            int size = getModel().getEntryEntity("entryentity").size();

            if (!validateSeqLegal(eventArgs.getInsertRow(), seq, size)) {
                getModel().deleteEntryRow("entryentity", eventArgs.getInsertRow());
                getView().updateView("entryentity");
                getView()
                    .showErrorNotification(ResManager.loadKDString("插入后分录的职等顺序码不能超过“99999”，请调整顺序码。",
                        "JobGradeScmPlugin_3", "hrmp-hbjm-formplugin"));
            } else {
                insertEntry(eventArgs.getInsertRow(), seq, size);
            }
        }
    }

    /**
     * Makes a dry run of the bump chain without writing anything. It returns false as soon as a
     * bumped code would pass 99999, and otherwise true once the next row no longer equals the
     * running code.
     */
    private boolean validateSeqLegal(int insertRow, int seq, int size) {
        if (insertRow + 1 < size && seq == (int)getModel().getValue("jobgrade_seq", insertRow + 1)) {
            if (++seq > 99999) {
                return false;
            }
            insertRow += 1;
            return validateSeqLegal(insertRow, seq, size);
        }
        return true;
    }

    /**
     * The writes sit between beginInit and endInit, the model's initialisation mode, so they are
     * not handled as user edits of jobgrade_seq in propertyChanged.
     */
    private void insertEntry(int insertRow, int seq, int size) {
        getModel().beginInit();
        getModel().setValue("jobgrade_seq", seq, insertRow);
        this.getView().updateView("jobgrade_seq", insertRow);
        modifyEntrySeq(insertRow, size);
        getModel().endInit();
    }

    /**
     * Bumps each following row whose code equals the row before it by one, stopping at the first
     * gap. The recursion carries the chain forward, and on return the next row no longer matches,
     * so the loop ends.
     */
    private void modifyEntrySeq(int insertRow, int size) {
        int insertSeq = (int)getModel().getValue("jobgrade_seq", insertRow);

        while (insertRow + 1 < size && insertSeq == (int)getModel().getValue("jobgrade_seq", insertRow + 1)) {
            getModel().setValue("jobgrade_seq", ++insertSeq, insertRow + 1);
            this.getView().updateView("jobgrade_seq", insertRow + 1);
            insertRow += 1;
            modifyEntrySeq(insertRow, size);
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        switch (afterDoOperationEventArgs.getOperateKey()) {
            case "newentry":
                this.newEntry();
                break;
            default:
                break;
        }

    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate)args.getSource();
        String operateKey = formOperate.getOperateKey();
        switch (operateKey) {
            case "newentry":
                validateNewEntry(args);
                break;
            default:
                break;
        }
    }

    /**
     * lastSeq reads the current last row here. The new row would get that code + 1, so the
     * operation is cancelled at 99999 or above.
     */
    private void validateNewEntry(BeforeDoOperationEventArgs args) {
        DynamicObjectCollection entryEntity = getModel().getEntryEntity("entryentity");
        int size = entryEntity.size();
        if (size >= 1) {
            int lastSeq = entryEntity.get(size - 1).getInt("jobgrade_seq");
            if (lastSeq >= 99999) {
                getView().showErrorNotification(
                    ResManager.loadKDString("职等顺序码不能超过“99999”。", "JobGradeScmPlugin_2", "hrmp-hbjm-formplugin"));
                args.setCancel(true);
            }
        }
    }

    /**
     * Runs after the row is appended, so the new row is at size - 1 and the previous last row at
     * size - 2. It takes that row's code + 1, for example 7 becomes 8. A single new row gets no
     * code, and the row is removed again if the previous code is already at least 99999.
     */
    private void newEntry() {
        getModel().beginInit();
        DynamicObjectCollection entryEntity = getModel().getEntryEntity("entryentity");
        int size = entryEntity.size();
        if (size > 1) {
            int lastButOneSeq = entryEntity.get(size - 2).getInt("jobgrade_seq");
            if (lastButOneSeq >= 99999) {
                getModel().deleteEntryRow("entryentity", size - 1);
                getView().updateView("entryentity");
                getView().showErrorNotification(
                    ResManager.loadKDString("职等顺序码不能超过“99999”。", "JobGradeScmPlugin_2", "hrmp-hbjm-formplugin"));
            } else {
                getModel().setValue("jobgrade_seq", ++lastButOneSeq, size - 1);
                this.getView().updateView("jobgrade_seq", size - 1);
            }
        }
        getModel().endInit();
    }

}
