/*
 * Form plugin for editing a job level scheme whose entry grid rows carry a joblevel_seq order code
 * capped at 99999. Rows are sorted by that code before binding, and later edits keep the codes
 * ascending in row order: moves reshuffle the existing values, inserts and appends derive a code
 * from the row above, and a typed code is handed to JobGradeAndLevelScmUtil. Code and name edits
 * are checked and reported as error notifications. The new-entry operation is guarded twice, once
 * before it runs and once after the row exists.
 */
package kd.hrmp.hbjm.formplugin.web.joblevelscm;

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

public class JobLevelScmPlugin extends HRDataBaseEdit {

    @Override
    public void beforeBindData(EventObject e) {
        DynamicObjectCollection entryRows = this.getModel().getEntryEntity("entryentity");
        if (entryRows.size() > 1) {
            // Orders rows ascending by order code so the grid shows them in code order.
            entryRows.sort(new Comparator<DynamicObject>() {
                @Override
                public int compare(DynamicObject o1, DynamicObject o2) {
                    return o1.getInt("joblevel_seq") - o2.getInt("joblevel_seq");
                }
            });
        }
        // The sort above changes the model, so the changed flag is reset and merely opening the
        // form does not count as an unsaved edit.
        getModel().setDataChanged(false);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        String pageStatus =getPageCache().get("pageStatus");
        // Only the literal status "view" hides the five entry buttons; any other or missing cached
        // status leaves them visible.
        if(HRStringUtils.equals("view",pageStatus)){
            this.getView().setVisible(Boolean.FALSE, new String[]{"new_entry"});
            this.getView().setVisible(Boolean.FALSE, new String[]{"delete_entry"});
            this.getView().setVisible(Boolean.FALSE, new String[]{"insert_entry"});
            this.getView().setVisible(Boolean.FALSE, new String[]{"moveup_entry"});
            this.getView().setVisible(Boolean.FALSE, new String[]{"movedown_entry"});
        }

    }

