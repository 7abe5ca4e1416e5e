/*
 * During an import, when a job grade or job level reference lookup returns rows, only the first
 * match is kept, so the reference resolves to a single record.
 */
package kd.hrmp.hbjm.formplugin.web.impt;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.impt.common.plugin.AfterQueryRefBdEventArgs;
import kd.hr.impt.common.plugin.HRImportPlugin;

import org.apache.commons.lang.ArrayUtils;

public class JobBaseHrImportPlugin implements HRImportPlugin {

    @Override
    public void afterQueryRefBd(AfterQueryRefBdEventArgs args) {
        HRImportPlugin.super.afterQueryRefBd(args);
        if (args.isImportInvoke()) {
            DynamicObject[] datas = args.getDatas();
            if (ArrayUtils.isEmpty(datas)) {
                return;
            }
            String baseDataName = args.getBaseDataName();
            if ("hbjm_jobgradehr".equals(baseDataName) || "hbjm_joblevelhr".equals(baseDataName)) {
                DynamicObject[] dynamicObjects = new DynamicObject[] {datas[0]};
                args.setDatas(dynamicObjects);
            }
        }
    }
}
