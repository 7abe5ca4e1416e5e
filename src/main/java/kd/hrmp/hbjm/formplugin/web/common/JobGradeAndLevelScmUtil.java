/*
 * Checks rows of a job grade or job level entry table and places a changed row by its sequence
 * code. Each method returns a localized error message, or null when there is nothing to report,
 * and leaves showing it to the caller. The number check counts exact matches, and the name check
 * hands multi-language comparison to MultiLangEqualsUtil. checkAndmoveSeq expects the rows sorted
 * by sequence code, with the changed row already taken out, and puts that row back in order.
 */
package kd.hrmp.hbjm.formplugin.web.common;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.hrmp.hbjm.common.util.MultiLangEqualsUtil;

public class JobGradeAndLevelScmUtil {

    /**
     * The checked value is itself one of the rows, so only a count above 1 is a duplicate. For
     * example, "G01" in two rows gives count 2 and a message. An empty number, a single match or
     * an unrecognised field name returns null.
     */
    public static String checkJobGradeOrLevelNumber(String number, DynamicObjectCollection entryEntity,
        String field) {
        if (StringUtils.isEmpty(number)) {
            return null;
        }
        int count = 0;
        for (DynamicObject entry : entryEntity) {
            if (number.equals(entry.getString(field))) {
                count++;
            }
        }
        if (count > 1) {
            if ("jobgrade_number".equals(field)) {
                return MessageFormat.format(ResManager.loadKDString("职等编码“{0}”重复，请重新输入。",
                    "JobGradeAndLevelScmUtil_0", "hrmp-hbjm-formplugin"), number);
            } else if ("joblevel_number".equals(field)) {
                return MessageFormat.format(ResManager.loadKDString("职级编码“{0}”重复，请重新输入。",
                    "JobGradeAndLevelScmUtil_1", "hrmp-hbjm-formplugin"), number);
            }
        }
        return null;


    }

    public static String checkJobGradeOrLevelName(OrmLocaleValue name, DynamicObjectCollection entryEntity,
        String field) {
        if (name.isEmpty()) {
            return null;
        }
        // Every row's value is collected, so any duplicated name in the table is reported, not
        // only a match for the given name. The message shows the value returned by existSameValue.
        List<OrmLocaleValue> nameList = entryEntity.stream()
            .map(entry -> (OrmLocaleValue)entry.get(field)).collect(Collectors.toList());

        Map.Entry<String, String> sameValue = MultiLangEqualsUtil.existSameValue(nameList);
        if (sameValue != null) {
            if ("jobgrade_name".equals(field)) {
                return MessageFormat.format(ResManager.loadKDString("职等名称“{0}”重复，请重新输入。",
                    "JobGradeAndLevelScmUtil_2", "hrmp-hbjm-formplugin"), sameValue.getValue());
            } else if ("joblevel_name".equals(field)) {
                return MessageFormat.format(ResManager.loadKDString("职级名称“{0}”重复，请重新输入。",
                    "JobGradeAndLevelScmUtil_3", "hrmp-hbjm-formplugin"), sameValue.getValue());
            }
        }
        return null;
    }

    /**
     * The row is re-added even when a duplicate message is returned. For example, with rows
     * [10,20,30]: 25 goes in at index 2, 40 is appended at 3, and 20 reports a duplicate and lands
     * at index 2, after the existing 20. A cleared code puts the row back where it was.
     */
    public static String checkAndmoveSeq(ChangeData changeData, DynamicObjectCollection entryEntity, String field) {
        if (changeData.getNewValue() == null) {
            entryEntity.add(changeData.getRowIndex(), changeData.getDataEntity());
            return null;
        }
        int insertIndex = changeData.getRowIndex();

        String msg = null;
        for (int i = 0; i < entryEntity.size(); i++) {
            // On an equal value the loop keeps going, so the row ends up after the last equal row
            // rather than before it.
            if ((Integer)changeData.getNewValue() == entryEntity.get(i).getInt(field)) {
                if ("jobgrade_seq".equals(field)) {
                    msg = MessageFormat.format(ResManager.loadKDString("职等顺序码“{0}”重复，请重新输入。",
                        "JobGradeAndLevelScmUtil_4", "hrmp-hbjm-formplugin"), changeData.getNewValue());
                } else if ("joblevel_seq".equals(field)) {
                    msg = MessageFormat.format(ResManager.loadKDString("职级顺序码“{0}”重复，请重新输入。",
                        "JobGradeAndLevelScmUtil_5", "hrmp-hbjm-formplugin"), changeData.getNewValue());
                }
                insertIndex = i + 1;
            } else if ((Integer)changeData.getNewValue() < entryEntity.get(i).getInt(field)) {
                insertIndex = i;

                break;
            } else {
                // The value is larger than the last row, so it is appended. With no rows the loop
                // never runs and the original row index is used.
                if (i == entryEntity.size() - 1
                    && (Integer)changeData.getNewValue() > entryEntity.get(i).getInt(field)) {
                    insertIndex = entryEntity.size();
                }
            }
        }
        entryEntity.add(insertIndex, changeData.getDataEntity());
        return msg;
    }
}