    @Override
    public void propertyChanged(PropertyChangedArgs evt) {
        super.propertyChanged(evt);
        String propertyName = evt.getProperty().getName();
        switch (propertyName) {
            case "joblevel_number" :
                checkJobLevelNumber();
                break;
            case "joblevel_name":
                checkJobGradeName();
                break;
            case "joblevel_seq":
                // Only the first change in the set is used, which assumes a single-cell edit.
                checkAndmoveSeq(evt.getChangeSet()[0]);
                break;
            default:break;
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
     * @Description 上移、下移时调整序号
     */
    private void moveSeq() {
        // The moved rows have already swapped positions, so the codes are collected, sorted and
        // dealt back out by row index. Example: codes [1,2,3], moving the third row up gives rows
        // [1,3,2], and reassigning sorted [1,2,3] gives the moved row 2 and the displaced row 3.
        DynamicObjectCollection entryEntity =
                getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
        List<Integer> seq = entryEntity.stream().map(entry-> entry.getInt("joblevel_seq")).collect(Collectors.toList());
        Collections.sort(seq);
        for (int i = 0; i < entryEntity.size(); i++) {
            entryEntity.get(i).set("joblevel_seq", seq.get(i));
            this.getView().updateView("joblevel_seq", i);
        }
    }

    /**
     * @Description 判断修改序号后的序号是否合法并排序
     * @Param [changeData]
     */
    private void checkAndmoveSeq(ChangeData changeData) {
        DynamicObjectCollection entryEntity =
                getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
        // The edited row is removed from the model before the util is called with the change data
        // and the entry collection; the util returns an error message or null.
        getModel().deleteEntryRow("entryentity", changeData.getRowIndex());
        String msg = JobGradeAndLevelScmUtil.checkAndmoveSeq(changeData, entryEntity, "joblevel_seq");
        if (msg != null) {
            this.getView().showErrorNotification(msg);
        }
        // The whole grid is refreshed because rows may have been removed or reordered, not just
        // one cell.
        this.getView().updateView("entryentity");
    }

    /**
     * @Description 校验职级编码合法性并提示
     */
    private void checkJobLevelNumber() {
        // Reads the code without a row index and checks it against all entry rows.
        String jobLevelNumber = (String) this.getModel().getValue("joblevel_number");
        DynamicObjectCollection entryEntity =
                getModel().getEntryEntity("entryentity");
        String msg = JobGradeAndLevelScmUtil.checkJobGradeOrLevelNumber(jobLevelNumber, entryEntity, "joblevel_number");
        if (msg != null) {
            this.getView().showErrorNotification(msg);
        }
    }

    /**
     * @Description 校验职级名称合法性并提示
     */
    private void checkJobGradeName() {
        OrmLocaleValue jobLevelName = (OrmLocaleValue) this.getModel().getValue("joblevel_name");
        // The name is multilingual; each locale's text is checked, and the first one equal to the
        // literal text NULL raises one notice and stops the loop.
        Set<String> lcSet = jobLevelName.keySet();
        Iterator<String> lcIterator = lcSet.iterator();
        while (lcIterator.hasNext()) {
            if ("NULL".equals(jobLevelName.getItem(lcIterator.next()))) {
                this.getView().showErrorNotification(ResManager.loadKDString("职级名称不能为“NULL”。", "JobLevelScmPlugin_1", "hrmp-hbjm-formplugin"));
                return;
            }
        }
    }

    @Override
    public void afterAddRow(AfterAddRowEventArgs eventArgs) {
        // An insert at row 0 has no row above to derive a code from, so it gets no code and no
        // cascade.
        if (eventArgs.getInsertRow() > 0) {
            // The new row's code is the row above's plus one, e.g. 5 above gives 6; size already
            // includes the new row.
            int seq = (int) this.getModel().getValue("joblevel_seq", eventArgs.getInsertRow() - 1) + 1;
            int size = this.getModel().getEntryEntity("entryentity").size();
            if (!validateSeqLegal(eventArgs.getInsertRow(), seq, size)) {
                // When the cascade would push a code past 99999, the new row is removed instead,
                // leaving existing codes untouched.
                getModel().deleteEntryRow("entryentity",  eventArgs.getInsertRow());
                this.getView().updateView("entryentity");
                this.getView().showErrorNotification(ResManager.loadKDString("插入后分录的职级顺序码不能超过“99999”，请调整顺序码。", "JobLevelScmPlugin_3", "hrmp-hbjm-formplugin"));
            } else {
                insertEntry(eventArgs.getInsertRow(), seq, size);
            }
        }
    }

    /**
     * @Description 判断插入后分录是否合法
     * @Param [insertRow, seq, size]
     * @Return boolean
     */
    private boolean validateSeqLegal(int insertRow, int seq, int size) {
        // Dry run of the cascade in modifyEntrySeq: walks down while the next row's code equals
        // the running code and fails as soon as a bump passes 99999. Example: codes [1,2,3] with a
        // row inserted at index 1 gives seq 2; row 2 holds 2, so 3; row 3 holds 3, so 4; no
        // overflow.
        while (insertRow + 1 < size
                && seq == (int) getModel().getValue("joblevel_seq", insertRow + 1)) {
            if (++seq > 99999) {
                return false;
            }
            insertRow++;
            validateSeqLegal(insertRow, seq, size);
        }
        return true;
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        switch (afterDoOperationEventArgs.getOperateKey()) {
            case "newentry":
                newEntry();
                break;
            default:break;
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        FormOperate formOperate = (FormOperate) args.getSource();
        String operateKey = formOperate.getOperateKey();
        switch (operateKey) {
            case "newentry" :
                validateNewEntry(args);
                break;
            default:break;
        }
    }

    /**
     * @Description 插入职级
     * @Param [insertRow, seq, size]
     */
    private void insertEntry(int insertRow, int seq, int size) {
        // Values are written in init mode so these setValue calls do not fire propertyChanged and
        // re-enter checkAndmoveSeq.
        this.getModel().beginInit();
        this.getModel().setValue("joblevel_seq", seq, insertRow);
        this.getView().updateView("joblevel_seq", insertRow);
        modifyEntrySeq(insertRow, size);
        this.getModel().endInit();
    }

    /**
     * @Description 递归遍历分录修改序号顺序码
     * @Param [insertRow, size]
     */
    private void modifyEntrySeq(int insertRow, int size) {
        // Starting from the inserted row, each following row whose code equals the one above is
        // bumped by one, so [1,2,2,3] becomes [1,2,3,4]; the walk stops at the first gap.
        int insertSeq = (int) getModel().getValue("joblevel_seq", insertRow);
        while (insertRow + 1 < size
                && insertSeq == (int) getModel().getValue("joblevel_seq", insertRow + 1)) {
            this.getModel().setValue("joblevel_seq", ++insertSeq, insertRow + 1);
            this.getView().updateView("joblevel_seq", insertRow + 1);
            insertRow++;
            modifyEntrySeq(insertRow, size);
        }
    }

    /**
     * @Description 新增前分录判断
     * @Param [args]
     */
    private void validateNewEntry(BeforeDoOperationEventArgs args) {
        DynamicObjectCollection entryEntity = getModel().getEntryEntity("entryentity");
        int size = entryEntity.size();
        if (size >= 1) {
            // This reads the last existing row, since the new row has not been added yet; the
            // operation is cancelled if that code is already 99999 or more.
            int lastSeq = entryEntity.get(size - 1).getInt("joblevel_seq");
            if (lastSeq >= 99999) {
                this.getView().showErrorNotification(ResManager.loadKDString("职级顺序码不能超过“99999”。", "JobLevelScmPlugin_2", "hrmp-hbjm-formplugin"));
                args.setCancel(true);
            }
        }
    }

    /**
     * @Description 新增分录
     */
    private void newEntry() {
        this.getModel().beginInit();
        DynamicObjectCollection entryEntity = getModel().getEntryEntity("entryentity");
        int size = entryEntity.size();
        // After the operation the new row is last, so size minus 2 is the row above it; with only
        // one row, the new row gets no code here.
        if (size > 1) {
            int lastButOneSeq = entryEntity.get(size - 2).getInt("joblevel_seq");
            if (lastButOneSeq >= 99999) {
                // When the row above is already at the cap, the appended row is removed again.
                getModel().deleteEntryRow("entryentity",  size - 1);
                this.getView().updateView("entryentity");
                this.getView().showErrorNotification(ResManager.loadKDString("职级顺序码不能超过“99999”。", "JobLevelScmPlugin_2", "hrmp-hbjm-formplugin"));
            } else {
                // Example: a row above with code 7 gives the new row code 8.
                this.getModel().setValue("joblevel_seq", ++lastButOneSeq, size - 1);
                this.getView().updateView("joblevel_seq", size - 1);
            }
        }
        this.getModel().endInit();
    }

}
