/*
 * Stand-in for the host platform's event after an import looked up the rows of referenced base
 * data; a plug-in may replace the rows found.
 */
package kd.hr.impt.common.plugin;

import kd.bos.dataentity.entity.DynamicObject;

public class AfterQueryRefBdEventArgs {

    private final boolean importInvoke;
    private final String baseDataName;
    private DynamicObject[] datas;

    public AfterQueryRefBdEventArgs(boolean importInvoke, String baseDataName, DynamicObject[] datas) {
        this.importInvoke = importInvoke;
        this.baseDataName = baseDataName;
        this.datas = datas;
    }

    public boolean isImportInvoke() {
        return importInvoke;
    }

    public String getBaseDataName() {
        return baseDataName;
    }

    public DynamicObject[] getDatas() {
        return datas;
    }

    public void setDatas(DynamicObject[] datas) {
        this.datas = datas;
    }
}
