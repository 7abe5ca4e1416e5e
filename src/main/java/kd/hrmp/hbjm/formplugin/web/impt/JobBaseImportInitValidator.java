/*
 * Runs in the BEFORE validator phase and, for each bill's "hjm_jobhr" object, copies the "name" of
 * the four grade and level references into sibling keys.
 */
package kd.hrmp.hbjm.formplugin.web.impt;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.util.CollectionUtils;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.hr.impt.common.enu.ValidatorOrderEnum;
import kd.hr.impt.core.validate.AbstractValidateHandler;

public class JobBaseImportInitValidator extends AbstractValidateHandler {

    @Override
    public ValidatorOrderEnum setValidatorRole() {
        return ValidatorOrderEnum.BEFORE;
    }

    /**
     * 将导入数据中职等、职级字段的名称写入对应的 name 字段
     */
    @Override
    public void validate(List<ImportBillData> billDataList, ImportLog importLog) {
        if (CollectionUtils.isEmpty(billDataList)) {
            return;
        }
        // Bills without an "hjm_jobhr" object are skipped untouched, so one missing object does
        // not stop the rest.
        for (ImportBillData billdata : billDataList) {
            JSONObject data = billdata.getData();
            JSONObject newData = data.getJSONObject("hjm_jobhr");
            if (newData == null) {
                continue;
            }
            handleGradeAndLevelField(newData, "lowjobgrade");
            handleGradeAndLevelField(newData, "highjobgrade");
            handleGradeAndLevelField(newData, "lowjoblevel");
            handleGradeAndLevelField(newData, "highjoblevel");
        }
    }

    /**
     * Writes the key field + "name", so lowjobgrade.name becomes lowjobgradename and replaces any
     * value already there. The method does nothing when the reference object is absent or has no
     * "name" key.
     */
    private void handleGradeAndLevelField(JSONObject newData, String field) {
        JSONObject importField = newData.getJSONObject(field);
        if (importField == null) {
            return;
        }
        if (importField.keySet().contains("name")) {
            String value = importField.getString("name");
            newData.put(field + "name", value);
        }
    }

}
