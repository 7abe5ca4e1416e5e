/*
 * Stands in for the host platform that loads the plug-ins. It reads user actions from standard
 * input, one a line, runs each through the plug-ins on the stand-in model and view, and prints
 * what the user would see: the entry rows, the error notifications of that action and the hidden
 * controls of a form, the query filters of the job list, the imported bills' data, the reference
 * rows kept.
 */
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.entity.datamodel.events.AfterAddRowEventArgs;
import kd.bos.entity.datamodel.events.AfterMoveEntryEventArgs;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.dto.ImportLog;
import kd.hr.impt.common.plugin.AfterQueryRefBdEventArgs;
import kd.hrmp.hbjm.formplugin.web.impt.JobBaseHrImportPlugin;
import kd.hrmp.hbjm.formplugin.web.impt.JobBaseImportInitValidator;
import kd.hrmp.hbjm.formplugin.web.job.JobInitListPlugin;
import kd.hrmp.hbjm.formplugin.web.jobgradescm.JobGradeScmPlugin;
import kd.hrmp.hbjm.formplugin.web.joblevelscm.JobLevelScmPlugin;

public class PluginHost {

    private static final String ENTRY = "entryentity";
    private static final String USAGE = "usage: open grade|level [view] NUMBER/NAME/SEQ ... | set ROW number|name|seq [VALUE]"
        + " | insert ROW | new | up ROW | down ROW | search FIELD=V1,V2 ... | import JSON | ref BASEDATA NUMBER ...";

    private final PrintStream out;
    private final JobInitListPlugin list = new JobInitListPlugin();
    private HRDataBaseEdit form;
    private String prefix;
    private int notificationsShown;

    public PluginHost(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        PluginHost host = new PluginHost(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.run(line.trim());
        }
    }

    public HRDataBaseEdit getForm() {
        return form;
    }

