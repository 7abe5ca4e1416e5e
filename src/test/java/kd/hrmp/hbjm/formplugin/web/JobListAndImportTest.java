/*
 * Tests of the name check of the scheme rows, the job list filter and the job import plug-ins,
 * the list and import run through the host's runner as a user would.
 */
package kd.hrmp.hbjm.formplugin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import host.PluginHost;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hbjm.formplugin.web.common.JobGradeAndLevelScmUtil;
import kd.hrmp.hbjm.formplugin.web.job.JobInitListPlugin;

public class JobListAndImportTest {

    /**
     * The host writes here and nothing clears it, so output builds up across calls.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PluginHost host = new PluginHost(new PrintStream(output, true));

    /**
     * Returns all output so far, with the system line separator turned into \n so the expected
     * strings hold on any platform.
     */
    private String run(String... actions) {
        for (String action : actions) {
            host.run(action);
        }
        return new String(output.toByteArray(), StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
    }

    /**
     * Texts come in pairs, locale then text, one entry row each; a null locale gives a row with an
     * empty name.
     */
    private static DynamicObjectCollection names(String... texts) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (int i = 0; i < texts.length; i += 2) {
            OrmLocaleValue name = new OrmLocaleValue();
            if (texts[i] != null) {
                name.put(texts[i], texts[i + 1]);
            }
            DynamicObject row = new DynamicObject();
            row.set("joblevel_name", name);
            rows.add(row);
        }
        return rows;
    }

    @Test
    public void nameCheckReportsTextTwoRowsShareInOneLocale() {
        // Rows 0 and 3 share zh_CN 甲, so 甲 is reported with the level wording of joblevel_name.
        DynamicObjectCollection rows = names("zh_CN", "甲", "en_US", "A", "zh_CN", "乙", "zh_CN", "甲");
        OrmLocaleValue name = (OrmLocaleValue)rows.get(3).get("joblevel_name");
        assertEquals("职级名称“甲”重复，请重新输入。",
            JobGradeAndLevelScmUtil.checkJobGradeOrLevelName(name, rows, "joblevel_name"));
        // 甲 repeats only across locales, and empty texts and empty names are passed over, so
        // nothing is reported.
        rows = names("zh_CN", "甲", "en_US", "甲", "zh_CN", "", "zh_CN", "", null, null, null, null);
        assertNull(JobGradeAndLevelScmUtil.checkJobGradeOrLevelName(name, rows, "joblevel_name"));
    }

    @Test
    public void searchReplacesControlStrategyAndVersionFilters() {
        // One list plug-in serves all three searches: 1,2 becomes an in-clause beside the OR the
        // host nested, version 1 prints as 0, an empty first value gives is not null, and a single
        // 4 stays an equality.
        assertEquals("filter: ctrlstrategy in (\"1\", \"2\") OR (ctrlstrategy = \"2\")\n"
            + "filter: iscurrentversion = \"0\"\n"
            + "filter: ctrlstrategy is not null OR (ctrlstrategy = \"3\")\n"
            + "filter: ctrlstrategy = \"4\"\n",
            run("search ctrlstrategy=1,2 iscurrentversion=1", "search ctrlstrategy=,3", "search ctrlstrategy=4"));
    }

    @Test
    public void controlStrategyFilterLeavesStatusNestOut() {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("ctrlstrategy", "=", "1").or(new QFilter("status", "=", "C")));
        new JobInitListPlugin().setFilter(new SetFilterEvent(filters));
        // The nested status condition is gone; only the not-null test on the control strategy is
        // left.
        assertEquals("[ctrlstrategy is not null]", filters.toString());
    }

    @Test
    public void importCopiesGradeAndLevelNamesOfJobBills() {
        // Grade and level names are copied only where the object has one, lowjoblevel gets none,
        // and the other bill passes through untouched.
        assertEquals("{\"hjm_jobhr\":{\"lowjobgrade\":{\"name\":\"G1\"},\"highjoblevel\":{\"name\":\"L9\"},"
            + "\"lowjoblevel\":{},\"lowjobgradename\":\"G1\",\"highjoblevelname\":\"L9\"}}\n{\"other\":1}\n",
            run("import [{\"hjm_jobhr\":{\"lowjobgrade\":{\"name\":\"G1\"},\"highjoblevel\":{\"name\":\"L9\"},"
                + "\"lowjoblevel\":{}}},{\"other\":1}]"));
    }

    @Test
    public void referenceLookupKeepsFirstGradeOrLevelOnly() {
        // Grade and level reference rows keep just the first one found, A or C; hbjm_job keeps
        // both.
        assertEquals("kept: A\nkept: C\nkept: A B\n",
            run("ref hbjm_jobgradehr A B", "ref hbjm_joblevelhr C D", "ref hbjm_job A B"));
    }
}
