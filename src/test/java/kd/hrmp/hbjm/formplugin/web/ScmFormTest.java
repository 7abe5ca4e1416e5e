/*
 * Tests of the job grade and job level scheme forms, run through the host's runner as a user
 * would: open the form, type into cells, insert, append and move rows.
 */
package kd.hrmp.hbjm.formplugin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import host.PluginHost;

/**
 * Each test runs twice, once for the grade scheme form and once for the level one.
 */
@RunWith(Parameterized.class)
public class ScmFormTest {

    @Parameters(name = "{0}")
    public static List<Object[]> forms() {
        // Each row holds the form word the host opens, the field prefix and the word the messages
        // use.
        return Arrays.asList(new Object[][] {{"grade", "jobgrade", "职等"}, {"level", "joblevel", "职级"}});
    }

    private final String form;
    private final String prefix;
    private final String word;
    /**
     * Printed output is thrown away; the tests read the model and view directly.
     */
    private final PluginHost host = new PluginHost(new PrintStream(new ByteArrayOutputStream()));

    public ScmFormTest(String form, String prefix, String word) {
        this.form = form;
        this.prefix = prefix;
        this.word = word;
    }

    private void open(String rows) {
        host.run("open " + form + " " + rows);
    }

    private List<Object> column(String field) {
        return host.getForm().getModel().getEntryEntity("entryentity").stream()
            .map(row -> row.get(prefix + "_" + field)).collect(Collectors.toList());
    }

    /**
     * Notifications pile up across actions, so later asserts pick them by index.
     */
    private List<String> notifications() {
        return host.getForm().getView().getNotifications();
    }

    @Test
    public void openingSortsRowsBySequenceCodeAndLeavesDataUnchanged() {
        // Codes 30, 10 and 20 sort to B, C, A, and sorting while binding must not mark the data
        // changed.
        open("A/a/30 B/b/10 C/c/20");
        assertEquals(Arrays.asList("B", "C", "A"), column("number"));
        assertFalse(host.getForm().getModel().isDataChanged());
        assertTrue(host.getForm().getView().getHiddenKeys().isEmpty());
    }

    @Test
    public void openingInViewStatusHidesTheRowButtons() {
        open("view A/a/1");
        assertEquals(Arrays.asList("new_entry", "delete_entry", "insert_entry", "moveup_entry", "movedown_entry"),
            Arrays.asList(host.getForm().getView().getHiddenKeys().toArray()));
    }

    @Test
    public void typingNumbersAndNamesShowsTheirMessages() {
        open("A/a/1 B/b/2");
        host.run("set 1 number C");
        assertTrue(notifications().isEmpty());
        host.run("set 1 number A");
        assertEquals(Arrays.asList(word + "编码“A”重复，请重新输入。"), notifications());
        // Its message is the second notification, after the one for the duplicate number.
        host.run("set 0 name NULL");
        assertEquals(word + "名称不能为“NULL”。", notifications().get(1));
    }

    @Test
    public void typingSequenceCodeMovesRowToItsPlace() {
        open("A/a/10 B/b/20 C/c/30");
        // Row 0, A, takes 25 and moves between B20 and C30.
        host.run("set 0 seq 25");
        assertEquals(Arrays.asList("B", "A", "C"), column("number"));
        // C is already last with 40, so nothing moves.
        host.run("set 2 seq 40");
        assertEquals(Arrays.asList("B", "A", "C"), column("number"));
        assertTrue(notifications().isEmpty());
        // B, now row 0, takes 40 like C: it still moves behind C, and the repeat is reported.
        host.run("set 0 seq 40");
        assertEquals(Arrays.asList("A", "C", "B"), column("number"));
        assertEquals(Arrays.asList(word + "顺序码“40”重复，请重新输入。"), notifications());
        // Clearing C's code leaves 0 in the cell and does not move the row.
        host.run("set 1 seq");
        assertEquals(Arrays.asList("A", "C", "B"), column("number"));
        assertEquals(0, column("seq").get(1));
    }

    @Test
    public void movingRowsKeepsCodesAscending() {
        open("A/a/1 B/b/2 C/c/3");
        // Moving C up swaps it with B, and codes are given again so they still read 1, 2, 3.
        host.run("up 2");
        assertEquals(Arrays.asList("A", "C", "B"), column("number"));
        assertEquals(Arrays.asList(1, 2, 3), column("seq"));
        host.run("down 0");
        assertEquals(Arrays.asList("C", "A", "B"), column("number"));
        assertEquals(Arrays.asList(1, 2, 3), column("seq"));
    }

    @Test
    public void insertingRowTakesCodeAboveAndBumpsEqualCodes() {
        open("A/a/1 B/b/2 C/c/3 D/d/7");
        // The new row takes 2, one above A's 1; B then equals 2 and C the bumped 3, so they become
        // 3 and 4, and D keeps 7.
        host.run("insert 1");
        assertEquals(Arrays.asList(1, 2, 3, 4, 7), column("seq"));
        assertEquals(null, column("number").get(1));
        // At the top there is no row above, so the new row keeps 0, and A's 1 needs no bump.
        host.run("insert 0");
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 7), column("seq"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void insertingRowThatWouldPassTheCapIsRemoved() {
        open("A/a/99998 B/b/99999");
        // The new row would push B to 100000, past the cap of 99999, so it is taken out and the
        // codes stay as they were.
        host.run("insert 1");
        assertEquals(Arrays.asList("A", "B"), column("number"));
        assertEquals(Arrays.asList(99998, 99999), column("seq"));
        assertEquals(Arrays.asList("插入后分录的" + word + "顺序码不能超过“99999”，请调整顺序码。"), notifications());
    }

    @Test
    public void newEntryAppendsNextCodeOrIsCancelledAtTheCap() {
        open("A/a/7");
        // The appended row takes 8, one above the last code.
        host.run("new");
        assertEquals(Arrays.asList(7, 8), column("seq"));
        open("A/a/99999");
        // At the cap the newentry operation is cancelled, so no row is added.
        host.run("new");
        assertEquals(Arrays.asList(99999), column("seq"));
        assertEquals(Arrays.asList(word + "顺序码不能超过“99999”。"), notifications());
    }
}