    public void run(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "open":
                    open(words);
                    break;
                case "set":
                    // With no value the user has cleared the cell.
                    form.getModel().setValue(prefix + "_" + words[2],
                        words.length > 3 ? typed(words[2], words[3]) : null, row(words));
                    break;
                case "insert":
                    rows().add(row(words), newRow());
                    form.afterAddRow(new AfterAddRowEventArgs(row(words)));
                    break;
                case "new":
                    appendRow();
                    break;
                case "up":
                    Collections.swap(rows(), row(words), row(words) - 1);
                    form.afterMoveEntryUp(new AfterMoveEntryEventArgs());
                    break;
                case "down":
                    Collections.swap(rows(), row(words), row(words) + 1);
                    form.afterMoveEntryDown(new AfterMoveEntryEventArgs());
                    break;
                case "search":
                    search(words);
                    return;
                case "import":
                    importBills(line.substring("import".length()));
                    return;
                case "ref":
                    ref(words);
                    return;
                default:
                    out.println(USAGE);
                    return;
            }
            printForm();
        } catch (RuntimeException e) {
            out.println(USAGE + " (" + e + ")");
        }
    }

    private void open(String[] words) {
        boolean grade = "grade".equals(words[1]);
        if (!grade && !"level".equals(words[1])) {
            throw new IllegalArgumentException(words[1]);
        }
        form = grade ? new JobGradeScmPlugin() : new JobLevelScmPlugin();
        prefix = grade ? "jobgrade" : "joblevel";
        boolean view = words.length > 2 && "view".equals(words[2]);
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (int i = view ? 3 : 2; i < words.length; i++) {
            String[] cells = words[i].split("/", -1);
            DynamicObject row = newRow();
            row.set(prefix + "_number", cells[0]);
            row.set(prefix + "_name", typed("name", cells[1]));
            row.set(prefix + "_seq", typed("seq", cells[2]));
            rows.add(row);
        }
        DynamicObject dataEntity = new DynamicObject();
        dataEntity.set(ENTRY, rows);
        form.bindForm(dataEntity);
        if (view) {
            form.getPageCache().put("pageStatus", "view");
        }
        notificationsShown = 0;
        form.beforeBindData(new EventObject(this));
        form.afterBindData(new EventObject(this));
    }

    /** The newentry operation: the row is appended unless a plug-in cancels it beforehand. */
    private void appendRow() {
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(new FormOperate("newentry"));
        form.beforeDoOperation(args);
        if (!args.isCancel()) {
            rows().add(newRow());
            form.afterDoOperation(new AfterDoOperationEventArgs("newentry"));
        }
    }

    /** The custom filters picked and the query filter the list builds of each, one per field. */
    private void search(String[] words) {
        List<Map<String, List<Object>>> customFilters = new ArrayList<>();
        List<QFilter> filters = new ArrayList<>();
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            List<Object> values = new ArrayList<>(Arrays.asList((Object[])pair[1].split(",", -1)));
            Map<String, List<Object>> customFilter = new HashMap<>();
            customFilter.put("FieldName", Collections.singletonList(pair[0]));
            customFilter.put("Value", values);
            customFilters.add(customFilter);
            QFilter filter = new QFilter(pair[0], "=", values.get(0));
            for (Object value : values.subList(1, values.size())) {
                filter.or(new QFilter(pair[0], "=", value));
            }
            filters.add(filter);
        }
        list.filterContainerSearchClick(
            new FilterContainerSearchClickArgs(Collections.singletonMap("customfilter", customFilters)));
        list.setFilter(new SetFilterEvent(filters));
        for (QFilter filter : filters) {
            out.println("filter: " + filter);
        }
    }

    private void importBills(String json) {
        JSONArray datas = (JSONArray)JSON.parse(json, Feature.OrderedField);
        List<ImportBillData> bills = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            bills.add(new ImportBillData(datas.getJSONObject(i)));
        }
        new JobBaseImportInitValidator().validate(bills, new ImportLog());
        for (ImportBillData bill : bills) {
            out.println(bill.getData().toJSONString());
        }
    }

    private void ref(String[] words) {
        DynamicObject[] datas = new DynamicObject[words.length - 2];
        for (int i = 0; i < datas.length; i++) {
            datas[i] = new DynamicObject();
            datas[i].set("number", words[i + 2]);
        }
        AfterQueryRefBdEventArgs args = new AfterQueryRefBdEventArgs(true, words[1], datas);
        new JobBaseHrImportPlugin().afterQueryRefBd(args);
        StringBuilder kept = new StringBuilder("kept:");
        for (DynamicObject data : args.getDatas()) {
            kept.append(' ').append(data.getString("number"));
        }
        out.println(kept);
    }

    private void printForm() {
        DynamicObjectCollection rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            OrmLocaleValue name = (OrmLocaleValue)rows.get(i).get(prefix + "_name");
            out.println(i + "  " + rows.get(i).getString(prefix + "_number") + "  " + name.getItem("zh_CN") + "  "
                + rows.get(i).getInt(prefix + "_seq"));
        }
        List<String> notifications = form.getView().getNotifications();
        for (; notificationsShown < notifications.size(); notificationsShown++) {
            out.println("! " + notifications.get(notificationsShown));
        }
        if (!form.getView().getHiddenKeys().isEmpty()) {
            out.println("hidden: " + String.join(", ", form.getView().getHiddenKeys()));
        }
    }

    /** A cell's value as the form holds it: a code as an int, a name as its zh_CN text. */
    private static Object typed(String cell, String text) {
        switch (cell) {
            case "number":
                return text;
            case "name":
                OrmLocaleValue name = new OrmLocaleValue();
                name.put("zh_CN", text);
                return name;
            case "seq":
                return Integer.valueOf(text);
            default:
                throw new IllegalArgumentException(cell);
        }
    }

    /** A row as the host adds it: no number, an empty name and sequence code 0. */
    private DynamicObject newRow() {
        DynamicObject row = new DynamicObject();
        row.set(prefix + "_name", new OrmLocaleValue());
        row.set(prefix + "_seq", 0);
        return row;
    }

    private DynamicObjectCollection rows() {
        return form.getModel().getEntryEntity(ENTRY);
    }

    private static int row(String[] words) {
        return Integer.parseInt(words[1]);
    }
}
